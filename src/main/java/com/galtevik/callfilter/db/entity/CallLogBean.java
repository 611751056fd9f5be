/*
 * Mutable holder with one getter and setter per field and no Room annotations. Its id, action,
 * created and number match LogEntity's fields, so action can carry LogEntity's ACTION_ALLOWED and
 * ACTION_INTERCEPTED codes. phoneType and place are extra text fields that log_entity does not
 * store.
 */
package com.galtevik.callfilter.db.entity;

/**
 * A filter log row for JS, with the number's phone type and place.
 */
public class CallLogBean {
    private int id;
    private int action;
    private String created;
    private String number;
    private String phoneType;
    private String place;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
