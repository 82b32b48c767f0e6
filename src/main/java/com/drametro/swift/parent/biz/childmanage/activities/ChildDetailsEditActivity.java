/*
 * Lets the user edit one child's avatar, gender and birthday, starting from values passed in as
 * intent extras. Gender and birthday are chosen in separate picker screens, and their results come
 * back through onActivityResult. Avatars come from the camera or gallery through the photo dialog,
 * or from an avatar_path extra delivered to onNewIntent. Each new avatar is uploaded as a
 * multipart file to the child's edit_profile endpoint, and the server's reply is parsed in
 * onProgress. The shared calendar holds the current birthday for the birthday picker, and the back
 * button hands the edited values to ChildDetailsActivity.
 */
package com.drametro.swift.parent.biz.childmanage.activities;

import android.content.Intent;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.MD5Utils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.NetworkImgOprator;
import android.drametro.core.content.SimpleImageUploadCallback;
import android.drametro.core.net.http.UploadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBPhotoPickActivity;
import com.drametro.swift.parent.biz.inviation.activitys.SelectedBirthdayActivity;
import com.drametro.swift.parent.biz.management.activitys.SelectedSexActivity;
import com.drametro.swift.parent.biz.management.dialog.ModifyUserPhotoDialog;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.drametro.swift.parent.content.ImageOprator;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the photo-picking base activity, so camera and gallery choices report back through the
 * overridden onPhotoPickedResult; this class also handles its own row clicks.
 */
public class ChildDetailsEditActivity extends HBPhotoPickActivity implements View.OnClickListener {

    private SimpleDraweeView mAvatar;

    private TextView mTextName, mTextBirthday, mTextGender;

    private String mName = "";

    /**
     * Formats picked birthdays as yyyy-MM-dd, for example 2015-03-07, both for mBirthday and for
     * the text shown after a sync.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private String mBirthday = "", mGender = "";

    /**
     * mAvatarPath is the local path of the newest picked image, and mKidId is placed in the upload
     * URL and passed to both pickers.
     */
    public String mAvatarPath = "", mKidId = "";

    /**
     * Remote avatar URL that setViews shows and the back button forwards; a successful upload
     * replaces it with the server's kid_avatar_url.
     */
    private String mAvatarUrl = "";
    /**
     * Stays -1 when the caller sent no selectedIndex, and is only passed back to
     * ChildDetailsActivity.
     */
    private int selIndex = -1;

    /**
     * These keys are used both to read this screen's extras and to fill the intent sent back on
     * exit.
     */
    public static final String INTENT_KIDID_KEY = "kid_id";

    public static final String INTENT_BIRTHDAY_KEY = "birthday";

    public static final String INTENT_NAME_KEY = "name";

    public static final String INTENT_GENDER_KEY = "gender";

    public static final String INTENT_AVATAR_URL = "avatar_url";

    public static final String INTENT_AVATARPATH_KEY = "avatar_path";
    private ModifyUserPhotoDialog mModifyPhotoDialog;
    /**
     * Each choice dismisses the dialog first; camera and gallery are opened with a null extra
     * bundle and the flag true.
     */
    private ModifyUserPhotoDialog.modifyUserPhotoInterface mPhotoInterface = new ModifyUserPhotoDialog.modifyUserPhotoInterface() {
        @Override
        public void clickPZ() {
            if (mModifyPhotoDialog != null) {
                mModifyPhotoDialog.dismiss();
            }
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
     * calendar must exist before setViews can parse into it, and initView must run before the
     * final setViews, because the earlier setViews call inside getIntentValue finds the views
     * unbound and returns at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_child_details_edit);
        AppCtx.getInstance().registActivity(this);
        calendar = Calendar.getInstance();

        getIntentValue();
        initModifyAvatarUrlDialog();
        initView();
        setViews();
    }

