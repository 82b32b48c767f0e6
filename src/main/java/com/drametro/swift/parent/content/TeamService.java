package com.drametro.swift.parent.content;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.drametro.core.common.utils.ToastUtils;
import android.net.Uri;

/**
 * Calls the service team: a "tel:" link in a web page opens the dialer with its number.
 */
public class TeamService {

    public static void callService(Activity act, String telUrl) {
        if (act == null || telUrl == null) {
            return;
        }
        try {
            act.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(telUrl)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(act, "无法拨打电话");
        }
    }
}
