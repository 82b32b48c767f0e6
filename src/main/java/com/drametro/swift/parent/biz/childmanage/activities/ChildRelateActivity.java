/*
 * Collects a child's gender, birthday, the user's relation to the child and an optional avatar,
 * then submits a claim for that child to the server. Kid id, class id, name, avatar path and the
 * wherefrom code come from the launch intent, or from the saved bundle after recreation. Each
 * choice is made on another screen started with startActivityForResult, and onActivityResult
 * writes the returned value into a field or text view and re-evaluates the complete button. On
 * submit, a local avatar path (one not starting with "http") goes through a multipart upload, and
 * anything else goes through the plain confirmClaim service call. On status 0, both paths sync
 * account info first, then either open the kid plan screen or leave through commitSuccess.
 */
package com.drametro.swift.parent.biz.childmanage.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.drametro.core.common.utils.ImageUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.MD5Utils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.content.ImageUploadCallback;
import android.drametro.core.content.NetworkImgOprator;
import android.drametro.core.net.http.UploadManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.childmanage.dialog.StrongHintsDialog;
import com.drametro.swift.parent.biz.communicate.activities.KidPlanTool;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.home.utils.CourseBoxStateUtils;
import com.drametro.swift.parent.biz.inviation.activitys.SelectedBirthdayActivity;
import com.drametro.swift.parent.biz.management.activitys.SelectedSexActivity;
import com.drametro.swift.parent.biz.management.constant.ContastValue;
import com.drametro.swift.parent.biz.management.dialog.ModifyUserPhotoDialog;
import com.drametro.swift.parent.biz.personal.acitvities.AlbumDetailActivity_new;
import com.drametro.swift.parent.biz.personal.acitvities.AlbumListActivity_new;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.drametro.swift.parent.content.ImageOprator;
import com.drametro.swift.parent.content.ut.UT;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加宝贝完善信息的界面
 */
public class ChildRelateActivity extends HBaseActivity implements View.OnClickListener {

    /**
     * Shows either the avatar URL passed in or the local file chosen from the album or cropped
     * from a camera shot.
     */
    private SimpleDraweeView mAvatar;
    private TextView mTextName, mTextGender, mTextBirthday, mTextPrompt, mChildFamilyMember;

