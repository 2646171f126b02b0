/*
 * Shows a screen with one grid and, while it is being created, starts a Downloader given this
 * activity, the fixed server address and the grid.
 */
package com.solbefen.agri_trader_directory.Background_Image;

import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.solbefen.agri_trader_directory.R;

public class Background_Activity extends AppCompatActivity  {
    static final  String  urlAddress = "https://backend.example/android_app/background_image.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_image_main_activity);
        GridView gv = findViewById(R.id.gv);

        // The grid is looked up before the task is built, because the task receives it.
        Downloader task = new Downloader(this, urlAddress, gv);
        task.execute();

    }


    }
