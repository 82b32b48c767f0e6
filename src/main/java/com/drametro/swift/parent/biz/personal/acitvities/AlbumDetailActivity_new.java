/*
 * Shows the photos of one device album in a grid and turns a chosen photo into a cropped avatar
 * file handed back to the screen that opened it. doCreate reads the launch extras, sets the title
 * from the album name, and starts a CursorLoader for that album whose cursor fills a
 * PhotoSelecterAdapter with selection turned off. While resumed, the activity listens for a
 * notification whose body is an image path, sends that image to the system crop action with
 * request code 1, and onActivityResult passes the returned bitmap to setPicToView. setPicToView
 * saves the bitmap as a JPEG and routes the path, or in one case the bitmap, according to
 * fromFlag.
 */
package com.drametro.swift.parent.biz.personal.acitvities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.drametro.core.app.activities.BaseActivity;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.ImageUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.notification.internal.NotiInteRunnable;
import android.drametro.core.notification.internal.NotifyInternal;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.album.adapter.PhotoSelecterAdapter;
import com.drametro.swift.parent.biz.album.content.AlbumCursorLoaderFactory;
import com.drametro.swift.parent.biz.personal.activities.ChildPersonalInfoActivity;
import com.drametro.swift.parent.biz.personal.activities.MineActivity;
import com.drametro.swift.parent.biz.userimport.UIADC;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;

import java.io.File;
import java.util.Calendar;

import ly.count.android.sdk.Countly;

