/*
 * Hosts the favorites grid fragment under a titled bar and reloads it when a photo preview reports
 * a change. launchActivity starts it for a result with the kid id in the intent, and
 * onActivityResult calls the fragment's forceRefresh.
 */
package com.drametro.swift.parent.biz.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.common.utils.CheckUtils;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.album.fragment.AbstractPhotoAlbumGridFragment;
import com.drametro.swift.parent.biz.album.fragment.MyFavoriteGridFragment;

public class MyFavoriteListActivity extends HBaseActivity {
    
    public static final String INTENT_KID_ID_KEY = "intent_kid_id_key";
    private MyFavoriteGridFragment mFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_album_favor_list);
        ((TextView)findViewById(R.id.title)).setText(R.string.my_favorite);
        // The fragment comes from the layout, so it is looked up here rather than created; it may
        // be null, which is why the refresh checks it first.
        mFragment = (MyFavoriteGridFragment)getSupportFragmentManager().findFragmentById(R.id.fragment);
    }
    
    /**
     * Only the back button is handled; clicks from any other view id fall through and do nothing.
     */
    public void onClick(View view) {
        int id = view.getId();
        switch(id){
            case R.id.text_btn_back:
                finish();
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh fires only for the grid's REQ_CODE together with the preview's
        // RESULT_CHANGED, so the preview must be started with that request code.
        if( requestCode == AbstractPhotoAlbumGridFragment.REQ_CODE && resultCode == FavoritePreviewActivity.RESULT_CHANGED){
            // need refresh
            if(mFragment != null){
                mFragment.forceRefresh();
            }
        }
    }
    
    public static void launchActivity(Activity from,String kidId,int rq){
        // Returns without starting anything when the activity or the kid id is null.
        if(CheckUtils.isNull(from, kidId)){
            return;
        }
        
        Intent intent = new Intent(from, MyFavoriteListActivity.class);
        intent.putExtra(INTENT_KID_ID_KEY, kidId);
        // rq comes back to the caller's onActivityResult as the request code.
        from.startActivityForResult(intent, rq);
    }
    
}
