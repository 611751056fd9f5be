/*
 * Room DAO for whitelist_entity offering insert, delete by primary key, delete of every row, and a
 * full read with the highest id first.
 */
package com.galtevik.callfilter.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.galtevik.callfilter.db.entity.WhiteListEntity;

import java.util.List;

@Dao
public interface WhiteListDao {

    @Insert
    void insert(WhiteListEntity entity);

    @Delete
    void delete(WhiteListEntity entity);

    @Query("DELETE FROM whitelist_entity")
    void deleteAll();

    @Query("SELECT * FROM whitelist_entity ORDER BY id DESC")
    List<WhiteListEntity> findAll();
}
