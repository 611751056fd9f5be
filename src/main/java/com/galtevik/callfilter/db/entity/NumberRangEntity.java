/*
 * Room entity for numberrang_entity. Each row stores a phone prefix, a type string that
 * NumberRangDao filters on, and a recordTime string, under an id that Room assigns when it is
 * inserted as 0.
 */
package com.galtevik.callfilter.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A number prefix; type "1" net and landline ranges, "2" normal ranges, "3" carrier and private ranges.
 */
@Entity(tableName = "numberrang_entity")
public class NumberRangEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String phone;
    /**
     * Compared with = as text by the DAO, so "1" does not match " 1" or "01".
     */
    private String type;
    private String recordTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
}
