/*
 * Keeps one shared repository over CallFilterDatabase's place-ownership DAO. findAll returns its
 * results on the caller's thread, while insert, delete and deleteAll are queued on the database's
 * write executor and return before the write runs.
 */
package com.galtevik.callfilter.db;

import com.galtevik.callfilter.db.dao.PlaceOwnShipDao;
import com.galtevik.callfilter.db.entity.PlaceOwnShipEntity;

import java.util.List;

public class PlaceOwnShipRepository {
    private final PlaceOwnShipDao mDao;

    private static PlaceOwnShipRepository sInstance;

    /**
     * Whichever database comes with the first call is kept for the life of the process, and later
     * arguments have no effect.
     */
    public static PlaceOwnShipRepository getInstance(CallFilterDatabase database){
        if(sInstance == null){
            synchronized (PlaceOwnShipRepository.class){
                if(sInstance == null){
                    sInstance = new PlaceOwnShipRepository(database);
                }
            }
        }

        return sInstance;
    }

    private PlaceOwnShipRepository(CallFilterDatabase database){
        this.mDao = database.placeOwnShipDao();
    }

    public List<PlaceOwnShipEntity> findAll(){
        return this.mDao.findAll();
    }

    public void insert(PlaceOwnShipEntity entity){
        CallFilterDatabase.databaseWriteExecutor.execute(()-> {
            try {
                this.mDao.insert(entity);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        });
    }

    public void deleteAll(){
        CallFilterDatabase.databaseWriteExecutor.execute(this.mDao::deleteAll);
    }

    public void delete(PlaceOwnShipEntity entity){
        CallFilterDatabase.databaseWriteExecutor.execute(()-> this.mDao.delete(entity));
    }
}
