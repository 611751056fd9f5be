/*
 * Wraps the phone-type DAO of CallFilterDatabase in one shared instance. findAll reads on the
 * caller's thread, while insert, delete and deleteAll queue their work on the database's write
 * executor and return before it runs.
 */
package com.galtevik.callfilter.db;

import com.galtevik.callfilter.db.dao.PhoneTypeDao;
import com.galtevik.callfilter.db.entity.PhoneTypeEntity;

import java.util.List;

public class PhoneTypeRepository {
    private final PhoneTypeDao mDao;

    private static PhoneTypeRepository sInstance;

    /**
     * The database given on the first call is the one kept, and later arguments are ignored.
     */
    public static PhoneTypeRepository getInstance(CallFilterDatabase database){
        if(sInstance == null){
            synchronized (PhoneTypeRepository.class){
                if(sInstance == null){
                    sInstance = new PhoneTypeRepository(database);
                }
            }
        }

        return sInstance;
    }

    private PhoneTypeRepository(CallFilterDatabase database){
        this.mDao = database.phoneTypeDao();
    }

    public List<PhoneTypeEntity> findAll(){
        return this.mDao.findAll();
    }

    public void insert(PhoneTypeEntity entity){
        // Unlike the insert in the phone-type match repository, an exception from this insert is
        // not caught here.
        CallFilterDatabase.databaseWriteExecutor.execute(()-> {
            this.mDao.insert(entity);
        });
    }

    public void deleteAll(){
        CallFilterDatabase.databaseWriteExecutor.execute(this.mDao::deleteAll);
    }

    public void delete(PhoneTypeEntity entity){

        CallFilterDatabase.databaseWriteExecutor.execute(()-> this.mDao.delete(entity));
    }
}
