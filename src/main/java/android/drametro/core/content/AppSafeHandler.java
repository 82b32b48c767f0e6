/*
 * Handler bound to an Activity through a WeakReference, so queued work does not keep the Activity
 * reachable. handleMessage, postSafety and postSafetyDelayed each call checkRunningState first.
 * When the Activity has been collected or is finishing, that check also clears every pending
 * callback and message of this handler, so nothing more runs. Subclasses override onMessage, which
 * receives the live Activity.
 */
package android.drametro.core.content;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler在使用匿名内部类（或者非静态内部类）的时候，应该考虑到内存泄漏的问题
 * 这里使用“弱引用”解决此类问题，并简单封装Handler使用
 * <p/>
 * Activity已回收或正在结束时，不再分发消息，并清空消息队列
 */
public class AppSafeHandler<T extends Activity> extends Handler {

    /**
     * 弱引用，防止产生内存泄漏，无法进行GC
     */
    private WeakReference<T> mT;

    /**
     * Checks only that the reference is not cleared; unlike checkRunningState it ignores
     * isFinishing and removes nothing from the queue.
     */
    public boolean isAccessable() {
        return mT != null && mT.get() != null;
    }

    public AppSafeHandler(T t) {
        mT = new WeakReference<T>(t);
    }

    /**
     * 仅在Activity仍在运行时分发消息
     */
    @Override
    public void handleMessage(Message msg) {
        if (checkRunningState()) {
            onMessage(mT.get(), msg);
        }
    }

    /**
     * 封装Handler.post方法
     */
    public void postSafety(Runnable runnable) {
        if (checkRunningState()) {
            post(runnable);
        }
    }

    /**
     * 封装Handler. postDelayed方法
     */
    public void postSafetyDelayed(final Runnable runnable, long mill) {
        if (checkRunningState()) {
            // The runnable is wrapped, so the state is checked when it is scheduled and again when
            // the delay ends. At that point postSafety posts it for one more pass through the
            // queue.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    postSafety(runnable);
                }
            }, mill);
        }
    }

    protected void onMessage(T t, Message msg) {
        // DO NOTHING
    }
    ////////////////////////////////////////////////////////////////

    private boolean checkRunningState() {
        T t = mT.get();
        if (t != null && !t.isFinishing()) {
            return true;
        } else {
            // A null token removes all of this handler's runnables and messages, not just the
            // current one.
            removeCallbacksAndMessages(null);
            return false;
        }
    }
}
