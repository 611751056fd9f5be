/*
 * Stand-in for the carrier (a device is not rebuilt): it answers a USSD request that is a code of
 * the form *…# or #…#, and fails any other, through the callback's handler (the main looper when
 * none is given), as TelephonyManager does.
 */
package io.dcloud.uniplugin;

import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(TelephonyManager.class)
public class UssdCarrier extends ShadowTelephonyManager {

    @Implementation
    protected void sendUssdRequest(String ussdRequest, TelephonyManager.UssdResponseCallback callback, Handler handler) {
        Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        TelephonyManager telephonyManager = realTelephonyManager;
        // Accepted: a * or # first, then digits, * or #, and a final #, e.g. "*100#" or "#06#".
        // "100", "*100" and null fail.
        if (ussdRequest != null && ussdRequest.matches("[*#][0-9*#]*#")) {
            // Posted, not called, so the answer arrives only once the target looper runs.
            target.post(() -> callback.onReceiveUssdResponse(telephonyManager, ussdRequest, "USSD " + ussdRequest + " accepted"));
        } else {
            target.post(() -> callback.onReceiveUssdResponseFailed(telephonyManager, ussdRequest, TelephonyManager.USSD_RETURN_FAILURE));
        }
    }
}
