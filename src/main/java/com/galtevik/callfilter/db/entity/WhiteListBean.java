/*
 * Plain object outside Room that joins a white-list row's id, phone and record time with a place
 * for the number. ModuleJobsTest expects place to stay null when no stored prefix matches, as for
 * 138.
 */
package com.galtevik.callfilter.db.entity;

/**
 * A white list row for JS, with the number's place.
 */
public class WhiteListBean {
    private int id;
    private String phone;
    private String recordTime;
    private String place;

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

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
