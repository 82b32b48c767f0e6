/*
 * Shows one photo folder picked in the album list and turns a chosen picture into a square avatar.
 * The folder name and a whereFrom code arrive as intent extras. The code decides where the cropped
 * bitmap goes: the user's own avatar, uploaded to the profile service; the child info screen; or a
 * local file for the add-baby flow. Cropping is handed to the system crop activity under request
 * code 1, and its result comes back through onActivityResult into setPicToView.
 */
package com.drametro.swift.parent.biz.management.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.AppCallback;
import android.drametro.core.net.http.HttpClientProxy;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.album.adapter.PhotoSelecterAdapter;
import com.drametro.swift.parent.biz.album.utils.ImageDBUtil;
import com.drametro.swift.parent.biz.album.utils.LtUtils;
import com.drametro.swift.parent.biz.management.tool.ImageTools;
import com.drametro.swift.parent.biz.personal.activities.ChildPersonalInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumDetailActivity extends HBaseActivity implements AbsListView.OnScrollListener {

    private GridView mGridView;
    /**
     * These are the values of whereFrom, and each one selects a branch in setPicToView. Any other
     * value, including the default -1, saves nothing.
     */
    public static final int FROM_MINE = 0;
    public static final int FROM_CHILDPERSONALINFO = 1;
    public static final int FROM_ADD_BABY_ACTIVITY = 2;
    /**
     * This field is static, so launchActivity writes it before the screen starts and
     * getIntentValue writes it again from the intent. Every instance sees the value written last.
     */
    private static String albumName;
    private Bitmap bitmap;
    public int whereFrom = -1;
    private PhotoSelecterAdapter mAdapter;
    private List<Integer> data = new ArrayList<Integer>();
    /**
     * True while the grid is flinging. onScrollStateChanged sets and clears it.
     */
    private boolean mGridViewFlinged = false;

    /**
     * build title
     */
    private void buildTitle() {
        TextView title = (TextView) this.findViewById(R.id.title);
        title.setText(LtUtils.getFileLastName(albumName));

        this.findViewById(R.id.text_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_albumdetail);
        // getIntentValue runs before buildTitle, so the title uses the albumName read from the
        // intent extra.
        getIntentValue();
        buildTitle();
        initView();
        loadData();
    }

    private void getIntentValue() {
        albumName = getIntent().getStringExtra("albumName");
        whereFrom = getIntent().getIntExtra("whereFrom", -1);
        LogUtils.e("abc", "---------------getIntentValue-----------" + albumName);
    }

    private void loadData() {
        // Queries the folder's photo entries through the content resolver, replacing the initial
        // empty list.
        data = ImageDBUtil.getFolderPhotos(getContentResolver(), albumName);
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.albumdetail_gridview);
        mGridView.setOnScrollListener(this);
    }

    /**
     * Writes the static albumName directly as well as putting it in the extras.
     */
    public static void launchActivity(String albumname, Activity act, int whereFrom) {
        albumName = albumname;
        Intent intent = new Intent(act, AlbumDetailActivity.class);
        intent.putExtra("albumName", albumname);
        intent.putExtra("whereFrom", whereFrom);
        act.startActivity(intent);
    }

    /**
     * 图片裁剪
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Opens the system crop intent. Because return-data is true, the cropped bitmap comes back
        // inline in the result extras under "data", which is where setPicToView reads it.
        // onActivityResult matches on request code 1.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高像素
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1);

    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // Holds the bitmap returned by the crop activity, which is kept in the field and
            // passed to whichever branch runs below.
            bitmap = extras.getParcelable("data");
            LogUtils.e("abc", "--------------------whereFrom----------" + whereFrom);
            switch (whereFrom) {
                case FROM_MINE:
                    new ImageTools().saveMyBitmap("userphoto", bitmap);
                    // The bitmap is saved locally as "userphoto" before the post to the avatar
                    // edit endpoint. The screen closes only when the response's result object has
                    // status 0, after its msg is shown as a toast.
                    new HttpClientProxy(android.drametro.core.configuration.net.AppUrlMaker.getMainHosts() + "/v1/api/profile/edit/avatar/").doPostJson(this,
                            String.class,
                            new String[][]{
                                    {"auth_token", null},
                                    {"type", "user"},
                                    {"uid", "id"},
                            },
                            null,
                            new AppCallback<String>() {

                                @Override
                                public void callback(String o) {
                                    // An empty response or a JSON parse failure leaves the screen
                                    // open, and parse errors are only printed.
                                    if (!TextUtils.isEmpty(o)) {
                                        try {
                                            JSONObject resultObj = new JSONObject(o).optJSONObject("result");
                                            if (resultObj != null && resultObj.optInt("status") == 0) {

                                                ToastUtils.show(AlbumDetailActivity.this, resultObj.optString("msg"));
                                                finish();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                    break;
                case FROM_CHILDPERSONALINFO:
                    new ImageTools().saveMyBitmap("userphoto_child", bitmap);
                    // Hands the bitmap to the child info screen with flag 8, then closes this
                    // screen.
                    ChildPersonalInfoActivity.launchActivity(this, bitmap, 8, null);
                    finish();
                    break;
                case FROM_ADD_BABY_ACTIVITY:
                    // Only saves the file; unlike the other branches, this screen stays open
                    // afterwards.
                    new ImageTools().saveMyBitmap("kid_avatar_url", bitmap);

                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop whose result is not RESULT_OK, or one that returns a null data intent, is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    LogUtils.e("abc", "---------------" + data);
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
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 2 is AbsListView.SCROLL_STATE_FLING. Any other state that follows a fling clears
        // the flag.
        if (scrollState == 2) {
            mGridViewFlinged = true;
        } else if (mGridViewFlinged) {
            mGridViewFlinged = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
