/*
 * Shows and edits the signed-in user's profile. On create it fetches the profile through the
 * profile service and fills a MineTeacherModel. It then renders nickname, signature, gender,
 * avatar and region, and caches the region names and ids in shared preferences. Taps on the rows
 * open editor screens whose results return through onActivityResult, while a region change comes
 * back as a relaunch whose flag makes the handler reload the area from that cache. A new avatar
 * from camera or gallery is previewed, uploaded, saved to the profile, and then triggers an
 * account sync and an avatar-changed notification.
 */
package com.drametro.swift.parent.biz.personal.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.content.NetworkImgOprator;
import android.drametro.core.content.SimpleImageUploadCallback;
import android.drametro.core.net.http.UploadManager;
import android.drametro.core.notification.internal.NotifyInternal;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBPhotoPickActivity;
import com.drametro.swift.parent.app.activities.HSimpleUrlsImageViewerActivity;
import com.drametro.swift.parent.biz.management.activitys.ModifyNurseryNameActivity;
import com.drametro.swift.parent.biz.management.activitys.SelectedSexActivity;
import com.drametro.swift.parent.biz.management.dialog.ModifyUserPhotoDialog;
import com.drametro.swift.parent.biz.personal.acitvities.SetUserLocalAreaActivity;
import com.drametro.swift.parent.biz.personal.bean.MineTeacherModel;
import com.drametro.swift.parent.biz.userimport.activities.NoUserPhotoActivity;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.drametro.swift.parent.content.ImageOprator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen that relies on the photo-picking base class for camera and gallery capture, and
 * listens for clicks on its own rows, avatar and back button.
 */
public class MineActivity extends HBPhotoPickActivity implements View.OnClickListener {

    /**
     * Log prefix, used only for the upload log line.
     */
    private static final String TAG = "MineActivity#";
    private Context mContext;

    /**
     * Values of the "flag" extra read in getIntentValue: 0 queues handler message 1 (show and
     * upload the passed image path), 1 queues message 2 (refresh the area text from preferences).
     */
    public static final int MODIFY_USERPHOTO = 0;
    public static final int MODIFY_USERAREA = 1;
    public static int FROM_ALBUMDETAIL_NEW = 9;

    private TextView mSHowSign, mShowArea, mShowNickName, mShowSex;
    public SimpleDraweeView mUserAvatar;
    private ModifyUserPhotoDialog mModifyPhotoDialog;
    /**
     * Created during field initialisation on the main thread, so its messages run on the main
     * looper after the current lifecycle call returns.
     */
    private MineHandler mHandler = new MineHandler(this);
    /**
     * Replaced in getIntentValue by the "imagePath" extra, which is null when the launching intent
     * carries no such extra.
     */
    private String imgPath = "";
    /**
     * Holds the profile's avatar URL after loading, and the uploaded photo_url once an upload
     * returns status 0.
     */
    public String avatarPath = "";
    /**
     * Filled by the profile response in loadData and read by setViews; it starts empty until that
     * response arrives.
     */
    private MineTeacherModel tModel = new MineTeacherModel();

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * in memory.
     */
    private static class MineHandler extends Handler {
        private WeakReference<MineActivity> mActivity;

