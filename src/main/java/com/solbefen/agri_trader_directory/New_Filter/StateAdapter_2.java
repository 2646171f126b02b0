/*
 * Supplies State items to a spinner from the state_list_filter layout. The closed view and every
 * drop-down row both come from initView, which inflates a new row on each call and puts the
 * state's name in spinnerText.
 */
package com.solbefen.agri_trader_directory.New_Filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solbefen.agri_trader_directory.R;

import java.util.ArrayList;
import java.util.List;

public class StateAdapter_2 extends ArrayAdapter<State> {

    private List<State> stateList = new ArrayList<State>();

    public StateAdapter_2(Context context, int resource, int textViewResourceId, List<State> objects) {
        super(context, resource, textViewResourceId, objects);
        // Replaces the empty list made at declaration with the caller's list, so getItem reads the
        // same list the superclass was given; a position outside it throws
        // IndexOutOfBoundsException.
        stateList = objects;
    }

    @Override
    public State getItem(int position) {
        return stateList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return initView(position);
    }

    private View initView(int position) {
        State state = getItem(position);

        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.state_list_filter, null);
        final TextView tv = view.findViewById(R.id.spinnerText);
        tv.setText(state.getStateName());
        return view;
    }

}
