package com.galtevik.callfilter.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A phone type whose numbers are blocked for VIP users.
 */
@Entity(tableName = "phonetype_entity")
public class PhoneTypeEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Text as given; nothing here normalises it.
     */
    private String phonetype;
    private String recordTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhonetype() {
        return phonetype;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
}