    /**
     * An absent string extra makes getStringExtra return null, which replaces the empty-string
     * default of that field.
     */
    private void getIntentValue() {

        Intent intent = getIntent();
        mKidId = intent.getStringExtra(INTENT_KIDID_KEY);
        mBirthday = intent.getStringExtra(INTENT_BIRTHDAY_KEY);
        mGender = intent.getStringExtra(INTENT_GENDER_KEY);
        mName = intent.getStringExtra(INTENT_NAME_KEY);
        mAvatarUrl = intent.getStringExtra(INTENT_AVATAR_URL);
        selIndex = intent.getIntExtra("selectedIndex", -1);

        // During onCreate this call returns early because initView has not yet bound the views.
        setViews();
    }

    /**
     * Only the avatar path is read from a new intent, and an empty or missing path leaves the
     * screen unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        mAvatarPath = intent.getStringExtra(INTENT_AVATARPATH_KEY);

        if (!StringUtils.isEmpty(mAvatarPath)) {
            // message 1 uploads the new avatar
            mHandler.sendEmptyMessage(1);
            // The local preview is shown right away, while the upload runs later when the handler
            // processes the queued message.
            ImageOprator.setSimpleDraweeViewURI(mAvatar, mAvatarPath, NetworkImgOprator.ImageSize.MIDDLE);
        }
    }

    /**
     * Returns without doing anything until all four views are bound, which guarantees the text
     * setters below never touch a null view.
     */
    private void setViews() {
        if (mAvatar == null || mTextBirthday == null || mTextGender == null || mTextName == null) {
            return;
        }

        ImageOprator.setSimpleDraweeViewURI(mAvatar, mAvatarUrl, NetworkImgOprator.ImageSize.MIDDLE);
        mTextBirthday.setText(mBirthday);
        mTextGender.setText(mGender);
        mTextName.setText(mName);
        // Parsing the birthday into calendar makes the birthday picker open on the stored date;
        // for "2015-03-07" the calendar is set to local midnight of that day. On a ParseException,
        // calendar keeps its previous time.
        if (!StringUtils.isEmpty(mBirthday)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            try {
                long t3 = sdf.parse(mBirthday).getTime();
                calendar.setTimeInMillis(t3);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        mAvatar = (SimpleDraweeView) findViewById(R.id.image_avatar);
        mTextName = (TextView) findViewById(R.id.text_name);
        mTextBirthday = (TextView) findViewById(R.id.text_child_birthday);
        mTextGender = (TextView) findViewById(R.id.text_child_gender);

        // The profile, gender, birthday and back rows all route to onClick below.
        findViewById(R.id.layout_profile).setOnClickListener(this);
        findViewById(R.id.layout_child_gender).setOnClickListener(this);
        findViewById(R.id.layout_child_birthday).setOnClickListener(this);
        findViewById(R.id.text_btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.edit_child_profile);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_profile:
                // The dialog already exists here, because initModifyAvatarUrlDialog runs in
                // onCreate before initView attaches this listener.
                mModifyPhotoDialog.show();
                break;

            case R.id.layout_child_gender:

                // The gender picker receives the currently displayed text, trimmed, as its
                // starting choice.
                String sexStr = mTextGender.getText().toString().trim();
                SelectedSexActivity.launchActivity(ChildDetailsEditActivity.this, sexStr, SelectedSexActivity.FROM_CHILDDETAIL_EDIT_ACTIVITY, mKidId);
                break;

            case R.id.layout_child_birthday:

                SelectedBirthdayActivity.launchActivity(ChildDetailsEditActivity.this, calendar, SelectedBirthdayActivity.FROM_CHILDDETAIL_EDIT_ACTIVITY, mKidId);
                break;

            case R.id.text_btn_back:
                // The edited values go back through a fresh launch of ChildDetailsActivity, not
                // through setResult, and this screen then finishes.
                Intent intent = new Intent(this, ChildDetailsActivity.class);
                intent.putExtra("selectedIndex", selIndex);
                intent.putExtra(INTENT_BIRTHDAY_KEY, mBirthday);
                intent.putExtra(INTENT_GENDER_KEY, mGender);
                intent.putExtra(INTENT_AVATAR_URL, mAvatarUrl);
                startActivity(intent);

                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Shared birthday date: it is parsed in setViews, replaced by birthday results, and handed to
     * the birthday picker.
     */
    private Calendar calendar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled picker, change nothing.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 6:

                    final String gender = data.getStringExtra("gender");
                    // mGender is updated at once, but the label changes only when the account sync
                    // finishes; it changes on success and on error alike.
                    mGender = gender;
                    AppCtx.getInstance().mAccountInfo.beginSync(new AppCallback<Void>() {
                        @Override
                        public void callback(Void obj) {
                            mTextGender.setText(gender);
                        }

                        @Override
                        public void onError(Exception ex) {
                            mTextGender.setText(gender);
                        }
                    });
                    break;

                case 10:

                    // A value of -1 means the result carried no birthday, so that case is skipped.
                    long timeMillis = data.getLongExtra("birthday", -1);
                    if (timeMillis != -1) {
                        calendar.setTimeInMillis(timeMillis);
                        // For example, millis for local midnight on 2015-03-07 give mBirthday
                        // "2015-03-07"; the label gets the same formatting once the sync ends.
                        mBirthday = sdf.format(calendar.getTime());
                        AppCtx.getInstance().mAccountInfo.beginSync(new AppCallback<Void>() {
                            @Override
                            public void callback(Void obj) {
                                mTextBirthday.setText(sdf.format(calendar.getTime()));
                            }

                            @Override
                            public void onError(Exception ex) {
                                mTextBirthday.setText(sdf.format(calendar.getTime()));
                            }
                        });

                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPhotoPickedResult(Uri photoUri, Bundle extraBundle) {

        // A null Uri is ignored; otherwise the preview uses the full Uri string, while the upload
        // uses only its path.
        if (photoUri != null) {
            mAvatarPath = photoUri.getPath();
            ImageOprator.setSimpleDraweeViewURI(mAvatar, photoUri.toString(), NetworkImgOprator.ImageSize.MIDDLE);
            commitBabyInfoWithImagePath(mAvatarPath);
        }
    }

    private void initModifyAvatarUrlDialog() {
        mModifyPhotoDialog = new ModifyUserPhotoDialog(this);
        mModifyPhotoDialog.setModifyPhotoInter(mPhotoInterface);
    }

    private MineHandler mHandler = new MineHandler(this);

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed screen alive; if the
     * activity is gone, all pending messages are dropped.
     */
    private static class MineHandler extends Handler {

        private WeakReference<ChildDetailsEditActivity> mActivity;

        private MineHandler(ChildDetailsEditActivity act) {
            mActivity = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            ChildDetailsEditActivity act = mActivity.get();
            if (act == null) {
                this.removeCallbacksAndMessages(null);
                return;
            }

            switch (msg.what) {
                case 1:
                    act.setImage();
                    break;

                default:
                    break;

            }
        }
    }

    /**
     * Uploads whatever mAvatarPath holds when message 1 is handled, which is the path stored by
     * onNewIntent.
     */
    public void setImage() {

        commitBabyInfoWithImagePath(mAvatarPath);
    }

    private String avatarUrl = "";

    /**
     * Builds a URL such as host + "/api/v4/kids/42/edit_profile" for mKidId "42". The file path is
     * the key of imgParamMap and maps to the form fields sent with it, and the file is sent under
     * the field name "image". A loading dialog stays up until one of the callbacks dismisses it.
     */
    public void commitBabyInfoWithImagePath(final String path) {
        final String auth_token = AppCtx.getInstance().getAuthToken();
        final String session_id = AppCtx.getInstance().getSessionId();
        final String client_type = AppCtx.getInstance().getClientType();

        final PageLoadingDialog dialog = new PageLoadingDialog(this, BaseLoadingView.STYLE_WHITE, "正在上传...");
        dialog.show();

        String url =  AppUrlMaker.getMainHosts() + "/api/v4" + "/kids/" + mKidId + "/edit_profile";

        LinkedHashMap<String, LinkedHashMap<String, String>> imgParamMap = new LinkedHashMap<String, LinkedHashMap<String, String>>();
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("auth_token", auth_token);
        // Only session_id goes through makeSafe; the other two values are put into the map as they
        // are.
        paramsMap.put("session_id", StringUtils.makeSafe(session_id));
        paramsMap.put("client_type", client_type);
        imgParamMap.put(path, paramsMap);

        android.drametro.core.net.http.UploadManager.uploadFile(url, "image", imgParamMap, new SimpleImageUploadCallback() {
            @Override
            public void beforeWritingParamters(String paramName, android.drametro.core.net.http.UploadManager.FileResponse fileResponse, Map<String, String> paramMap) {

                // Adds an MD5 of the compressed file as image_md5, but only when the upload has
                // produced a compressed path and there is a parameter map to write to.
                if (paramMap != null && fileResponse != null && fileResponse.compressPath != null) {
                    paramMap.put("image_md5", MD5Utils.md5sum(fileResponse.compressPath));
                }
            }

            @Override
            public void callback(android.drametro.core.net.http.UploadManager.FileResponse fileResponse) {
                dialog.dismiss();
                // This callback reports failure only for an ErroFileResponse; the success message
                // depends on the response parsed in onProgress.
                if (fileResponse instanceof android.drametro.core.net.http.UploadManager.ErroFileResponse) {
                    ToastUtils.show(ChildDetailsEditActivity.this, "更新失败");
                }
            }

            @Override
            public void error(Exception e) {

                dialog.dismiss();
                ToastUtils.show(ChildDetailsEditActivity.this, "更新失败");
            }

            @Override
            public void onProgress(android.drametro.core.net.http.UploadManager.FileResponse fileResponse) {
                // A response counts as success only when result.status equals 0. Any other status,
                // a missing response, or bad JSON is passed to error(), which dismisses the dialog
                // and shows the failure toast.
                if (fileResponse != null && fileResponse.response != null) {
                    LogUtils.e("ChildDetailsEditActivity", fileResponse.response + "----------------返回结果");
                    try {
                        JSONObject json = new JSONObject(fileResponse.response);

                        JSONObject result = json.optJSONObject("result");
                        if (result != null && result.optInt("status") == 0) {

                            JSONObject dataObj = json.optJSONObject("data");
                            // The server's avatar URL is kept in avatarUrl and copied to
                            // mAvatarUrl, which the back button sends.
                            avatarUrl = dataObj.optString("kid_avatar_url");
                            // mAvatarUrl is set before the sync runs, so the back button forwards
                            // the new URL even if the sync then fails.
                            mAvatarUrl = avatarUrl;

                            AppCtx.getInstance().mAccountInfo.beginSync(new AppCallback<Void>() {
                                @Override
                                public void callback(Void obj) {
                                    ToastUtils.show(ChildDetailsEditActivity.this, "上传头像成功！");
                                    dialog.dismiss();
                                }

                                @Override
                                public void onError(Exception ex) {
                                    // A failed account sync is sent through the same error() path,
                                    // so the user sees the generic failure toast.
                                    VolleyError e = new VolleyError();
                                    error(e);
                                    dialog.dismiss();
                                }
                            });

                        } else {
                            error(new IllegalArgumentException());
                        }

                    } catch (JSONException e) {
                        dialog.dismiss();
                        error(e);
                    }
                } else {
                    dialog.dismiss();
                    error(new IllegalArgumentException());
                }
            }
        });
    }

}
