/*
 * Gives one shared access point to the phone-type match DAO of CallFilterDatabase. Reads go
 * straight to the DAO on the caller's thread and return its result. Each insert or delete is
 * handed to the database's write executor and returns at once, before the write has run, so a
 * caller can only see its effect by reading again later.
 */
package com.galtevik.callfilter.db;

import com.galtevik.callfilter.db.dao.PhoneTypeMatchDao;
import com.galtevik.callfilter.db.entity.PhoneTypeMacthEntity;

import java.util.List;

public class PhoneTypeMatchRepository {

    private final PhoneTypeMatchDao mDao;

    private static PhoneTypeMatchRepository sInstance;

    public static PhoneTypeMatchRepository getInstance(CallFilterDatabase database){

        // Only the first call's database is used, and later calls get the same repository whatever
        // database they pass.
        if(sInstance == null){
            synchronized(PhoneTypeMatchRepository.class){
                if(sInstance == null){
                    sInstance = new PhoneTypeMatchRepository(database);
                }
            }
        }
        return sInstance;
    }

    private PhoneTypeMatchRepository(CallFilterDatabase database){
        mDao = database.phoneTypeMatchDao();
    }

    public List<PhoneTypeMacthEntity> findAll(){
        return this.mDao.findAll();
    }

    public List<PhoneTypeMacthEntity> findPage(int offset, int how_many){
        return this.mDao.findPage(offset, how_many);
    }

    public PhoneTypeMacthEntity findObject(String pattern){
        return this.mDao.findObject(pattern);
    }

    public PhoneTypeMacthEntity findObjectLimit(){
        return this.mDao.findObjectLimit(1);
    }

    public void insert(PhoneTypeMacthEntity object){
        CallFilterDatabase.databaseWriteExecutor.execute(()->{
           // A failed insert is printed and dropped on the pool thread, so the caller never hears
           // of it.
           try{
               this.mDao.insert(object);
           }
           catch(Exception e){
               e.printStackTrace();
           }
        });
    }

    public void deleteAll(){
        CallFilterDatabase.databaseWriteExecutor.execute(this.mDao::deleteAll);
    }
    
    public void delete(PhoneTypeMacthEntity entity){
        CallFilterDatabase.databaseWriteExecutor.execute(()->{
            this.mDao.delete(entity);
        });
    }
}
