/*
 * Shares one repository per process over the number range DAO. Each lookup and bulk delete is
 * scoped to a type string, so ranges of one type are read and cleared without touching the others.
 */
package com.galtevik.callfilter.db;

import com.galtevik.callfilter.db.dao.NumberRangDao;
import com.galtevik.callfilter.db.entity.NumberRangEntity;

import java.util.List;

/**
 * Number ranges by type; reads block the caller's thread, writes are queued and return before
 * completing.
 */
public class NumberRangRepository {
    private final NumberRangDao mDao;

    private static NumberRangRepository sInstance;

    /**
     * Double-checked lazy creation; later calls return the first instance whatever database they
     * pass.
     */
    public static NumberRangRepository getInstance(CallFilterDatabase database){
        if(sInstance == null){
            synchronized (NumberRangRepository.class){
                if(sInstance == null){
                    sInstance = new NumberRangRepository(database);
                }
            }
        }

        return sInstance;
    }

    private NumberRangRepository(CallFilterDatabase database){
        this.mDao = database.numberRangDao();
    }

    /**
     * Only rows whose type equals the argument exactly, highest id first; findAll("2") leaves out
     * rows of type "1" and "3".
     */
    public List<NumberRangEntity> findAll(String type){
        return this.mDao.findAll(type);
    }

    public void insert(NumberRangEntity entity) {
        CallFilterDatabase.databaseWriteExecutor.execute(() -> this.mDao.insert(entity));
    }

    public void deleteAll(String type){
        // Clears one type only. The delete may still be pending when this returns, so an immediate
        // findAll can still see the old rows.
        CallFilterDatabase.databaseWriteExecutor.execute(() -> this.mDao.deleteAll(type));
    }

    public void delete(NumberRangEntity entity){
        // Room deletes by primary key, so the entity must carry the id it was stored with.
        CallFilterDatabase.databaseWriteExecutor.execute(()-> this.mDao.delete(entity));
    }
}
