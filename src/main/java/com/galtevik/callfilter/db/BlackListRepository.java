/*
 * Wraps the black list DAO in one process-wide instance. findAll reads on the calling thread,
 * while insert, delete and deleteAll are handed to the database's shared write pool and return at
 * once.
 */
package com.galtevik.callfilter.db;

import com.galtevik.callfilter.db.dao.BlackListDao;
import com.galtevik.callfilter.db.entity.BlackListEntity;

import java.util.List;

public class BlackListRepository {
    private final BlackListDao mDao;

    private static BlackListRepository sInstance;

    /**
     * Double-checked lazy creation. The database passed on any call after the first is ignored, so
     * the repository stays bound to the first database it was given.
     */
    public static BlackListRepository getInstance(CallFilterDatabase database){
        if(sInstance == null){
            synchronized (BlackListRepository.class){
                if(sInstance == null){
                    sInstance = new BlackListRepository(database);
                }
            }
        }

        return sInstance;
    }

    private BlackListRepository(CallFilterDatabase database){
        this.mDao = database.blackListDao();
    }

    public List<BlackListEntity> findAll(){
        return this.mDao.findAll();
    }

    public void insert(BlackListEntity entity) {
        // The pool has four threads, so writes queued one after another may run at the same time
        // and finish out of order; an insert followed at once by deleteAll is not guaranteed to be
        // removed by it.
        CallFilterDatabase.databaseWriteExecutor.execute(() -> this.mDao.insert(entity));
    }

    public void deleteAll(){
        CallFilterDatabase.databaseWriteExecutor.execute(this.mDao::deleteAll);
    }

    public void delete(BlackListEntity entity){
        CallFilterDatabase.databaseWriteExecutor.execute(()-> this.mDao.delete(entity));
    }
}
