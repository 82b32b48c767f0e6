/*
 * An acceleration record for one kid, cached as a CachedFlow row with Gson JSON data. It is keyed
 * directly by the server id. SocketParseToSave parses a socket JSON array the same way FMBabyGo
 * does: it skips entries that are already cached and stores new ones as UNREAD.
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

public class FMLeafAccelerate extends AbsCachedFlowModel {

    private String id;
    private String kid_id;
    private String kid_name;
    private long timestamp = 0;
    private int status;

    @Override
    public long getCTimeStamp() {
        return getTimestamp();
    }

    /**
     * The cid is the server id. Unlike FMBabyGo, no cmark is written.
     */
    public CachedFlow toCachedFlow(){
        CachedFlow cacheFlow=new CachedFlow();
        cacheFlow.setCdata(new Gson().toJson(this));
        cacheFlow.setCtype(getClass().getName());
        cacheFlow.setCtimestamp(getTimestamp());
        cacheFlow.setCid(getId());
        cacheFlow.setCstate(getCState());
        return cacheFlow;
    }

    @Override
    public int getMultiType() {
        return 0;
    }

    @Override
    public int getLayouts() {
        return R.layout.item_flow_accelerate;
    }

    /**
     * The same formula as FMBabyGo.generateCID, so the same inputs give the same keys in both
     * classes.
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

    public long getTimestamp() {
        return timestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKid_id() {
        return kid_id;
    }

    public void setKid_id(String kid_id) {
        this.kid_id = kid_id;
    }

    public String getKid_name() {
        return kid_name;
    }

    public void setKid_name(String kid_name) {
        this.kid_name = kid_name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class SocketParseToSave{

        private static final String TAG = "LeafAccelerate#GENERATOR";

        /**
         * Each element that is an object is looked up by its "id" value and inserted only when no
         * cached row has that id. A JSONException from a malformed array is logged and ends the
         * loop.
         */
        public static void parseToSave(String fromSocketJsonArray, boolean isStarCard){
            try {
                JSONArray rootArr=new JSONArray(fromSocketJsonArray);
                if(rootArr!=null){
                    for(int i=0;i<rootArr.length();i++){
                        JSONObject eachGo=rootArr.optJSONObject(i);
                        if(eachGo!=null){
                            String id=eachGo.optString("id");
                            String kid_id=eachGo.optString("kid_id");
                            String kid_name=eachGo.optString("kid_name");
                            // optLong and optInt return 0 for missing keys, so an absent timestamp
                            // or status is stored as 0.
                            long timestamp=eachGo.optLong("timestamp");
                            int status=eachGo.optInt("status");
                            FMLeafAccelerate queried = CachedFlowUtils.queryCachedFlowModel(FMLeafAccelerate.class, id);
                            if(queried==null){
                                //本地不存在时才插入
                                FMLeafAccelerate accelerate=new FMLeafAccelerate();
                                accelerate.setId(id);
                                accelerate.setKid_id(kid_id);
                                accelerate.setKid_name(kid_name);
                                accelerate.setTimestamp(timestamp);
                                accelerate.setStatus(status);
                                accelerate.setCState(CacheStore.State.UNREAD.ordinal());
                                // Stored under the same id that was used for the lookup, so a
                                // repeated message is skipped next time.
                                CachedFlowUtils.insertOrUpdate(accelerate,id);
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
