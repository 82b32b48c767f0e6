/*
 * Pull-to-refresh frame that installs an HPtrHeader and tracks a four-state status from position
 * changes. Callers can queue a one-shot task for when the frame next starts finishing or comes
 * back to idle. Refresh completion is held by a PtrUIHandlerHook: the header's success animation
 * plays first, and its end resumes the hook. refreshCompleteAnyway skips that animation for one
 * completion.
 */
package com.drametro.swift.parent.common.widgets.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandlerHook;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class HPtrLayout extends PtrFrameLayout {

    private final static String TAG = HPtrLayout.class.getSimpleName() + "#";

    private HPtrHeader mPtrClassicHeader;

    private boolean mIsScroll;

    /**
     * These values 1 to 4 are compared directly with the status byte that the base class passes to
     * onPositionChange, which is then stored in mStatus.
     */
    private final static byte IDLE = 0x01;
    private final static byte DRAGGING = 0x02;
    private final static byte REFRESHING = 0x03;
    private final static byte FINISHING = 0x04;

    private byte mStatus = IDLE;

    private Runnable mFinishingRunnable;

    private Runnable mReIdleRunnable;

    private boolean mIsNeedHeaderHookAnim;

    private Runnable mHookCallback = new Runnable() {
        @Override
        public void run() {
            // Resuming lets the base class go on with its refresh-complete handling, which is held
            // until the header animation finishes or is skipped.
            mPtrUIHandlerHook.resume();
        }
    };

    private PtrUIHandlerHook mPtrUIHandlerHook = new PtrUIHandlerHook() {
        @Override
        public void run() {
            if(mPtrClassicHeader != null) {
                //只有当回调函数中调用了refreshComplete才需要hook动画，否则不需要
                if(mIsNeedHeaderHookAnim) {
                    mPtrClassicHeader.hook(mHookCallback);
                } else {
                    mHookCallback.run();
                    mIsNeedHeaderHookAnim = true;
                }
            }
        }
    };

    public HPtrLayout(Context context) {
        super(context);
        initialize();
    }

    public HPtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public HPtrLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        mPtrClassicHeader = new HPtrHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
        setPullToRefresh(false);
        mIsNeedHeaderHookAnim = true;
        setRefreshCompleteHook(mPtrUIHandlerHook);
    }

    public void refreshCompleteAnyway() {
        mIsNeedHeaderHookAnim = false;
        refreshComplete();
    }

    public HPtrHeader getHeader() {
        return mPtrClassicHeader;
    }

    @Override
    protected void onPositionChange(final boolean isInTouching, byte status, final PtrIndicator mPtrIndicator) {
        super.onPositionChange(isInTouching, status, mPtrIndicator);
        // A status of 1, or a header scrolled back to 0 or above the top, counts as idle. Arriving
        // there from a non-idle state runs the pending re-idle task and clears it. A pending
        // finishing task runs only on the first FINISHING report after some other state.
        if (!isIdel() && (status == 1 || mPtrIndicator.getCurrentPosY() <= 0)) {
            status = IDLE;
            if(mReIdleRunnable != null) {
                mReIdleRunnable.run();
                mReIdleRunnable = null;
            }
        } else if(!isFinishing() && status == FINISHING) {
            if(mFinishingRunnable != null) {
                mFinishingRunnable.run();
                mFinishingRunnable = null;
            }
        }
        mStatus = status;
    }

    public boolean isIdel() {
        return mStatus == IDLE;
    }

    public boolean isFinishing() {
        return mStatus == FINISHING;
    }

    public void invokeFinishingTaskOnce(final Runnable runnable) {
        // Queuing a finishing task drops any pending re-idle task. When the frame is already idle
        // there is nothing to wait for, so the task runs at once.
        mReIdleRunnable = null;
        if(isIdel()) {
            runnable.run();
        } else {
            mFinishingRunnable = runnable;
        }
    }

    public void invokeReIdleTaskOnce(final Runnable runnable) {
        // Queuing a re-idle task drops any pending finishing task. It runs at once if the frame is
        // idle, and otherwise waits for onPositionChange to report idle.
        mFinishingRunnable = null;
        if(isIdel()) {
            runnable.run();
        } else {
            mReIdleRunnable = runnable;
        }
    }
}
