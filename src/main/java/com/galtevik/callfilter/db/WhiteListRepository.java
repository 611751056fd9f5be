/*
 * Gives one shared access point to the white-list DAO in CallFilterDatabase. findAll returns rows
 * on the caller's thread, while insert, delete and deleteAll are queued on the write executor and
 * return immediately.
 */
package com.galtevik.callfilter.db;

import com.galtevik.callfilter.db.dao.WhiteListDao;
import com.galtevik.callfilter.db.entity.WhiteListEntity;

import java.util.List;

public class WhiteListRepository {
    private final WhiteListDao mDao;

    private static WhiteListRepository sInstance;

    /**
     * Later calls return the first instance and ignore the database they pass.
     */
    public static WhiteListRepository getInstance(CallFilterDatabase database){
        if(sInstance == null){
            synchronized (WhiteListRepository.class){
                if(sInstance == null){
                    sInstance = new WhiteListRepository(database);
                }
            }
        }

        return sInstance;
    }

    private WhiteListRepository(CallFilterDatabase database){
        this.mDao = database.whiteListDao();
    }

    public List<WhiteListEntity> findAll(){
        return this.mDao.findAll();
    }

    public void insert(WhiteListEntity entity) {
        // There is no catch here, so an insert failure stays on the pool thread and the caller is
        // not told.
        CallFilterDatabase.databaseWriteExecutor.execute(() -> this.mDao.insert(entity));
    }

    public void deleteAll(){
        CallFilterDatabase.databaseWriteExecutor.execute(this.mDao::deleteAll);
    }

    public void delete(WhiteListEntity entity){
        CallFilterDatabase.databaseWriteExecutor.execute(()-> this.mDao.delete(entity));
    }
}
