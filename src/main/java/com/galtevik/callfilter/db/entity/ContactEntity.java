/*
 * Room entity for contact_entity whose only column is an int primary key without auto-generation,
 * so each row needs a distinct id supplied by the caller.
 */
package com.galtevik.callfilter.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Listed in ZonesDatabase; nothing reads it.
 */
@Entity(tableName = "contact_entity")
public class ContactEntity {
    @PrimaryKey
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
