/*
 * Declares the SQL that Room runs for the place-and-number table; both list queries order by id,
 * highest first.
 */
package com.galtevik.callfilter.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galtevik.callfilter.db.entity.PlaceAndNumberEntity;

import java.util.List;

@Dao
public interface PlaceAndNumberDao {
    @Query("SELECT * from placeandnumber_entity ORDER BY id DESC")
    List<PlaceAndNumberEntity> findAll();

    /**
     * SQLite reads "limit offset,size" as skip offset rows, then return up to size rows, so offset
     * 20 and size 10 give the 21st to 30th rows.
     */
    @Query("SELECT * from placeandnumber_entity ORDER BY id DESC limit :offset,:size")
    List<PlaceAndNumberEntity> findPage(int offset, int size);

    /**
     * Null when no row matches.
     */
    @Query("SELECT * from placeandnumber_entity where phone=:phone")
    PlaceAndNumberEntity findObject(String phone);

    /**
     * The value is the row count, and no ORDER BY fixes which row comes back.
     */
    @Query("SELECT * from placeandnumber_entity limit :size")
    PlaceAndNumberEntity findObjectLimit(int size);

    /**
     * ABORT makes a constraint conflict throw and keeps the existing rows.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(PlaceAndNumberEntity entity);

    @Delete
    void delete(PlaceAndNumberEntity entity);

    @Query("DELETE FROM placeandnumber_entity")
    void deleteAll();
}
