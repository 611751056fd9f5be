/*
 * Room DAO for numberrang_entity. Reads and bulk deletes filter on the type column, while insert
 * and delete work on single rows, with delete matching by primary key.
 */
package com.galtevik.callfilter.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.galtevik.callfilter.db.entity.NumberRangEntity;

import java.util.List;

@Dao
public interface NumberRangDao {

    @Insert
    void insert(NumberRangEntity entity);

    @Delete
    void delete(NumberRangEntity entity);

    @Query("DELETE FROM numberrang_entity WHERE type = :type")
    void deleteAll(String type);

    @Query("SELECT * FROM numberrang_entity WHERE type = :type ORDER BY id DESC")
    List<NumberRangEntity> findAll(String type);
}
