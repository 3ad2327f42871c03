package com.zennotec.qdwireless.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

import app.util.FileUtil;
import entity.ContentItem;

/**
 * The home functions the user picked, in order, kept in an internal JSON file; at most
 * NUMBER_LIMIT of them. Changes stay in memory until saveDataList.
 */
public class SelectedBmfwModel {

    public static final int NUMBER_LIMIT = 11;
    private static final String FILE_NAME = "selected_bmfw.json";

    private Context context;
    private ArrayList<ContentItem> dataList = new ArrayList<>();
    private String error = "";

    public SelectedBmfwModel(Context context) {
        this.context = context;
        try {
            String content = FileUtil.readInternalFile(context, FILE_NAME);
            if (!content.isEmpty()) {
                JSONArray array = new JSONArray(content);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    dataList.add(new ContentItem(obj.getInt("id"), obj.getString("name"), obj.getString("icon"),
                            obj.getString("big_icon"), obj.getString("url"), obj.getInt("status"),
                            obj.getInt("islogin"), obj.getInt("isshare")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<ContentItem> getDataList() {
        return dataList;
    }

    public String getError() {
        return error;
    }

    public boolean inDataList(int id) {
        for (ContentItem item : dataList) {
            if (item.getId() == id) {
                return true;
            }
        }
        return false;
    }

    public boolean addItem(ContentItem item) {
        if (inDataList(item.getId())) {
            error = "已添加该功能";
            return false;
        }
        if (dataList.size() >= NUMBER_LIMIT) {
            error = "最多添加" + NUMBER_LIMIT + "个功能";
            return false;
        }
        dataList.add(item);
        return true;
    }

    public boolean delItem(int id) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getId() == id) {
                dataList.remove(i);
                return true;
            }
        }
        return false;
    }

    public void swapItem(int fromIndex, int toIndex) {
        Collections.swap(dataList, fromIndex, toIndex);
    }

    public boolean saveDataList() {
        try {
            JSONArray array = new JSONArray();
            for (ContentItem item : dataList) {
                JSONObject obj = new JSONObject();
                obj.put("id", item.getId());
                obj.put("name", item.getTitle());
                obj.put("icon", item.getIcon());
                obj.put("big_icon", item.getBigIcon());
                obj.put("url", item.getUrl());
                obj.put("status", item.getStatus());
                obj.put("islogin", item.getNeedLogin());
                obj.put("isshare", item.getAllowShare());
                array.put(obj);
            }
            return FileUtil.writeInternalFile(context, FILE_NAME, array.toString());
        } catch (Exception e) {
            error = e.getMessage();
            return false;
        }
    }
}
