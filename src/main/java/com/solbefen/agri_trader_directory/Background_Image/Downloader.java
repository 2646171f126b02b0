/*
 * Fetches the image list with a GET through JSONParser on a background thread, then on the main
 * thread either fills the grid through ImageAdapter or shows a toast. The list doInBackground
 * returns is the one onPostExecute receives, and null is the only failure signal between them.
 */
package com.solbefen.agri_trader_directory.Background_Image;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.solbefen.agri_trader_directory.JSONParser;
import com.solbefen.agri_trader_directory.New_Card.First_Screen_Card;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the list of background images off the main thread, then shows them in the grid; a
 * tap on one opens the card screen with that image and its name.
 */
public class Downloader extends AsyncTask<Void, Void, List<JSONObject>> {

    private static final String TAG = Downloader.class.getSimpleName();

    private final Context context;
    private final String urlAddress;
    private final GridView gridView;

    public Downloader(Context context, String urlAddress, GridView gridView) {
        this.context = context;
        this.urlAddress = urlAddress;
        this.gridView = gridView;
    }

    @Override
    protected List<JSONObject> doInBackground(Void... nothing) {
        // JSONParser logs a failed request and parses the empty answer, so a failed request, a
        // reply that is not a JSON object and a reply without "images" all end in the
        // JSONException below.
        try {
            // The list comes as {"images":[{"url":…,"name":…},…]}.
            JSONArray images = new JSONParser()
                    .makeHttpRequest(urlAddress, "GET", new ArrayList<NameValuePair>())
                    .getJSONArray("images");
            // Copied into a List because ArrayAdapter, which ImageAdapter extends, is built here
            // from a List rather than a JSONArray.
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (int i = 0; i < images.length(); i++) {
                list.add(images.getJSONObject(i));
            }
            return list;
        } catch (JSONException e) {
            Log.e(TAG, "No image list from " + urlAddress, e);
            // null makes onPostExecute show the toast and leave the grid without an adapter.
            return null;
        }
    }

    @Override
    protected void onPostExecute(final List<JSONObject> images) {
        if (images == null) {
            Toast.makeText(context, "Could not load the background images.", Toast.LENGTH_LONG).show();
            return;
        }
        gridView.setAdapter(new ImageAdapter(context, images));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, First_Screen_Card.class);
                // position indexes the same list the adapter shows, so tapping the second cell
                // sends the second entry; optString keeps an entry without the key from throwing.
                intent.putExtra("imageUrl", images.get(position).optString("url"));
                intent.putExtra("db_name", images.get(position).optString("name"));
                context.startActivity(intent);
            }
        });
    }
}
