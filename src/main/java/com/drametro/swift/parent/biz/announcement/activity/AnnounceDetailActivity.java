/*
 * Opens the given URL in the shared web screen with both the back and refresh buttons shown.
 */
package com.drametro.swift.parent.biz.announcement.activity;

import android.app.Activity;

import com.drametro.swift.parent.biz.webtools.HBWebViewActivity;

public class AnnounceDetailActivity extends HBWebViewActivity {
	public static void launchAnnounceDetailActivity(Activity act, String url){
		HBWebViewActivity.doLaunch(act, AnnounceDetailActivity.class, url, TYPE_FOUR_HAVE_ALL);
	}



}
