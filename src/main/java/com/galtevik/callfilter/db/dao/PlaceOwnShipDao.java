/*
 * Declares the calls on placeownship_entity: insert that aborts on a clash, delete by the entity's
 * key, clearing every row, and listing all rows highest id first.
 */
package com.galtevik.callfilter.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galtevik.callfilter.db.entity.PlaceOwnShipEntity;

import java.util.List;

@Dao
public interface PlaceOwnShipDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(PlaceOwnShipEntity entity);

    @Delete
    void delete(PlaceOwnShipEntity entity);

    @Query("DELETE FROM placeownship_entity")
    void deleteAll();

    @Query("SELECT * from placeownship_entity ORDER BY id DESC")
    List<PlaceOwnShipEntity> findAll();


}
