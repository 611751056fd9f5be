package com.galtevik.callfilter.db;

/**
 * Handed out by CallFilter_AppProxy; the rules themselves live in the other repositories and the
 * settings.
 */
public class RuleRepository {
    private static RuleRepository sInstance;

    /**
     * Returns one shared instance, created on the first call under the class lock.
     */
    public static RuleRepository getInstance(CallFilterDatabase database){
        if(sInstance == null){
            synchronized (RuleRepository.class){
                if(sInstance == null){
                    sInstance = new RuleRepository();
                }
            }
        }

        return sInstance;
    }

    private RuleRepository(){
    }
}
