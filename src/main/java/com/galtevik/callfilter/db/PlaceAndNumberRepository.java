/*
 * Gives one shared access point to the place-and-number table. Reads pass straight to the DAO on
 * the calling thread and return its result. Insert, delete and deleteAll are handed to the
 * database's write executor and return before the write runs.
 */
package com.galtevik.callfilter.db;

import com.galtevik.callfilter.db.dao.PlaceAndNumberDao;
import com.galtevik.callfilter.db.entity.PlaceAndNumberEntity;

import java.util.List;

public class PlaceAndNumberRepository {
    private static PlaceAndNumberRepository sInstance;
    private final PlaceAndNumberDao mDao;

    private PlaceAndNumberRepository(CallFilterDatabase database) {
        mDao = database.placeAndNumberRepositoryDao();
    }

    /**
     * Only the first call's database is used; every later call returns that same instance,
     * whatever database it passes.
     */
    public static PlaceAndNumberRepository getInstance(CallFilterDatabase database) {
        if (sInstance == null) {
            synchronized (PlaceAndNumberRepository.class) {
                if (sInstance == null) {
                    sInstance = new PlaceAndNumberRepository(database);
                }
            }
        }
        return sInstance;
    }

    public List<PlaceAndNumberEntity> findAll() {
        return mDao.findAll();
    }

    public List<PlaceAndNumberEntity> findPage(final int offset, final int size) {
        return mDao.findPage(offset, size);
    }

    public PlaceAndNumberEntity findObject(String phone) {
        return mDao.findObject(phone);
    }

    /**
     * Asks the DAO for at most one row and gets null when the table is empty.
     */
    public PlaceAndNumberEntity findObjectLimit() {
        return mDao.findObjectLimit(1);
    }

    public void insert(PlaceAndNumberEntity placeAndNumberEntity) {
        // Exceptions from the insert, such as an ABORT conflict, are printed on the executor
        // thread and never reach the caller.
        CallFilterDatabase.databaseWriteExecutor.execute(() -> {
            try {
                mDao.insert(placeAndNumberEntity);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    public void deleteAll() {
        CallFilterDatabase.databaseWriteExecutor.execute(mDao::deleteAll);
    }

    public void delete(final PlaceAndNumberEntity placeAndNumberEntity) {
        CallFilterDatabase.databaseWriteExecutor.execute(() -> mDao.delete(placeAndNumberEntity));
    }
}
