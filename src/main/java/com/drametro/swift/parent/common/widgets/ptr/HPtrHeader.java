/*
 * Header for a pull-to-refresh frame, driven by the library's UI callbacks. An arrow image turns
 * with the pull distance, a spinner image rotates while refreshing, and a success image pops in
 * once refreshing ends. The frame calls reset, prepare, begin and position-change on it. The
 * success visuals are not played in onUIRefreshComplete. They are played in hook, which HPtrLayout
 * calls from its refresh-complete hook and which runs a supplied Runnable afterwards. The tip text
 * moves from the pull prompt to the release prompt, then to refreshing, then to success.
 */
package com.drametro.swift.parent.common.widgets.ptr;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drametro.swift.parent.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class HPtrHeader extends RelativeLayout implements PtrUIHandler {

    private final static String TAG = HPtrHeader.class.getSimpleName() + "#";

    private TextView mTipText;

    private ImageView mRotateImageView;

    private RotateAnimation mProgressRotateAnimation;

    private ImageView mProgressImageView;

    private AlphaAnimation mProgressFadeAnimation;

    private ImageView mSuccessImageView;

    public HPtrHeader(Context context) {
        super(context);
        initialize();
    }

    public HPtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        // Inflates with attachToRoot true into this layout, so findViews can only find the child
        // views after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.view_hptr_header, this, true);
        findViews();
        buildAnimation();
    }

    private void findViews() {
        mTipText = (TextView) findViewById(R.id.text_hptr_tip);

        mRotateImageView = (ImageView) findViewById(R.id.img_hptr_rotate);

        mProgressImageView = (ImageView) findViewById(R.id.img_hptr_progress);

        mSuccessImageView = (ImageView) findViewById(R.id.img_hptr_success);
    }

    private void buildAnimation() {
        // One full turn every 800 ms about the image centre. It repeats until clearAnimation is
        // called in onUIReset or hook.
        mProgressRotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        mProgressRotateAnimation.setInterpolator(new LinearInterpolator());
        mProgressRotateAnimation.setDuration(800);
        mProgressRotateAnimation.setFillAfter(true);
        mProgressRotateAnimation.setRepeatCount(Animation.INFINITE);

        // A 300 ms fade-out for the spinner on success. fillAfter keeps it transparent until the
        // next clearAnimation.
        mProgressFadeAnimation = new AlphaAnimation(1f, 0f);
        mProgressFadeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        mProgressFadeAnimation.setDuration(300);
        mProgressFadeAnimation.setFillAfter(true);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Clearing also drops the filled-after fade from hook, so the spinner returns to full
        // opacity for the next pull.
        mProgressImageView.clearAnimation();
        mRotateImageView.setVisibility(VISIBLE);
        mSuccessImageView.setVisibility(INVISIBLE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mRotateImageView.setVisibility(VISIBLE);
        mTipText.setVisibility(VISIBLE);
        mSuccessImageView.setVisibility(INVISIBLE);
        mTipText.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mSuccessImageView.setVisibility(INVISIBLE);
        // The arrow is hidden while the spinner turns, and it is shown again by onUIReset or
        // onUIRefreshPrepare.
        mRotateImageView.setVisibility(INVISIBLE);
        mProgressImageView.startAnimation(mProgressRotateAnimation);
        mTipText.setVisibility(VISIBLE);
        mTipText.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    public void hook(final Runnable runnable) {
        // A null runnable skips everything: no spinner fade, no success icon and no text change.
        if (runnable == null) {
            return;
        }

        mProgressImageView.clearAnimation();
        mProgressImageView.startAnimation(mProgressFadeAnimation);

        // The success icon scales up from its centre while fading in over 300 ms. The argument
        // true makes both animations share one AccelerateDecelerate interpolator.
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation anima1 = new AlphaAnimation(0f, 1f);
        ScaleAnimation anima2 = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(anima1);
        set.addAnimation(anima2);
        set.setDuration(300);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        mSuccessImageView.setAnimation(set);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mSuccessImageView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Waits a further 350 ms after the pop-in ends before running the caller's
                // Runnable, which keeps the success state on screen.
                getHandler().postDelayed(runnable, 350);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        set.start();
        mTipText.setVisibility(VISIBLE);
        mTipText.setText("刷新成功");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // The arrow angle depends on where the current position sits between the header height and
        // the refresh offset, and on whether the last position crossed either bound.
        final int offsetToRefresh = frame.getOffsetToRefresh();
        final int defaultHeight = ptrIndicator.getHeaderHeight();

        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        Matrix matrix = new Matrix();

        float pW = mRotateImageView.getMeasuredWidth() / 2.0f;
        float pH = mRotateImageView.getMeasuredHeight() / 2.0f;

        // Between the two bounds the arrow turns in proportion, 0 to 180 degrees counterclockwise.
        // Example: header 100, offset 200 and position 150 give (150-100)/(200-100)*180 = 90,
        // applied as -90.
        if(currentPos >= defaultHeight && currentPos < offsetToRefresh) {
            // Skips the matrix and text update when the position has not moved since the last
            // callback.
            if(currentPos != lastPos) {
                float angle = (currentPos - defaultHeight) * 1.0f/ (offsetToRefresh - defaultHeight) * 180;
                matrix.setRotate(-1 * angle, pW, pH);
                mRotateImageView.setImageMatrix(matrix);

                // Text changes only in the prepare status, so the "refreshing" or "success" text
                // is not overwritten while the header scrolls back.
                if(status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                    mTipText.setVisibility(VISIBLE);
                    mTipText.setText("下拉刷新");
                }
            }

        } else if(currentPos < defaultHeight && lastPos >= defaultHeight) {

            // Moving back above the header height resets the arrow to 0, because the proportional
            // branch no longer runs there.
            matrix.setRotate(0, pW, pH);
            mRotateImageView.setImageMatrix(matrix);

            //往上移动表示回弹
            if(status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                mTipText.setVisibility(VISIBLE);
                mTipText.setText("下拉刷新");
            }

        } else if(currentPos >= offsetToRefresh && lastPos < offsetToRefresh) {
            //反向旋转
            matrix.setRotate(-180, pW, pH);
            // Crossing the refresh offset snaps the arrow to its full -180, since the proportional
            // branch stops just below the offset.
            mRotateImageView.setImageMatrix(matrix);

            //往下移动表示下拉 && 移动距离大于偏移距离
            if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                mTipText.setVisibility(VISIBLE);
                mTipText.setText("松开立即刷新");
            }
        }
    }
}
