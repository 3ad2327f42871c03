/*
 * Shows a list of missions read from a locally stored JSON file, under a header row. onCreateView
 * inflates the layout and finds the list; onViewCreated then treats the root view as a
 * ProgressLayout, shows loading, parses the file into missions, adds the header and attaches an
 * adapter that renders each entry's icon, name, state and reward. Loading runs synchronously on
 * the calling thread between the two setLoading calls.
 */
package com.zennotec.qdwireless.fragment;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import util.CommonListAdapter;
import app.util.FileUtil;
import app.util.JsonValuesUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.view.MyListView;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.umeng.analytics.MobclickAgent;
import com.zennotec.qdwireless.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MissionFragment extends Fragment {
    protected ProgressLayout progressLayout;

    protected MyListView listView;
    protected CommonListAdapter<ContentValues> adapter;

    /**
     * Starts as an empty list, so the adapter still gets a list when the file cannot be read or
     * parsed.
     */
    protected List<ContentValues> missions = new ArrayList<>();

    /**
     * Each array element becomes one ContentValues entry; a parse error is reported to analytics
     * and leaves missions unchanged.
     */
    private void loadMissions() {
        String jsonString = FileUtil.readInternalFile(getActivity(), "missions.json");
        try {
            missions = JsonValuesUtil.toValuesList(new JSONArray(jsonString));
        } catch (Exception e) {
            MobclickAgent.reportError(getActivity(), e);
        }
    }

    protected void addHeaderView() {
        // Inflated with a null parent, so the header's root layout parameters are not taken from
        // the list.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mission_header, null);
        listView.addHeaderView(headerView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mission, container, false);
        listView = (MyListView) view.findViewById(R.id.mission_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment's root view must be a ProgressLayout, since getView() is cast to it.
        progressLayout = (ProgressLayout) getView();
        progressLayout.reset();

        progressLayout.setLoading(true);
        loadMissions();
        addHeaderView();

        adapter = new CommonListAdapter<ContentValues>(getActivity(), R.layout.mission_list_item, missions) {
            @Override
            public void bindItem(View view, int position) {
                ContentValues values = (ContentValues) getItem(position);
                ImageView icon = (ImageView) view.findViewById(R.id.mission_icon);
                TextView name = (TextView) view.findViewById(R.id.mission_name);
                TextView score = (TextView) view.findViewById(R.id.mission_score);
                TextView doing = (TextView) view.findViewById(R.id.mission_doing);

                // misstate, mismoney and misscore are read as Integer and unboxed, so every entry
                // needs them; a missing key yields null and throws.
                int state = values.getAsInteger("misstate");
                doing.setVisibility(state == 1 ? View.VISIBLE : View.INVISIBLE);
                if (state == 1) {
                    // Cancelling any pending image load for this recycled row stops it from
                    // replacing the done icon later.
                    ImageLoader.getInstance().cancelDisplayTask(icon);
                    icon.setImageResource(R.mipmap.icon_task_done);
                } else {
                    ImageLoader.getInstance().displayImage(values.getAsString("misicon"), icon);
                }
                name.setText(values.getAsString("misname"));
                int money = values.getAsInteger("mismoney");
                int finalScore = values.getAsInteger("misscore");
                // A positive score is shown as plain text; otherwise the money amount is shown
                // with a money icon on the left. Example: misscore 0 and mismoney 5 shows 5 with
                // the icon, while misscore 10 shows 10 with no icon.
                if (finalScore > 0) {
                    score.setText(String.valueOf(finalScore));
                    score.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    score.setText(String.valueOf(money));
                    score.setCompoundDrawablesWithIntrinsicBounds(MissionFragment.this.getActivity().getResources().getDrawable(R.mipmap.money_yellow_icon), null, null, null);
                }
            }
        };
        listView.setAdapter(adapter);

        progressLayout.setLoading(false);
    }
}
