/*
 * Keeps the home screen's server messages in sync. While the screen is resumed, it pulls pending
 * messages over HTTP in a chain of requests, and once a pull comes back empty it hands over to a
 * web socket thread. Each pull sends the ids gathered by earlier pulls, then parses and
 * Base64-decodes the returned items in a background task, dispatches them through
 * SocketMessageHandler and keeps their ids for the next pull. A MrEatToDie counter caps each chain
 * at ten pulls and lets a newer chain stop an older one. The handler given to init is shared by
 * the HTTP callbacks and the socket thread, so init must run before onResume; onDestroy clears it,
 * which silences later callbacks.
 */
package com.drametro.swift.parent.biz.home.content;

import android.app.Activity;
import android.drametro.core.common.utils.BDTUtils;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.DBStringArrayGenerSeprator;
import android.os.AsyncTask;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.os.AsyncTaskCompat;
import android.util.Base64;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.content.SafeHandler;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.net.WebSocketThread;
import com.drametro.swift.parent.net.socket.SocketMessageHandler;
import com.drametro.swift.parent.service.internal.biz.impl.WsDispatcherServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocketBizProxy {
    private static final String TAG = "SocketBizProxy#";

    /**
     * PULL_OVER is sent when a pull returns no messages, just before the socket starts or is
     * deferred, and PULL_OVER_FAILED is sent when the pull request errors.
     */
    public static final int MSG_WHAT_SOCKET_LIST_HTTP_PULL_OVER = 1;
    public static final int MSG_WHAT_SOCKET_NOTIFY = 2;
    public static final int MSG_WHAT_SOCKET_LIST_HTTP_PULL_OVER_FAILED = 3;

    public static final String MSG_DATA_SOCKET_NOTIFY_TYPE = "msg_data_socket_notify_type";
    public static final String MSG_DATA_SOCKET_NOTIFY_VALUE = "msg_data_socket_notify_value";
    public static final String MSG_DATA_KEY_HAS_SCORE_TYPE = "msg_data_key_has_score_type";
    public static final String MSG_DATA_KEY_HAS_ALBUM_FAVOR_TYPE = "msg_data_key_has_album_favor_type";


    /**
     * mPaused holds between onPause and onResume, mWsPending records a socket start deferred
     * because a pull ended while paused, and mPauseOneTime makes the next onResume skip a new HTTP
     * sync.
     */
    private boolean mIsBound, mPauseOneTime, mPaused, mWsPending;
    private MrEatToDie mMrEatToDie;

    /**
     * Ids from past pulls waiting to go out with the next pull; it is touched from the main thread
     * and from background parse tasks, so every access locks on the list itself.
     */
    private List<String> mSocketMessageIdsList;
    private WebSocketThread mSocketThread;

    private Activity mActivity;
    private SafeHandler mHomeHandler;

    /**
     * The JVM initializes this holder on the first getInstance call, which makes the lazy
     * singleton thread-safe without explicit locking.
     */
    private static class Instance {
        private static final SocketBizProxy sInstance = new
                SocketBizProxy();
    }

    private SocketBizProxy() {
        mSocketMessageIdsList = new ArrayList<>();
    }

    public static SocketBizProxy getInstance() {
        return Instance.sInstance;
    }

    public void init(Activity act, SafeHandler handler) {
        this.mActivity = act;
        this.mHomeHandler = handler;
        System.out.println("socket act is " + act + " | handle is  " + handler);
    }

    /**
     * Order matters: a deferred socket start is honored only when pauseOneTime was requested,
     * mWsPending is then always cleared, a new HTTP sync starts only when pauseOneTime was not
     * requested, and the one-time flag is reset last so it affects just this resume.
     */
    public void onResume() {
        mPaused = false;
        if (mWsPending && mPauseOneTime) {
            startWSService();
        }
        mWsPending = false;
        if (!mIsBound && !mPauseOneTime) {
            beginNewSync();
        }

        if (mPauseOneTime) {
            mPauseOneTime = false;
        }
    }

    /**
     * Pushing the old counter past its limit first makes any chain still using it stop at its next
     * eat() call, so two chains do not keep pulling side by side.
     */
    private void beginNewSync() {
        if (mMrEatToDie != null)
            mMrEatToDie.forceToEatToDie();

        this.mMrEatToDie = new MrEatToDie();
        loadSocketMessages(mMrEatToDie);
    }

    private void stopSync() {
        unbindService();
    }


    /**
     * The socket thread is stopped on every pause, but a pull already in flight still completes;
     * if it ends while paused it only sets mWsPending.
     */
    public void onPause() {
        mPaused = true;
        stopSync();
    }

    /**
     * Restarts from scratch: stops the socket thread, then begins a new pull chain with a fresh
     * counter.
     */
    public void doNotInvokeThis() {
        stopSync();
        beginNewSync();
    }

    public void pauseOneTime() {
        mPauseOneTime = true;
    }

    public void onDestroy() {
        mActivity = null;
        mHomeHandler = null;
    }

    private boolean tryEating(MrEatToDie eatToDie) {
        boolean ret;
        if (!eatToDie.isDead() && eatToDie.isOK() && eatToDie.feelGood()) {
            eatToDie.eat();
            ret = true;
        } else {
            System.out.println("socket - fatToDie count ################################# " + mMrEatToDie.count);
            ret = false;
            startWSService();
        }
        return ret;
    }

    /**
     * Each call spends one unit of the eater's budget; once the budget is spent or another sync
     * has killed the eater, the call does nothing and this chain starts no socket.
     */
    private void loadSocketMessages(final MrEatToDie eater) {
        System.out.println("socket - loadSocketMessages ################################# ");
        if (eater.eat()) {
            final List<String> sentIds;
            final String ids;
            // The pending ids are copied before genSocketMessageIds empties the list, so they can
            // be restored if the request fails.
            synchronized (mSocketMessageIdsList) {
                sentIds = new ArrayList<>(mSocketMessageIdsList);
                ids = genSocketMessageIds(mSocketMessageIdsList);
            }
            AppCtx.getInstance().getSocketPullService().pullSocketMessage(mActivity, AppCtx.getInstance().getAuthToken(),
                    AppCtx.getInstance().getClientType(),
                    ids, new ApiJsonCallback() {
                        @Override
                        public void result(@NonNull final JSONObject data) {
                            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                                @Override
                                protected Boolean doInBackground(Void... params) {
                                    // Returns true only when message_list has at least one entry;
                                    // a missing or empty list means the server has nothing more to
                                    // send.
                                    boolean ret;
                                    JSONArray messageListJsonArray = data.optJSONArray("message_list");
                                    if (messageListJsonArray != null && messageListJsonArray.length() > 0) {
                                        Map<String, List<String>> dispatherMap = new HashMap<>();
                                        List<String> socketMessageIdsList = new ArrayList<>();
                                        for (int i = 0; i < messageListJsonArray.length(); i++) {
                                            JSONObject itemJson = messageListJsonArray.optJSONObject(i);
                                            if (itemJson != null) {
                                                String data = StringUtils.makeSafe(itemJson.optString("data"));
                                                String type = StringUtils.makeSafe(itemJson.optString("type"));
                                                String id = StringUtils.makeSafe(itemJson.optString("id"));
                                                Map<String, String> socketItemMap = new HashMap<>();
                                                // The data field arrives as Base64 text; it is
                                                // decoded using the platform default charset and
                                                // trimmed before dispatch.
                                                socketItemMap.put("data", new String(Base64.decode(data, Base64.DEFAULT)).trim());
                                                socketItemMap.put("type", type.trim());
                                                socketItemMap.put("id", id.trim());
                                                System.out.println("pull socket is s " + socketItemMap.get("data"));
                                                // The dispatch map and the local id list are built
                                                // up across the whole batch and merged into shared
                                                // state only after the loop.
                                                SocketMessageHandler.fixDispatchMap(socketItemMap, dispatherMap, socketMessageIdsList);
                                            }
                                        }
                                        // The whole batch of ids is added under one lock, so a
                                        // concurrent genSocketMessageIds sees either none or all
                                        // of them.
                                        synchronized (mSocketMessageIdsList) {
                                            mSocketMessageIdsList.addAll(socketMessageIdsList);
                                        }
                                        SocketMessageHandler.doDispatch(WsDispatcherServiceImpl.newInstance(), dispatherMap);
                                        ret = true;
                                    } else {
                                        System.out.println("socket - finally start #############################");
                                        ret = false;
                                    }
                                    return ret;
                                }

                                @Override
                                protected void onPostExecute(Boolean aVoid) {
                                    super.onPostExecute(aVoid);
                                    boolean isSuccess = BDTUtils.makeSafe(aVoid);
                                    // Once onDestroy has cleared the handler, the chain ends
                                    // silently here without a message, a socket start or another
                                    // pull.
                                    if (mHomeHandler != null) {
                                        if (!isSuccess) {
                                            Message msg = Message.obtain();
                                            msg.what = MSG_WHAT_SOCKET_LIST_HTTP_PULL_OVER;
                                            mHomeHandler.sendMessage(msg);
                                            // While paused the socket must not start, so the start
                                            // is deferred and onResume honors it through
                                            // mWsPending.
                                            if (mPaused) {
                                                mWsPending = true;
                                            } else {
                                                startWSService();
                                            }
                                        } else {
                                            // A non-empty batch means more may be waiting, so
                                            // another pull is posted with the same eater; with the
                                            // default limit of ten, the chain stops after ten
                                            // pulls even if messages keep coming.
                                            mHomeHandler.postSafety(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadSocketMessages(eater);
                                                }
                                            });
                                        }
                                    }
                                }
                            };

                            // executeParallel runs the parse on the thread pool, so it can overlap
                            // another chain's task; the lock on the id list covers that overlap.
                            AsyncTaskCompat.executeParallel(task, (Void) null);
                        }

                        @Override
                        public void error(Exception e) {
                            LogUtils.e(TAG, "", e);
                            synchronized (mSocketMessageIdsList) {
                                // The unsent ids are put back at the front, so the next pull sends
                                // them again ahead of any ids added in the meantime.
                                mSocketMessageIdsList.addAll(0, sentIds);
                            }
                            if (mHomeHandler != null) {
                                Message msg = Message.obtain();
                                msg.what = MSG_WHAT_SOCKET_LIST_HTTP_PULL_OVER_FAILED;
                                mHomeHandler.sendMessage(msg);
                            }
                        }
                    });
        }
    }

    /**
     * The caller must hold the list's lock. An empty list gives null; otherwise the list is
     * emptied and its ids are joined with the D separator, so ids a and b become one string
     * holding both in order.
     */
    private String genSocketMessageIds(List<String> socketMessages) {
        String ret;
        if (CheckUtils.isEmptyList(socketMessages)) {
            ret = null;
        } else {
            String[] strings = socketMessages.toArray(new String[socketMessages.size()]);
            socketMessages.clear();
            ret = DBStringArrayGenerSeprator.generate(DBStringArrayGenerSeprator.Seprator.SEPRATOR_D, strings);
        }
        return ret;
    }

    /**
     * An existing thread is reused, and start receives the current auth token and user id on every
     * call.
     */
    private void startWSService() {
        if (mSocketThread == null) {
            mSocketThread = new WebSocketThread(mHomeHandler);
        }
        mSocketThread.start(AppCtx.getInstance().getAuthToken(), AppCtx.getInstance().mAccountInfo.getUserId());
    }

    private void unbindService() {
        LogUtils.e(TAG, "unbindService-1 : " + mIsBound);
        if (mSocketThread != null) {
            // The thread is stopped and dropped, so the next startWSService builds a fresh one
            // with the current handler.
            mSocketThread.stop();
            mSocketThread = null;
        }
    }

    /**
     * Returns 1 when a socket thread exists and the message was handed to it, and -1 when there is
     * none, for example after onPause.
     */
    public int sendMsg(String msg) {
        int ret;
        if (mSocketThread != null) {
            mSocketThread.sendMsg(msg);
            ret = 1;
        } else
            ret = -1;


        return ret;
    }

    /**
     * Counter that limits how many pulls one sync chain may make; isOK and feelGood both simply
     * mirror !isDead.
     */
    public static class MrEatToDie {
        private final int fatToDie;
        private int count;

        public MrEatToDie(int count) {
            this.fatToDie = count;
        }

        public MrEatToDie() {
            this(10);
        }

        /**
         * Counts one pull and returns true while under the limit; with a limit of 10, the first
         * ten calls return true and the eleventh returns false.
         */
        public boolean eat() {
            boolean ret;
            if (!isDead() && isOK() && feelGood()) {
                ++count;
                ret = true;
            } else {
                ret = false;
            }
            return ret;
        }

        /**
         * Adding the full limit makes count >= fatToDie hold at once, so every later eat fails.
         */
        public void forceToEatToDie() {
            count += fatToDie;
        }

        public boolean isDead() {
            return count >= fatToDie;
        }

        public boolean isOK() {
            return !isDead();
        }

        public boolean feelGood() {
            return !isDead();
        }
    }
}
