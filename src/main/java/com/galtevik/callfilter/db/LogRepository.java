/*
 * Gives the filter log DAO one shared repository object that passes each call straight through.
 * The lookups return rows with the highest id first, and the delete matches numbers exactly.
 */
package com.galtevik.callfilter.db;

import com.galtevik.callfilter.db.dao.LogDao;
import com.galtevik.callfilter.db.entity.LogEntity;

import java.util.List;

/**
 * The call filter log; reads block the caller's thread, writes are queued and return before
 * completing.
 */
public class LogRepository {
    private final LogDao mDao;

    private static LogRepository sInstance;

    /**
     * Double-checked lazy creation; any database passed after the first call is ignored.
     */
    public static LogRepository getInstance(CallFilterDatabase database){
        if(sInstance == null){
            synchronized (LogRepository.class){
                if(sInstance == null){
                    sInstance = new LogRepository(database);
                }
            }
        }

        return sInstance;
    }

    private LogRepository(CallFilterDatabase database){
        this.mDao = database.logDao();
    }

    public List<LogEntity> findAllData(){
        return this.mDao.findAllData();
    }

    /**
     * Substring match, so findList("123") returns rows for 0123456 and for 5551230 alike.
     */
    public List<LogEntity> findList(String number){
        return this.mDao.findList(number);
    }

    public void insert(LogEntity entity) {
        CallFilterDatabase.databaseWriteExecutor.execute(() -> this.mDao.insert(entity));
    }

    /**
     * Unlike findList, this removes only rows whose number equals the argument exactly.
     */
    public void deleteByPhone(String phone){
        CallFilterDatabase.databaseWriteExecutor.execute(() -> this.mDao.deleteByPhone(phone));
    }
}
