/*
 * Hosts AlbumListFragment as the album-list step of avatar selection, and relays a chosen avatar
 * path back to child-profile screens. onGenerateListFragment copies the launch extras into public
 * fields before it creates the fragment, so the fields are already filled when the fragment is
 * constructed. The launch methods differ in which extras they set, in whether the Intent goes
 * through UIADC.wrappingIntent, and in whether startActivityForResult is used. onActivityResult
 * passes an avatar_path extra on to this activity's own caller as RESULT_OK and then finishes.
 */
package com.drametro.swift.parent.biz.personal.acitvities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.app.activities.BaseListActivity;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.support.v4.app.Fragment;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.childmanage.activities.ChildDetailsEditActivity;
import com.drametro.swift.parent.biz.childmanage.activities.ChildRelateActivity;
import com.drametro.swift.parent.biz.personal.fragments.AlbumListFragment;
import com.drametro.swift.parent.biz.userimport.UIADC;

import ly.count.android.sdk.Countly;

/**
 * 类名:AlbumListActivity_new
 * 类注释: 设置头像，相册列表Activity
 */
public class AlbumListActivity_new extends BaseListActivity {
    /**
     * Caller code, or -1 when the whereFrom extra is absent; launchFromChildEdit also uses it as
     * the request code.
     */
    public int whereFrom;
    public int oldFrom;
    /**
     * The String fields below become null when their extra is missing, which overrides these
     * initializers; selIndex and the int fields fall back to -1.
     */
    public String kidId = "";
    public String oldAvatarUrl = "";
    public String kidGender = "";
    public String kidBirthday = "";
    public String kidName = "";
    public int selIndex = -1;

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
    protected Fragment[] onGenerateListFragment() {

        // Read before the fragment array is built, so the values are in place when
        // AlbumListFragment is created.
        whereFrom = getIntent().getIntExtra("whereFrom", -1);
        oldFrom = getIntent().getIntExtra("oldFrom", -1);
        kidId = getIntent().getStringExtra("kidId");
        oldAvatarUrl = getIntent().getStringExtra("avatar_url");
        kidGender = getIntent().getStringExtra("gender");
        kidBirthday = getIntent().getStringExtra("birthday");
        kidName = getIntent().getStringExtra("name");

        selIndex = getIntent().getIntExtra("selectedIndex", -1);

        return new Fragment[]{
                new AlbumListFragment(),
        };
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.theme_main));
        titleBar.setTextColor(getResources().getColor(R.color.theme_title_bar_text));
        titleBar.setLeftTextColor(getResources().getColor(R.color.title_bar_text_btn_normal));
        titleBar.setTitleText("相册列表");
        titleBar.enableBackFinish(this);

        return true;
    }


    /**
     * 启动相关，不使用控制器的相关操作
     *
     * @param act       进入对象
     * @param whereFrom 从哪里来，标定
     */
    public static void launch(Activity act, int whereFrom) {
        // No result comes back to act from this launch.
        Intent intent = new Intent(act, AlbumListActivity_new.class);
        intent.putExtra("whereFrom", whereFrom);
        act.startActivity(intent);
    }


    /**
     * Same as launch, except that the Intent passes through UIADC.wrappingIntent first.
     */
    public static void launchwithControl(Activity act, int whereFrom) {
        Intent intent = new Intent(act, AlbumListActivity_new.class);
        intent.putExtra("whereFrom", whereFrom);
        UIADC.wrappingIntent(intent);
        act.startActivity(intent);
    }


    /**
     * 启动相关，使用控制器的相关操作
     *
     * @param act       进入对象
     * @param whereFrom 从哪个界面启动那个界面
     * @param oldFrom   进入该ablumListActivity传入的oldFrom
     */
    public static void launchwithControl(Activity act, int whereFrom, int oldFrom) {
        // Adds oldFrom, which is read back into the oldFrom field; without it that field is -1.
        Intent intent = new Intent(act, AlbumListActivity_new.class);
        intent.putExtra("whereFrom", whereFrom);
        intent.putExtra("oldFrom", oldFrom);
        UIADC.wrappingIntent(intent);
        act.startActivity(intent);
    }

    /**
     * 启动相关，主要是需要从babydata 里面传个kidid过来
     *
     * @param act       进入对象
     * @param whereFrom 从哪里来，标定
     */
    public static void launchFromBabyData(Activity act, int whereFrom, String kidId) {
        // Carries kidId only; the other child String fields stay null.
        Intent intent = new Intent(act, AlbumListActivity_new.class);
        intent.putExtra("whereFrom", whereFrom);
        intent.putExtra("kidId", kidId);
        act.startActivity(intent);
    }

    /**
     * 启动相关，携带孩子的资料参数
     *
     * @param act       进入对象
     * @param whereFrom 从哪里来，标定
     */
    public static void launchFromChildEdit(Activity act, int whereFrom, String kidId, String kidGender, String kidBirthday, String oldAvatarUrl, String kidName, int selIndex) {
        Intent intent = new Intent(act, AlbumListActivity_new.class);
        intent.putExtra("whereFrom", whereFrom);
        intent.putExtra("kidId", kidId);

        intent.putExtra("avatar_url", oldAvatarUrl);
        intent.putExtra("birthday", kidBirthday);
        intent.putExtra("gender", kidGender);
        intent.putExtra("name", kidName);
        intent.putExtra("selectedIndex", selIndex);
        // whereFrom doubles as the request code. For example, FROM_CHILD_DETAILS_EDIT_ACTIVITY (4)
        // makes a returned avatar path go to ChildDetailsEditActivity's branch in
        // onActivityResult, while a negative whereFrom behaves like startActivity and brings back
        // no result.
        act.startActivityForResult(intent, whereFrom);
    }


    /**
     * 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branch depends only on the request code and a non-null data Intent; the result code
        // is not consulted, and pathUrl is passed on as null if the avatar_path extra is absent.
        if (null != data) {
            String pathUrl = data.getStringExtra("avatar_path");
            if (requestCode == AlbumDetailActivity_new.FROM_CHILD_DETAILS_EDIT_ACTIVITY) {
                // The class in the result Intent does not steer delivery. The result goes to
                // whoever started this activity for a result, such as the caller of
                // launchFromChildEdit.
                Intent _intent = new Intent(mContext, ChildDetailsEditActivity.class);
                _intent.putExtra("avatar_path", pathUrl);
                setResult(RESULT_OK, _intent);
                finish();

            } else if (requestCode == AlbumDetailActivity_new.FROM_CHILD_RELATE_ACTIVITY) {
                Intent _intent = new Intent(mContext, ChildRelateActivity.class);
                _intent.putExtra("avatar_path", pathUrl);
                setResult(RESULT_OK, _intent);
                finish();
            }
        }
    }

}
