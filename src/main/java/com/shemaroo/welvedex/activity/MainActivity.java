package com.shemaroo.welvedex.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.shemaroo.welvedex.R;
import com.welvedex.MediaItem;
import com.welvedex.PlayerConstants;
import com.welvedex.SongService;
import com.welvedex.UtilFunctions;

import java.util.ArrayList;

/**
 * The launcher: lists the songs of the configured category, and a tap plays one in SongService.
 */
public class MainActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerConstants.webservice = getString(R.string.webservice);
        PlayerConstants.catID = getString(R.string.category_id);
        // Opened again (from the notification), the list is already there.
        if (PlayerConstants.SONGS_LIST.isEmpty()) {
            PlayerConstants.SONGS_LIST = UtilFunctions.categorywiseSongs(PlayerConstants.catID, PlayerConstants.userId);
        }
        // AsyncTask.execute runs tasks one after another, so this one ends after the fetch.
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                return null;
            }

            protected void onPostExecute(Void result) {
                ArrayList<String> titles = new ArrayList<String>();
                for (MediaItem song : PlayerConstants.SONGS_LIST) {
                    titles.add(song.getTitle());
                }
                setListAdapter(new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_list_item_1, titles));
            }
        }.execute();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        PlayerConstants.SONG_NUMBER = position;
        startService(new Intent(this, SongService.class));
    }
}
