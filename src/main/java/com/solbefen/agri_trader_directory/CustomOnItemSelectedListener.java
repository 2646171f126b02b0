package com.solbefen.agri_trader_directory;

import android.view.View;
import android.widget.AdapterView;

/**
 * The spinners' first item-selected listener; MainActivity2 replaces it at once with its own.
 */
public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
