/*
 * Stand-in for the Tencent XG push SDK's background service (com.tencent.android.tpush.service.XGPushService):
 * a plain Service that does nothing, since there is no push connection to keep.
 */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
