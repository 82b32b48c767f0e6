/*
 * Shows a web page and exposes three methods to its JavaScript under the name "Android_Action":
 * open an app download link, play a video, and download an APK update. The update path runs only
 * when the page currently shown has the same origin as the configured download page. Launch with
 * the page URL through launch.
 */
package com.drametro.swift.parent.biz.dudu_math.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.web.BaseWebViewActivity;
import com.drametro.swift.parent.biz.dudu_math.util.DuduServerUrl;
import com.drametro.swift.parent.biz.interaction.activities.PlayVideoActivity;
import com.drametro.swift.parent.biz.management.tool.ApkDownLoad;

public class DuduMathDownloadActivity extends BaseWebViewActivity {
    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The bridge object is added on every start, and only when the web view fragment already
        // exists.
        if(mWebViewFragment != null){
            mWebViewFragment.getWebView().addJavascriptInterface(this, "Android_Action");
        }
    }

    /**
     * The page URL travels in the "url" extra.
     */
    public static void launch(Activity act, String url) {
        Intent intent = new Intent(act, DuduMathDownloadActivity.class );
        intent.putExtra("url" , url);
        act.startActivity(intent);
    }

    /***
     * 下载嘟嘟数学app
     */
    @JavascriptInterface
    public void downloadDuduApk(String appDownLoadUrl) {
        // An empty link shows a failure toast instead of starting anything.
        if(StringUtils.isEmpty(appDownLoadUrl)){
            ToastUtils.show(AppCtx.getInstance(),"下载失败!");
        }else{
            // The link is handed to the system as ACTION_VIEW, so whichever app handles that URL
            // does the download.
            Uri uri = Uri.parse(appDownLoadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    /***
     * 播放嘟嘟卡片视频
     * @param vid
     */
    @JavascriptInterface
    public void playCCVideo(String vid , String title,String pic ){
        // Called from page script; it opens the player screen with the given id, title and
        // picture.
        startPlayVideo(vid,title,pic);
    }

    private void startPlayVideo(String id , String title, String pic) {
        Intent intent = new Intent(this, PlayVideoActivity.class);
        intent.putExtra("intent_video_id_key", id);
        intent.putExtra("intent_video_title_key", title);
        intent.putExtra("intent_video_pic_key", pic);
        startActivity(intent);
        // Runs the slide-up animation for the opening player, leaving this screen static.
        overridePendingTransition(R.anim.translate_activity_up , R.anim.translate_activity_none);
    }

    /***
     * 更新家长端app
     */

    @JavascriptInterface
    public void downloadApk(String ver_number , String url){
        // Besides both arguments being non-empty, the current page must share an origin with the
        // download page. That path is built with an empty token only to get its host, so a host
        // override in preferences changes which pages may trigger this.
        if(StringUtils.isEmpty(ver_number) || StringUtils.isEmpty(url)
                || !AppUrlMaker.isSameOrigin(mWebViewFragment.getCurrentUrl(), DuduServerUrl.getDuduDownloadPath(""))){
            ToastUtils.show(AppCtx.getInstance(),"升级失败!");
        }else{
            // The update is downloaded in the background by ApkDownLoad, labelled with Chinese
            // title and description strings and the requested version number.
            ApkDownLoad apkDownLoad = new ApkDownLoad(AppCtx.getInstance(),url,"宝贝佳","版本升级",ver_number);
            apkDownLoad.execute();
        }

    }


}
