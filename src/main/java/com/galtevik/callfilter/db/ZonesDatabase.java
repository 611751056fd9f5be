/*
 * Declares the Room database kept in the file call_filter_zones, which holds place-ownership match
 * and contact tables at schema version 1. getDatabase builds one instance per process on first
 * use. The place-ownership match DAO is created on first request and then reused. A fixed pool of
 * four threads, reachable from this package, runs the write tasks that repositories submit.
 */
package com.galtevik.callfilter.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galtevik.callfilter.db.dao.PlaceOwnShipMatchDao;
import com.galtevik.callfilter.db.dao.PlaceOwnShipMatchDao_Impl;
import com.galtevik.callfilter.db.entity.ContactEntity;
import com.galtevik.callfilter.db.entity.PlaceOwnShipMatchEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Database(entities = {PlaceOwnShipMatchEntity.class, ContactEntity.class}, version = 1, exportSchema = false)
@TypeConverters({com.galtevik.callfilter.db.TypeConverter.class})
public abstract class ZonesDatabase extends RoomDatabase {

    // Cached DAO, which the synchronized getter creates at most once per database instance.
    private PlaceOwnShipMatchDao mPlaceOwnShipMatchDao;

    // Its DAO is written by hand: Room's processor refuses the ? parameters of its SQL.
    public synchronized PlaceOwnShipMatchDao placeOwnShipMatchDao() {
        if (mPlaceOwnShipMatchDao == null) {
            mPlaceOwnShipMatchDao = new PlaceOwnShipMatchDao_Impl(this);
        }
        return mPlaceOwnShipMatchDao;
    }

    // Volatile so that a thread seeing INSTANCE non-null outside the lock also sees the fully
    // built database.
    private static volatile ZonesDatabase INSTANCE;
    private static final int NUMBER_OF_THREADS = 4;
    // With four threads, writes submitted one after another may run at the same time, so the pool
    // itself does not keep their order.
    static final ExecutorService databaseWriteExecutor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    public static ZonesDatabase getDatabase(final Context context){
        if(INSTANCE == null){
            synchronized(ZonesDatabase.class){
                if(INSTANCE == null){
                    // Uses the application context, so the database does not hold on to whichever
                    // component called first.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), ZonesDatabase.class, "call_filter_zones")
                            .addCallback(new Callback(){
                                @Override
                                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                    // The callback adds nothing beyond the default creation step.
                                    super.onCreate(db);
                                }
                            })
                    .build();
                }
            }
        }

        return INSTANCE;
    }
}