        private MineHandler(MineActivity act) {
            mActivity = new WeakReference<MineActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final MineActivity act = mActivity.get();
            // Once the activity has been collected there is nothing to update, so every pending
            // message is dropped.
            if (act == null) {
                this.removeCallbacksAndMessages(null);
                return;
            }

            switch (msg.what) {
                // Message 1 runs after onCreate has finished, so initViews has already bound the
                // avatar view; the image is then previewed and uploaded.
                case 1:
                    if (act.mUserAvatar != null) {
                        ImageOprator.setSimpleDraweeViewURI(act.mUserAvatar, act.imgPath, NetworkImgOprator.ImageSize.MIDDLE);
                    }
                    act.uploadImage(act, act.imgPath);
                    break;
                case 2:
                    // The area string is read from preferences again, so it reflects what the
                    // region screen saved before relaunching this screen.
                    if (!TextUtils.isEmpty(act.obtainSPFLocalInfo())) {
                        act.setLocalArea(act.obtainSPFLocalInfo());
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The camera Uri is restored before super.onCreate, so a capture that was started before
        // the activity was recreated can still find its file.
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(getClassLoader());
            mCameraUri = savedInstanceState.getParcelable(KEY_SAVE_INSTANCE_URI);
        }

        super.onCreate(savedInstanceState);

        // Must come before setContentView, which initViews calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        // 收集该activity
        ThNetUtils.collect(this);
        // The order matters: the messages queued here run only after onCreate returns, so the
        // views from initViews exist by then; loadData works asynchronously.
        getIntentValue();
        initViews();
        loadData();
    }

    private void loadData() {
        // Dismissed in both the success and the error callback, so the spinner never outlives the
        // request.
        final PageLoadingDialog pageLoadingDialog = new PageLoadingDialog(this, BaseLoadingView.STYLE_WHITE);
        pageLoadingDialog.show();
        AppCtx.getInstance()
                .getProfileService()
                .getMineInfo(this,
                        AppCtx.getInstance().getAuthToken(),
                        AppCtx.getInstance().getSessionId(),
                        AppCtx.getInstance().mAccountInfo.getUserId(),
                        new HAppCallback<String>() {

                            @Override
                            public void callback(String s) {
                                pageLoadingDialog.dismiss();
                                // An empty response just closes the dialog with no message to the
                                // user.
                                if (!TextUtils.isEmpty(s)) {
                                    LogUtils.e("abc", s + "------------------mine");
                                    try {
                                        JSONObject obj = new JSONObject(s);
                                        JSONObject jsonobj = obj.getJSONObject("result");
                                        // Status 0 under "result" means success; the profile
                                        // itself sits in the top-level "data" object next to
                                        // "result".
                                        if (jsonobj.optInt("status") == 0) {
                                            final JSONObject dataObj = obj.optJSONObject("data");
                                            tModel.setId(dataObj.optString("user_id"));
                                            tModel.setAvatarUrl(dataObj.optString("avatar_url"));
                                            // Only gender, name and signature pass through
                                            // NeverNull; ids, avatar URL and location names are
                                            // stored exactly as optString returned them.
                                            tModel.setGender(NeverNull(dataObj.optString("gender")));
                                            tModel.setNickName(NeverNull(dataObj.optString("user_name")));
                                            tModel.setSignature(NeverNull(dataObj.optString("signature")));
                                            // MLocation is an inner class, so it has to be created
                                            // through the owning model instance.
                                            MineTeacherModel.MLocation mLocation = tModel.new MLocation();
                                            mLocation.setProvinceId(dataObj.optString("province_id"));
                                            mLocation.setProvinceName(dataObj.optString("province_name"));
                                            mLocation.setCityId(dataObj.optString("city_id"));
                                            mLocation.setCityName(dataObj.optString("city_name"));
                                            mLocation.setAreaId(dataObj.optString("district_id"));
                                            mLocation.setAreaName(dataObj.optString("district_name"));
                                            tModel.setLocation(mLocation);

                                            avatarPath = tModel.getAvatarUrl();
                                            setViews();
                                        } else {
                                            ToastUtils.show(mContext, "获取用户信息失败！");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                            @Override
                            public void error(Exception e) {
                                pageLoadingDialog.dismiss();
                                e.printStackTrace();
                            }
                        });
    }

    /**
     * optString turns a JSON null into the text "null", and this maps any value containing that
     * substring to "": "null" gives "" and "Tom" gives "Tom". The argument must not be null.
     */
    public String NeverNull(String obj) {
        return obj.contains("null") ? "" : String.valueOf(obj);
    }

    private void getIntentValue() {
        // Defaults to -1 when the extra is absent, which matches no case, so nothing is queued.
        int flag = getIntent().getIntExtra("flag", -1);
        imgPath = getIntent().getStringExtra("imagePath");
        LogUtils.e("abc", "--------------getIntentValue---------" + flag);
        switch (flag) {
            case MODIFY_USERPHOTO:
                Message.obtain(mHandler, 1).sendToTarget();
                break;
            case MODIFY_USERAREA:
                Message.obtain(mHandler, 2).sendToTarget();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        // Loads the layout that every later findViewById call depends on.
        setContentView(R.layout.ac_mine);

        mSHowSign = (TextView) findViewById(R.id.mine_show_sign_tv);
        mShowArea = (TextView) findViewById(R.id.mine_show_area);
        mShowNickName = (TextView) findViewById(R.id.mine_show_nickname_tv);
        mShowSex = (TextView) findViewById(R.id.mine_show_sex);
        findViewById(R.id.mine_modify_user_area_linear).setOnClickListener(this);
        findViewById(R.id.mine_modify_user_nickname_linear).setOnClickListener(this);
        findViewById(R.id.mine_modify_user_photo_linear).setOnClickListener(this);
        findViewById(R.id.mine_modify_user_sex_linear).setOnClickListener(this);
        findViewById(R.id.mine_modify_user_sign_linear).setOnClickListener(this);
        mUserAvatar = (SimpleDraweeView) findViewById(R.id.mine_photo_iv);
        mModifyPhotoDialog = new ModifyUserPhotoDialog(mContext);
        // The dialog reports the user's choice back through mPhotoInterface.
        mModifyPhotoDialog.setModifyPhotoInter(mPhotoInterface);
        ((TextView)findViewById(R.id.title)).setText("我");
        findViewById(R.id.text_btn_back).setOnClickListener(this);
    }

    private void setViews() {
        // The avatar becomes clickable only after the profile has loaded, so taps made before that
        // do nothing.
        mUserAvatar.setOnClickListener(this);
        setViewStatus(mShowNickName, tModel.getNickName());
        setViewStatus(mSHowSign, tModel.getSignature());
        setViewStatus(mShowSex, tModel.getGender());
        ImageOprator.setSimpleDraweeViewURI(mUserAvatar, tModel.getAvatarUrl(), NetworkImgOprator.ImageSize.MIDDLE);
        if (tModel != null) {
            // 从接口里获取省市区信息后放到缓存里
            AppCtx.getInstance().commitSharedPreferences("province_name", tModel.getLocation().getProvinceName());
            AppCtx.getInstance().commitSharedPreferences("province_id", tModel.getLocation().getProvinceId());

            AppCtx.getInstance().commitSharedPreferences("city_name", tModel.getLocation().getCityName());
            AppCtx.getInstance().commitSharedPreferences("city_id", tModel.getLocation().getCityId());

            AppCtx.getInstance().commitSharedPreferences("area_name", tModel.getLocation().getAreaName());
            AppCtx.getInstance().commitSharedPreferences("area_id", tModel.getLocation().getAreaId());
            // Location names skip NeverNull, so a JSON null is stored as "null"; if any of the
            // three parts contains it, the whole area falls back to the hint.
            if (obtainSPFLocalInfo().contains("null")) {
                setViewStatus(mShowArea, ""); // 展示家长所在地区
            } else {
                setViewStatus(mShowArea, obtainSPFLocalInfo()); // 展示家长所在地区
            }
        }
    }

    /**
     * 设置一些显示数据的hint值.
     */
    public void setViewStatus(TextView view, String str) {
        // Empty text gets a field-specific hint and leaves the current text alone; views whose ids
        // are not listed get nothing. Non-empty text is shown in dark grey.
        if (TextUtils.isEmpty(str)) {
            switch (view.getId()) {
                case R.id.mine_show_nickname_tv:
                    view.setHint("请输入您的姓名");
                    break;
                case R.id.mine_show_sex:
                    view.setHint("请选择");
                    break;
                case R.id.mine_show_area:
                    view.setHint("请选择");
                    break;
                case R.id.mine_show_sign_tv:
                    view.setHint("您还没有签名");
                    break;
            }

        } else {
            view.setText(str);
            view.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Joins the three cached names with single spaces and returns "" only when all three are
     * empty. Province "A" with empty city and area gives "A  ", and a missing (null) part is
     * concatenated as "null".
     */
    public String obtainSPFLocalInfo() {
        String province_name = AppCtx.getInstance().getSharedPrefencesValue("province_name");
        String city_name = AppCtx.getInstance().getSharedPrefencesValue("city_name");
        String area_name = AppCtx.getInstance().getSharedPrefencesValue("area_name");

        return TextUtils.isEmpty(province_name) && TextUtils.isEmpty(city_name) && TextUtils.isEmpty(area_name)
                ? ""
                : (province_name + " " + city_name + " " + area_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_btn_back:
                finish();
                break;
            case R.id.mine_modify_user_photo_linear:
                mModifyPhotoDialog.show();
                break;

            case R.id.mine_photo_iv:
                ArrayList<String> imgPath = new ArrayList<>();
                // The viewer shows the avatar URL from the account info, not tModel or avatarPath,
                // so it depends on the account sync after an upload.
                String url = AppCtx.getInstance().mAccountInfo.getAvatarUrl();
                if (!StringUtils.isEmpty(url)) {
                    imgPath.add(url);
                    HSimpleUrlsImageViewerActivity.launchSimpleUrlActivity(this, 0, imgPath);
                } else {
                    NoUserPhotoActivity.launch(this);
                }
                break;
            case R.id.mine_modify_user_nickname_linear:
                String nick_name = mShowNickName.getText().toString().trim();
                // Request codes 5 (nickname) and 6 (signature) match the cases in
                // onActivityResult; both fields share the same editor screen and pass their
                // current text.
                ModifyNurseryNameActivity.launchActivity(this, 5, nick_name);
                break;
            case R.id.mine_modify_user_sex_linear:
                SelectedSexActivity.launchActivity(this, mShowSex.getText().toString().trim(), SelectedSexActivity.FROM_MINEACTIVITY);
                break;
            case R.id.mine_modify_user_area_linear:
                // The region result does not come through onActivityResult; it arrives as a
                // relaunch with flag 1, via launchActivityFromSelArea.
                SetUserLocalAreaActivity.launchActivity(this);
                break;
            case R.id.mine_modify_user_sign_linear:
                String sign = mSHowSign.getText().toString().trim();
                ModifyNurseryNameActivity.launchActivity(this, 6, sign);
                break;
        }
    }

    /**
     * No flag extra, so opening the screen this way only loads and shows the profile.
     */
    public static void launchActivity(Activity act) {
        Intent intent = new Intent(act, MineActivity.class);
        act.startActivity(intent);
    }

    /**
     * Does not start this screen: it sets RESULT_OK on the given activity with the string in
     * "data" and finishes it, so the value goes back to whatever started that activity.
     */
    public static void launchActivityForResult(Activity act, String data) {
        Intent intent = new Intent(act, MineActivity.class);
        intent.putExtra("data", data);
        act.setResult(Activity.RESULT_OK, intent);
        act.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same key.
        outState.putParcelable(KEY_SAVE_INSTANCE_URI, mCameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and each case expects a non-null data intent with a
        // "data" extra.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    String sex = data.getStringExtra("data");
                    mShowSex.setText(sex);
                    break;
                case 5:
                    final String value = data.getExtras().getString("data");
                    // The nickname is shown once the account sync ends, whether it succeeded or
                    // failed.
                    AppCtx.getInstance().mAccountInfo.beginSync(new AppCallback<Void>() {
                        @Override
                        public void callback(Void aVoid) {
                            setViewStatus(mShowNickName, value);
                        }

                        @Override
                        public void onError(Exception e) {
                            setViewStatus(mShowNickName, value);
                        }
                    });
                    break;
                case 6:
                    String signature = data.getExtras().getString("data");
                    // For an empty signature, setViewStatus sets the hint and the setText that
                    // follows clears any old text, so the hint becomes visible.
                    setViewStatus(mSHowSign, signature);
                    mSHowSign.setText(signature);

                    break;

            }
        }

    }

    /**
     * Saved in onSaveInstanceState and restored in onCreate; it is not otherwise set in this
     * class.
     */
    private Uri mCameraUri;
    private static final String KEY_SAVE_INSTANCE_URI = "KEY_SAVE_INSTANCE_URI";

    @Override
    protected void onPhotoPickedResult(Uri photoUri, Bundle extraBundle) {
        if (photoUri != null) {
            ImageOprator.setSimpleDraweeViewURI(mUserAvatar, photoUri.toString(), NetworkImgOprator.ImageSize.MIDDLE);
            uploadImage(this, photoUri.getPath());
        }
    }

    public static void launchActivity(Activity act, String imagPath, int modifyUserPhotoFlag, int whereFromFlag) {
        Intent intent = new Intent(act, MineActivity.class);
        // With CLEAR_TOP and no single-top flag, a standard-mode copy of this screen already on
        // the stack is finished and recreated, so onCreate runs again and reads the new extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("imagePath", imagPath);
        intent.putExtra("flag", modifyUserPhotoFlag);
        intent.putExtra("whereFromFlag", whereFromFlag);
        act.startActivity(intent);
    }

    public static void launchActivityFromSelArea(Activity act, int modifyUserAreaFlag) {
        LogUtils.e("abc", "-------------launchActivityFromSelArea-----------" + modifyUserAreaFlag);
        Intent intent = new Intent(act, MineActivity.class);
        // Brings the screen back with flag 1, so the recreated activity queues message 2 and shows
        // the cached area.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flag", modifyUserAreaFlag);
        act.startActivity(intent);
    }

    /**
     * Writes the area text directly, without the hint handling in setViewStatus.
     */
    private void setLocalArea(String area) {
        mShowArea.setText(area);
    }

    /**
     * Each of the three choices dismisses the dialog first, so it is not left over the camera or
     * gallery screen.
     */
    private ModifyUserPhotoDialog.modifyUserPhotoInterface mPhotoInterface = new ModifyUserPhotoDialog.modifyUserPhotoInterface() {

        @Override
        public void clickPZ() {
            if (mModifyPhotoDialog != null) {
                mModifyPhotoDialog.dismiss();
            }

            // The picked or captured photo comes back through onPhotoPickedResult, which previews
            // it and uploads it.
            openCamera(null, true);
        }

        @Override
        public void clickAlbum() {
            if (mModifyPhotoDialog != null) {
                mModifyPhotoDialog.dismiss();
            }

            openGallery(null, true);
        }

        @Override
        public void clickCancle() {
            if (mModifyPhotoDialog != null) {
                mModifyPhotoDialog.dismiss();
            }
        }
    };

    /**
     * 上传图片
     *
     * @param act
     * @param path
     */
    public void uploadImage(final Context act, String path) {
        // Upload chain: upload the file, parse id and photo_url, save them to the profile, then
        // sync the account and broadcast the new avatar. Every failure step dismisses the dialog.
        final PageLoadingDialog pageLoadingDialog = new PageLoadingDialog(this, BaseLoadingView.STYLE_WHITE, "上传头像...");
        pageLoadingDialog.show();
        // A LinkedHashMap keeps the form fields in the order auth_token then session_id.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("auth_token", AppCtx.getInstance().getAuthToken());
        map.put("session_id", AppCtx.getInstance().getSessionId());
        // Uploads exactly one file under the multipart field name "file" to the upload URL.
        UploadManager.uploadFile(AppUrlMaker.getUploadAddFileUrl(), "file",
                Collections.singletonList(new UploadManager.FileUploadEntity(path, map)),
                new SimpleImageUploadCallback() {
                    @Override
                    public void onProgress(UploadManager.FileResponse fileResponse) {
                        // This callback is handled as the final response: a missing response
                        // closes the dialog with no toast.
                        if (fileResponse == null || fileResponse.response == null) {
                            pageLoadingDialog.dismiss();
                            return;
                        }
                        String dataStr = fileResponse.response;
                        LogUtils.e(TAG, "onProgress :: success upload avatar image !!! : " + dataStr);
                        if (TextUtils.isEmpty(dataStr)) {
                            pageLoadingDialog.dismiss();
                            ToastUtils.show(MineActivity.this, "头像上传失败");
                        } else {
                            //进行具体的DATA 解析动作
                            try {
                                JSONObject obj = new JSONObject(dataStr);
                                JSONObject jsonobj = obj.getJSONObject("result");
                                // Success is status 0 under "result"; the stored id and public
                                // photo_url come from the top-level "data" object.
                                if (jsonobj.optInt("status") == 0) {
                                    JSONObject dataObj = obj.optJSONObject("data");
                                    String id = dataObj.optString("id");
                                    final String photo_url = dataObj.optString("photo_url");
                                    // avatarPath changes as soon as the upload succeeds, before
                                    // the profile save has been confirmed.
                                    avatarPath = photo_url;
                                    AppCtx.getInstance()
                                            .getProfileService()
                                            .eidtMineInfo(act, AppCtx.getInstance().getAuthToken(), AppCtx.getInstance().getSessionId(), null, null, null, photo_url,
                                                    id, AppCtx.getInstance().mAccountInfo.getUserId(), null,
                                                    new HAppCallback<String>() {
                                                        @Override
                                                        public void error(Exception e) {
                                                            pageLoadingDialog.dismiss();
                                                            e.printStackTrace();
                                                            ToastUtils.show(MineActivity.this, "头像上传失败");
                                                        }

                                                        @Override
                                                        public void callback(String s) {
                                                            // The account sync and the notification start
                                                            // together; the notification does not wait for the
                                                            // sync to finish.
                                                            if (ThNetUtils.parseJsonNoData(s)) {
                                                                AppCtx.getInstance().mAccountInfo.beginSync(
                                                                        new AppCallback<Void>() {
                                                                            @Override
                                                                            public void callback(Void aVoid) {
                                                                                pageLoadingDialog.dismiss();
                                                                                ToastUtils.show(MineActivity.this, "头像上传成功");
                                                                            }

                                                                            @Override
                                                                            public void onError(Exception e) {
                                                                                pageLoadingDialog.dismiss();
                                                                            }
                                                                        });
                                                                // Broadcasts the new photo_url so other parts of the
                                                                // app that observe this category can refresh the
                                                                // avatar.
                                                                NotifyInternal.getInstance()
                                                                        .sendNotification(
                                                                                E_NotifyCategoryDefine
                                                                                        .NOTIFY_CHANGED_ACCOUNT_AVATAR_SUCCESS,
                                                                                photo_url);
                                                            } else {
                                                                pageLoadingDialog.dismiss();
                                                            }
                                                        }
                                                    });
                                } else {
                                    // A non-zero upload status closes the dialog without a toast.
                                    pageLoadingDialog.dismiss();
                                }
                            } catch (JSONException e) {
                                pageLoadingDialog.dismiss();
                                e.printStackTrace();
                                ToastUtils.show(MineActivity.this, "头像上传失败");
                            }

                        }
                    }

                    @Override
                    public void error(Exception e) {
                        // Network or transport failure of the upload itself: close the dialog and
                        // report the failure to the user.
                        super.error(e);
                        pageLoadingDialog.dismiss();
                        ToastUtils.show(MineActivity.this, "头像上传失败");
                    }
                });
    }

}
