/*
 * Parses a JSON array of performance-star entries into ParentBehaviorCard objects through one
 * static method. Each card gets its date range, course and student fields, an unread flag, and a
 * behavior type set to the star view-type number. That lets star entries share the card type with
 * the other list rows while still being told apart.
 */
package com.drametro.swift.parent.biz.performance.model;

import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.db.ParentBehaviorCard;
import android.util.Log;

import com.drametro.swift.parent.biz.performance.util.BehaviorConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 表现之星实体类 BEHAVIOR_LIST_TYPE_STAR
public class BehaviorStar implements Serializable {

    private static String TAG = BehaviorStar.class.getSimpleName();
    private static String BEHAVIOR_FROM_DATE = "from_date"; // 开始时间
    private static String BEHAVIOR_TO_DATE = "to_date"; // 结束时间
    private static String BEHAVIOR_PERIOD_ID = "period_id"; // 课程id
    private static String BEHAVIOR_PERIOD_NAME = "period_name"; // 课程名称
    private static String BEHAVIOR_STUDENT_ID = "student_id"; // 学生id
    private static String BEHAVIOR_STUDENT_NAME = "student_name"; // 受评学生名称

    // 表现之星
    public static List<ParentBehaviorCard> getBehaviorStarList(String json){
        LogUtils.d(TAG,json);
        // An empty array gives an empty list. Any JSON error, including a missing key in a single
        // element, returns null instead.
        List<ParentBehaviorCard> currentList = null;

        try {
            JSONArray arr = new JSONArray(json);
            if (arr != null) {
                Log.v("TAG","1BEHAVIOR_LIST_TYPE_STAR");
                currentList = new ArrayList<ParentBehaviorCard>();
                int len = arr.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    ParentBehaviorCard behaviorStar= new ParentBehaviorCard();
                    // from_date and to_date are read as long values; a missing or non-numeric
                    // value aborts the whole parse.
                    behaviorStar.setFrom_date( obj.getLong(BEHAVIOR_FROM_DATE));
                    behaviorStar.setTo_date( obj.getLong(BEHAVIOR_TO_DATE));
                    behaviorStar.setPeriod_id(obj.getString(BEHAVIOR_PERIOD_ID));
                    behaviorStar.setPeriod_name(obj.getString(BEHAVIOR_PERIOD_NAME));
                    behaviorStar.setStudent_id(obj.getString(BEHAVIOR_STUDENT_ID));
                    behaviorStar.setStudent_name(obj.getString(BEHAVIOR_STUDENT_NAME));
                    behaviorStar.setMsg_has_read(false);
                    // behavior_type is stored as the enum ordinal in string form, so star cards
                    // carry "2" as long as the enum keeps its declared order.
                    behaviorStar.setBehavior_type(String.valueOf(BehaviorConstants.BehaviorListViewType.BEHAVIOR_LIST_TYPE_STAR.ordinal()));
                    currentList.add(behaviorStar);
                    Log.v("TAG","getBehavior_type()"+behaviorStar.getBehavior_type());
                }
            }
        } catch (JSONException e) {
            // The error is logged and null is returned, discarding the entries parsed before the
            // failing element.
            LogUtils.d(TAG, "parse behaviorstar list JSON error");
            e.printStackTrace();
            return null;
        }
        return currentList;
    }
}
