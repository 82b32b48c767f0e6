/*
 * Collects a new child's name, sex, birthday and optional photo during onboarding, creates the
 * child on the server, and then opens the home screen. On start it asks the server for class
 * invitations: if there are any, it shows the invitation list and hides the plain enter button;
 * otherwise it shows the button. Each field is edited on its own screen, and the value comes back
 * through onActivityResult. The photo comes from the camera-plus-crop flow, or from a notification
 * whose String body is an image path. Submission goes through commitBabyInfoWithImagePath when
 * avatarPath is set and commitBabyInfo otherwise. On success each stores the new Kid, then either
 * goes home or first calls requestAddBabyToClassWithRequestId when the submission came from an
 * accepted invitation.
 */
package com.drametro.swift.parent.biz.userimport.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.drametro.core.app.activities.BaseActivity;
import android.drametro.core.biz.passport.content.PassportToasting;
import android.drametro.core.biz.passport.content.UserDelegate;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.ImageUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.MD5Utils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.content.ImageUploadCallback;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.Kid;
import android.drametro.core.db.Period;
import android.drametro.core.net.http.UploadManager;
import android.drametro.core.notification.internal.NotiInteRunnable;
import android.drametro.core.notification.internal.NotifyInternal;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.inviation.activitys.SelectedBirthdayActivity;
import com.drametro.swift.parent.biz.management.activitys.ModifyNurseryNameActivity;
import com.drametro.swift.parent.biz.management.activitys.SelectedSexActivity;
import com.drametro.swift.parent.biz.management.constant.ContastValue;
import com.drametro.swift.parent.biz.management.dialog.ModifyUserPhotoDialog;
import com.drametro.swift.parent.biz.personal.acitvities.AlbumDetailActivity_new;
import com.drametro.swift.parent.biz.personal.acitvities.AlbumListActivity_new;
import com.drametro.swift.parent.biz.userimport.adapters.GuideParentAddBabyListAdapter;
import com.drametro.swift.parent.biz.userimport.items.GuideParentAddBabyItem;
import com.drametro.swift.parent.biz.userimport.items.MyBabyListItem;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import ly.count.android.sdk.Countly;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引导页家长移动新加宝贝Activity
 */
