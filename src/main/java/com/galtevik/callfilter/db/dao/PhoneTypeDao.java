/*
 * Declares the phone type operations: a single insert and delete, clearing the whole table, and
 * reading every row with the highest id first.
 */
package com.galtevik.callfilter.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galtevik.callfilter.db.entity.PhoneTypeEntity;

import java.util.List;

/**
 * Implemented by the checked-in PhoneTypeDao_Impl for phonetype_entity.
 */
@Dao
public interface PhoneTypeDao {

    /**
     * ABORT makes an insert whose id already exists fail with a constraint error instead of
     * replacing the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(PhoneTypeEntity entity);

    @Delete
    void delete(PhoneTypeEntity entity);

    @Query("DELETE FROM phonetype_entity")
    void deleteAll();

    @Query("SELECT * from phonetype_entity ORDER BY id DESC")
    List<PhoneTypeEntity> findAll();
}
