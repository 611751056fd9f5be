/*
 * Room table blacklist_entity. Each row holds one phone number and a recordTime string under an id
 * that Room assigns on insert when the field is left at 0.
 */
package com.galtevik.callfilter.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "blacklist_entity")
public class BlackListEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String phone;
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

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
}
