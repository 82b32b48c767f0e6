/*
 * Parses a JSON array of flower or leaf records into ParentBehaviorCard objects through one static
 * method, using the key names declared below. Each array element becomes one card, and every card
 * starts unread.
 */
package com.drametro.swift.parent.biz.performance.model;

import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.db.ParentBehaviorCard;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 一朵花  或一片叶子 model
public class BehaviorFlowerLeaf implements Serializable {
    private static String TAG = BehaviorFlowerLeaf.class.getSimpleName();
    /**
     * These are the JSON keys read from each record, and every one is required: a missing key
     * fails the whole parse.
     */
    private static String BEHAVIOR_MESSAGE_ID = "message_id";
    private static String BEHAVIOR_STUDENT_ID = "student_id";
    private static String BEHAVIOR_PERIOD_ID = "period_id";
    private static String BEHAVIOR_SOURCE_TYPE = "source_type";
    private static String BEHAVIOR_CONTENT = "content";
    private static String BEHAVIOR_FLOW_OR_LEAF = "flow_or_leaf";
    private static String BEHAVIOR_CREATE_DATE = "create_date";
    private static String BEHAVIOR_LEAF_STATUS = "leaf_status";

    // 解析花或叶子列表，解析失败返回 null
    public static List<ParentBehaviorCard> getBehaviorFlowerLeafList(String json) {
        // A well-formed empty array yields an empty list, while any JSON error returns null, so
        // callers must tell the two apart.
        List<ParentBehaviorCard> currentList = null;
        Log.v("TAG","Json"+json);
        try {
            JSONArray arr = new JSONArray(json);
            if (arr != null) {
                currentList = new ArrayList<ParentBehaviorCard>();
                int len = arr.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    ParentBehaviorCard behaviorFlowerLeaf = new ParentBehaviorCard();
                    // getString throws JSONException on a missing key, so one incomplete record
                    // discards the whole list instead of skipping just that record.
                    behaviorFlowerLeaf.setMessage_id(obj.getString(BEHAVIOR_MESSAGE_ID));
                    behaviorFlowerLeaf.setStudent_id(obj.getString(BEHAVIOR_STUDENT_ID));
                    behaviorFlowerLeaf.setPeriod_id(obj.getString(BEHAVIOR_PERIOD_ID));
                    behaviorFlowerLeaf.setSource_type(obj.getString(BEHAVIOR_SOURCE_TYPE));
                    behaviorFlowerLeaf.setContent(obj.getString(BEHAVIOR_CONTENT));
                    behaviorFlowerLeaf.setFlow_or_leaf(obj.getString(BEHAVIOR_FLOW_OR_LEAF));
                    // create_date is read as a long; a value that cannot be converted to a number
                    // throws and aborts the parse.
                    behaviorFlowerLeaf.setCreate_date(obj.getLong(BEHAVIOR_CREATE_DATE));
                    behaviorFlowerLeaf.setLeaf_status(obj.getString(BEHAVIOR_LEAF_STATUS));
                    // student_name is read by a literal key rather than a constant, but it is just
                    // as required as the others.
                    behaviorFlowerLeaf.setStudent_name(obj.getString("student_name"));
                    // The read flag is never taken from the JSON; each freshly parsed card is
                    // marked unread.
                    behaviorFlowerLeaf.setMsg_has_read(false);
                    currentList.add(behaviorFlowerLeaf);
                    Log.v("TAG","P_Everyone_Get_Flower_Or_Leaf");
                }
            }
        } catch (JSONException e) {
            // The error is logged and null is returned, dropping any cards already built from
            // earlier elements.
            LogUtils.d(TAG, "parse behavior list JSON error");
            e.printStackTrace();
            return null;
        }
        return currentList;
    }

}
