package io.dcloud.uniplugin;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.telecom.CallScreeningService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtevik.callfilter.ui.loglist.LogListActivity;
import com.galtevik.callfilter.utils.CallFilterConstants;
import com.galtevik.callfilter.utils.SharePreferenceTools;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the uni-app host with the calls that a user writes in an input file, one JSON
 * object a line, and prints what comes back. Not a test; run it with
 * mvn -B test -Dtest=HostExample -Dinput=example/sample.jsonl
 * A line holds one of:
 * {"method": "callNativeBlackListAdd", "options": {"phone": "13800000000"}}  a JS call
 * {"incomingCall": "13800000000"}                      an incoming call ("" for one with no number)
 * {"device": "content://call_log/calls", "values": {"number": "1380000"}}  the phone's own data
 * {"permissions": "grant"} or {"permissions": "deny"}  the user's answer to the pending request
 * {"signIn": {"code": "401"}}   what the sign-in server stand-in answers from then on
 * {"wait": 11000}               milliseconds to wait, e.g. for the token check after a call
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * volatile: written by the step loop, read by the dispatcher on the server's own thread.
     */
    private volatile String mSignInAnswer = "{\"code\":\"200\"}";

    @Test
    public void run() throws Exception {
        PluginHost host = new PluginHost();
        // Stand-in for the sign-in server, on this machine; the plug-in's setting points at it.
        MockWebServer signIn = new MockWebServer();
        // Answers every request with the current answer whatever the path, and prints the request.
        signIn.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                System.out.println("< sign-in server: " + request.getPath() + " token " + request.getHeader("Authorization") + " -> " + mSignInAnswer);
                return new MockResponse().setBody(mSignInAnswer);
            }
        });
        signIn.start();
        // The plug-in's requests go under this base url, so a token check reaches
        // /api/client/user/getInfo.
        new SharePreferenceTools(host.app).putString(CallFilterConstants.Http_Base_Url, signIn.url("/api/client").toString());

        int printed = 0;
        // Without -Dinput, Paths.get gets null and throws.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("input")))) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            JSONObject step = JSON.parseObject(line);
            try {
                if (step.containsKey("method")) {
                    // A method with no options gets an empty object rather than null.
                    JSONObject options = step.containsKey("options") ? step.getJSONObject("options") : new JSONObject();
                    host.call(step.getString("method"), options);
                } else if (step.containsKey("incomingCall")) {
                    CallScreeningService.CallResponse response = host.incomingCall(step.getString("incomingCall"));
                    Map<String, Object> answer = new LinkedHashMap<>();
                    // The service may give no response; that is printed instead of the flags.
                    if (response != null) {
                        answer.put("disallowCall", response.getDisallowCall());
                        answer.put("rejectCall", response.getRejectCall());
                    }
                    System.out.println("< " + (response == null ? "no response" : JSON.toJSONString(answer)));
                } else if (step.containsKey("device")) {
                    ContentValues values = new ContentValues();
                    // Every value is stored as text, e.g. a date of 1000 as "1000".
                    step.getJSONObject("values").forEach((key, value) -> values.put(key, String.valueOf(value)));
                    host.device(step.getString("device"), values);
                } else if (step.containsKey("permissions")) {
                    host.answerPermissions("grant".equals(step.getString("permissions")));
                } else if (step.containsKey("signIn")) {
                    mSignInAnswer = step.getJSONObject("signIn").toJSONString();
                } else if (step.containsKey("wait")) {
                    Thread.sleep(step.getLongValue("wait"));
                    // Runs the main-looper tasks now due, which do not run while the thread
                    // sleeps.
                    shadowOf(Looper.getMainLooper()).idle();
                }
            } catch (Exception e) {
                Throwable cause = e;
                // Unwraps executor and reflection wrappers, so the plug-in's own exception is
                // printed.
                while (cause.getCause() != null && (cause instanceof ExecutionException || cause instanceof InvocationTargetException)) {
                    cause = cause.getCause();
                }
                System.out.println("< error: " + cause);
            }
            // Prints only the callback results added since the last line.
            while (printed < host.results.size()) {
                System.out.println("< " + JSON.toJSONString(host.results.get(printed++)));
            }
            // Drains every activity this line started. The log page is opened and its rows
            // printed.
            for (Intent started; (started = shadowOf(host.activity).getNextStartedActivity()) != null; ) {
                System.out.println("< started " + started);
                if (started.getComponent() != null && started.getComponent().getClassName().equals(LogListActivity.class.getName())) {
                    for (String row : host.openLogList(started)) {
                        System.out.println("< page row: " + row);
                    }
                }
            }
        }
        signIn.shutdown();
    }
}
