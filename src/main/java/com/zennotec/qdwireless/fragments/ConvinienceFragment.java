package com.zennotec.qdwireless.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.clutterThings.Constants;
import com.zennotec.qdwireless.entity.LandingGridViewItemAdapter;
import com.zennotec.qdwireless.utils.GenerateFavString;

/** The home's 便民 page: the convenience tiles of Constants; a tile opens its screen. */
public class ConvinienceFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.landing_grid_fragment, container, false);
        GridView grid = (GridView) rootView.findViewById(R.id.landingGridView);
        grid.setAdapter(new LandingGridViewItemAdapter(getActivity(), Constants.convinenceGridNames, Constants.convinenceGridImages));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GenerateFavString.getFavClassIntentFromName(getActivity(), Constants.convinenceGridNames[position]);
            }
        });
        return rootView;
    }
}
