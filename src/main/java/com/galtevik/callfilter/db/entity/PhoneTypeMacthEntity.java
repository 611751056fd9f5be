/*
 * Room entity for phonetypematch_entity, listed among CallFilterDatabase's entities, holding a
 * phonetype, a phone and a recordTime string.
 */
package com.galtevik.callfilter.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Maps a number prefix to its phone type; the id comes from the caller.
 */
@Entity(tableName = "phonetypematch_entity")
public class PhoneTypeMacthEntity {
    /**
     * Plain primary key without auto-generation: an id left at 0 is stored as 0, so a second such
     * row conflicts with the first.
     */
    @PrimaryKey
    private int id;
    private String phonetype;
    private String phone;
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
