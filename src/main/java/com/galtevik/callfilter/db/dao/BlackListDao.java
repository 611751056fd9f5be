/*
 * Room DAO for blacklist_entity offering insert, delete by primary key, delete of every row, and a
 * full read ordered by id from highest to lowest.
 */
package com.galtevik.callfilter.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.galtevik.callfilter.db.entity.BlackListEntity;

import java.util.List;

@Dao
public interface BlackListDao {

    @Insert
    void insert(BlackListEntity entity);

    @Delete
    void delete(BlackListEntity entity);

    @Query("DELETE FROM blacklist_entity")
    void deleteAll();

    @Query("SELECT * FROM blacklist_entity ORDER BY id DESC")
    List<BlackListEntity> findAll();
}