public class GuideParentAddBabyActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout mAvatarUrlLinear; //头像
    private LinearLayout mModifyKidNameLinear; //修改宝贝名字
    private LinearLayout mModifyKidSexLinear; //修改宝贝性别
    private LinearLayout mModifyKidBirthdayLinear; //修改宝贝生日
    private ListView mListView; //展示出来的列表
    private TextView mShowKidSex,mShowKidBirthday,mShowKidName; //展示女生男生 和名字
    private ImageView kidAvatarImg; //照片
    private LinearLayout mInvitationLinear; //邀请linear 默认是隐藏的
    private Button enterBtn; //进入类Btn
    private GuideParentAddBabyListAdapter adapter; //适配器
    /**
     * The adapter is built over this same list instance, so appending items here and calling
     * notifyDataSetChanged is enough to refresh the ListView.
     */
    private List<GuideParentAddBabyItem> dataList; //列表数据
    /**
     * Holds the chosen birthday. It is handed to the birthday screen as the starting value and
     * overwritten from the millis that screen returns.
     */
    private Calendar calendar = Calendar.getInstance(); //生日
    /**
     * Local file of the chosen avatar. An empty or null value makes submission use the no-image
     * request.
     */
    public String avatarPath;
    /**
     * Formats the birthday shown on screen. That text is later sent unchanged as kid_birthday, so
     * the server receives this pattern.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 返回键是否已点击过一次
     */
    private boolean mIsEnableFinish;

    /**
     * Reports this screen to the Countly analytics session; it is paired with the onStop call
     * below.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_guide_parent_add_baby;
    }

    /**
     * Sets theme colours and the fixed title text on the base class's title bar.
     */
    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.theme_main));
        titleBar.setTextColor(getResources().getColor(R.color.theme_title_bar_text));
        titleBar.setLeftTextColor(getResources().getColor(R.color.title_bar_text_btn_normal));
        titleBar.setTitleText("新加宝贝");
        return true;
    }

    /**
     * initViews must run first because requestInvitation's callback touches enterBtn, dataList and
     * adapter, which are only created there.
     */
    @Override
    protected void doCreate() {
        initViews();
        initModifyAvatarUrlDialog();
        requestInvitation();
    }

    /**
     * 查询是否是收到邀请的
     */
    private void requestInvitation(){
        // Asks the server, in the "parent" role, for pending class invitations, and switches
        // between the invitation list and the enter button based on the reply.
        AppCtx.getInstance().getGuideParentAddBabyService().getGuideInvitation(mActivity, AppCtx.getInstance().
                getAuthToken(), AppCtx.getInstance().getSessionId(), "parent", new HAppCallback<String>() {
            @Override
            public void error(Exception e) {
                e.printStackTrace();
                justInvitationListVisiable(false);
            }

            @Override
            public void callback(String s) {
                LogUtils.e("abc", "------------邀请列表--------"+s);
                // An empty reply is treated like "no invitations": the enter button is shown.
                if(StringUtils.isEmpty(s)){
                    justInvitationListVisiable(false);
                }else{
                    try {
                        JSONObject obj = new JSONObject(s);
                        JSONObject resultObj = obj.getJSONObject("result");
                        // Status 0 is success. Statuses 1 and 2 also fall back to the enter
                        // button, and any other status leaves visibility as it was.
                        if(resultObj.optInt("status") == 0){
                            // Reads data.invite_class_list. The class id and request_id copied
                            // into each item are later sent back by
                            // requestAddBabyToClassWithRequestId.
                            JSONArray inviteArray = obj.optJSONObject("data").optJSONArray("invite_class_list");
                            if(inviteArray == null || inviteArray.length() == 0){
                                justInvitationListVisiable(false);
                            }else {
                                // With at least one invitation, the list replaces the enter
                                // button, so the child can only be submitted by accepting an
                                // invitation.
                                justInvitationListVisiable(true);
                                for(int i=0;i<inviteArray.length();i++) {
                                    JSONObject itemObj = inviteArray.optJSONObject(i);
                                    GuideParentAddBabyItem item = new GuideParentAddBabyItem();
                                    item.setId(itemObj.optString("id"));
                                    item.setName(itemObj.optString("name"));
                                    item.setGis_tag(itemObj.optString("gis_tag"));
                                    item.setRequest_id(itemObj.optString("request_id"));
                                    item.setInvite_teacher_id(itemObj.optString("invite_teacher_id"));
                                    item.setInvite_teacher_name(itemObj.optString("invite_teacher_name"));
                                    dataList.add(item);
                                }
                                // Refreshes the list, then marks the items not focused, since name
                                // and birthday are not yet filled in.
                                adapter.notifyDataSetChanged();
                                adapter.setIsFocus(dataList, false);
                            }
                        }else if(resultObj.optInt("status") == 1){
                            // Status 1 or 2 means no usable invitations here, so the plain enter
                            // button is offered.
                            justInvitationListVisiable(false);
                        }
                        else if(resultObj.optInt("status") == 2){
                            justInvitationListVisiable(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON is handled the same way as having no invitations.
                        justInvitationListVisiable(false);
                    }
                }
            }
        });
    }

    /**
     * 显示邀请列表还有按钮
     * @param flag
     */
    public void justInvitationListVisiable(boolean flag){
        // The invitation list and the enter button are mutually exclusive: true shows the list and
        // hides the button, false does the reverse.
        if(flag){
            enterBtn.setVisibility(View.GONE);
            mInvitationLinear.setVisibility(View.VISIBLE);
        }else{
            enterBtn.setVisibility(View.VISIBLE);
            mInvitationLinear.setVisibility(View.GONE);
        }
    }

    /**
     * 找到各个View
     */
    private void initViews(){
        // Binds views and click handlers. It then creates the adapter with focus off and the enter
        // button disabled until both name and birthday are set.
        mAvatarUrlLinear = (LinearLayout) findViewById(R.id.add_baby_user_import_avarat_linear);
        kidAvatarImg = (ImageView) findViewById(R.id.show_kid_avarat_url);
        mModifyKidNameLinear = (LinearLayout) findViewById(R.id.userimport_modify_kid_name);
        mShowKidName = (TextView) findViewById(R.id.userimport_add_child_name);
        mModifyKidSexLinear = (LinearLayout) findViewById(R.id.userimport_add_bayb_sex_linear);
        mShowKidSex = (TextView) findViewById(R.id.add_baby_sex_tv);
        mModifyKidBirthdayLinear = (LinearLayout) findViewById(R.id.userimport_modify_birthday_linear);
        mShowKidBirthday = (TextView) findViewById(R.id.add_baby_birthday);
        enterBtn = (Button) findViewById(R.id.guide_parent_add_baby_no_invication_enter);
        mListView = (ListView) findViewById(R.id.guide_add_baby_inviation_list);
        mInvitationLinear = (LinearLayout) findViewById(R.id.guide_parent_add_baby_with_invitation);

        mAvatarUrlLinear.setOnClickListener(this);
        mModifyKidNameLinear.setOnClickListener(this);
        mModifyKidSexLinear.setOnClickListener(this);
        mModifyKidBirthdayLinear.setOnClickListener(this);
        enterBtn.setOnClickListener(this);

        // Created before any server reply, so requestInvitation can append to it.
        dataList = new ArrayList<GuideParentAddBabyItem>();
        adapter = new GuideParentAddBabyListAdapter(dataList,mActivity);
        adapter.setIsFocus(dataList, false);
        // Starts disabled; only onActivityResult enables it, once both name and birthday hold real
        // values.
        setEnterBtnStatus(false);
        mListView.setAdapter(adapter);
    }

    /**
     * @param act
     */
    public static void launchActivity(Activity act){
        // Opens this screen from act with no extras.
        Intent intent = new Intent(act,GuideParentAddBabyActivity.class);
        act.startActivity(intent);

    }

    public static void launchActivityName(Activity act,String nameStr){
        // Used by the name screen to return its result: it sets RESULT_OK with extra "nameStr" on
        // act and finishes act, and this activity reads it in onActivityResult.
        Intent intent = new Intent(act,GuideParentAddBabyActivity.class);
        intent.putExtra("nameStr", nameStr);
        act.setResult(Activity.RESULT_OK, intent);
        act.finish();
    }
    public static void launchActivityBirthday(Activity act,Calendar calendar){
        // Returns the birthday as epoch millis under extra "birthday", which onActivityResult
        // turns back into calendar.
        Intent intent = new Intent(act,GuideParentAddBabyActivity.class);
        intent.putExtra("birthday", calendar.getTimeInMillis());
        act.setResult(Activity.RESULT_OK, intent);
        act.finish();
    }
    public static void launchActivitySex(Activity act, String sex){
        // Sets RESULT_OK with extra "sex" on act but does not finish act, so the caller decides
        // when to close.
        Intent intent = new Intent(act,GuideParentAddBabyActivity.class);
        intent.putExtra("sex", sex);
        act.setResult(Activity.RESULT_OK,intent);
    }
    /**
     * 设置进入班级Btn状态
     * @param status
     */
    private void setEnterBtnStatus(boolean status){
        // Toggles focusable, enabled and clickable together. It swaps the background and text
        // colour so the disabled state looks grey.
        enterBtn.setFocusable(status);
        enterBtn.setEnabled(status);
        enterBtn.setClickable(status);
        if(status){
            enterBtn.setBackgroundResource(R.drawable.action_button_2);
            enterBtn.setTextColor(Color.parseColor("#ffffff"));
        }else {
            enterBtn.setBackgroundResource(R.drawable.action_buttion_2_normal_1);
            enterBtn.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled picker or camera leaves every field and
        // avatarPath unchanged.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 0:
                    // Case 0 carries the birthday. -1 is the default when the extra is missing, so
                    // the shown birthday only changes when a value came back.
                    long timeMillis = data.getLongExtra("birthday",-1);
                    if(timeMillis != -1){
                        calendar.setTimeInMillis(timeMillis);
                        mShowKidBirthday.setText(sdf.format(calendar.getTime()));
                        mShowKidBirthday.setTextColor(Color.parseColor("#333333"));
                    }
                    // Enabling needs both fields. If the birthday is chosen first while nameStr is
                    // still null, nothing happens here; when the name later arrives in case 11,
                    // the birthday text is no longer "未填写", and the button is enabled then.
                    if(!StringUtils.isEmpty(nameStr) && !nameStr.equals("未填写")){
                        adapter.setIsFocus(dataList,true);
                        setEnterBtnStatus(true);
                    }
                    break;
                case 5:
                    // Case 5 carries the sex text. An empty value keeps whatever was shown before.
                    String sex = data.getStringExtra("sex");
                    if(!TextUtils.isEmpty(sex)){
                        mShowKidSex.setTextColor(Color.parseColor("#333333"));
                        mShowKidSex.setText(sex);
                    }
                    break;
                case 7:
                    // Case 7 is the camera result. The photo was written to
                    // ContastValue.CACHENAME/photoName by clickPZ, so the same photoName must
                    // still be set here to find the file before cropping.
                    File temp = new File(ContastValue.CACHENAME,photoName);
                    LogUtils.e("startPhoneZoom", "------------------temp" + temp + " , " + Uri.fromFile(temp));
                    startPhotoZoom(Uri.fromFile(temp));
                    break;
                case 8:
                    // Case 8 is the crop result, which carries the bitmap in its extras.
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
                case 11:
                    // Case 11 carries the name. It is stored in nameStr, which both submit paths
                    // and the name screen's initial value read.
                    nameStr = data.getStringExtra("nameStr");
                    mShowKidName.setText(nameStr);
                    mShowKidName.setTextColor(Color.parseColor("#333333"));
                    String birthdayStr = mShowKidBirthday.getText().toString().trim();
                    // Mirrors the check in case 0: the enter button is enabled only if a real
                    // birthday text is already shown.
                    if(!StringUtils.isEmpty(birthdayStr) && !birthdayStr.equals("未填写")){
                        adapter.setIsFocus(dataList,true);
                        setEnterBtnStatus(true);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each field row opens its own editor screen. The last argument tells that screen whether
        // the invitation list is empty.
        switch (v.getId()){
            case R.id.add_baby_user_import_avarat_linear:
                // Shows the camera / album / cancel dialog that mPhotoInterface handles.
                mModifyPhotoDialog.show();
                break;
            case R.id.userimport_modify_kid_name:
                // Request code 11 matches the name case in onActivityResult. The current nameStr
                // is passed as the starting value.
                ModifyNurseryNameActivity.launchActivity(this, 11, nameStr, CheckUtils.isEmptyList(dataList));
                break;
            case R.id.userimport_add_bayb_sex_linear:
                String sexStr = mShowKidSex.getText().toString().trim();
                // The shown sex text, including the placeholder, is passed as the current value.
                SelectedSexActivity.launchActivity(this,sexStr,SelectedSexActivity.FROM_GUIDE_PARENT_ADD_BABY,CheckUtils.isEmptyList(dataList));
                break;
            case R.id.userimport_modify_birthday_linear:
                // The current calendar is passed so the picker opens on the previous choice.
                SelectedBirthdayActivity.launchActivity(this, calendar, SelectedBirthdayActivity.FROM_GUIDE_PARENT_ADD_BABY_SET_BIRTHDAY, CheckUtils.isEmptyList(dataList));
                break;
            case R.id.guide_parent_add_baby_no_invication_enter:
                String sexStr1 = mShowKidSex.getText().toString().trim();
                String birthdayStr = mShowKidBirthday.getText().toString().trim();

                // Name is required. A null, empty or placeholder ("未填写") name stops submission
                // with a toast.
                if(TextUtils.isEmpty(nameStr) || nameStr.equals("未填写")){
                    ToastUtils.show(this,"请填写姓名");
                }else {
                    // Sex is optional. The placeholder is sent as an empty string, which the image
                    // upload then leaves out entirely.
                    if(!StringUtils.isEmpty(sexStr1) && sexStr1.equals("未填写")){
                        sexStr1 = "";
                    }
                    // Birthday is required, with the same placeholder check as the name.
                    if(TextUtils.isEmpty(birthdayStr) || birthdayStr.equals("未填写")){
                        ToastUtils.show(mActivity,"请填写生日");
                    }else {
                        // Picks the request by whether a photo was chosen. false and null mean no
                        // invitation to accept afterwards.
                        if(StringUtils.isEmpty(avatarPath)){
                            commitBabyInfo(sexStr1,birthdayStr,false,null);
                        }else {
                            commitBabyInfoWithImagePath(avatarPath,nameStr,sexStr1,birthdayStr,false,null);
                        }

                    }
                }
                break;
        }
    }

    private void initModifyAvatarUrlDialog() {
        // Creates the photo dialog once and wires it to mPhotoInterface, whose handlers also
        // dismiss it.
        mModifyPhotoDialog = new ModifyUserPhotoDialog(this);
        mModifyPhotoDialog.setModifyPhotoInter(mPhotoInterface);
    }

    /**
     * Camera intent built by clickPZ.
     */
    private Intent intent;

    /**
     * File URI the camera is told to write to; it points at ContastValue.CACHENAME/photoName.
     */
    private Uri mCameraUri;

    public void startPhotoZoom(Uri uri) {

        // Starts the system crop action on the captured photo, asking for a square 250 x 250
        // result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        // return-data makes the crop activity put the bitmap in the result extras under "data",
        // which setPicToView reads.
        intent.putExtra("return-data", true);

        // Request code 8 matches the crop case in onActivityResult.
        startActivityForResult(intent, 8);
    }

    /**
     * Last cropped bitmap, kept after it is shown.
     */
    private Bitmap bitmap;

    private void setPicToView(Intent picdata) {
        // Takes the cropped bitmap and writes it at quality 100 under the default image path,
        // using the same photoName as the camera file.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            bitmap = extras.getParcelable("data");
            if (bitmap != null) {
                LogUtils.e("abc", "---------------"+kidAvatarImg+"-------------"+bitmap);
                // avatarPath and the preview only change if the write succeeded, so a failed write
                // leaves any earlier avatar in place.
                boolean writeStatus = ImageUtils.writeBitmap(AppCtx.getInstance().getDefaultImagePath(),photoName, bitmap,100);
                if(writeStatus){
                    File file = new File(AppCtx.getInstance().getDefaultImagePath(), photoName);
                    // Setting avatarPath here is what later routes submission to the image upload.
                    avatarPath = file.getPath();
                    kidAvatarImg.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Registers the two notification handlers each time the screen resumes; they are removed
        // in onDestroy.
        super.onResume();
        register();
    }

    @Override
    protected void onDestroy() {
        // Drops both notification registrations made in register().
        super.onDestroy();
        unregister();
    }

    /**
     * Name of the photo file, shared by clickPZ, the camera result case and setPicToView. It is
     * empty until the camera is first used.
     */
    private String photoName = "";
    private void register() {
        // Receives a new avatar path as a String body and shows it. A non-String or null body is
        // ignored.
        NotifyInternal.getInstance().regist(mActivity,E_NotifyCategoryDefine.NOTIFY_GUIDE_PARENT_ADDBABY_ACTIVITY_UPDATE_PHOTO,new NotiInteRunnable() {
            @Override
            public void run() {
                Object obj = getNotiBody();
                if (obj != null) {
                    if (obj instanceof String) {
                        String str = (String) obj;
                        // An empty body clears avatarPath, which sends later submissions down the
                        // no-image path.
                        avatarPath = StringUtils.isEmpty(str)?"":str;
                        setImage();
                    }
                }
            }
        });

        // Fires when an invitation is accepted, with the chosen GuideParentAddBabyItem as body. It
        // submits the child with that item so the join request follows creation.
        NotifyInternal.getInstance().regist(mActivity,E_NotifyCategoryDefine.NOTIFY_GUIDE_PRESS_ACCEPT_INVITATION_ENTER_CLASS,new NotiInteRunnable() {
            @Override
            public void run() {
                Object obj = getNotiBody();
                if (obj != null) {
                    if (obj instanceof GuideParentAddBabyItem) {
                        GuideParentAddBabyItem joinItem = (GuideParentAddBabyItem) obj;
                        // Stores the cleaned sex in the sexStr field. The placeholder "未填写" is
                        // turned into an empty string, as in onClick.
                        sexStr = mShowKidSex.getText().toString().trim();
                        if(!StringUtils.isEmpty(sexStr) && sexStr.equals("未填写")){
                            sexStr = "";
                        }
                        String birthdayStr = mShowKidBirthday.getText().toString().trim();

                        // This path checks only for empty name and birthday text, not for the
                        // placeholder strings that onClick rejects.
                        if(StringUtils.isEmpty(nameStr)){
                            ToastUtils.show(mActivity,"请填写姓名");
                        }else if(StringUtils.isEmpty(birthdayStr)){
                            ToastUtils.show(mActivity,"请填写生日");
                        }else {
                            // Same choice as onClick, but with true and joinItem so the class join
                            // runs after the child is created.
                            if(StringUtils.isEmpty(avatarPath)){
                                commitBabyInfo(sexStr,birthdayStr,true,joinItem);
                            }else {
                                commitBabyInfoWithImagePath(avatarPath,nameStr,sexStr,birthdayStr,true,joinItem);
                            }

                        }
                    }
                }
            }
        });
    }

    private void unregister() {
        // Removes the two categories registered in register(), for this activity.
        NotifyInternal.getInstance().unregist(mActivity,E_NotifyCategoryDefine.NOTIFY_GUIDE_PARENT_ADDBABY_ACTIVITY_UPDATE_PHOTO);
        NotifyInternal.getInstance().unregist(mActivity,E_NotifyCategoryDefine.NOTIFY_GUIDE_PRESS_ACCEPT_INVITATION_ENTER_CLASS);
    }

    public void setImage(){
        // Decodes avatarPath into the preview. A null result from decoding leaves the old image
        // shown.
        Bitmap bitmap = ImageUtils.decodeFile(avatarPath);
        if(bitmap != null){
            kidAvatarImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Loading dialog for the current submission. A new one is created on each submit, and
     * callbacks dismiss whichever is stored here.
     */
    private PageLoadingDialog mPageLoadingDialog;
    /**
     *  带着宝宝图片上传宝贝信息
     *  @param path
     * @param nameStr
     * @param sexStr
     * @param birthdayStr
     * @param isHasInvitaion
     * @param joinItem
     */
    public void commitBabyInfoWithImagePath(final String path, final String nameStr, final String sexStr, final String birthdayStr, final boolean isHasInvitaion, final GuideParentAddBabyItem joinItem) {
        // Creates the child with a multipart upload of the avatar plus form fields. On success it
        // saves the Kid locally, then either joins the invited class or opens the home screen.
        final String auth_token = AppCtx.getInstance().getAuthToken();
        final String session_id = AppCtx.getInstance().getSessionId();
        mPageLoadingDialog = new PageLoadingDialog(this, BaseLoadingView.STYLE_WHITE);
        mPageLoadingDialog.show();
        // The create endpoint is built from AppUrlMaker.DEBUG_HOST().
        String url = AppUrlMaker.DEBUG_HOST() + "/api/v3/kids/create";
        // The upload map goes from a file path to that file's form fields; here it holds one
        // entry, keyed by the avatar path.
        LinkedHashMap<String, LinkedHashMap<String, String>> map = new LinkedHashMap<>();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("auth_token", auth_token);
        paramMap.put("session_id", StringUtils.makeSafe(session_id));
        paramMap.put("kid_name", nameStr);
        // Gender is sent only when non-empty, so an unfilled sex is simply absent from the
        // request.
        if (StringUtils.isNotEmpty(sexStr)) {
            paramMap.put("kid_gender", sexStr);
        }
        paramMap.put("kid_birthday", birthdayStr);
        // The checksum of the image file is sent with the form as kid_image_md5.
        String md5 = MD5Utils.md5sum(path);
        paramMap.put("kid_image_md5", md5);
        map.put(path, paramMap);
        // The file is sent as form field "kid_image". The server reply is handled in onProgress,
        // not in callback.
        UploadManager.uploadFile(url, "kid_image", map, new ImageUploadCallback<String, UploadManager.FileResponse>() {
            @Override
            public void onProgress(UploadManager.FileResponse fileResponse) {
                // A missing response object or body is routed to error(), which closes the dialog
                // and shows a network error.
                if (fileResponse != null && fileResponse.response != null) {
                    LogUtils.e("12332uploqweqweadImage", fileResponse.response);
                    try {
                        JSONObject json = new JSONObject(fileResponse.response);
                        JSONObject result = json.optJSONObject("result");
                        // Only status 0 counts as created. Any other status shows the failure
                        // toast and then goes through error() as well.
                        if (result != null && result.optInt("status") == 0) {
                            JSONObject dataObj = json.optJSONObject("data");
                            if (dataObj != null) {
                                String kid_avatar_url = dataObj.optString("kid_avatar_url");
                                String kid_avatar_file_id = dataObj.optString("kid_avatar_file_id");
                                String kidId = dataObj.optString("kid_id");
                                Kid kid = new Kid();
                                kid.setAvatar_local_path(path);
                                kid.setAvatar_url(kid_avatar_url);
                                kid.setKid_avatar_file_id(kid_avatar_file_id);
                                kid.setKid_id(kidId);
                                kid.setKid_name(nameStr);
                                kid.setGender(sexStr);
                                kid.setBirthday(birthdayStr);
                                kid.setParents_ids(AppCtx.getInstance().getUserInfo().getUser_id());
                                // Saves the Kid keyed by kid_id, so a repeat of the same id merges
                                // instead of duplicating. Parents_ids holds the current user id.
                                DBManager.insertOrMerge(AppCtx.getInstance ().getBaseDaoSession (), Kid.class, kid, kid.getKid_id());
                                // 写入内存
                                UserDelegate delegate = AppCtx.getInstance().getUserInfo();
                                // The in-memory kid list is replaced by a one-element list holding
                                // only the new child. This is skipped when there is no logged-in
                                // user id.
                                if (delegate != null && !StringUtils.isEmpty(delegate.getUser_id())) {
                                    List<Kid> kidList = new ArrayList<>();
                                    kidList.add(kid);
                                    delegate.setmKidsList(kidList);
                                }
                                MyBabyListItem item = new MyBabyListItem();
                                item.setKid_id(dataObj.optString("kid_id"));
                                item.setKid_avatar_url(dataObj.optString("kid_avatar_url"));
                                item.setKid_avatar_local_path(path);
                                item.setKid_name(nameStr);
                                item.setKid_avatar_url(dataObj.optString("kid_avatar_url"));
                                // With an accepted invitation, the new kid id goes into the join
                                // request, which itself opens the home screen on every outcome.
                                if(isHasInvitaion){
                                    requestAddBabyToClassWithRequestId(kidId,auth_token,session_id,joinItem);
                                }else {
                                    enterHomeActivity();
                                }

                            }
                            // Dismissed after the join request has been started or the home screen
                            // opened.
                            mPageLoadingDialog.dismiss();
                        } else {
                            // Server refusal: toast, then the shared error() handler closes the
                            // dialog.
                            ToastUtils.show(mActivity, "新加宝贝失败");
                            error(new IllegalArgumentException());
                        }
                    } catch (JSONException e) {
                        error(e);
                    }
                } else {
                    // Reached when the upload gives no response body.
                    error(new IllegalArgumentException());
                }
            }

            // Left empty; the upload result is read in onProgress instead.
            @Override
            public void callback(UploadManager.FileResponse fileResponse) {
            }

            // Returns the path unchanged, so the file is uploaded as it is on disk.
            @Override
            public String onWrappingInBackground(String path) {
                return path;
            }

            @Override
            public void error(Exception e) {
                // Handles network failures and the rejections routed here above, by closing the
                // dialog and showing a generic network error.
                mPageLoadingDialog.dismiss();
                PassportToasting.showNetError(mActivity);
            }
        });
    }

    /**
     * 不带图片提交宝贝信息
     * @param sexStr
     * @param birthdayStr
     */
    private void commitBabyInfo(String sexStr, final String birthdayStr, final boolean isHasInviation, final GuideParentAddBabyItem joinItem){
        // Creates the child without an image through the user-import service. It uses the nameStr
        // field for the name and the passed sex and birthday.
        final String auth_token = AppCtx.getInstance().getAuthToken();
        final String session_id = AppCtx.getInstance().getSessionId();
        mPageLoadingDialog = new PageLoadingDialog(this, BaseLoadingView.STYLE_WHITE);
        mPageLoadingDialog.show();
        // The sex may be an empty string here, since onClick and the invitation handler turn the
        // placeholder into "".
        AppCtx.getInstance().getUserImportService().createKid(this,auth_token,session_id,nameStr,sexStr,birthdayStr,new HAppCallback<String>() {
            @Override
            public void error(Exception e) {
                mPageLoadingDialog.dismiss();
                e.printStackTrace();
            }

            @Override
            public void callback(String s) {
                LogUtils.e("abc", "--------------GuidecreateKid----------"+ s);
                // An empty reply counts as failure: the dialog is closed and a toast shown.
                if(TextUtils.isEmpty(s)){
                    mPageLoadingDialog.dismiss();
                    ToastUtils.show(mActivity,"新加宝贝失败");
                }else {
                    try {
                        JSONObject obj = new JSONObject(s);
                        JSONObject resultObj = obj.getJSONObject("result");
                        // Status 0 is success. The same local Kid save and in-memory list
                        // replacement as the image path follow.
                        if(resultObj.optInt("status") == 0){
                            JSONObject dataObj = obj.optJSONObject("data");
                            String kid_avatar_url = dataObj.optString("kid_avatar_url");
                            String kid_avatar_file_id = dataObj.optString("kid_avatar_file_id");
                            String kidId = dataObj.optString("kid_id");
                            MyBabyListItem item = new MyBabyListItem();
                            item.setKid_id(kidId);
                            item.setKid_name(nameStr);
                            item.setKid_avatar_url(kid_avatar_url);
                            Kid kid = new Kid();
                            kid.setAvatar_url(kid_avatar_url);
                            kid.setKid_avatar_file_id(kid_avatar_file_id);
                            kid.setKid_id(kidId);
                            kid.setKid_name(nameStr);
                            kid.setGender(sexStr);
                            kid.setBirthday(birthdayStr);
                            kid.setParents_ids(AppCtx.getInstance().getUserInfo().getUser_id());
                            // Saves the Kid without a local avatar path, since no image was
                            // uploaded.
                            DBManager.insertOrMerge (AppCtx.getInstance ().getBaseDaoSession (), Kid.class,kid, kid.getKid_id ());
                            // 写入内存
                            UserDelegate delegate = AppCtx.getInstance().getUserInfo();
                            // Replaces the user's in-memory kid list with just this child, when a
                            // user id is present.
                            if (delegate != null && !StringUtils.isEmpty(delegate.getUser_id())) {
                                List<Kid> kidList = new ArrayList<>();
                                kidList.add(kid);
                                delegate.setmKidsList(kidList);
                            }
                            // In the invitation branch the loading dialog is closed once the
                            // join request has started.
                            if(isHasInviation ){
                                requestAddBabyToClassWithRequestId(kidId,auth_token,session_id,joinItem);
                                mPageLoadingDialog.dismiss();
                            }else {
                                mPageLoadingDialog.dismiss();
                                enterHomeActivity();
                            }
                        }else {
                            // Any non-zero status logs the server's msg field and shows the
                            // failure toast.
                            mPageLoadingDialog.dismiss();
                            LogUtils.e("abc", " guide create kid failed" + resultObj.optString("msg"));
                            ToastUtils.show(mActivity, "新加宝贝失败");
                        }

                    } catch (JSONException e) {
                        mPageLoadingDialog.dismiss();
                        e.printStackTrace();
                        ToastUtils.show(mActivity, "新加宝贝失败");
                    }
                }
            }
        });
    }

    /**
     * 接受邀请之后
     * @param kidIds
     */

    private void requestAddBabyToClassWithRequestId(String kidIds,String auth_token,String session_id,final GuideParentAddBabyItem joinItem){
        // The invitation item's id is used as the class id, and its request_id ties the acceptance
        // to that invitation.
        String classId= joinItem.getId();
        String requestId = joinItem.getRequest_id();
        // Accepts the invitation in the "parent" role for the kid id just created.
        AppCtx.getInstance().getUserImportService().postTeacherAcceptClassInvite(this,auth_token, session_id, "parent", classId, kidIds, requestId, new HAppCallback<String>() {
            @Override
            public void error(Exception e) {
                e.printStackTrace();
                // Network failure still opens the home screen, since the child already exists, and
                // then reports that joining failed.
                dismissProgressDialog();
                enterHomeActivity();
                showToast("加入班级失败");
            }

            @Override
            public void callback(String s) {
                LogUtils.e("abc", "------apply join to class--------"+s);
                // The progress dialog is closed before any result handling.
                dismissProgressDialog();
                if(TextUtils.isEmpty(s)){
                    enterHomeActivity();
                    showToast("加入班级失败");
                }else{

                    try {
                        JSONObject resultObj = new JSONObject(s).getJSONObject("result");
                        // Status 0 joined the class: it is stored as a Period keyed by the class
                        // id, with this user as dominator, the new kid and the inviting teacher.
                        if(resultObj.optInt("status") == 0){
                            Period period = new Period();
                            period.setPeriod_id(joinItem.getId());
                            period.setPeriod_name(joinItem.getName());
                            period.setDominator_id(AppCtx.getInstance().getUserInfo().getUser_id ());
                            period.setKid_ids(kidIds);
                            period.setTeacher_ids(joinItem.getInvite_teacher_id ());
                            DBManager.insertOrMerge(AppCtx.getInstance().getBaseDaoSession (),Period.class,period,period.getPeriod_id ());
                        }
                        else if(resultObj.optInt("status") == 4){
                            // Status 4 means the teacher has dissolved the class; other non-zero
                            // statuses get the generic join-failed toast.
                            showToast("班级已被老师解散");
                        }else {
                            showToast("加入班级失败");
                        }
                        // Every parsed status ends on the home screen, so joining never blocks
                        // finishing onboarding.
                        enterHomeActivity();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        enterHomeActivity();
                    }
                }
            }
        });
    }

    private void enterHomeActivity(){
        // Opens the home screen and finishes this one, so back does not return to onboarding.
        Intent intent = new Intent(this, HomeNewActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses. The first only shows "再次点击退出"; a later press finishes and sets
        // AppCtx isActive to false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFinishing()) {
                // Once set, the flag is never cleared, so any back press after the first one
                // finishes the screen.
                if (mIsEnableFinish) {
                    finish();
                    AppCtx.getInstance().isActive =false;
                    return true;
                }

                // Arms the exit for the next back press.
                mIsEnableFinish = true;

                ToastUtils.show(this, "再次点击退出");
                mIsEnableFinish = true;
            }
        }
        return false;
    }

    /**
     * Handlers for the three buttons of the photo dialog. Each dismisses the dialog after acting.
     */
    private ModifyUserPhotoDialog.modifyUserPhotoInterface mPhotoInterface = new ModifyUserPhotoDialog.modifyUserPhotoInterface() {
        @Override
        public void clickPZ() {
            // Takes a picture into a file under ContastValue.CACHENAME so the camera result can be
            // cropped.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A timestamp file name gives each capture a new photoName, which the camera result
            // and setPicToView depend on.
            photoName = Calendar.getInstance().getTimeInMillis() + ".jpg";
            File file = new File(ContastValue.CACHENAME);
            // mkdir creates only the last directory level, so this only works when the parent of
            // CACHENAME already exists.
            if (!file.exists()) {
                file.mkdir();
            }
            // Passing EXTRA_OUTPUT makes the camera write the full photo to this file, which the
            // camera result case re-opens.
            mCameraUri = Uri.fromFile(new File(ContastValue.CACHENAME,photoName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
            // Request code 7 matches the camera case in onActivityResult.
            startActivityForResult(intent, 7);
            if (mModifyPhotoDialog != null) {
                mModifyPhotoDialog.dismiss();
            }
        }

        @Override
        public void clickAlbum() {
            // Opens the album list with this screen as its source. The chosen path is expected
            // back through the update-photo notification handled in register().
            AlbumListActivity_new.launchwithControl(GuideParentAddBabyActivity.this, AlbumDetailActivity_new.FROM_GUIDE_ADD_BABY_ACTIVITY);
            if (mModifyPhotoDialog != null) {
                mModifyPhotoDialog.dismiss();
            }
        }

        @Override
        public void clickCancle() {
            // Cancel only closes the dialog.
            if (mModifyPhotoDialog != null) {
                mModifyPhotoDialog.dismiss();
            }
        }
    };

    private ModifyUserPhotoDialog mModifyPhotoDialog;
    /**
     * 宝贝名字
     */
    private String nameStr;
    /**
     * Sex text sent by the invitation handler, after the placeholder is turned into an empty
     * string.
     */
    private String sexStr = "";
}