    /**
     * mRelationId stays empty until the relation picker (request 10) returns, and the submit check
     * refuses an empty value. mRelationName is only displayed.
     */
    private String mRelationId = "", mRelationName = "";
    private Button mCompleteBtn;
    private ModifyUserPhotoDialog mModifyPhotoDialog;
    /**
     * The Uri handed to the camera as EXTRA_OUTPUT; the camera result handler rebuilds the same
     * file from photoName instead of reading this field.
     */
    private Uri mCameraUri;
    /**
     * Passed to the birthday picker as the current selection and overwritten with the returned
     * millis, so reopening the picker starts from the last chosen day.
     */
    private Calendar calendar;
    /**
     * Formats the chosen birthday as a four-digit year, two-digit month and two-digit day joined
     * by hyphens; this text is what gets submitted as the birthday.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Context mContext;
    /**
     * Either an http URL, which is kept as is on submit, or a local file path, which triggers the
     * upload path; this value alone picks the submit route.
     */
    private String mAvatarPath = "";
    private String mKidId = "";
    /**
     * These keys are shared by the launch intent and the saved-state bundle; onSaveInstanceState
     * writes "kid_id" and "class_id" as literals that equal these constants.
     */
    public static final String INTENT_KIDID_KEY = "kid_id";
    public static final String INTENT_CLASSID_KEY = "class_id";
    public static final String INTENT_NAME_KEY="kid_name";
    private String mClassId = "";
    private String mName = "";
    /**
     * Stays -1 when the launch intent has no wherefrom extra; commitSuccess acts only on 1 and 2.
     */
    private int whereFrom = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 窗口的属性 删除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Comes after requestWindowFeature because Android requires window features to be
        // requested before content is added and throws otherwise.
        setContentView(R.layout.ac_child_relate);
        // Registers this screen with the app context, whose finishActivities is called both by
        // request code 1 and by commitSuccess.
        AppCtx.getInstance().registActivity(this);
        LogUtils.e("ChildRelateActivity", "----------------onCreate");
        // A fresh launch reads the intent, while a recreated activity reads the bundle from
        // onSaveInstanceState. That bundle also carries photoName, so a camera result that arrives
        // after recreation still finds the captured file.
        if (savedInstanceState == null) {
            whereFrom = getIntent().getIntExtra("wherefrom", -1);
            mAvatarPath = getIntent().getStringExtra("avatar_path");
            mKidId = getIntent().getStringExtra(INTENT_KIDID_KEY);
            mClassId = getIntent().getStringExtra(INTENT_CLASSID_KEY);
            mName=getIntent().getStringExtra(INTENT_NAME_KEY);
        } else {

            // onSaveInstanceState always writes this key, so the launch value survives recreation
            // rather than falling back to the int default.
            whereFrom = savedInstanceState.getInt("wherefrom");
            mAvatarPath = savedInstanceState.getString("avatar_path");
            mKidId = savedInstanceState.getString(INTENT_KIDID_KEY);
            mClassId = savedInstanceState.getString(INTENT_CLASSID_KEY);
            mName=savedInstanceState.getString(INTENT_NAME_KEY);
            // Restored because the camera and crop steps both locate their file by this name.
            photoName = savedInstanceState.getString("photo_name", "");
        }
        calendar = Calendar.getInstance();
        mContext = this;
        // The dialog must exist before any click on the profile row, because onClick calls show
        // without a null check.
        initModifyAvatarUrlDialog();
        initView();

