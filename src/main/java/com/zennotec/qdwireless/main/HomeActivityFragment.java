/*
 * Shows a list of activities built from a JSON string passed in when the fragment is created.
 * onCreate reads the string from the arguments, and onCreateView inflates the layout once and
 * reuses it afterwards. onViewCreated parses the string and fills the list through
 * ActivityAdapter, or hides the whole view when there is nothing to show. Tapping the header bar
 * opens a web page, and parse errors are sent to MobclickAgent.
 */
package com.zennotec.qdwireless.main;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.adapter.ActivityAdapter;
import com.zennotec.qdwireless.util.ToolsUtil;
import com.zennotec.qdwireless.view.MyListView;
import com.umeng.analytics.MobclickAgent;
import com.zennotec.qdwireless.qdc.entity.JSONParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeActivityFragment extends Fragment implements View.OnClickListener {
    private static final String TAG="HomeActivityFragment";
    protected MyListView activityList=null;
    protected String jsonData="";

    protected RelativeLayout homeBar=null;
    protected ActivityAdapter adapter=null;
    protected View activityView=null;
    /**
     * Bundle key written by newInstance and read back in onCreate; both must use this same
     * constant.
     */
    private static final String argData="jsonData";
    protected ArrayList<ContentValues> dataList=null;

    public HomeActivityFragment() {
    }

    /**
     * The JSON is stored in the arguments bundle rather than a field, so the framework hands it
     * back when it re-creates the fragment.
     */
    public static HomeActivityFragment newInstance(String json){
        HomeActivityFragment fragment=new HomeActivityFragment();
        Bundle args = new Bundle();
        args.putString(HomeActivityFragment.argData, json);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments jsonData stays empty, and the JSONObject constructor in
            // onViewCreated then throws; that exception is caught and reported there.
            jsonData=getArguments().getString(argData);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the first inflated view, so homeBar, activityList and the click
        // listener are set up only once.
        if(activityView!=null) return activityView;
        activityView=inflater.inflate(R.layout.fragment_home_activity, container, false);
        homeBar=(RelativeLayout)activityView.findViewById(R.id.home_activity_bar);
        homeBar.setOnClickListener(this);
        activityList=(MyListView)activityView.findViewById(R.id.home_activity_list);
        return activityView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try{
            JSONObject object=new JSONObject(jsonData);
            // A missing "data" key, or an "activities" array that is absent or has length 0 (for
            // example {"data":{"activities":[]}}), hides the whole fragment instead of showing an
            // empty list.
            if (!object.has("data")){
                activityView.setVisibility(View.GONE);
                return;
            }else{
                JSONObject dataObject=object.getJSONObject("data");
                if (!dataObject.has("activities")|| dataObject.getJSONArray("activities").length()<=0){
                    activityView.setVisibility(View.GONE);
                    return;
                }else{
                    dataList=new ArrayList<>();
                    // Each element of the activities array becomes one ContentValues row for the
                    // adapter.
                    dataList= JSONParser.convertJSONArrayToList(dataObject.getJSONArray("activities"));
                    adapter=new ActivityAdapter(getActivity(), dataList);
                    activityList.setAdapter(adapter);

                }
            }

        }catch(Exception e){
            // Malformed JSON, or a "data" value that is not an object, leaves the view visible
            // without an adapter; the error is only reported.
            MobclickAgent.reportError(getContext(),e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch(id){
            case R.id.home_activity_bar:
                ToolsUtil.startWebAct(getContext(),"http://portal.example/app/Activity/index",false,false,"精彩活动");
                break;
        }
    }
}
