/*
 * Shows one album screen. It sets the title and finds the FlowAlbumFragment declared in the
 * layout, then sends clicks and resume to that fragment. It registers itself with AppCtx and
 * reports resume and pause to the TCAgent analytics library.
 */
package com.drametro.swift.parent.biz.album.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.album.fragment.FlowAlbumFragment;
import com.tendcloud.tenddata.TCAgent;

/**
 * 单个family相册
 */
public class FlowAlbumActivity extends HBaseActivity {

    public static final int RC_FLOW_PHOTO = 101;

    private FlowAlbumFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCtx.getInstance().registActivity(this);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_album_list);

        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.string_slider_left_label_album);

        // The fragment comes from the layout, not from a transaction, so ac_album_list must
        // declare it under R.id.fragment. onClick and onResume use it without a null check.
        mFragment = (FlowAlbumFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * Title click scrolls the album to the start, back button closes the page.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_btn_back:
                finish();
                break;
            case R.id.title:
                mFragment.scrollToStart();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        // Calls the fragment's onResume directly after the analytics call, besides any callback
        // the fragment manager makes.
        mFragment.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        TCAgent.onPause(this);
    }
}
