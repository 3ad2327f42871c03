/*
 * Builds and caches the grouped function list from a JSON response. parseJson fills three
 * collections: the item lists for each group, the group header rows and a map from item id to
 * item. While filling them it marks items already chosen in the SelectedBmfwModel. It also flags
 * groups and items that appear in the response's update list until their tip has been recorded as
 * seen. The JSON is saved to an internal file together with the day-of-year it was written, and
 * the two-argument constructor reuses that file only on the same day. shareInstance keeps one
 * process-wide instance, and setItemSelected and unItemSelected change items in place through the
 * id map.
 */
package com.zennotec.qdwireless.model;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import entity.ContentItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.util.FileUtil;
import app.util.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class BmfwModel {

    /**
     * Created lazily by shareInstance without a SelectedBmfwModel, so every item it parses starts
     * unselected.
     */
    private static BmfwModel instance;
    /**
     * Holds one inner list per kept group of functionList, in response order; the outer index
     * equals each item's group index.
     */
    private ArrayList<ArrayList<ContentItem>> list;
    /**
     * Maps an item id to the same ContentItem object stored in list, so a status change made
     * through it shows in both.
     */
    private HashMap<Integer, ContentItem> hashMap;
    /**
     * Holds one row per kept group with keys cate, cate_id, tip_num (0 or 1) and update_time, in
     * the same order as list.
     */
    private ArrayList<ContentValues> groupList;
    private String ITEM_JSON_FILE = "home_all_item_json.json";
    private String TAG = BmfwModel.class.getSimpleName();
    private String JSON_UPDATE_KEY = "bmfw_update_key";
    private SelectedBmfwModel selectedBmfwModel;
    private Context context;
    /**
     * Filled from updateList, mapping a category id or a function id to its update_time; when an
     * id repeats, the first entry is kept.
     */
    private HashMap<Integer, String> updateFunctionMap, updateGroupMap;


    public enum State {
        EDIT,
        NORMAL
    }

    /**
     * Records that the tip for this function at this update_time has been seen. The key joins both
     * values, so a later update_time gives a new key and the tip shows again; for example, id 12
     * writes bmfw_function_12_ followed by the time.
     */
    public static void setFunctionItemTipStatus(Context context, int function_id, String update_time) {
        PrefsUtil.putBoolean2(context, "BMFW", "bmfw_function_" + function_id + "_" + update_time, true);
    }

    /**
     * Returns false until setFunctionItemTipStatus has stored the same id and update_time pair.
     */
    public static boolean getFunctionItemTipStatus(Context context, int function_id, String update_time) {
        return PrefsUtil.getBooleanOr(context, "BMFW", "bmfw_function_" + function_id + "_" + update_time, false);
    }

    /**
     * Works like the function version, but keys on the category id.
     */
    public static void setGroupItemTipStatus(Context context, int cate_id, String update_time) {
        PrefsUtil.putBoolean2(context, "BMFW", "bmfw_group_" + cate_id + "_" + update_time, true);
    }

    public static boolean getGroupItemTipStatus(Context context, int cate_id, String update_time) {
        return PrefsUtil.getBooleanOr(context, "BMFW", "bmfw_group_" + cate_id + "_" + update_time, false);
    }

    /**
     * Read by parseJson. The constructors parse before setState can be called, so it only affects
     * later setJson calls; in EDIT, category 8 is left out of both the update maps and the groups.
     */
    private State state = State.NORMAL;

    public void setState(State state) {
        this.state = state;
    }

    /**
     * Parses the given JSON right away and never touches the cache file. A null or malformed json
     * is reported and leaves the collections empty or partly filled.
     */
    public BmfwModel(String json, SelectedBmfwModel selectedBmfwModel, Context context) {
        this.selectedBmfwModel = selectedBmfwModel;
        this.context = context;
        updateFunctionMap = new HashMap<>();
        updateGroupMap = new HashMap<>();
        parseJson(json);
    }

    /**
     * Loads only today's cached file. With no usable cache the collections stay null, so
     * getDataList returns empty lists, isNeedRequest is true and inDataList accepts every id.
     */
    public BmfwModel(SelectedBmfwModel selectedBmfwModel, Context context) {
        this.selectedBmfwModel = selectedBmfwModel;
        this.context = context;
        updateFunctionMap = new HashMap<>();
        updateGroupMap = new HashMap<>();
        String json = getJson();
        if (json != null)
            parseJson(json);
    }

    /**
     * Synchronized so that concurrent first calls build a single instance; later calls return that
     * instance whatever context they pass.
     */
    public synchronized static BmfwModel shareInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new BmfwModel(null, context);
        return instance;
    }

    /**
     * Rebuilds every collection from scratch. updateList is read first so that functionList can
     * look up which groups and items are new. A nonzero errcode leaves all of them empty; any
     * exception goes to the analytics error reporter and keeps whatever was built so far.
     */
    private void parseJson(String json) {
        JSONObject object, jsonArrayObject, functionItemObject;
        JSONArray array, updateArray, updateList;

        list = new ArrayList<>();
        groupList = new ArrayList<>();
        hashMap = new HashMap<>();
        updateFunctionMap.clear();
        updateGroupMap.clear();
        try {
            object = new JSONObject(json);
            int errcode = object.getInt("errcode");
            if (errcode == 0) {

                updateList = object.getJSONArray("updateList");
                for (int i = 0; i < updateList.length(); i++) {
                    JSONObject functionObj = updateList.getJSONObject(i);
                    int cate_id = functionObj.getInt("cate_id");
                    if (State.EDIT == state && cate_id == 8)//编辑状态下跳过cate_id为8的分组
                        continue;
                    int function_id = functionObj.getInt("function_id");
                    String update_time = functionObj.getString("update_time");

                    if (!updateGroupMap.containsKey(cate_id)) {
                        updateGroupMap.put(cate_id, update_time);
                    }
                    if (!updateFunctionMap.containsKey(function_id)) {
                        updateFunctionMap.put(function_id, update_time);
                    }
                }

                array = object.getJSONArray("functionList");
                // Counts only the groups that were kept, so it matches the group's position in
                // list, which changeStatus relies on.
                int group_index = 0;
                for (int j = 0; j < array.length(); j++) {
                    jsonArrayObject = array.getJSONObject(j);
                    ContentValues groupValue = new ContentValues();
                    int n_cate_id = jsonArrayObject.getInt("cate_id");
                    if (State.EDIT == state && n_cate_id == 8)//编辑状态下不显示cate_id为8的分组
                        continue;
                    groupValue.put("cate", jsonArrayObject.getString("cate"));
                    groupValue.put("cate_id", n_cate_id);
                    boolean groupHasNewItem = false;
                    String groupUpdateTime = "";
                    boolean group_tip_status = false;
                    // tip_num is 1 only when the group is in updateList and its tip for that
                    // update_time has not been recorded; otherwise it is 0 and update_time is
                    // empty.
                    if (updateGroupMap.containsKey(n_cate_id)) {//判断该Group是否在更新列表里
                        groupUpdateTime = updateGroupMap.get(n_cate_id);
                        groupHasNewItem = true;
                    }
                    if (groupHasNewItem) {
                        group_tip_status = !getGroupItemTipStatus(context, n_cate_id, groupUpdateTime);
                    }
                    groupValue.put("tip_num", group_tip_status ? 1 : 0);
                    groupValue.put("update_time", groupUpdateTime);
                    groupList.add(groupValue);

                    updateArray = jsonArrayObject.getJSONArray("list");
                    ArrayList<ContentItem> groupArray = new ArrayList<>();
                    for (int k = 0; k < updateArray.length(); k++) {
                        functionItemObject = updateArray.getJSONObject(k);
                        // An item is selected (1) only when a SelectedBmfwModel is set and
                        // contains this id; otherwise it is 0.
                        int isSelected = selectedBmfwModel != null && selectedBmfwModel.inDataList(functionItemObject.getInt("id")) ? 1 : 0;
                        ContentItem item = new ContentItem(
                                functionItemObject.getInt("id"),
                                functionItemObject.getString("name"),
                                functionItemObject.getString("icon"),
                                functionItemObject.getString("big_icon"),
                                functionItemObject.getString("url"),
                                isSelected,
                                functionItemObject.getInt("islogin"),
                                functionItemObject.getInt("isshare"),
                                group_index,
                                jsonArrayObject.getString("cate")
                        );

                        boolean hasNewItem = false;
                        String itemUpdateTime = "";
                        boolean tipStatus = false;
                        if (updateFunctionMap.containsKey(item.getId())) {
                            itemUpdateTime = updateFunctionMap.get(item.getId());
                            hasNewItem = true;
                        }
                        if (hasNewItem) {
                            tipStatus = !getFunctionItemTipStatus(context, item.getId(), itemUpdateTime);
                        }
                        item.setTipNum(tipStatus ? 1 : 0);
                        item.setUpdateTime(itemUpdateTime);

                        groupArray.add(item);
                        // If the same id appears in more than one group, the map ends up pointing
                        // at the later item.
                        hashMap.put(functionItemObject.getInt("id"), item);

                    }
                    group_index++;
                    list.add(groupArray);
                }
            }

        } catch (Exception e) {
            MobclickAgent.reportError(context, e);
        }

    }

    /**
     * Precondition: item_id must be in hashMap, because the item's stored group index picks the
     * inner list. Returns false only when no items are loaded.
     */
    private boolean changeStatus(int item_id, int status) {
        if (list != null && list.size() > 0) {
            ContentItem item = hashMap.get(item_id);
            item.setStatus(status);
            hashMap.put(item_id, item);

            ArrayList<ContentItem> arrayList = list.get(item.getGroupIndex());
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getId() == item_id)
                    arrayList.set(i, item);
            }
            list.set(item.getGroupIndex(), arrayList);
            return true;
        } else {
            return false;
        }
    }

    public boolean setItemSelected(int item_id) {
        return changeStatus(item_id, 1);
    }

    public boolean unItemSelected(int item_id) {
        return changeStatus(item_id, 0);
    }

    /**
     * Never returns null: before a parse, callers get a fresh empty list rather than the field.
     */
    public ArrayList<ArrayList<ContentItem>> getDataList() {
        return list == null ? new ArrayList<ArrayList<ContentItem>>() : list;
    }

    public ArrayList<ContentValues> getGroupList() {
        return groupList == null ? new ArrayList<ContentValues>() : groupList;
    }


    /**
     * Before any parse this answers true for every id.
     */
    public boolean inDataList(int id) {
        if (hashMap == null)
            return true;
        return hashMap.containsKey(id);
    }

    /**
     * Returns true when nothing is loaded, including after a nonzero errcode or an empty
     * functionList.
     */
    public boolean isNeedRequest() {
        return list == null || list.size() <= 0;
    }


    /**
     * Returns the cached file only if it was saved on the current day-of-year; otherwise returns
     * null, so the caller has to request the data again.
     */
    private String getJson() {
        Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.DAY_OF_YEAR) != PrefsUtil.getInt2(this.context, TAG, JSON_UPDATE_KEY)) {
            return null;
        }
        String json = FileUtil.readInternalFile(context, ITEM_JSON_FILE);
        if (json != null && !TextUtils.isEmpty(json))
            return json;
        return null;
    }

    /**
     * The day is stored only after a successful write.
     */
    private boolean saveJson(String json) {
        boolean isSuccess = FileUtil.writeInternalFile(context, ITEM_JSON_FILE, json);
        if (isSuccess) {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_YEAR);
            PrefsUtil.putInt2(context, TAG, JSON_UPDATE_KEY, day);
        }
        return isSuccess;

    }

    /**
     * Parses first, then saves the raw text whatever errcode or parse result it produced.
     */
    public void setJson(String json) {
        parseJson(json);
        saveJson(json);
    }

    /**
     * Only affects later parses; items already built keep their selection flag.
     */
    public void setSelectedBmfwModel(SelectedBmfwModel selectedBmfwModel) {
        this.selectedBmfwModel = selectedBmfwModel;
    }
}
