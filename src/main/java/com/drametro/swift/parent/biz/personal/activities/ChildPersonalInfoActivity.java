/*
 * Shows one child's profile screen. The child id, an optional photo bitmap and a flag come from
 * the launching intent. A GET to the profile endpoint fills a ChildModel whose fields are copied
 * into the text views. The photo row opens a dialog that offers the camera or an album. Edits
 * return through onActivityResult by request code: the sex and birthday pickers send back values
 * that are shown directly, and a camera shot (code 7) goes to the system crop screen, whose result
 * (code 8) becomes the displayed photo. For sex and birthday, the static launchActivity overloads
 * hand a result back from a picker instead of opening this screen.
 */
package com.drametro.swift.parent.biz.personal.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.drametro.core.app.activities.BaseActivity;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.drametro.core.content.AppCallback;
import android.drametro.core.net.http.HttpClientProxy;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.HSimpleUrlsImageViewerActivity;
import com.drametro.swift.parent.biz.inviation.activitys.SelectedBirthdayActivity;
import com.drametro.swift.parent.biz.management.activitys.SelectedSexActivity;
import com.drametro.swift.parent.biz.management.dialog.ModifyUserPhotoDialog;
import com.drametro.swift.parent.biz.personal.acitvities.AlbumDetailActivity_new;
import com.drametro.swift.parent.biz.personal.acitvities.AlbumListActivity_new;
import com.drametro.swift.parent.biz.personal.models.ChildModel;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import ly.count.android.sdk.Countly;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝宝的个人信息
 *
 */
