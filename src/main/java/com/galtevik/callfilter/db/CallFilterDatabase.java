/*
 * Defines the Room database that holds the filter log, white and black lists, number ranges, phone
 * types, phone type matches and places, at schema version 1 with no exported schema. Four DAOs are
 * abstract and supplied by Room's generated subclass. Three are built by hand on first request and
 * cached in fields. getDatabase makes a single instance per process, and the black list, log and
 * number range repositories queue their writes on the shared databaseWriteExecutor.
 */
package com.galtevik.callfilter.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.galtevik.callfilter.db.dao.BlackListDao;
import com.galtevik.callfilter.db.dao.LogDao;
import com.galtevik.callfilter.db.dao.NumberRangDao;
import com.galtevik.callfilter.db.dao.PhoneTypeDao;
import com.galtevik.callfilter.db.dao.PhoneTypeDao_Impl;
import com.galtevik.callfilter.db.dao.PhoneTypeMatchDao;
import com.galtevik.callfilter.db.dao.PhoneTypeMatchDao_Impl;
import com.galtevik.callfilter.db.dao.PlaceOwnShipDao;
import com.galtevik.callfilter.db.dao.PlaceOwnShipDao_Impl;
import com.galtevik.callfilter.db.dao.WhiteListDao;
import com.galtevik.callfilter.db.entity.BlackListEntity;
import com.galtevik.callfilter.db.entity.LogEntity;
import com.galtevik.callfilter.db.entity.NumberRangEntity;
import com.galtevik.callfilter.db.entity.PhoneTypeEntity;
import com.galtevik.callfilter.db.entity.PhoneTypeMacthEntity;
import com.galtevik.callfilter.db.entity.PlaceOwnShipEntity;
import com.galtevik.callfilter.db.entity.WhiteListEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The call filter's rules and log. The DAOs whose _Impl is checked in are created here; Room
 * generates the others.
 */
@Database(entities = {LogEntity.class, WhiteListEntity.class, BlackListEntity.class, NumberRangEntity.class,
        PhoneTypeEntity.class, PhoneTypeMacthEntity.class, PlaceOwnShipEntity.class}, version = 1, exportSchema = false)
public abstract class CallFilterDatabase extends RoomDatabase {

    public abstract LogDao logDao();

    public abstract WhiteListDao whiteListDao();

    public abstract BlackListDao blackListDao();

    public abstract NumberRangDao numberRangDao();

    // Cached hand-built DAOs, filled lazily by the synchronized getters below, so each database
    // object creates at most one of each.
    private PhoneTypeDao mPhoneTypeDao;
    private PhoneTypeMatchDao mPhoneTypeMatchDao;
    private PlaceOwnShipDao mPlaceOwnShipDao;

    // Synchronized on the database instance, so two threads asking at the same moment still
    // receive the same DAO object.
    public synchronized PhoneTypeDao phoneTypeDao() {
        if (mPhoneTypeDao == null) {
            mPhoneTypeDao = new PhoneTypeDao_Impl(this);
        }
        return mPhoneTypeDao;
    }

    public synchronized PhoneTypeMatchDao phoneTypeMatchDao() {
        if (mPhoneTypeMatchDao == null) {
            mPhoneTypeMatchDao = new PhoneTypeMatchDao_Impl(this);
        }
        return mPhoneTypeMatchDao;
    }

    public synchronized PlaceOwnShipDao placeOwnShipDao() {
        if (mPlaceOwnShipDao == null) {
            mPlaceOwnShipDao = new PlaceOwnShipDao_Impl(this);
        }
        return mPlaceOwnShipDao;
    }

    // volatile makes the fully built instance visible to threads that read it without taking the
    // lock in getDatabase.
    private static volatile CallFilterDatabase INSTANCE;
    private static final int NUMBER_OF_THREADS = 4;
    // Runs the repositories' inserts and deletes off the caller's thread; with four threads,
    // writes queued in sequence can overlap and complete in any order.
    static final ExecutorService databaseWriteExecutor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    public static CallFilterDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (CallFilterDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the database from holding on to a short-lived
                    // component. The file name call_filter fixes where the data lives, so changing
                    // it opens an empty database.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), CallFilterDatabase.class, "call_filter")
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
