/*
 * Room DAO for log_entity. Rows are added one at a time, read in full or by partial number with
 * the highest id first, and removed by exact number.
 */
package com.galtevik.callfilter.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.galtevik.callfilter.db.entity.LogEntity;

import java.util.List;

@Dao
public interface LogDao {

    @Insert
    void insert(LogEntity entity);

    @Query("SELECT * FROM log_entity ORDER BY id DESC")
    List<LogEntity> findAllData();

    /**
     * Rows whose number contains the given digits, newest first.
     */
    @Query("SELECT * FROM log_entity WHERE number LIKE '%' || :number || '%' ORDER BY id DESC")
    List<LogEntity> findList(String number);

    /**
     * A null phone deletes nothing, since number = NULL is never true in SQL.
     */
    @Query("DELETE FROM log_entity WHERE number = :phone")
    void deleteByPhone(String phone);
}
