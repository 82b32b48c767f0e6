/*
 * Image viewer for a plain list of URL strings: the launch helpers put the list into the intent
 * extras, the viewer reads it back as its page data, and each page loads its URL into the gesture
 * image view.
 */
package com.drametro.swift.parent.app.activities;

import android.app.Activity;
import android.drametro.core.common.utils.CheckUtils;
import android.os.Bundle;
import android.view.ViewGroup;

import com.drametro.swift.parent.biz.album.utils.NetGestureImageView;

import java.util.ArrayList;
import java.util.List;

public class HSimpleUrlsImageViewerActivity extends AbsImageViewerActivity<String> {
    private static final String INTENT_KEY_URLS = "intent_key_urls";

    public static void launchSimpleUrlActivity(Activity act, int selection, ArrayList<String> urlList) {
        launchSimpleUrlActivity(act, HSimpleUrlsImageViewerActivity.class, selection, urlList);
    }

    /**
     * The varargs are copied into an ArrayList; nothing is launched when CheckUtils.isNull reports
     * act or urls as null.
     */
    public static void launchSimpleUrlActivity(Activity act, int selection, String... urls) {
        if (!CheckUtils.isNull(act,urls)){
            ArrayList<String>  arrayList = new ArrayList<>();
            for (String url : urls ){
                arrayList.add(url);
            }

            launchSimpleUrlActivity(act,HSimpleUrlsImageViewerActivity.class,selection,arrayList);
        }
    }

    /**
     * An empty list launches nothing; destAct lets subclasses open their own class with the same
     * extras.
     */
    protected static void launchSimpleUrlActivity(Activity act, Class<? extends AbsImageViewerActivity> destAct, int selection,
                                                  ArrayList<String> urlList) {
        if (!CheckUtils.isEmptyList(urlList)) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(INTENT_KEY_URLS, urlList);
            launchActivity(act, destAct, selection, bundle);
        }

    }

    @Override
    protected List<String> onGenerateDataFromIntentExtras(Bundle extras) {
        // A missing key gives null, which makes the base viewer show an error and close.
        return extras.getStringArrayList(INTENT_KEY_URLS);
    }

    @Override
    protected void onInstantiateItem(ViewGroup container, NetGestureImageView itemView, String url, int position) {
        itemView.setImageUrl(url);
    }

    @Override
    protected void onPageChanged(int position) {

    }
}
