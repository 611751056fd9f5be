package com.galtevik.callfilter.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A place whose numbers are blocked for VIP users; the id comes from the caller.
 */
@Entity(tableName = "placeownship_entity")
public class PlaceOwnShipEntity {
    @PrimaryKey
    private int id;
    private String place;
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

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
}
