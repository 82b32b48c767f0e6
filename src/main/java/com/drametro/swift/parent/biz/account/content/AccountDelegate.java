/*
 * Holds the signed-in account's profile in memory and keeps it in step with the server and the
 * local database. loadCache and beginSync both feed refresh, which copies the profile's user,
 * social info, kid list and allowed relations into fields and stamps mUpdateTime; the getters read
 * those fields. beginSync fetches the profile, saves a good result to the database on a background
 * thread, and falls back to loadCache when the request fails. beginSyncKidsInfo separately caches
 * kid, class and user records through CachedObjectUtils without touching the in-memory lists.
 * Activities call registerRefreshMonitor, consume and unregistRefreshMonitor to learn whether a
 * refresh happened since they last checked.
 */
package com.drametro.swift.parent.biz.account.content;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.biz.passport.content.SPAccountManager;
import android.drametro.core.common.utils.BDTUtils;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.HAppCallback;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.os.AsyncTaskCompat;

import com.google.gson.Gson;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.account.models.AccClass;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.biz.account.models.AccProfile;
import com.drametro.swift.parent.biz.account.models.AccRelation;
import com.drametro.swift.parent.biz.account.models.AccSocial;
import com.drametro.swift.parent.biz.account.models.AccUser;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.db.CachedObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountDelegate {

    private static final String TAG = "AccountDelegate";

    private Context mContext;
    /**
     * Replaced only when a refreshed profile has a non-null relation list; otherwise the earlier
     * list, empty at first, is kept.
     */
    private List<AccRelation> mAllowedRelations = new ArrayList<>();
    private List<AccKid> mKids = new ArrayList<>();
    private AccProfile mAccProfile;
    private AccSocial mAccSocial;
    private AccUser mAccUser;
    private int mMaxClassNum;
    /**
     * Wall-clock time of the last refresh with a non-null profile. It stays 0 until then, and
     * consume treats 0 as always changed.
     */
    private long mUpdateTime;
    private String mToken;
    private String mUserId;
    /**
     * -1 means the value has not yet been read from shared preferences; getPayState loads it
     * lazily.
     */
    private int mPayState = -1;

    /**
     * Last mUpdateTime that each activity class, keyed by class name, has seen; consume compares
     * against it.
     */
    private HashMap<String, Long> mUpdaterTimeRecorder = new HashMap<>();

    private AccountDelegate(Context ctx) {
        mContext = ctx;
    }

    public static AccountDelegate newInstance(Context ctx) {
        return new AccountDelegate(ctx);
    }

    /**
     * Reads the stored profile for the locally saved user id. If the database has none, refresh
     * ignores the null and the current fields stay.
     */
    public void loadCache() {
        AccProfile profile = AppCtx.getInstance().getAccDBService().queryProfileByUserId(SPAccountManager.getLocalUserId());
        refresh(profile);
    }

    /**
     * Starts both syncs. beginSync(null) already calls beginSyncKidsInfo, so the second call here
     * is skipped by the mReqeustingKidsInfo guard while the first request is pending.
     */
    public void beginSync() {
        beginSync(null);
        beginSyncKidsInfo(null);
    }

    /**
     * Requests the profile for the locally stored user. Without a user id or context nothing is
     * sent, no cache is loaded and the callback is never called. The kids sync starts as soon as
     * the profile request is issued, not after it completes.
     */
    public void beginSync(final AppCallback<Void> callback) {

        String user_id = SPAccountManager.getLocalUserId();
        String auth_token = AppCtx.getInstance().getAuthToken();

        if (user_id != null && mContext != null) {
            AppCtx.getInstance().getAccV4Service().getProfile(mContext, user_id, auth_token, AppCtx.getInstance().getClientType().toLowerCase(), new HAppCallback<String>() {

                @Override
                public void error(Exception e) {

                    // On a network error the cached profile is loaded, so the fields still reflect
                    // the last saved state.
                    LogUtils.e(TAG, "resyncMyProfile", e);
                    loadCache();
                    if (callback != null) {
                        callback.onError(e);
                    }
                }

                @Override
                public void callback(final String s) {

                    LogUtils.d(TAG, "resyncMyProfile : " + s);
                    if (StringUtils.isNotEmpty(s)) {

                        // Parsing and the database write run off the main thread; refresh and the
                        // callback run on the main thread in onPostExecute.
                        AsyncTask<Void, Void, AccProfile> task = new AsyncTask<Void, Void, AccProfile>() {

                            @Override
                            protected AccProfile doInBackground(Void... voids) {

                                AccProfile model = null;
                                try {
                                    JSONObject obj = new JSONObject(s);
                                    JSONObject data = obj.optJSONObject("data");
                                    JSONObject result = obj.optJSONObject("result");
                                    // A profile is accepted only when result.status is 0 and data
                                    // is present. Any other response yields null, the same as a
                                    // parse failure.
                                    if (result != null && result.optInt("status") == 0) {
                                        if (data != null) {
                                            Gson gson = new Gson();
                                            model = gson.fromJson(data.toString(), AccProfile.class);
                                            if (model != null) {
                                                // The profile is saved before it is returned, so a
                                                // later loadCache sees it.
                                                AppCtx.getInstance().getAccDBService().insertOrUpdateProfie(model);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    LogUtils.e(TAG, "resyncMyProfile", e);
                                    model = null;
                                }
                                return model;
                            }

                            @Override
                            protected void onPostExecute(AccProfile accProfile) {

                                super.onPostExecute(accProfile);
                                // refresh does nothing for a null profile, so a failure leaves the
                                // old fields in place.
                                refresh(accProfile);
                                if (callback != null) {
                                    // With a callback, a failure reloads the cache before
                                    // reporting onError(null). Without one, a failed parse leaves
                                    // the fields as they were and loadCache is not called.
                                    if (accProfile != null) {
                                        callback.callback(null);
                                    } else {
                                        loadCache();
                                        callback.onError(null);
                                    }
                                }
                            }
                        };
                        AsyncTaskCompat.executeParallel(task);
                    } else {
                        loadCache();
                        if (callback != null) {
                            callback.onError(null);
                        }
                    }
                }
            });
            beginSyncKidsInfo();
        } else {
            LogUtils.e(TAG, "userid is null");
        }
    }

    /**
     * Non-null parts of the profile replace the current fields. Missing social or user info keeps
     * the earlier values, yet mUpdateTime is still bumped, so monitors see a change. mMaxClassNum
     * is copied whenever social info is present.
     */
    private void refresh(AccProfile accProfile) {

        if (accProfile != null) {
            mAccProfile = accProfile;
            List<AccKid> mKids = new ArrayList<>();
            if (mAccProfile != null) {
                AccSocial socialModel = mAccProfile.getSocial_info();
                if (socialModel != null) {
                    mAccSocial = socialModel;
                    mMaxClassNum = socialModel.getClass_num_restrict();
                    List<AccRelation> relations = socialModel.getKid_need_relation_list();
                    if (relations != null) {
                        mAllowedRelations = relations;
                    }
                    List<AccKid> kids = socialModel.getKid_list();
                    if (kids != null) {
                        // Assigns the field directly, so getKids and hasKid see the new list.
                        this.mKids = kids;
                    }
                }
                AccUser userModel = mAccProfile.getUser_info();
                if (userModel != null) {
                    mAccUser = userModel;
                }
            }
            mUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * Records the current mUpdateTime for the activity's class, so its next consume returns false
     * until another refresh happens.
     */
    public void registerRefreshMonitor(Activity act) {

        if (act != null) {
            mUpdaterTimeRecorder.put(act.getClass().getName(), mUpdateTime);
        }
    }

    public void unregistRefreshMonitor(Activity act) {

        if (act != null) {
            mUpdaterTimeRecorder.remove(act.getClass().getName());
        }
    }

    /**
     * Returns true when a refresh happened since this activity class last saw one, and records the
     * new time. Example: registered at 100, a refresh sets 200, consume gives true and stores 200,
     * and a second consume gives false. While mUpdateTime is 0 it always returns true; a null
     * activity also returns true.
     */
    public boolean consume(Activity act) {

        if (act != null) {
            long lastTime = BDTUtils.makeSafe(mUpdaterTimeRecorder.get(act.getClass().getName()));
            if (lastTime != mUpdateTime || mUpdateTime == 0) {
                mUpdaterTimeRecorder.put(act.getClass().getName(), mUpdateTime);
            } else {
                return false;
            }
        }
        return true;
    }

    public int getMaxClassNum() {
        return mMaxClassNum;
    }

    public String getUserId() {
        return mAccUser == null ? null : mAccUser.getUser_id();
    }

    public String getPhoneNo() {
        return mAccUser == null ? null : mAccUser.getPhone_no();
    }

    public String getSecurePhoneNo() {
        return mAccUser == null ? null : mAccUser.getSecure_phone_no();
    }

    public String getUserName() {
        return mAccUser == null ? null : mAccUser.getUser_name();
    }

    public String getFullUserName() {
        return getSimpleUserName();
    }

    /**
     * Names longer than five characters are cut to their first six, so 'abcdefgh' becomes
     * 'abcdef', while a six-character name comes back unchanged.
     */
    private String getSimpleUserName() {

        String userName = getUserName();
        if (StringUtils.isNotEmpty(userName) && userName.length() > 5) {
            userName = userName.substring(0, 6);
        }
        return userName;
    }

    public String getSignature() {
        return mAccUser == null ? null : mAccUser.getSignature();
    }

    public String getGender() {
        return mAccUser == null ? null : mAccUser.getGender();
    }

    public String getAvatarUrl() {
        return mAccUser == null ? null : mAccUser.getAvatar_url();
    }

    public String getAreaCityId() {
        return mAccUser == null ? null : mAccUser.getArea_city_id();
    }

    /**
     * Lazily loads the value stored under pay_state_ plus the user id. A missing or empty value
     * becomes 0 and is cached; a non-numeric one makes Integer.valueOf throw
     * NumberFormatException.
     */
    @Deprecated
    public int getPayState() {
        if (mPayState == -1) {
            String psVal = AppCtx.getInstance().getSharedPrefencesValue("pay_state_" + getUserId());
            if (StringUtils.isNotEmpty(psVal)) {
                mPayState = Integer.valueOf(psVal);
                return mPayState;
            } else {
                mPayState = 0;
                return mPayState;
            }
        }
        return mPayState;
    }

    /**
     * Writes to preferences only when the value changes, under a key built from the current user
     * id.
     */
    @Deprecated
    public void setPayState(int payState) {
        if (mPayState != payState) {
            mPayState = payState;
            AppCtx.getInstance().commitSharedPreferences("pay_state_" + getUserId(), "" + payState);
        }
    }

    public boolean isActive() {
        if (mAccUser != null) {
            return mAccUser.is_active();
        }
        return false;
    }

    public boolean isVip() {
        if (mAccProfile != null) {
            return mAccProfile.isVip();
        }
        return false;
    }

    //得到用户信息
    public AccUser getUser() {
        return mAccUser;
    }

    public List<AccKid> getKids() {
        return mKids;
    }

    public List<AccRelation> getAllowedRelations() {
        return mAllowedRelations;
    }

    public boolean noKids() {
        return CheckUtils.isEmptyList(mKids);
    }

    /**
     * True once any refresh has supplied user info.
     */
    public boolean isReady() {
        return mAccUser != null ? true : false;
    }

    //是否存在某个kid
    public boolean hasKid(String kid_id) {

        // Linear scan of the in-memory kid list that skips null entries; an empty id or an empty
        // list gives false.
        if (StringUtils.isNotEmpty(kid_id) && !noKids()) {
            for (AccKid kid : mKids) {
                if (kid != null) {
                    if (kid_id.equals(kid.getKid_id())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Prevents overlapping kid-list requests. It is set before the request and cleared on both the
     * success and error paths.
     */
    private boolean mReqeustingKidsInfo = false;

    /**
     * 拉取current user的孩子列表
     */
    public void beginSyncKidsInfo() {
        beginSyncKidsInfo(null);
    }

    /**
     * Fetches the kid, class and user lists and caches each record under its id; mKids is not
     * updated. A call made while a request is pending returns at once and never calls its
     * callback.
     */
    public void beginSyncKidsInfo(final AppCallback<Void> callback) {

        if (!mReqeustingKidsInfo) {
            mReqeustingKidsInfo = true;
            AppCtx.getInstance().getUserImportService().getNewKidList(mContext, AppCtx.getInstance().getAuthToken(), AppCtx.getInstance().getSessionId(), AppCtx.getInstance().getClientType(), new ApiJsonCallback() {
                @Override
                public void result(@NonNull final JSONObject data) {
                    AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            //插入新的kids数据
                            JSONArray kidArray = data.optJSONArray("kid_list");
                            // Each array is optional; a missing or empty one is skipped.
                            if (kidArray != null && kidArray.length() != 0) {
                                for (int i = 0; i < kidArray.length(); i++) {
                                    JSONObject itemObject = kidArray.optJSONObject(i);
                                    Gson gson = new Gson();
                                    AccKid kid = gson.fromJson(itemObject.toString(), AccKid.class);
                                    // Stores the raw JSON keyed by the kid id; the parsed object
                                    // only supplies that key.
                                    CachedObjectUtils.insertOrUpdate(kid.getKid_id(), AccKid.class, itemObject.toString());
                                }
                            }
                            //插入新的classes数据
                            JSONArray classArray = data.optJSONArray("simplistic_class_list");
                            if (classArray != null && classArray.length() != 0) {
                                for (int i = 0; i < classArray.length(); i++) {
                                    JSONObject itemObject = classArray.optJSONObject(i);
                                    Gson gson = new Gson();
                                    AccClass classItem = gson.fromJson(itemObject.toString(), AccClass.class);
                                    CachedObjectUtils.insertOrUpdate(classItem.getClass_id(), AccClass.class, itemObject.toString());
                                }
                            }
                            //插入新的users数据
                            JSONArray userArray = data.optJSONArray("user_list");
                            if (userArray != null && userArray.length() != 0) {
                                for (int i = 0; i < userArray.length(); i++) {
                                    JSONObject itemObject = userArray.optJSONObject(i);
                                    Gson gson = new Gson();
                                    AccUser userItem = gson.fromJson(itemObject.toString(), AccUser.class);
                                    CachedObjectUtils.insertOrUpdate(userItem.getUser_id(), AccUser.class, itemObject.toString());
                                }
                            }
                            // Always true, so the callback fires once caching finishes.
                            return true;
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            if (aBoolean != null && aBoolean) {
                                if (callback != null) {
                                    callback.callback(null);
                                }
                            }
                            // The flag is cleared only after the background writes finish, so a
                            // new request cannot start while records are still being written.
                            mReqeustingKidsInfo = false;
                        }
                    };
                    AsyncTaskCompat.executeParallel(task);
                }

                @Override
                public void error(Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                    // The flag is also cleared on error, so a later call can retry.
                    mReqeustingKidsInfo = false;
                }
            });

        }
    }

    /**
     * Reads the kid list from the app-wide AppCtx mAccountInfo rather than from this instance's
     * fields. Returns the first matching kid's name, or null when none matches.
     */
    public String getKidNameById(String kidId) {
        List<AccKid> kids = AppCtx.getInstance().mAccountInfo.getKids();
        String kidName = null;
        for (AccKid kid : kids) {
            if (kid.getKid_id().equals(kidId)) {
                kidName = kid.getKid_name();
                break;
            }
        }
        return kidName;
    }

    /**
     * 根据kid_id查找该班级类型
     */

    public String getClassTypeByKidId(String kidId) {
        // An empty id returns null before any scan. Otherwise the first kid with that id supplies
        // the class type, or null if none matches.
        if (StringUtils.isEmpty(kidId)) {
            return null;
        }
        List<AccKid> kids = AppCtx.getInstance().mAccountInfo.getKids();
        String classType = null;
        for (AccKid kid : kids) {
            if(kid.getKid_id().equals(kidId)){
                classType = kid.getClass_type();
                break;
            }
        }
        return classType;
    }
}
