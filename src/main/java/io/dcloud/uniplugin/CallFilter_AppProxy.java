/*
 * Registers CallFilerModule with the uni-app engine under the name "callfilter" and initialises it
 * with the host Application. It then hands out the app's repositories, each built through its own
 * getInstance from a database opened with the stored Application. PlaceOwnShipMatchRepository uses
 * ZonesDatabase and the rest use CallFilterDatabase. The getters read mApp, which only onCreate
 * sets, so they should be called after onCreate has run.
 */
package io.dcloud.uniplugin;

import android.app.Application;

import com.galtevik.callfilter.db.BlackListRepository;
import com.galtevik.callfilter.db.CallFilterDatabase;
import com.galtevik.callfilter.db.LogRepository;
import com.galtevik.callfilter.db.NumberRangRepository;
import com.galtevik.callfilter.db.PhoneTypeMatchRepository;
import com.galtevik.callfilter.db.PhoneTypeRepository;
import com.galtevik.callfilter.db.PlaceOwnShipMatchRepository;
import com.galtevik.callfilter.db.PlaceOwnShipRepository;
import com.galtevik.callfilter.db.RuleRepository;
import com.galtevik.callfilter.db.WhiteListRepository;
import com.galtevik.callfilter.db.ZonesDatabase;
import com.taobao.weex.common.WXException;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;

public class CallFilter_AppProxy implements UniAppHookProxy {
    /**
     * Created lazily on the first getInstance call.
     */
    private static CallFilter_AppProxy instance;

    public static CallFilter_AppProxy getInstance() {
        if (instance == null) {
            instance = new CallFilter_AppProxy();
        }
        return instance;
    }

    /**
     * 在自己的UniAppHookProxy实现类中重写以下代码
     */
    @Override
    public void onSubProcessCreate(Application application) {
        // Sub-processes only initialise the module; mApp is not set on this path.
        CallFilerModule.initApplication(application);
    }

    /**
     * Static so that repository getters on the getInstance object see the Application that
     * onCreate stored, even when the host called onCreate on a different instance.
     */
    public static Application mApp;

    @Override
    public void onCreate(Application mApp) {
        this.mApp = mApp;
        try {
            // If registration throws WXException, initApplication below is skipped as well,
            // because both calls share one try block.
            UniSDKEngine.registerModule("callfilter", CallFilerModule.class, false);
            CallFilerModule.initApplication(mApp);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }


    /**
     * Calls CallFilterDatabase.getDatabase with mApp each time a repository is requested, rather
     * than caching the result here.
     */
    private CallFilterDatabase getDatabase() {
        return CallFilterDatabase.getDatabase(mApp);
    }

    private ZonesDatabase getZonesDatabase() {
        return ZonesDatabase.getDatabase(mApp);
    }

    public LogRepository getLogRepository() {
        return LogRepository.getInstance(getDatabase());
    }

    public RuleRepository getRuleRepository() {
        return RuleRepository.getInstance(getDatabase());
    }

    public NumberRangRepository getNumberRangRepository() {
        return NumberRangRepository.getInstance(getDatabase());
    }

    public PlaceOwnShipRepository getPlaceOwnShipRepository() {
        return PlaceOwnShipRepository.getInstance(getDatabase());
    }

    public PlaceOwnShipMatchRepository getPlaceOwnShipMatchRepository() {
        return PlaceOwnShipMatchRepository.getInstance(getZonesDatabase());
    }

    public WhiteListRepository getWhiteListRepository() {
        return WhiteListRepository.getInstance(getDatabase());
    }

    public BlackListRepository getBlackListRepository() {
        return BlackListRepository.getInstance(getDatabase());
    }

    public PhoneTypeRepository getPhoneTypeRepository() {
        return PhoneTypeRepository.getInstance(getDatabase());
    }

    public PhoneTypeMatchRepository getPhoneTypeMatchRepository() {
        return PhoneTypeMatchRepository.getInstance(getDatabase());
    }
}
