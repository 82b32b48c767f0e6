/*
 * Plays one video in a CCVideo view, taking its title, id and preview image from the launching
 * intent. Activity lifecycle calls are forwarded to the view. Finishing is intercepted, so in
 * landscape a back press leaves full screen instead of closing.
 */
package com.drametro.swift.parent.biz.interaction.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.drametro.core.common.utils.StringUtils;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.interaction.content.InteractionIntents;
import com.drametro.swift.parent.common.widgets.ccvideo.CCVideo;

public class PlayVideoActivity extends HBaseActivity implements OnClickListener{

	private CCVideo mCCVideo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_play_video);
		
		mCCVideo = (CCVideo) findViewById(R.id.cc_video);
		findViewById(R.id.text_btn_back).setOnClickListener(this);
		
		Intent it = this.getIntent();
		String mVideoTitle = it.getStringExtra(InteractionIntents.INTENT_VIDEO_TITLE_KEY);
		TextView tvTitle = (TextView) this.findViewById(R.id.title);
		// A missing title is shown as an empty string, but the raw value, possibly null, is still
		// passed to setData.
		tvTitle.setText((StringUtils.isEmpty(mVideoTitle) ? "" : mVideoTitle));
		
		String mVideoId = it.getStringExtra(InteractionIntents.INTENT_VIDEO_ID_KEY);
		String mVideoPic = it.getStringExtra(InteractionIntents.INTENT_VIDEO_PIC_KEY);
		
		mCCVideo.setData(mVideoTitle, mVideoId, mVideoPic, this.findViewById(R.id.layout_actionbar), true,
				null, null);
	}

	@Override
	public void onResume(){
		
		// The view is resumed before super.onResume(), and paused and destroyed before the
		// matching super calls.
		mCCVideo.onActResume();
		super.onResume();
	}
	
	@Override
	public void onPause(){
		mCCVideo.onActPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		
		mCCVideo.onActDestroy();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_btn_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void finish() {

		// In landscape with a view present, finish() only asks the view to exit full screen, and
		// the activity stays open. Otherwise it closes with the slide-down animation. The back
		// button and every other finish() call go through this check.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& mCCVideo != null) {
			mCCVideo.fullScreenExit();
		} else {			
			super.finish();
			this.overridePendingTransition(R.anim.translate_activity_none, R.anim.translate_activity_down);
		}
	}
}
