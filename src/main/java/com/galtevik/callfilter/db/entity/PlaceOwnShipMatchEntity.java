/*
 * Room row whose phone, place and record time are plain strings; in the tests a row with phone
 * 1390000 gives its place to 13900001111 in the call log and in the white and black lists.
 */
package com.galtevik.callfilter.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Maps a number prefix to its place; the id comes from the caller.
 */
@Entity(tableName = "placeownshipmatch_entity")
public class PlaceOwnShipMatchEntity {
    /**
     * There is no autoGenerate, so a row inserted with the default id 0 is stored under key 0.
     */
    @PrimaryKey
    private int id;
    private String place;
    private String phone;
    private String recordTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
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
