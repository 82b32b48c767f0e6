/*
 * Web screen that, besides the shared page handling, lets page scripts start the video player or
 * an APK download, and restores a fixed title when it steps back in page history. Downloads are
 * checked against the origin of the page currently shown.
 */
package com.drametro.swift.parent.biz.home.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.interaction.activities.PlayVideoActivity;
import com.drametro.swift.parent.biz.management.tool.ApkDownLoad;
import com.drametro.swift.parent.biz.webtools.HBWebViewActivity;

/**
 * 向网页提供CC视频播放和apk下载接口的webactivity
 */
public class CCPluginWebActivity extends HBWebViewActivity{

	@SuppressLint("AddJavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity a second time under another name; the base class already exposed
		// it as "Android", so both names reach the same methods.
		mWebView.addJavascriptInterface(this, "Android_Action");
	}

	/**
	 * 网页调用的播放CC视频的H5接口
	 */
	@JavascriptInterface
	public void playCCVideo(String vid, String title, String img) {
		startPlayVideo(vid, title, img);
	}

	/**
	 * Android 下载安装apk
	 */
	@JavascriptInterface
	public void downloadApk(String ver_number, String url) {
		// A download starts only when both arguments are non-empty and the current page is
		// same-origin with the app's main hosts; in every other case a failure toast is shown.
		if (!StringUtils.isEmpty(ver_number) && !StringUtils.isEmpty(url)
				&& AppUrlMaker.isSameOrigin(getCurrentUrl(), AppUrlMaker.getMainHosts()))
			new ApkDownLoad(AppCtx.getInstance(), url, "宝贝佳", "版本升级", ver_number).execute();
		else ToastUtils.show(AppCtx.getInstance(), "升级失败!");
	}

	private void startPlayVideo(String id, String title, String pic) {
		Intent intent = new Intent(this, PlayVideoActivity.class);
		intent.putExtra("intent_video_id_key", id);
		intent.putExtra("intent_video_title_key", title);
		intent.putExtra("intent_video_pic_key", pic);
		startActivity(intent);
		// The new screen slides up while this one keeps its place.
		overridePendingTransition(R.anim.translate_activity_up, R.anim.translate_activity_none);
	}

	/**
	 * 网页设置返回规则
	 */
	@Override
	@JavascriptInterface
	public void doback(String opt) {
		setOpt(opt);
	}

	/**
	 * Unlike the base version, a step back in page history also resets the title to a fixed text.
	 */
	@Override
	protected void performDoingBack() {
		if (BACK_OPT_BACK.equals(mBackOpt) && mWebView.canGoBack()) {
			mWebView.goBack();
			mTitle.setText("父母学堂");
		} else
			finish();
	}
}