public class AlbumDetailActivity_new extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Source codes passed as the fromFlag extra and tested in setPicToView; AlbumListActivity_new
     * also compares its request codes with FROM_CHILD_DETAILS_EDIT_ACTIVITY and
     * FROM_CHILD_RELATE_ACTIVITY, so the values 0 to 5 must stay distinct.
     */
    public static int FROM_MINEACTIVITY = 0;//来自MineActivity
    public static int FROM_ADDBABY_ACTIVITY = 1;//来着AddBabyActivity
    public static int FROM_BABY_DATA_ACTIVITY = 2;//来着BabyDataActivity
    public static int FROM_GUIDE_ADD_BABY_ACTIVITY = 3;//来自GuideParentAddKidActivity的
    public static int FROM_CHILD_DETAILS_EDIT_ACTIVITY = 4;//来自ChildDetailsEditActivity的
    public static int FROM_CHILD_RELATE_ACTIVITY = 5;//来自ChildRelateActivity


    /**
     * Loader id given to initLoader in doCreate; onCreateLoader does not look at the id, so it
     * only has to be unique within this activity's LoaderManager.
     */
    private static final int LOADER_INDEX_IMAGE_MEDIA_ALL = 1;
    private String TAG = "AlbumDetailActivity_new";
    private Bitmap bitmap;
    private String photoName;
    private String imagePath;
    /**
     * Path of the last saved crop; setPicToView routes only when it is non-empty, and a failed
     * write leaves the earlier value in place.
     */
    private String avatarPath = "";
    private int fromFlag;
    private GridView mGridView;
    private String mAlbumName;
    private PhotoSelecterAdapter adapter;

    /**
     * Becomes null if the kidId extra is missing; only the FROM_BABY_DATA_ACTIVITY branch of
     * setPicToView passes it on.
     */
    private String kidId = "";          // 从哪个孩子的界面进入的，那就是属于哪个孩子的
    private int oldFlag;
    private String kidBirthday = "";
    private String kidGender = "";
    private String oldAvatarUrl = "";
    private String kidName = "";
    /**
     * Like the child fields above it, filled by getIntentValue from the extras set in
     * launchwithControl; -1 means the extra was not supplied.
     */
    private int selIndex = -1;


    @Override
    protected void onStart() {
        super.onStart();
        // Countly tracking follows visibility: it starts here and stops in onStop.
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_albumdetail;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.theme_main));
        titleBar.setTextColor(getResources().getColor(R.color.theme_title_bar_text));
        titleBar.setLeftTextColor(getResources().getColor(R.color.title_bar_text_btn_normal));
        titleBar.enableBackFinish(this);
        return true;
    }

    @Override
    protected void doCreate() {
        ThNetUtils.collect(mActivity);
        UIADC.addActIfWrapped(this);

        // Extras must be read first, because setViews titles the bar with mAlbumName and
        // onCreateLoader queries by it.
        getIntentValue();

        initView();
        setViews();

        // Started last so that onLoadFinished finds mGridView already bound by initView; a null
        // args bundle is enough because onCreateLoader reads only mAlbumName.
        getSupportLoaderManager().initLoader(LOADER_INDEX_IMAGE_MEDIA_ALL, null, this);

    }

    private void setViews() {
        getTitleBar().setTitleText(mAlbumName);

    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.albumdetail_gridview);
        findViewById(R.id.layout_actionbar).setVisibility(View.GONE);
    }

    /**
     * 主要获取FromFlag,意在哪个页面进入而已
     */
    public void getIntentValue() {
        Intent intent = getIntent();
        // getIntExtra falls back to -1, which matches none of the FROM_ codes. Each getStringExtra
        // yields null for a missing extra, which replaces the empty-string defaults of the fields.
        fromFlag = intent.getIntExtra("fromFlag", -1);
        mAlbumName = intent.getStringExtra("albumName");
        kidId = getIntent().getStringExtra("kidId");

        oldFlag = getIntent().getIntExtra("oldFrom", -1);
        kidBirthday = getIntent().getStringExtra("birthday");
        kidGender = getIntent().getStringExtra("gender");
        oldAvatarUrl = getIntent().getStringExtra("avatar_url");
        kidName = getIntent().getStringExtra("name");
        selIndex = getIntent().getIntExtra("selectedIndex", -1);
    }

    /**
     * Launch without child data, using startActivity, so no result returns to act; fromFlag alone
     * decides the routing in setPicToView.
     */
    public static void launch(Activity act, String albumName, Integer albumId, int fromFlag) {
        Intent intent = new Intent(act, AlbumDetailActivity_new.class);
        intent.putExtra("albumName", albumName);
        intent.putExtra("albumId", albumId);
        intent.putExtra("fromFlag", fromFlag);
        act.startActivity(intent);
    }

    /**
     * Same as the first launch, but it also carries kidId for the FROM_BABY_DATA_ACTIVITY branch.
     */
    public static void launch(Activity act, String albumName, Integer albumId, int fromFlag, String kidId) {
        Intent intent = new Intent(act, AlbumDetailActivity_new.class);
        intent.putExtra("albumName", albumName);
        intent.putExtra("albumId", albumId);
        intent.putExtra("fromFlag", fromFlag);
        intent.putExtra("kidId", kidId);
        act.startActivity(intent);
    }

    /**
     * Carries the full child profile that getIntentValue reads back, and passes the Intent through
     * UIADC.wrappingIntent before starting it.
     */
    public static void launchwithControl(Activity act, String albumName, Integer albumId, int fromFlag, String kidId, int oldFrom, String kidBirthday, String kidGender, String oldAvatarUrl, String kidName, int selIndex) {
        Intent intent = new Intent(act, AlbumDetailActivity_new.class);
        intent.putExtra("albumName", albumName);
        intent.putExtra("albumId", albumId);
        intent.putExtra("fromFlag", fromFlag);
        intent.putExtra("oldFrom", oldFrom);
        intent.putExtra("kidId", kidId);
        intent.putExtra("birthday", kidBirthday);
        intent.putExtra("gender", kidGender);
        intent.putExtra("avatar_url", oldAvatarUrl);
        intent.putExtra("name", kidName);
        intent.putExtra("selectedIndex", selIndex);
        UIADC.wrappingIntent(intent);
        act.startActivity(intent);
    }

    @Override

    public Loader<Cursor> onCreateLoader(int i, Bundle args) {

        LogUtils.e("abc", mAlbumName + "--------------------albumName");


        // The query is built from the album name only; the albumId extra takes no part in choosing
        // the photos.
        CursorLoader cursorLoader = AlbumCursorLoaderFactory.generateBucketCursorLoaderByName(this, mAlbumName);
        LogUtils.e("abc", "--------------------cursorLoader-----------" + cursorLoader);

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Each finished load builds a fresh adapter over the new cursor instead of swapping the
        // cursor into the old adapter.
        if (!CheckUtils.isNull(cursorLoader)) {
            adapter = new PhotoSelecterAdapter(this, cursor, null);
            adapter.setEnableSelect(false);
            mGridView.setAdapter(adapter);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }


    /**
     * 调用系统裁剪，结果在onActivityResult中返回
     */
    public void startPhotoZoom(Uri uri) {
        // Request code 1 is the code onActivityResult matches. With return-data set to true, the
        // cropped bitmap comes back in the data extra that setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪切的图片 高宽
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1);
    }

    /**
     * 保存裁剪后的图片，并按来源页面返回头像路径
     */
    private void setPicToView(Intent picdata) {
        // Extras are null when the crop activity returns none; then nothing is saved or routed.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            bitmap = extras.getParcelable("data");
            if (bitmap != null) {
                // The file name is the current time in milliseconds plus .jpg, in the app's
                // default image directory.
                photoName = Calendar.getInstance().getTimeInMillis() + ".jpg";
                boolean writeToFile = ImageUtils.writeBitmap(AppCtx.getInstance().getDefaultImagePath(), photoName, bitmap, 100);
                if (writeToFile) {
                    File file = new File(AppCtx.getInstance().getDefaultImagePath(), photoName);
                    avatarPath = file.getPath();
                }

                // Because avatarPath is updated only on a successful write, a failed first save
                // leaves it empty and skips all routing below.
                if (!TextUtils.isEmpty(avatarPath)) {
                    // An unknown flag matches no branch: the file stays saved and this screen stays
                    // open.
                    if (fromFlag == FROM_ADDBABY_ACTIVITY) {
                        // The add-baby flows receive the path by notification; finish() runs only
                        // when UIADC.doFinish returns false.
                        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_ADDBABY_ACTIVITY_UPDATE_PHOTO, avatarPath);
                        if (!UIADC.doFinish(mActivity)) {
                            finish();
                        }

                    } else if (fromFlag == FROM_MINEACTIVITY) {
                        // Launches MineActivity with the path and leaves this screen open.
                        MineActivity.launchActivity(this, avatarPath, 0, MineActivity.FROM_ALBUMDETAIL_NEW);
                    } else if (fromFlag == FROM_GUIDE_ADD_BABY_ACTIVITY) {
                        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_GUIDE_PARENT_ADDBABY_ACTIVITY_UPDATE_PHOTO, avatarPath);
                        if (!UIADC.doFinish(mActivity)) {
                            finish();
                        }
                    } else if (fromFlag == FROM_CHILD_DETAILS_EDIT_ACTIVITY) {
                        // setResult delivers this Intent to whichever activity started this one
                        // for a result; the class named in it does not steer delivery, and only
                        // the avatar_path extra matters.
                        Intent _intent = new Intent(AlbumDetailActivity_new.this, AlbumListActivity_new.class);
                        _intent.putExtra("avatar_path", avatarPath);
                        setResult(RESULT_OK, _intent);
                        finish();
                    } else if (fromFlag == FROM_CHILD_RELATE_ACTIVITY) {
                        Intent _intent = new Intent(AlbumDetailActivity_new.this, AlbumListActivity_new.class);
                        _intent.putExtra("avatar_path", avatarPath);
                        setResult(RESULT_OK, _intent);
                        finish();
                    } else if (fromFlag == FROM_BABY_DATA_ACTIVITY) {
                        // Passes the cropped bitmap itself, not the saved path, together with
                        // kidId.
                        ChildPersonalInfoActivity.launchActivity(this, bitmap, 8, kidId);
                        finish();
                    }

                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop returns a code other than RESULT_OK and is dropped; only request 1 with
        // non-null data reaches setPicToView.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means image-path notifications start a
        // crop only while this screen is in the foreground.
        registerMessage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterMessage();
    }


    /**
     * 注册消息
     */
    private void registerMessage() {
        NotifyInternal.getInstance().regist(this, E_NotifyCategoryDefine.NOTIFY_FOR_ALBUM_DETAIL_SET_USERPHOTO_GRID_ITEM_CLICK, new NotiInteRunnable() {
            @Override
            public void run() {
                Object object = this.getNotiBody();
                // A body that is not a String is ignored; the path is wrapped as a file Uri for
                // the crop Intent.
                if (object != null && object instanceof String) {
                    imagePath = (String) object;
                    File temp = new File(imagePath);
                    startPhotoZoom(Uri.fromFile(temp));

                }
            }
        });
    }

    /**
     * 取消注册信息
     */
    private void unregisterMessage() {
        NotifyInternal.getInstance().unregist(this, E_NotifyCategoryDefine.NOTIFY_FOR_ALBUM_DETAIL_SET_USERPHOTO_GRID_ITEM_CLICK);
    }
}
