/*
 * Screens each incoming call by taking the caller's number from the call handle and checking it
 * against the filter rules together with the device contacts. The callback then gets two flags:
 * one decides whether the call is turned away, the other whether a row is added to the filter log.
 * Both the response and the optional log row are built inside that callback.
 */
package com.galtevik.callfilter;

import android.net.Uri;
import android.telecom.Call;
import android.telecom.CallScreeningService;

import com.galtevik.callfilter.db.entity.LogEntity;
import com.galtevik.callfilter.utils.CommonCallFilterRulesUtils;

import io.dcloud.uniplugin.CallFilter_AppProxy;

/**
 * Android hands each incoming call to this service: the call-filter rules decide whether it is
 * rejected, and whether it is logged.
 */
public class CallFilterScreeningService extends CallScreeningService {

    @Override
    public void onScreenCall(Call.Details callDetails) {
        Uri handle = callDetails.getHandle();
        // For a tel: handle the scheme-specific part is the number itself, e.g. tel:5551234 gives
        // 5551234; a null handle gives an empty string, which still goes through the rules and can
        // still be logged.
        String phone = handle == null ? "" : handle.getSchemeSpecificPart();
        CommonCallFilterRulesUtils.handleRulesCallFilter(this, phone, CommonCallFilterRulesUtils.getContacts(this),
                (isHandleRules, isStoreCallFilterLog) -> {
                    // The same flag drives both setters, so a matched call is blocked and rejected
                    // together, and a false flag lets the call through untouched.
                    respondToCall(callDetails, new CallResponse.Builder()
                            .setDisallowCall(isHandleRules)
                            .setRejectCall(isHandleRules)
                            .build());
                    if (isStoreCallFilterLog) {
                        LogEntity entity = new LogEntity();
                        entity.setNumber(phone);
                        entity.setAction(isHandleRules ? LogEntity.ACTION_INTERCEPTED : LogEntity.ACTION_ALLOWED);
                        // Action 1 marks an intercepted call and 0 an allowed one; created is the
                        // epoch milliseconds turned into their decimal string by the + ""
                        // concatenation.
                        entity.setCreated(System.currentTimeMillis() + "");
                        CallFilter_AppProxy.getInstance().getLogRepository().insert(entity);
                    }
                });
    }
}
