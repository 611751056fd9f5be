/*
 * Declares the Room calls on placeownshipmatch_entity: single and batch inserts, delete by key,
 * clearing all rows, highest-id-first list and page, and single-row lookups by phone or by limit.
 */
package com.galtevik.callfilter.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galtevik.callfilter.db.entity.PlaceOwnShipMatchEntity;

import java.util.List;

@Dao
public interface PlaceOwnShipMatchDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(PlaceOwnShipMatchEntity entity);

    /**
     * REPLACE deletes any row that clashes with an incoming entity before inserting it. The list
     * holds one row id per entity, in input order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<PlaceOwnShipMatchEntity> entityList);

    @Delete
    void delete(PlaceOwnShipMatchEntity entity);

    /**
     * SQLite table names ignore case, so this clears the same placeownshipmatch_entity table the
     * other queries read.
     */
    @Query("DELETE FROM PlaceOwnShipMatch_Entity")
    void deleteAll();

    @Query("SELECT * from placeownshipmatch_entity ORDER BY id DESC")
    List<PlaceOwnShipMatchEntity> findAll();

    /**
     * LIMIT a,b skips a rows and returns b; index 0 and size 10 gives the ten newest ids.
     */
    @Query("SELECT * from placeownshipmatch_entity ORDER BY id DESC limit ?,?")
    List<PlaceOwnShipMatchEntity> findPage(int index, int size);

    @Query("SELECT * from placeownshipmatch_entity where phone=?")
    PlaceOwnShipMatchEntity findObject(String number);

    @Query("SELECT * from placeownshipmatch_entity limit ?")
    PlaceOwnShipMatchEntity findObjectLimit(int size);


}
