/*
 * Shows the built-in default image in a gesture image view and tracks Countly sessions while the
 * screen is visible. launch starts it from any activity with no extras.
 */
package com.drametro.swift.parent.biz.userimport.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.app.activities.BaseActivity;
import android.drametro.core.common.widgets.photoview.GestureImageView;
import android.drametro.core.common.widgets.titlebar.TitleBar;

import com.drametro.swift.parent.R;

import ly.count.android.sdk.Countly;

public class NoUserPhotoActivity extends BaseActivity {

    private GestureImageView img;
    @Override
    protected int getLayoutId() {
        return R.layout.ac_user_no_photo;
    }
    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }

    @Override
    protected void doCreate() {
        img = (GestureImageView) findViewById(R.id.user_no_photo_netgestureimg);
        // Always the bundled default drawable. No image data is passed in the intent.
        img.setImageResource(R.drawable.default_img);

    }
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

    public static void launch(Activity act){
        Intent intent=new Intent(act,NoUserPhotoActivity.class);
        act.startActivity(intent);
    }


}
