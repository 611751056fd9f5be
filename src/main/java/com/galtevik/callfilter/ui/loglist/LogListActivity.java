/*
 * Shows each stored log entry as one text row: the number, a label for intercepted or allowed, and
 * the creation time. The rows are read on a worker thread and handed to the adapter on the UI
 * thread.
 */
package com.galtevik.callfilter.ui.loglist;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galtevik.callfilter.db.entity.LogEntity;

import io.dcloud.uniplugin.CallFilter_AppProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The call-filter page: the stored log rows, newest first.
 */
public class LogListActivity extends Activity {
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        setContentView(listView);

        // Room refuses queries on the main thread.
        new Thread(() -> {
            // Each load makes its own SimpleDateFormat and uses it on this thread only, because
            // the class is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            List<String> rows = new ArrayList<>();
            for (LogEntity entity : CallFilter_AppProxy.getInstance().getLogRepository().findAllData()) {
                String action = entity.getAction() == LogEntity.ACTION_INTERCEPTED ? "已拦截" : "已放行";
                // created holds milliseconds since the epoch as text; a non-numeric value throws
                // NumberFormatException and ends the worker thread before any row is shown.
                String time = format.format(new Date(Long.parseLong(entity.getCreated())));
                rows.add(entity.getNumber() + "  " + action + "  " + time);
            }
            // The adapter may only be changed on the UI thread; addAll also tells the ListView to
            // redraw.
            runOnUiThread(() -> mAdapter.addAll(rows));
        }).start();
    }
}
