/*
 * Shares one repository over the place-ownership match DAO, which comes from ZonesDatabase rather
 * than CallFilterDatabase. Lookups for all rows, a page, one row by pattern or one row with a
 * fixed limit run on the caller's thread and return the DAO's result. Inserts and deletes are
 * queued on ZonesDatabase's write pool and return at once, and failed inserts are printed and
 * dropped, so callers learn of a write only by reading again.
 */
package com.galtevik.callfilter.db;

import com.galtevik.callfilter.db.dao.PlaceOwnShipMatchDao;
import com.galtevik.callfilter.db.entity.PlaceOwnShipMatchEntity;

import java.util.List;

public class PlaceOwnShipMatchRepository {
    private final PlaceOwnShipMatchDao mDao;

    private static PlaceOwnShipMatchRepository sInstance;

    public static PlaceOwnShipMatchRepository getInstance(ZonesDatabase database) {
        if (sInstance == null) {
            synchronized (PlaceOwnShipMatchRepository.class) {
                if (sInstance == null) {
                    sInstance = new PlaceOwnShipMatchRepository(database);
                }
            }
        }
        return sInstance;
    }

    private PlaceOwnShipMatchRepository(ZonesDatabase database) {
        mDao = database.placeOwnShipMatchDao();
    }

    public List<PlaceOwnShipMatchEntity> findAll() {
        return mDao.findAll();
    }
    public List<PlaceOwnShipMatchEntity> findPage(int offset, int how_much) {
        return mDao.findPage(offset, how_much);
    }

    public PlaceOwnShipMatchEntity findObject(String pattern) {
        return mDao.findObject(pattern);
    }

    /**
     * Passes the fixed value 1 as the DAO's limit argument, so callers cannot choose another.
     */
    public PlaceOwnShipMatchEntity findObjectLimit(){
        return mDao.findObjectLimit(1);
    }

    public void insert(PlaceOwnShipMatchEntity object) {
        ZonesDatabase.databaseWriteExecutor.execute(() -> {
            try {
                mDao.insert(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void insertAll(List<PlaceOwnShipMatchEntity> objects) {
        // The whole list goes to the DAO in a single task and a single call, rather than one task
        // per row.
        ZonesDatabase.databaseWriteExecutor.execute(() -> {
            try {
                mDao.insertAll(objects);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void deleteAll() {
        ZonesDatabase.databaseWriteExecutor.execute(mDao::deleteAll);
    }

    public void delete(PlaceOwnShipMatchEntity object) {
        ZonesDatabase.databaseWriteExecutor.execute(() -> {
            mDao.delete(object);
        });
    }
}
