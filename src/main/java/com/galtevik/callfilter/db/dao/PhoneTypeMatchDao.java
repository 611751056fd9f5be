package com.galtevik.callfilter.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galtevik.callfilter.db.entity.PhoneTypeMacthEntity;

import java.util.List;

/**
 * Room reads this interface to produce PhoneTypeMatchDao_Impl; the SQL in each annotation is
 * checked against phonetypematch_entity.
 */
@Dao
public interface PhoneTypeMatchDao {

    /**
     * ABORT makes an insert with an existing id fail and roll back, instead of replacing the row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(PhoneTypeMacthEntity entity);

    @Delete
    void delete(PhoneTypeMacthEntity entity);

    @Query("DELETE FROM phonetypematch_entity")
    void deleteAll();

    @Query("SELECT * from phonetypematch_entity ORDER BY id DESC")
    List<PhoneTypeMacthEntity> findAll();

    /**
     * SQLite LIMIT a,b means skip a rows, then return b; for example index 20 and size 10 gives
     * the 21st to 30th newest ids.
     */
    @Query("SELECT * from phonetypematch_entity ORDER BY id DESC limit ?,?")
    List<PhoneTypeMacthEntity> findPage(int index, int size);

    /**
     * Only the first matching row is returned, and null when no row has that phone.
     */
    @Query("SELECT * from phonetypematch_entity where phone=?")
    PhoneTypeMacthEntity findObject(String number);

    /**
     * Only the first row is returned, so size above 1 changes nothing, and size 0 gives null.
     */
    @Query("SELECT * from phonetypematch_entity limit ?")
    PhoneTypeMacthEntity findObjectLimit(int size);


}
