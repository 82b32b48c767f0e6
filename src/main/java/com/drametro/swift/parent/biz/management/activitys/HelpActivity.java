/*
 * Opens the help URL in the shared web screen with both back and refresh buttons shown.
 */
package com.drametro.swift.parent.biz.management.activitys;

import android.app.Activity;

import com.drametro.swift.parent.biz.webtools.HBWebViewActivity;

public class HelpActivity extends HBWebViewActivity {
	public static void launchHelp(Activity mAct, String url){
		HBWebViewActivity.doLaunch(mAct, HelpActivity.class, url, TYPE_FOUR_HAVE_ALL);
	}

}
