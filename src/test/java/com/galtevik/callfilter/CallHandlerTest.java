/*
 * Robolectric tests for CallHandler's static per-number limiter; setYN and setContext are called
 * before receiveCall. The traces below fit setYN taking the count first and the window in minutes
 * second.
 */
package com.galtevik.callfilter;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The call rate limiter: per number, within a window of minutes, kept in a file. */
@RunWith(RobolectricTestRunner.class)
public class CallHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void interceptsUntilMaxCallsWithinTheWindow() {
        // Count 3, window 5: the first two calls from ...0001 return true, ...0002 keeps a
        // separate count, and the third call from ...0001 returns false.
        CallHandler.setYN(3, 5);
        CallHandler.setContext(app);
        assertTrue(CallHandler.receiveCall("13900000001"));
        assertTrue(CallHandler.receiveCall("13900000001"));
        assertTrue(CallHandler.receiveCall("13900000002"));
        assertFalse(CallHandler.receiveCall("13900000001"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void callsOutsideTheWindowDropAndTheCountIsKeptInTheFile() throws Exception {
        // Three minutes ago lies outside a 2-minute window but inside a 5-minute one.
        long old = System.currentTimeMillis() - 3 * 60 * 1000;
        Map<String, LinkedList<Long>> stored = new HashMap<>();
        stored.put("13900000003", new LinkedList<>(List.of(old, old)));
        // The file is seeded in the format the handler reads: a serialized HashMap from number to
        // a LinkedList of milliseconds.
        try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("call_timestamps.txt", Context.MODE_PRIVATE))) {
            out.writeObject(stored);
        }
        CallHandler.setYN(2, 2);
        CallHandler.setContext(app);
        assertTrue(CallHandler.receiveCall("13900000003"));

        try (ObjectInputStream in = new ObjectInputStream(app.openFileInput("call_timestamps.txt"))) {
            // Both old entries fell outside the 2-minute window and were dropped, so only the new
            // call was written back.
            assertEquals(1, ((Map<String, LinkedList<Long>>) in.readObject()).get("13900000003").size());
        }
        CallHandler.setYN(2, 5);
        // With count 2, the one stored call plus this one reach the limit; the dropped entries do
        // not come back under the wider window.
        assertFalse(CallHandler.receiveCall("13900000003"));
    }
}
