package com.galtevik.callfilter;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Rate limiter keyed by caller number; all state is static, so every caller shares one window, one
 * limit and one backing file.
 */
public class CallHandler {
    private static int maxCalls;
    private static int minutes;
    private static final int MINUTE_IN_MILLIS = 60 * 1000;

    private static Map<String, LinkedList<Long>> callTimestamps = new HashMap<>();

    private static Context context;
    private static final String TIMESTAMP_FILE = "call_timestamps.txt";

    /**
     * Both values start at 0 until this runs; with maxCalls 0 every call is refused, and with
     * minutes 0 only calls in the same millisecond count.
     */
    public static void setYN(int maxSettingCalls, int minutesSetting) {
        maxCalls = maxSettingCalls;
        minutes = minutesSetting;
    }

    // Предоставляем контекст для работы с хранилищем
    public static void setContext(Context appContext) {
        context = appContext;
    }

    /**
     * Returns true to intercept, false once the caller reaches maxCalls within the window; the
     * current call counts toward the limit.
     */
    public static boolean receiveCall(String callerNumber) {
        // Загружаем данные с диска, если они есть
        loadTimestampsFromDisk();

        long currentTime = System.currentTimeMillis();

        if (!callTimestamps.containsKey(callerNumber)) {
            callTimestamps.put(callerNumber, new LinkedList<>());
        }

        LinkedList<Long> timestamps = callTimestamps.get(callerNumber);

        timestamps.add(currentTime);

        // Удаляем устаревшие записи
        while (!timestamps.isEmpty() && (currentTime - timestamps.peek()) > (minutes * MINUTE_IN_MILLIS)) {
            timestamps.poll();
        }

        // Example: maxCalls 3 with two earlier calls in the window gives size 3, so this third
        // call is not intercepted.
        if (timestamps.size() >= maxCalls) {
            System.out.println("More than " + maxCalls + " calls received from " + callerNumber + " in the last " + minutes + " minutes. NOT intercepting.");

            // Сохраняем данные на диск перед завершением метода
            saveTimestampsToDisk();

            return false;
        } else {
            System.out.println("Intercepting call from " + callerNumber + "...");
            // Сохраняем данные на диск перед завершением метода
            saveTimestampsToDisk();
            return true;
        }
    }

    // Метод для сохранения данных на диск
    private static void saveTimestampsToDisk() {
        if (context != null) {
            try {
                // MODE_PRIVATE overwrites the file each time, so it always holds the full map as
                // one serialized object.
                FileOutputStream fos = context.openFileOutput(TIMESTAMP_FILE, Context.MODE_PRIVATE);
                ObjectOutputStream out = new ObjectOutputStream(fos);
                out.writeObject(callTimestamps);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Метод для загрузки данных с диска
    private static void loadTimestampsFromDisk() {
        if (context != null) {
            try (FileInputStream fis = context.openFileInput(TIMESTAMP_FILE);
                 ObjectInputStream in = new ObjectInputStream(fis)) {
                // A missing file on first run throws FileNotFoundException, an IOException, so it
                // is only logged and the current map is kept.
                // Unchecked cast: a file holding another type fails later, when entries are used,
                // rather than here.
                callTimestamps = (Map<String, LinkedList<Long>>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
