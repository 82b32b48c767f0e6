/*
 * A behaviour record (a flower or a leaf) for one student, cached as a CachedFlow row with Gson
 * JSON data. SocketParseToSave reads a JSON array from a socket and builds a cid for each entry
 * with generateCID. It inserts only entries that are not already cached and marks them UNREAD.
 * Predicates then classify a record as star, accelerate, flower or normal, and give the text for
 * its source type.
 */
package com.drametro.swift.parent.combeans.flowbeans.entitis.behavior;

import android.drametro.core.db.CachedFlow;

import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.combeans.flowbeans.CacheStore;
import com.drametro.swift.parent.combeans.flowbeans.CachedFlowUtils;
import com.drametro.swift.parent.combeans.flowbeans.entitis.AbsCachedFlowModel;
import com.drametro.swift.parent.content.LogHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMBabyGo extends AbsCachedFlowModel {

    //flow_or_leaf 为 1 时是小红花
    private static final  int BEHAVIOR_IS_FLOWER=1;

    //leaf_status 为 1 时表示加速
    private static final int BEHAVIOR_IS_LEAF_STATUS_FOR_ACC=1;

    //来源方式类型 1-作业 2-校园 3-家庭
    private static final int BEHAVIOR_SOURCE_TYPE_HOMEWORK=1;
    private static final int BEHAVIOR_SOURCE_TYPE_SCHOOL=2;
    private static final int BEHAVIOR_SOURCE_TYPE_HOME=3;

    private int leaf_status;
    private int flow_or_leaf;
    private String student_id;
    /**
     * Defaults to 1 (homework) only when the object is built with new and no value is set.
     * parseToSave always overwrites it with optInt, which returns 0 when the key is missing.
     */
    private int source_type = 1;
    private String message_id;
    private String period_name;
    private int from_date;
    private int to_date;
    private String period_id;
    private String student_name;
    private String content;
    private long timestamp;
    /**
     * 1 is a normal item and 2 is a star card (see isTypeStar). parseToSave picks between them
     * from its isStarCard flag.
     */
    private int list_item_type = 1;
    private int has_accelerate = 0;

    @Override
    public long getCTimeStamp() {
        return getTimestamp();
    }

    /**
     * The cid comes from getId, so it is rebuilt from the current field values. The cmark is the
     * student id.
     */
    public CachedFlow toCachedFlow(){
        CachedFlow cacheFlow=new CachedFlow();
        cacheFlow.setCdata(new Gson().toJson(this));
        cacheFlow.setCtype(getClass().getName());
        cacheFlow.setCtimestamp(getTimestamp());
        cacheFlow.setCid(getId());
        cacheFlow.setCstate(getCState());
        cacheFlow.setCmark(getCmark());
        return cacheFlow;
    }

    private String getCmark() {
        return student_id;
    }

    @Override
    public int getMultiType() {
        return 0;
    }

    @Override
    public int getLayouts() {
        return R.layout.item_flow_babygo;
    }

    /**
     * Uses the timestamp when it is non-zero, otherwise the date range as "#from#to", then wraps
     * that with the message id and kid id with no separator. For example, "m1" with timestamp 1500
     * and kid "s2" gives "m11500s2". "m1" with timestamp 0, from 3, to 7 and kid "s2" gives
     * "m1#3#7s2".
     */
    public static String generateCID(String messageId,long timeStamp, int from_date, int to_date, String periodId,String kidId){
        String cidTime;
        if(timeStamp!=0){
            cidTime=timeStamp+"";
        }else{
            cidTime="#"+from_date+"#"+to_date;
        }
        return messageId+cidTime+kidId;
    }

    /**
     * parseToSave builds its lookup key with dates 0 and 0, and a fresh object also has from_date
     * and to_date of 0. So the key stored through toCachedFlow matches the key used for the
     * lookup, as long as these fields are not changed later.
     */
    public String getId() {
        return generateCID(message_id,timestamp,from_date,to_date,period_id,student_id);
    }

    public void setLeaf_status(int leaf_status) {
        this.leaf_status = leaf_status;
    }

    public void setFlow_or_leaf(int flow_or_leaf) {
        this.flow_or_leaf = flow_or_leaf;
    }


    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setPeriod_name(String period_name) {
        this.period_name = period_name;
    }

    public void setFrom_date(int from_date) {
        this.from_date = from_date;
    }

    public void setList_item_type(int list_item_type) {
        this.list_item_type = list_item_type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPeriod_id(String period_id) {
        this.period_id = period_id;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public void setHas_accelerate(int has_accelerate) {
        this.has_accelerate = has_accelerate;
    }

    public int getLeaf_status() {
        return leaf_status;
    }

    public int getFlow_or_leaf() {
        return flow_or_leaf;
    }

    public String getStudent_id() {
        return student_id;
    }

    public int getSource_type() {
        return source_type;
    }

    public String getMessage_id() {
        return message_id;
    }

    public String getPeriod_name() {
        return period_name;
    }

    public int getFrom_date() {
        return from_date;
    }

    public int getList_item_type() {
        return list_item_type;
    }



    public long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }

    public String getPeriod_id() {
        return period_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public int getHas_accelerate() {
        return has_accelerate;
    }

    public int getTo_date() {
        return to_date;
    }

    public void setTo_date(int to_date) {
        this.to_date = to_date;
    }

    public boolean isTypeStar(){
        return getList_item_type()== 2;
    }

    public boolean isTypeAcc(){
        return getLeaf_status()==BEHAVIOR_IS_LEAF_STATUS_FOR_ACC;
    }

    public boolean isFLower(){
        return getFlow_or_leaf()==BEHAVIOR_IS_FLOWER;
    }

    /**
     * The flower flag is not considered here, so a flower that is neither accelerate nor star
     * counts as normal.
     */
    public boolean isTypeNormal(){
        return !isTypeAcc() && !isTypeStar();
    }

    /**
     * Starts with the home-performance text, so any source type other than 1, 2 or 3 (including 0
     * from a missing key) shows the home text.
     */
    public String getSourceStr(){
        String source="家庭表现:优秀,获得";
        switch(getSource_type()){
            case BEHAVIOR_SOURCE_TYPE_HOME:
                source="家庭表现:优秀,获得";
                break;
            case BEHAVIOR_SOURCE_TYPE_SCHOOL:
                source="学校表现:优秀,获得";
                break;
            case BEHAVIOR_SOURCE_TYPE_HOMEWORK:
                source="家长作业:完成,获得";
                break;
        }
        return source;
    }



    public static class SocketParseToSave{

        private static final String TAG = "FMBabyGo#GENERATOR";

        /**
         * A malformed array throws JSONException, which is logged and stops the whole call.
         * Entries inserted before the failure stay stored.
         */
        public static void parseToSave(String fromSocketJsonArray,boolean isStarCard){
            try {
                JSONArray rootArr=new JSONArray(fromSocketJsonArray);
                if(rootArr!=null){
                    for(int i=0;i<rootArr.length();i++){
                        // optJSONObject gives null for elements that are not objects, and those
                        // elements are skipped.
                        JSONObject eachGo=rootArr.optJSONObject(i);
                        if(eachGo!=null){
                            Class cls=FMBabyGo.class;
                            String message_id=eachGo.optString("message_id");
                            String student_id=eachGo.optString("student_id");
                            String period_id=eachGo.optString("period_id");

                            // optLong returns 0 when create_date is missing, and the cid then
                            // falls back to the "#0#0" form.
                            long timestamp=eachGo.optLong("create_date");
                            String cid= FMBabyGo.generateCID(message_id,timestamp,0,0,period_id,student_id);

                            // Any existing row with this cid leaves that row untouched, so its
                            // read state and content are never overwritten by a repeated socket
                            // message.
                            FMBabyGo queried = (FMBabyGo) CachedFlowUtils.queryCachedFlowModel(cls, cid);
                            if(queried==null){
                                //本地不存在时才插入
                                FMBabyGo babyGo=new FMBabyGo();
                                babyGo.setMessage_id(message_id);
                                babyGo.setStudent_id(student_id);
                                babyGo.setPeriod_id(period_id);

                                babyGo.setTimestamp(timestamp);
                                babyGo.setStudent_name(eachGo.optString("student_name"));
                                babyGo.setHas_accelerate(0);
                                babyGo.setList_item_type(isStarCard?2:1);
                                babyGo.setContent(eachGo.optString("content"));

                                babyGo.setLeaf_status(eachGo.optInt("leaf_status"));
                                babyGo.setFlow_or_leaf(eachGo.optInt("flow_or_leaf"));
                                babyGo.setSource_type(eachGo.optInt("source_type"));

                                // New records start as UNREAD.
                                babyGo.setCState(CacheStore.State.UNREAD.ordinal());
                                // Saved under the same cid that was used for the lookup, so the
                                // next identical message finds it.
                                CachedFlowUtils.insertOrUpdate(babyGo,cid);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                LogHelper.e(TAG,"gson from class '"+"FMBabyGo"+"' error ",e);
            }
        }
    }
}
