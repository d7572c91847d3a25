/*
 * Fills a screen with one text row per download the system DownloadManager holds, showing each
 * title in cursor order. The screen's only view is a bare ListView with no layout file around it.
 */
package com.lantano.link.downloader;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the title of each download that the system DownloadManager holds, one row each.
 */
public class Download_list extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);

        List<String> titles = new ArrayList<>();
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // A Query with no id or status filter matches every download visible to this app, pending
        // or finished. So the list is not limited to ones that completed.
        Cursor cursor = downloadManager.query(new DownloadManager.Query());
        while(cursor.moveToNext())
            titles.add(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)));
        // The titles were already copied into the list, so closing the cursor here leaves the
        // adapter's data intact.
        cursor.close();

        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }
}
