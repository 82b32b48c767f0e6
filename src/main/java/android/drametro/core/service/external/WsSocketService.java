/*
 * Runs a WebSocket connection inside an Android Service and exposes it to bound clients through
 * the WsConnection binder stub. A bind passes the user id, token, phone number and session id as
 * Intent extras. onBind returns the stub at once and starts a worker thread that seeds this
 * process's account data and then connects or rebuilds the socket. Every stub method forwards to
 * the WebSocketConnector singleton, and onDestroy closes the connection through the same stub.
 * mCurrentToken is the only per-instance state, and it decides whether a bind connects, rebuilds
 * or does nothing.
 */
package android.drametro.core.service.external;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.drametro.core.app.BaseAppDataDelegate;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.net.socket.WebSocketConnector;
import android.os.IBinder;
import android.os.RemoteException;

import com.core.WsConnCallback;
import com.core.WsConnection;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * <p/>
 * WebSocket 长连接服务
 * <p/>
 * 对 Server 的调用 不提供 具体的返回  统一调用callback
 */

public class WsSocketService extends Service {
    private static final String TAG = "WsSocketService" + "#";

    /**
     * Intent extra keys read in initSocket; clients must store their values under these exact keys
     * in the bind Intent.
     */
    public static final String KEY_UID = "WsSocketService" + "#" + "KEY_UID";
    public static final String KEY_TOKEN = "WsSocketService" + "#" + "KEY_TOKEN";
    public static final String KEY_PHONE_NO = "WsSocketService" + "#" + "KEY_PHONE_NO";
    public static final String KEY_SESSION_ID = "WsSocketService" + "#" + "KEY_SESSION_ID";

    /**
     * Token of the connection last started or rebuilt. It stays null until initSocket first
     * succeeds, which is how the first bind is told apart from later ones.
     */
    private String mCurrentToken = null;

    public WsSocketService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        System.out.println("-----onBind ssss----");
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        System.out.println("onBind :: " + android.os.Process.myPid() + " :: " + android.os.Process.myTid() + " time  = "
                + simpleDateFormat.format(date) + " ___ stop ___");
        // Socket setup runs on its own thread, so the binder can reach the client before any
        // connection exists.
        initSocket(intent);
        return mConnection;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        System.out.println("onCreate :: " + android.os.Process.myPid() + " :: " + android.os.Process.myTid() + " time  = "
                + simpleDateFormat.format(date) + " ___ stop ___");
        // getInstance is called only for its side effect, so the connector singleton is set up
        // before any bind arrives.
        WebSocketConnector.getInstance();
    }

    @Override
    public void onDestroy() {
        try {
            // Disconnect goes through the stub the same way a client would. A RemoteException is
            // only logged, so super.onDestroy still runs.
            mConnection.disconnect();
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            System.out.println("onDestroy :: " + android.os.Process.myPid() + " :: " + android.os.Process.myTid() + " time  = "
                    + simpleDateFormat.format(date) + " ___ stop ___");
        } catch (RemoteException e) {
            LogUtils.e(TAG, "Error when disconnect ", e);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("-----onBind ssss----");

        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        System.out.println("onStartCommand :: " + android.os.Process.myPid() + " :: " + android.os.Process.myTid() + " time  = "
                + simpleDateFormat.format(date) + " ___ stop ___");

        // START_STICKY asks Android to recreate the service after its process is killed. The
        // redelivered intent may then be null, which is harmless because this method never reads
        // it.
        return START_STICKY;
    }

    /**
     * Binder given to clients. Every method returns nothing, so results reach clients only through
     * callbacks added with registerCallback, as the class contract states.
     */
    private WsConnection.Stub mConnection = new WsConnection.Stub() {

        @Override
        public void connect(String token, String uid) throws RemoteException {
            WebSocketConnector.getInstance().start(token, uid);
        }

        @Override
        public void restart(String token, String uid) throws RemoteException {
            // initSocket calls rebuild instead of start when the token has changed since the last
            // connection.
            WebSocketConnector.getInstance().rebuild(token, uid);
        }

        @Override
        public void disconnect() throws RemoteException {
            WebSocketConnector.getInstance().disconnect();
        }

        @Override
        public void registerCallback(WsConnCallback cb) throws RemoteException {
            WebSocketConnector.getInstance().addClientNotifier(cb);
        }

        @Override
        public void sendMsg(String content) throws RemoteException {
            WebSocketConnector.getInstance().sendMsg(content);
        }
    };

    /**
     * Reads the account extras from the bind intent on a background thread, prepares process-wide
     * account data, and brings the socket to the given token.
     */
    private void initSocket(final Intent intent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("-----onBind ssss start run----");
                if (intent != null) {
                    String uid = intent.getStringExtra(KEY_UID);
                    String token = intent.getStringExtra(KEY_TOKEN);
                    final String phone_no = intent.getStringExtra(KEY_PHONE_NO);
                    String sessionId = intent.getStringExtra(KEY_SESSION_ID);
                    System.out.println("-----onBind ssss start run ----" + uid + ",  " + phone_no);
                    // Nothing happens unless uid, token and phone number pass
                    // CheckUtils.isNotEmptyStrings. sessionId is not checked and may be null.
                    if (CheckUtils.isNotEmptyStrings(uid, token, phone_no)) {
                        System.out.println("-----onBind ssss start run into ----");
                        // Seeds account data for this separate process before any connect call is
                        // made.
                        BaseAppDataDelegate.initContextForForiegnProcess(token, sessionId, uid, phone_no);
                        try {
                            // Example: a first bind with token A connects; a later bind with A
                            // leaves the socket alone; a bind with B calls restart. mCurrentToken
                            // changes only when neither call throws.
                            if (mCurrentToken == null) {
                                mConnection.connect(token, uid);
                            } else if (!token.equals(mCurrentToken)) {
                                mConnection.restart(token, uid);
                            }
                            mCurrentToken = token;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Stops the service and then kills its own process, which ends every component running in that
     * process, not only this service.
     */
    private void exit() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        System.out.println("EXIT :: " + android.os.Process.myPid() + " :: " + android.os.Process.myTid() + " time  = "
                + simpleDateFormat.format(date) + " ___ in ___");

        stopSelf();
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * Reports whether a process named exactly like the package has foreground importance. It
     * returns false when the process list is unavailable or no entry matches, and it reads no
     * service state.
     */
    public static boolean isAppOnForeground2(Context context) {
        // Returns a list of application processes that are running on the
        // device
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

}
