/*
 * Turns JSON strings with path, id and stored keys into NetPhotoJsonData objects through
 * getInstanceFromJson, the only way to build one because the constructor is private. getPathList
 * runs that parse over a list and keeps just the paths.
 */
package com.drametro.swift.parent.biz.album.jsondata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetPhotoJsonData {

    private String mId;
    private String mPath;
    private boolean mStored;

    private NetPhotoJsonData() {
    }


    public static ArrayList<String> getPathList(List<String> jsonDatas) {
        ArrayList<String> pathList = new ArrayList<>();
        NetPhotoJsonData tmp = null;
        for (int i = 0; i < jsonDatas.size(); i++) {
            // Each entry is expected to be non-null because tmp is used without a check. An entry
            // whose JSON fails to parse still adds whatever path was read before the failure,
            // which may be null.
            tmp = getInstanceFromJson(jsonDatas.get(i));
            pathList.add(tmp.getPath());
        }
        return pathList;
    }

    public static NetPhotoJsonData getInstanceFromJson(String jsonData) {
        NetPhotoJsonData npj = null;
        if (jsonData == null) {
            return npj;
        }
        try {
            // The object is created before parsing starts. A JSONException leaves the fields after
            // the failing key at null or false, and the caller still gets that partly filled
            // instance; only a null input returns null.
            npj = new NetPhotoJsonData();
            JSONObject json = new JSONObject(jsonData);
            npj.mPath = json.getString("path");
            npj.mId = json.getString("id");
            npj.mStored = json.getBoolean("stored");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return npj;
    }

    public void setStored(boolean stored) {
        mStored = stored;
    }

    public String getPath() {
        return mPath;
    }

    public String getId() {
        return mId;
    }

    public boolean isStored() {
        return mStored;
    }
}
