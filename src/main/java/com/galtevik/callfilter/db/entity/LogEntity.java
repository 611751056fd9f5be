/*
 * Room entity for log_entity, one row per screened call, holding the number, an action code and a
 * creation time as text, under an id that Room assigns.
 */
package com.galtevik.callfilter.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One screened call; created holds the time in milliseconds.
 */
@Entity(tableName = "log_entity")
public class LogEntity {
    /**
     * The screening service stores 1 when the rules intercepted the call and 0 when it was let
     * through.
     */
    public static final int ACTION_ALLOWED = 0;
    public static final int ACTION_INTERCEPTED = 1;

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String number;
    private int action;
    /**
     * Kept as text, so any ordering on this column compares strings; the DAO sorts by id instead.
     */
    private String created;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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
}
