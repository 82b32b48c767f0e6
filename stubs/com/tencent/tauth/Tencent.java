/*
 * Stand-in for the QQ open SDK's entry point (com.tencent.tauth.Tencent).
 * This device has no QQ: every share reports an error to its listener at once and nothing is sent.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    public static final int ERROR_QQ_NOT_INSTALLED = -1;

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportNoQQ(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportNoQQ(listener);
    }

    private void reportNoQQ(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", "appId " + mAppId));
        }
    }
}