public class ChildPersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private Intent intent;
    private Bitmap bitmap;
    private TextView mChildBirthdayTv, mChildClassesTv, mChildNameTv, mChildSchoolTv, mChildSexTv;
    /**
     * Name of the camera output file, set anew each time the camera is opened. It stays empty
     * until then.
     */
    private String photoName = "";
    /**
     * Starts at the current time. The same instance is passed to the birthday picker on every
     * click and is set to the picked time when a result comes back.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Uses the device's default locale to print a four-digit year, a two-digit month and a
     * two-digit day joined by hyphens.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private ImageView mChildPhotoImg;
    /**
     * Taken from the launching intent and -1 when absent. Only 8 has an effect: it means the
     * intent carries a photo bitmap under "childPhoto".
     */
    private int flag = -1;
    private TextView mFlowerNumTv, mLeafNumTv, mStarNumTv;
    public ChildModel childModel;
    public String selChildId;
    private ModifyUserPhotoDialog mModifyPhotoDialog;
    /**
     * Created with the activity, so it posts to the thread that built the activity.
     */
    private MineHandler mHandler = new MineHandler(this);

    @Override
    protected void onStart() {
        super.onStart();
        // Countly session tracking is started here and stopped in onStop, so the two calls stay
        // paired with visibility.
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_childpersonalinfo;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.theme_main));
        titleBar.setTextColor(getResources().getColor(R.color.theme_title_bar_text));
        titleBar.setLeftTextColor(getResources().getColor(R.color.title_bar_text_btn_normal));
        titleBar.setTitleText("我的宝贝");
        titleBar.enableBackFinish(ChildPersonalInfoActivity.this);
        return true;
    }

    @Override
    protected void doCreate() {
        ThNetUtils.collect(mActivity);
        // Must come before initSelectorChild(), which sends selChildId as the uid parameter.
        getIntentValues();
        initSelectorChild();
        mModifyPhotoDialog = new ModifyUserPhotoDialog(mContext);
        mModifyPhotoDialog.setModifyPhotoInter(mPhotoInterface);
        findViews();
        // Fills the views only if childModel is already set; otherwise the profile callback fills
        // them once the response is parsed.
        assignmentValues();
    }

    /**
     * Fills the views from childModel. Does nothing while childModel is null, so views must
     * already be bound by findViews(). A picked photo is not replaced by the placeholder.
     */
    private void assignmentValues() {
        if (childModel != null) {
            mChildBirthdayTv.setText(childModel.getBirthday());
            mChildNameTv.setText(childModel.getName());
            mChildSexTv.setText(childModel.getGender());
            mChildSchoolTv.setText(childModel.getSchoolName());
            mChildClassesTv.setText(childModel.getClassName());
            if (bitmap == null) {
                mChildPhotoImg.setImageResource(R.drawable.take_photo_btn);
            }
            mFlowerNumTv.setText(childModel.getFlowerNum());
            mLeafNumTv.setText(childModel.getLeafNum());
            mStarNumTv.setText(childModel.getStarNum());
        }
    }

    private void initSelectorChild() {
        // Requests the kid profile for selChildId. A body such as
        // {"result":{"status":0},"data":{...}} is turned into a new ChildModel.
        HttpClientProxy proxy = new HttpClientProxy(android.drametro.core.configuration.net.AppUrlMaker.getMainHosts() + "/v1/api/profile/");

        proxy.doGetJson(mContext, String.class, new String[][]{
                        {"auth_token", null},
                        {"type", "kid"},
                        {"uid", selChildId}
                },
                new AppCallback<String>() {
                    @Override
                    public void callback(String model) {
                        if (!TextUtils.isEmpty(model)) {
                            try {
                                // A new model replaces the previous one on every non-empty
                                // response, before the status is checked.
                                childModel = new ChildModel();
                                JSONObject object = new JSONObject(model);
                                JSONObject result = object.optJSONObject("result");
                                // A missing result object maps to -1, so the data fields are
                                // copied only for an explicit status of 0. Counts are stored as
                                // strings through optString.
                                int status = result != null ? result.optInt("status") : -1;
                                if (status == 0) {
                                    JSONObject data = object.optJSONObject("data");
                                    childModel.setId(data.optString("id"));
                                    childModel.setAvatarUrl(data.optString("avatar_url"));
                                    childModel.setName(data.optString("name"));
                                    childModel.setGender(data.optString("gender"));
                                    childModel.setBirthday(data.optString("birthday"));
                                    childModel.setSchoolName(data.optString("school_name"));
                                    childModel.setClassName(data.optString("class_name"));
                                    childModel.setLeafNum(data.optString("leaf_number"));
                                    childModel.setFlowerNum(data.optString("flower_number"));
                                    childModel.setStarNum(data.optString("star_number"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after parsing whether or not it succeeded, so the views show
                            // whatever the new model holds.
                            assignmentValues();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                }
        );
    }

    private void getIntentValues() {
        flag = getIntent().getIntExtra("flag", -1);
        selChildId = getIntent().getStringExtra("childId");
        LogUtils.e("abc", "---------child-----getIntentValues------------" + flag);
        // Only flag 8 is handled. The bitmap is posted to the handler as message 2 instead of
        // being set directly, because at this point in doCreate() findViews() has not bound
        // mChildPhotoImg. The message is handled on this thread after the current work returns.
        switch (flag) {
            case 8:
                bitmap = getIntent().getParcelableExtra("childPhoto");
                Message.obtain(mHandler, 2, bitmap).sendToTarget();
                break;
        }
    }

    /**
     * 初始化View
     */
    private void findViews() {
        mChildBirthdayTv = (TextView) findViewById(R.id.child_birthday);    // 生日
        findViewById(R.id.modify_birthday_linear).setOnClickListener(this);
        mChildClassesTv = (TextView) findViewById(R.id.child_local_classes);    // 班级

        mChildNameTv = (TextView) findViewById(R.id.child_name);            // 宝贝名

        findViewById(R.id.modify_child_sex_linear).setOnClickListener(this);
        mChildSchoolTv = (TextView) findViewById(R.id.child_local_school);
        mChildSexTv = (TextView) findViewById(R.id.child_sex);              // 性别
        findViewById(R.id.child_modify_photo_linear).setOnClickListener(this);
        mChildPhotoImg = (ImageView) findViewById(R.id.show_child_personal_photo); // 宝贝的头像
        mFlowerNumTv = (TextView) findViewById(R.id.child_flower_num);
        mLeafNumTv = (TextView) findViewById(R.id.child_leaf_num);
        mStarNumTv = (TextView) findViewById(R.id.child_star_num);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_child_sex_linear:
                // Passes the fixed value "女" rather than the shown gender. The picker's result
                // comes back under request code FROM_MINEBABY.
                SelectedSexActivity.launchActivity(this, "女", SelectedSexActivity.FROM_MINEBABY);
                break;
            case R.id.modify_birthday_linear:
                // 点击出现时间选择器
                SelectedBirthdayActivity.launchActivity(this, calendar, SelectedBirthdayActivity.FROM_CHILDPERSONALINFO);
                break;
            case R.id.child_modify_photo_linear:
                mModifyPhotoDialog.show();
                break;
            case R.id.show_child_personal_photo:
                ArrayList<String> imgPath = new ArrayList<>();
                imgPath.add(Environment.getExternalStorageDirectory() + photoName);
                HSimpleUrlsImageViewerActivity.launchSimpleUrlActivity(this, 0, imgPath);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used; anything else leaves the screen unchanged.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case SelectedSexActivity.FROM_MINEBABY:
                    String sex = data.getStringExtra("sex");
                    if (!TextUtils.isEmpty(sex)) {
                        mChildSexTv.setText(sex);
                    } // end if
                    break;
                case 0:
                    // -1 marks a missing extra. launchActivity(Activity, Calendar) stores
                    // calendar.getTimeInMillis() under this key.
                    long birthday = data.getLongExtra("birthday", -1);
                    if (birthday != -1) {
                        calendar.setTimeInMillis(birthday);
                        mChildBirthdayTv.setText(sdf.format(calendar.getTime()));
                    }
                    break;
                case 7:
                    // Rebuilds the file the camera wrote in clickPZ(): the external storage root
                    // plus photoName.
                    File temp = new File(Environment.getExternalStorageDirectory(), photoName);
                    LogUtils.e("startPhoneZoom", "------------------temp" + temp + " , " + Uri.fromFile(temp));
                    startPhotoZoom(Uri.fromFile(temp));
                    break;
                case 8:
                    // Result of the crop started by startPhotoZoom().
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
            } // end switch
    }

    /**
     * Asks the system crop activity for a square crop (aspect 1 to 1, output 250 by 250 pixels).
     * Because return-data is true, the cropped bitmap comes back inline in the result extras,
     * which setPicToView() reads under request code 8.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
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

    /**
     * 显示裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {
        // When the crop screen returned no extras, the current photo is kept.
        Bundle extras = picdata.getExtras();
        if (null != extras) {
            // Stored in bitmap so that a later assignmentValues() keeps this photo instead of
            // showing the placeholder.
            bitmap = extras.getParcelable("data");
            mChildPhotoImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns a value rather than launching: it sets act's result to an intent carrying "sex" and
     * finishes act. The value then arrives in this screen's onActivityResult if this screen
     * started act.
     */
    public static void launchActivity(Activity act, String sex) {
        Intent intent = new Intent(act, ChildPersonalInfoActivity.class);
        intent.putExtra("sex", sex);
        act.setResult(Activity.RESULT_OK, intent);
        act.finish();
    }

    /**
     * Same return pattern for a birthday, sent as epoch milliseconds under "birthday".
     */
    public static void launchActivity(Activity act, Calendar calendar) {
        Intent intent = new Intent(act, ChildPersonalInfoActivity.class);
        intent.putExtra("birthday", calendar.getTimeInMillis());
        act.setResult(Activity.RESULT_OK, intent);
        act.finish();
    }

    /**
     * Opens the screen with only a child id. Flag is then -1, so no photo is read from the intent.
     */
    public static void launchActivityString(Activity act, String userId) {
        Intent intent = new Intent(act, ChildPersonalInfoActivity.class);
        intent.putExtra("childId", userId);
        act.startActivity(intent);
    }

    /**
     * With CLEAR_TOP, activities above an existing instance in the task are cleared and it is
     * recreated from this intent, so the child id travels with it. A flag of 8 makes
     * getIntentValues() post message 2 with the bitmap.
     */
    public static void launchActivity(Activity act, Bitmap bitmap, int flag, String childId) {
        LogUtils.e("abc", "-----------childpersonalinfo-----------" + flag);
        Intent intent = new Intent(act, ChildPersonalInfoActivity.class);
        intent.putExtra("childPhoto", bitmap);
        intent.putExtra("childId", childId);
        intent.putExtra("flag", flag);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.startActivity(intent);
    }

    /**
     * Called from MineHandler for message 2. It changes only the view and leaves the bitmap field
     * as it is.
     */
    public void setUserPhoto(Bitmap bmp) {
        mChildPhotoImg.setImageBitmap(bmp);
    }

    /**
     * 拍照回调
     */
    private ModifyUserPhotoDialog.modifyUserPhotoInterface mPhotoInterface = new ModifyUserPhotoDialog.modifyUserPhotoInterface() {
        @Override
        public void clickPZ() {
            // 拍照
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A millisecond timestamp gives each capture a fresh name, e.g. 1234567890123 becomes
            // "1234567890123.jpg".
            photoName = Calendar.getInstance().getTimeInMillis() + ".jpg";
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "camera_temp");
            if (!file.exists()) {
                file.mkdir();
            }
            // The camera writes the full image to this file. Request code 7 in onActivityResult
            // reopens it by photoName.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoName)));
            startActivityForResult(intent, 7);
            // The dialog is closed once the camera has been started; the album and cancel choices
            // close it the same way.
            if (mModifyPhotoDialog != null) {
                mModifyPhotoDialog.dismiss();
            }
        }

        @Override
        public void clickAlbum() {
            // 相册
            AlbumListActivity_new.launchFromBabyData(ChildPersonalInfoActivity.this, AlbumDetailActivity_new.FROM_BABY_DATA_ACTIVITY, selChildId);
            if (mModifyPhotoDialog != null) {
                mModifyPhotoDialog.dismiss();
            }
        }

        @Override
        public void clickCancle() {
            if (mModifyPhotoDialog != null) {
                mModifyPhotoDialog.dismiss();
            }
        }
    };

    /**
     * Holds the activity weakly, so a queued message does not keep a destroyed activity reachable.
     * Once the activity has been collected, the next message clears every pending message and
     * callback.
     */
    private static class MineHandler extends Handler {
        private WeakReference<ChildPersonalInfoActivity> mActivity;

        private MineHandler(ChildPersonalInfoActivity act) {
            mActivity = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChildPersonalInfoActivity act = mActivity.get();
            if (act == null) {
                removeCallbacksAndMessages(null);
            } else {
                // Only what = 2 is handled, and its obj must be a Bitmap.
                switch (msg.what) {
                    case 2:
                        LogUtils.e("abc", "-------------------ChildPersonalInfo------------setChildPhoto----");
                        act.setUserPhoto((Bitmap) msg.obj);
                        break;
                }
            }
        }
    }
}