        // Runs after initView because it writes into the views bound there.
        setView();

    }

    /**
     * Fills only name and avatar, and only when they are non-empty; gender, birthday and relation
     * start blank until their pickers return.
     */
    private void setView() {
        if (!StringUtils.isEmpty(mName)){
            mTextName.setText(mName);
        }

        if (!StringUtils.isEmpty(mAvatarPath)) {
            ImageOprator.setSimpleDraweeViewURI(mAvatar, mAvatarPath,
                    NetworkImgOprator.ImageSize.MIDDLE);
        }
    }

    /**
     * Binds the views and routes clicks on the five rows and the complete button to onClick.
     */
    private void initView() {
        mAvatar = (SimpleDraweeView) findViewById(R.id.image_avatar);
        mTextName = (TextView) findViewById(R.id.text_name);
        mTextGender = (TextView) findViewById(R.id.text_child_gender);
        mCompleteBtn = (Button) findViewById(R.id.btn_completed);
        mTextPrompt = (TextView) findViewById(R.id.text_prompt);
        mTextBirthday = (TextView) findViewById(R.id.text_child_birthday);
        mChildFamilyMember = (TextView) findViewById(R.id.text_child_family_member);

        findViewById(R.id.layout_child_gender).setOnClickListener(this);
        findViewById(R.id.layout_child_birthday).setOnClickListener(this);
        findViewById(R.id.layout_child_family_member).setOnClickListener(this);
        findViewById(R.id.layout_profile).setOnClickListener(this);
        findViewById(R.id.text_btn_back).setOnClickListener(this);

        mCompleteBtn.setOnClickListener(this);

        ((TextView) findViewById(R.id.title))
                .setText(R.string.complete_child_profile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 弹出修改头像对话框
            case R.id.layout_profile:

                mModifyPhotoDialog.show();
                break;
            case R.id.layout_child_gender:
                // Passes the current gender text so the picker can start from the existing choice.
                String sexStr = mTextGender.getText().toString().trim();
                SelectedSexActivity.launchActivity(this, sexStr, SelectedSexActivity.FROM_CHILD_RELATE_ACTIVITY);
                break;
            // 选择宝贝生日
            case R.id.layout_child_birthday:
                SelectedBirthdayActivity.launchActivity(this, calendar, SelectedBirthdayActivity.FROM_CHILD_RELATE_ACTIVITY);
                break;
            // 设置和孩子的关系（父母、爷爷奶奶等）
            case R.id.layout_child_family_member:
                Intent intent = new Intent(mContext, SelectedRelateActivity.class);
                // Request code 10 matches the branch in onActivityResult that reads relation_id
                // and relation_name.
                startActivityForResult(intent, 10);
                break;
            // 提交
            case R.id.btn_completed:
                // Gender, birthday and relation are checked in that order, and the first empty one
                // shows its toast and stops, so only one message appears per tap, whatever state
                // the button is in.
                String sex = mTextGender.getText().toString().trim();
                String birtyday = mTextBirthday.getText().toString().trim();

                if (StringUtils.isEmpty(sex)) {
                    ToastUtils.show(mContext, "您还没有选择宝贝的性别哦!");
                    return;
                }

                if (StringUtils.isEmpty(birtyday)) {
                    ToastUtils.show(mContext, "您还没有选择宝贝的生日哦!");
                    return;
                }
                if (StringUtils.isEmpty(mRelationId)) {
                    ToastUtils.show(mContext, "您还没有选择您与宝贝的关系哦!");
                    return;
                }
                // For example, a cropped file under the image directory is uploaded with the form,
                // while an "http..." URL or an empty path goes to commitChildInfo, which sends no
                // image.
                if (!StringUtils.isEmpty(mAvatarPath) && !mAvatarPath.startsWith("http")) {
                    //提交头像和基本信息
                    commitBabyInfoWithImagePath(mAvatarPath, sex, birtyday);
                } else {
                    commitChildInfo(sex, birtyday);
                }
                break;
            // 返回
            case R.id.text_btn_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Set in clickPZ to the current millis plus ".jpg", such as "1700000000000.jpg". The camera
     * output and the cropped bitmap are both saved under this name, in different directories.
     */
    private String photoName = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled picker, camera or crop leaves every field as
        // it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                // 头像相册
                case 11:
                    // An empty path from the album screen is ignored and the previous avatar
                    // stays.
                    String avatarPath = data.getStringExtra("avatar_path");
                    if (!StringUtils.isEmpty(avatarPath)) {
                        mAvatarPath = avatarPath;
                        ImageOprator.setSimpleDraweeViewURI(mAvatar, avatarPath,
                                NetworkImgOprator.ImageSize.MIDDLE);
                    }
                    break;
                // 拍照
                case 7:
                    // The camera wrote the shot to CACHENAME/photoName through EXTRA_OUTPUT, so
                    // the file is rebuilt from photoName rather than read from data.
                    File temp = new File(ContastValue.CACHENAME, photoName);
                    LogUtils.e("startPhoneZoom", "------------------temp" + temp + " , " + Uri.fromFile(temp));
                    // Sends the shot to the crop screen, whose result comes back as request 8.
                    startPhotoZoom(Uri.fromFile(temp));
                    break;
                // 裁剪头像
                case 8:
                    // Without data there is no cropped bitmap to read, so the avatar is left
                    // unchanged.
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
                case 9:
                    String gender = data.getStringExtra("gender");
                    mTextGender.setText(gender);
                    // 更新完成按钮的可用状态
                    updateCompleteStatus();
                    break;
                // 选择关系回调
                case 10:
                    // Sets the id that is submitted and the name that is shown;
                    // updateCompleteStatus then checks the text view, not the id.
                    mRelationId = data.getStringExtra("relation_id");
                    mRelationName = data.getStringExtra("relation_name");

                    mChildFamilyMember.setText(mRelationName);
                    updateCompleteStatus();
                    break;
                case 0:
                    // The picker returns the birthday as epoch millis; -1 means none was returned,
                    // so the field keeps its value but the button state is still re-evaluated.
                    long timeMillis = data.getLongExtra(
                            "birthday", -1);
                    if (timeMillis != -1) {

                        calendar.setTimeInMillis(timeMillis);
                        mTextBirthday.setText(sdf.format(calendar
                                .getTime()));
                    }
                    // 更新完成按钮的可用状态
                    updateCompleteStatus();
                    break;
                case 1:
                    // Makes the same finishActivities call that commitSuccess makes for whereFrom
                    // 2.
                    AppCtx.getInstance().finishActivities();
                    break;

                default:
                    break;
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.e("ChildRelateActivity", "----------------onSaveInstanceState");
        // These keys mirror the reads in onCreate's saved-state branch.
        outState.putString("kid_id", mKidId);
        outState.putString("class_id", mClassId);
        outState.putString(INTENT_NAME_KEY, mName);
        outState.putInt("wherefrom", whereFrom);
        outState.putString("photo_name", photoName);
        // mRelationId and the calendar are not written here, so after recreation they
        // start from their initial values.
        outState.putString("avatar_path", mAvatarPath);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("ChildRelateActivity", "----------------onNewIntent");
        // Only the avatar is taken from a redelivered intent; kid id, class id, name and the
        // chosen values keep their current values.
        mAvatarPath = intent.getStringExtra("avatar_path");
        if (!StringUtils.isEmpty(mAvatarPath)) {
            ImageOprator.setSimpleDraweeViewURI(mAvatar, mAvatarPath,
                    NetworkImgOprator.ImageSize.MIDDLE);
        }
    }

    /**
     * 调用系统方法进行图片裁剪
     */
    public void startPhotoZoom(Uri uri) {
        // 裁剪的Action
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The other extras ask for a square crop of 250 by 250 pixels. return-data true makes the
        // cropped bitmap come back inside the result extras under "data", which setPicToView
        // reads.
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 8);

    }

    private Bitmap bitmap;
    /**
     * Only clickPZ writes this field; clickAlbum uses a local intent of the same name.
     */
    private Intent intent;

    /**
     * Reads the cropped bitmap from the result extras and writes it at quality 100 to the default
     * image path under photoName. mAvatarPath and the image change only when that write reports
     * success, so a failed write keeps the previous avatar.
     */
    private void setPicToView(Intent picdata) {
        // 获取bundle
        Bundle bundles = picdata.getExtras();
        // 取出Bunble中的Bitmap
        if (bundles != null) {
            bitmap = (Bitmap) bundles.getParcelable("data");
            if (bitmap != null) {
                boolean isSuccess =
                        ImageUtils.writeBitmap(AppCtx.getInstance().getDefaultImagePath(), photoName, bitmap,
                                100);
                if (isSuccess) {
                    File file = new File(AppCtx.getInstance().getDefaultImagePath(), photoName);
                    mAvatarPath = file.getPath();
                    ImageOprator.setSimpleDraweeViewURI(mAvatar, mAvatarPath,
                            NetworkImgOprator.ImageSize.MIDDLE);
                }

            }
        }
    }

    private void initModifyAvatarUrlDialog() {
        mModifyPhotoDialog = new ModifyUserPhotoDialog(this);
        // Links the three dialog buttons to mPhotoInterface; each choice dismisses the dialog
        // after acting.
        mModifyPhotoDialog.setModifyPhotoInter(mPhotoInterface);

    }

    private ModifyUserPhotoDialog.modifyUserPhotoInterface mPhotoInterface = new ModifyUserPhotoDialog.modifyUserPhotoInterface() {

        @Override
        public void clickPZ() {
            // 启动相机程序
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A new millis-based name is picked for every shot, so earlier captures are not
            // overwritten.
            photoName = Calendar.getInstance().getTimeInMillis() + ".jpg";
            File file = new File(ContastValue.CACHENAME);
            // mkdir creates just the last directory level, so this relies on CACHENAME's parent
            // already existing.
            if (!file.exists()) {
                file.mkdir();
            }

            mCameraUri = Uri.fromFile(new File(ContastValue.CACHENAME, photoName));

            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    mCameraUri);
            // The result arrives as request 7, which starts the crop.
            startActivityForResult(intent, 7);

            if (mModifyPhotoDialog != null) {
                mModifyPhotoDialog.dismiss();
            }
        }

        @Override
        public void clickAlbum() {

            Intent intent = new Intent(mContext,
                    AlbumListActivity_new.class);
            // Tells the album screen it was opened from here; its chosen path returns as request
            // 11.
            intent.putExtra("whereFrom", AlbumDetailActivity_new.FROM_CHILD_RELATE_ACTIVITY);
            startActivityForResult(intent, 11);

            if (mModifyPhotoDialog != null) {
                mModifyPhotoDialog.dismiss();
            }
        }

        @Override
        public void clickCancle() {

            // 隐藏修改用户头像url的dialog
            if (mModifyPhotoDialog != null) {
                mModifyPhotoDialog.dismiss();
            }
        }
    };

    /**
     * Enables the complete button and hides the prompt only when gender, birthday and relation
     * texts are all non-empty; otherwise it disables the button and shows the prompt.
     */
    private void updateCompleteStatus() {

        if (!StringUtils.isEmpty(mTextGender.getText().toString().trim())
                && !StringUtils.isEmpty(mTextBirthday.getText().toString().trim())
                && !StringUtils.isEmpty(mChildFamilyMember.getText().toString().trim())) {
            mCompleteBtn.setEnabled(true);
            mTextPrompt.setVisibility(View.GONE);
        } else {
            mCompleteBtn.setEnabled(false);
            mTextPrompt.setVisibility(View.VISIBLE);
        }

    }

    //提交学生信息
    public void commitChildInfo(String sexStr, String birthdayStr) {
        // The loading dialog stays up until one of the branches below dismisses it, which each of
        // them does.
        final PageLoadingDialog pageLoadingDialog = new PageLoadingDialog(this, BaseLoadingView.STYLE_WHITE);
        pageLoadingDialog.show();

        // Sends the claim without an image, with claim type "1" and the chosen relation, gender
        // and birthday.
        AppCtx.getInstance().getUserImportService().confirmClaim(mContext, AppCtx.getInstance().getAuthToken(),
                AppCtx.getInstance().getSessionId(),
                AppCtx.getInstance().getClientType(),
                mClassId, mKidId, mRelationId, "1", sexStr, birthdayStr, new HAppCallback<String>() {
                    @Override
                    public void callback(String s) {
                        LogUtils.e("ChildRelateActivity", "--------------完善个人信息返回结果------------------" + s);
                        // An empty response counts as a failure and keeps the user on this screen
                        // so they can retry.
                        if (StringUtils.isEmpty(s)) {
                            pageLoadingDialog.dismiss();
                            ToastUtils.show(mContext, "关注失败,请重试!");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject jsonObject2 = jsonObject.optJSONObject("result");
                            if (jsonObject2 == null) {
                                pageLoadingDialog.dismiss();
                                ToastUtils.show(mContext, "关注宝贝失败!");
                                return;
                            }
                            // Status 0 means success, 1 a refused claim, and 11 that another
                            // parent already entered this child. Any other status is shown as a
                            // failure.
                            if (jsonObject2.optInt("status") == 0) {
                                // Account info is synced before the class type is looked up, so
                                // getClassTypeByKidId can see the kid just claimed. An empty class
                                // type, or a true result from judgeKidPlanWhetherPop, leads to
                                // commitSuccess; otherwise the kid plan screen opens. A sync error
                                // still leads to commitSuccess.
                                AppCtx.getInstance().mAccountInfo.beginSync(new AppCallback<Void>() {
                                    @Override
                                    public void callback(Void aVoid) {
                                        pageLoadingDialog.dismiss();
                                        String classType = AppCtx.getInstance()
                                                .mAccountInfo.
                                                        getClassTypeByKidId(mKidId);
                                        if (StringUtils.isEmpty(classType)) {
                                            commitSuccess();
                                        } else {
                                            KidPlanTool planTool = new KidPlanTool();
                                            boolean pop = planTool.
                                                    judgeKidPlanWhetherPop(classType);
                                            if (pop) {
                                                commitSuccess();
                                            } else {
                                                KidPlanTool.autoOpenSeeKidPlan(ChildRelateActivity.this,
                                                        classType, mKidId, 1);
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        pageLoadingDialog.dismiss();
                                        commitSuccess();
                                    }
                                });

                                // The event, the cache refresh and the success toast run straight
                                // after the sync starts, without waiting for it to finish.
                                UT.event(mContext, "pay_attention_to_child_success", new HashMap<String, String>());
                                //请求时光盒数据接口更新缓存
                                CourseBoxStateUtils cbUtils = new CourseBoxStateUtils();
                                cbUtils.updateCache(mContext);

                                ToastUtils.show(mContext, "关注宝贝成功!");
                            } else if (jsonObject2.optInt("status") == 1) {
                                ToastUtils.show(mContext, "关注宝贝失败!");
                                pageLoadingDialog.dismiss();
                            } else if (jsonObject2.optInt("status") == 11) {
                                pageLoadingDialog.dismiss();
                                // The dialog's only button just dismisses it, leaving the user on
                                // this screen.
                                final StrongHintsDialog dialog = new StrongHintsDialog(mContext);
                                dialog.setInterface(new StrongHintsDialog.ClickInterface() {
                                    @Override
                                    public void onClick() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setValue("这个孩子已经有家长录入过信息了");
                                dialog.setSureBtnValue("确定");
                                dialog.show();
                            } else {
                                pageLoadingDialog.dismiss();
                                ToastUtils.show(mContext, "关注宝贝失败!");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON is handled like an empty response.
                            pageLoadingDialog.dismiss();
                            ToastUtils.show(mContext, "关注失败,请重试!");
                        }
                    }
                    @Override
                    public void error(Exception e) {
                        e.printStackTrace();
                        // A transport error only closes the loading dialog; no toast is shown.
                        pageLoadingDialog.dismiss();
                    }
                });


    }

    //保存头像和基本信息
    public void commitBabyInfoWithImagePath(final String path, String sexStr, String birthdayStr) {
        String auth_token = AppCtx.getInstance().getAuthToken();
        String session_id = AppCtx.getInstance().getSessionId();
        // Both ids are checked before the loading dialog is created, so an early return leaves no
        // dialog open.
        if (StringUtils.isEmpty(mKidId)) {
            ToastUtils.show(mContext, "kidId为空-------------");
            return;
        }
        if (StringUtils.isEmpty(mClassId)) {
            ToastUtils.show(mContext, "classId为空-------------");
            return;
        }

        final PageLoadingDialog pageLoadingDialog = new PageLoadingDialog(this, BaseLoadingView.STYLE_WHITE);
        pageLoadingDialog.show();
        // For example, kid id 42 gives the main host followed by "/api/v4/kids/42/confirm_claim".
        String authPath = AppUrlMaker.getMainHosts() + "/api/v4/kids/" + mKidId + "/confirm_claim";

        // The outer map is keyed by the file path to upload, and its value holds the form fields
        // sent with that file; LinkedHashMap keeps the fields in insertion order.
        LinkedHashMap<String, LinkedHashMap<String, String>> map = new LinkedHashMap<>();
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("auth_token", auth_token);
        paramsMap.put("session_id", StringUtils.makeSafe(session_id));
        paramsMap.put("class_id", mClassId);
        paramsMap.put("client_type", AppCtx.getInstance().getClientType());
        paramsMap.put("relation_id", mRelationId);
        paramsMap.put("claim_type", "1");
        // Gender and birthday are added only when non-empty; onClick has already refused empty
        // values before calling here.
        if (StringUtils.isNotEmpty(sexStr)) {
            paramsMap.put("kid_gender", sexStr);
        }
        if (StringUtils.isNotEmpty(birthdayStr)) {
            paramsMap.put("kid_birthday", birthdayStr);
        }

        // The image_md5 field is computed by MD5Utils.md5sum from the path and sent along with the
        // image.
        String md5 = MD5Utils.md5sum(path);
        paramsMap.put("image_md5", md5);
        map.put(path, paramsMap);


        // The file is sent under the form field "image", and the server reply is handled in
        // onProgress.
        UploadManager.uploadFile(authPath, "image", map, new ImageUploadCallback<String, UploadManager.FileResponse>() {
            @Override
            public String onWrappingInBackground(String url) {
                return url;
            }

            @Override
            public void onProgress(UploadManager.FileResponse progress) {
                // Status 0 follows the same sync and navigation steps as commitChildInfo, but here
                // the success toast waits for the sync. A missing response, missing result or
                // other status closes the dialog and calls error, which only logs.
                if (progress != null && progress.response != null) {
                    LogUtils.e("ChildRelateActivity", "--------------完善个人信息返回结果----带头像--------------" + progress.response);
                    try {
                        JSONObject jsobject = new JSONObject(progress.response);
                        JSONObject result = jsobject.optJSONObject("result");
                        if (result != null && result.optInt("status") == 0) {
                            if (result.optInt("status") == 0) {
                                UT.event(mContext, "pay_attention_to_child_success", new HashMap<String, String>());
                                AppCtx.getInstance().mAccountInfo.beginSync(new AppCallback<Void>() {
                                    @Override
                                    public void callback(Void aVoid) {
                                        pageLoadingDialog.dismiss();
                                        ToastUtils.show(mContext, "关注宝贝成功!");
                                        String classType = AppCtx.getInstance()
                                                .mAccountInfo.
                                                        getClassTypeByKidId(mKidId);
                                        if (StringUtils.isEmpty(classType)) {
                                            commitSuccess();
                                        } else {
                                            KidPlanTool planTool = new KidPlanTool();
                                            boolean pop = planTool.
                                                    judgeKidPlanWhetherPop(classType);
                                            if (pop) {
                                                commitSuccess();
                                            } else {
                                                KidPlanTool.autoOpenSeeKidPlan(ChildRelateActivity.this,
                                                        classType, mKidId, 1);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        pageLoadingDialog.dismiss();
                                        commitSuccess();
                                    }
                                });
                                //请求时光盒数据接口更新缓存
                                CourseBoxStateUtils cbUtils = new CourseBoxStateUtils();
                                cbUtils.updateCache(mContext);
                            }
                        } else {
                            pageLoadingDialog.dismiss();
                            error(new IllegalArgumentException());
                        }
                    } catch (JSONException e) {
                        error(e);
                        pageLoadingDialog.dismiss();
                    }
                } else {
                    pageLoadingDialog.dismiss();
                    error(new IllegalArgumentException());
                }

            }

            @Override
            public void callback(UploadManager.FileResponse url) {


            }

            @Override
            public void error(Exception ex) {
                pageLoadingDialog.dismiss();
                // Only logs and closes the dialog; the user gets no message and stays on this
                // screen.
                LogUtils.e("abc", "12332uploqweqweadImage", ex);
            }
        });

    }

    // 跳转到主页面
    public void commitSuccess() {
        // whereFrom 2 opens the home screen and then calls finishActivities. whereFrom 1 opens it
        // with CLEAR_TOP and SINGLE_TOP, which brings an existing home instance to the front and
        // finishes the activities above it in the task. Any other value, including the default -1,
        // does nothing and leaves this screen open.
        if (whereFrom == 2) {
            Intent intent = new Intent(mContext, HomeNewActivity.class);
            startActivity(intent);
            AppCtx.getInstance().finishActivities();
        } else if (whereFrom == 1) {
            Intent intent = new Intent(mContext, HomeNewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

    }
}
