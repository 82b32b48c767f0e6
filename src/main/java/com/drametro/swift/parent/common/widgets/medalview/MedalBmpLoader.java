/*
 * Downloads a medal's three images in a background task, stores them on the shared HomessMedal,
 * then passes control back through mHandler to draw the MedalView and report to an optional
 * MedalViewCallBack. The caller builds a loader (or uses loadBitmapWithMedal), may set a callback,
 * then calls setBitmapToView. The callback sees loading first, then loadingSuccess or
 * loadingFailure. The constructor that is used sets isOrder, and isOrder picks which drawByData
 * overload the handler calls.
 */
package com.drametro.swift.parent.common.widgets.medalview;

import android.graphics.Bitmap;
import android.drametro.core.common.utils.CheckUtils;
import android.os.Handler;
import android.os.Message;

import com.drametro.swift.parent.content.AndroidThreadService;
import com.drametro.swift.parent.content.medalloader.HomessMedal;

import java.util.List;

/**
 * 奖章获得机制类,
 */
@Deprecated
public class MedalBmpLoader {

    /**
     * 获得奖章父类对象
     */
    private HomessMedal homessMedal;

    /**
     * 奖章图片控件
     */
    private MedalView medalView;

    /**
     * 加载回调接口
     */
    private MedalViewCallBack mvCallBack = null;

    /**
     * 是否需要加载有序奖章类型
     */
    private boolean isOrder = true;

    /**
     * 多个奖章如果需要重新绘制，就需要强求奖章集合
     */
    private List<LightMetal> lightMetals;

    /**
     * 自定义handler
     */
    Handler mHandler = new Handler() {
        // Runs on the Looper thread where this Handler was created, so drawing and callbacks
        // happen there and not in the background task. Only what == 1, the value that
        // setBitmapToView posts, is handled.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1) {
                boolean isLoading = false;

                // Success needs all three bitmaps. getAndSaveImage returns null for a blank URL or
                // any failure, so one missing image reports a failure even when the other two
                // loaded.
                if(homessMedal.getFloorBmp() == null || homessMedal.getMaskBmp() == null || homessMedal.getNoLightedBmp() == null) {
                    isLoading = false;
                } else {
                    isLoading = true;
                }
                if(isLoading) {
                    // The two-argument constructor leaves isOrder true, which draws by
                    // participation ratio. The list constructor sets it false, which draws the
                    // lightMetals slices.
                    if(isOrder) {
                        medalView.drawByData(homessMedal);
                    } else {
                        medalView.drawByData(homessMedal, lightMetals);
                    }
                    if(mvCallBack != null) {
                        mvCallBack.loadingSuccess(medalView);
                    }
                } else {
                    if(mvCallBack != null) {
                        mvCallBack.loadingFailure(medalView);
                    }
                }
            }
        }
    };

    /**
     * 奖章加载回调构造方法, 目前仅限于无序奖章绘制
     * @param homessMedal
     * @param medalView
     */
    public MedalBmpLoader(HomessMedal homessMedal, MedalView medalView) {
        this.homessMedal = homessMedal;
        this.medalView = medalView;
        // The light state is fixed here, before any image loads. A participation count of 0 makes
        // the view draw only the no-light bitmap.
        this.medalView.setLight(homessMedal.getPartaked_activity_count() > 0);
        isOrder = true;
    }

    /**
     * 奖章加载回调构造方法, 目前仅限于有序奖章绘制
     * @param homessMedal
     * @param medalView
     */
    public MedalBmpLoader(HomessMedal homessMedal, MedalView medalView, List<LightMetal> lightMetals) {
        this.homessMedal = homessMedal;
        this.medalView = medalView;
        this.lightMetals = lightMetals;
        this.medalView.setLight(homessMedal.getPartaked_activity_count() > 0);
        isOrder = false;
    }

    /**
     * 设置自定义回调接口
     * @param mvCallBack
     */
    public void setLoadingCallBack(MedalViewCallBack mvCallBack) {
        this.mvCallBack = mvCallBack;
    }

    /**
     * 设置 bitmap 到 view 中
     */
    public void setBitmapToView() {
        if(mvCallBack != null) {
            mvCallBack.loading(medalView);
        }
        // The three downloads run one after another in a single task. Their results are written
        // onto homessMedal, which handleMessage reads later, so that object is shared between
        // threads.
        AndroidThreadService.excuteBackgroundThreadTask(new Runnable() {
            @Override
            public void run() {
                Bitmap floorBmp = null;
                Bitmap maskBmp = null;
                Bitmap noLightBmp = null;
                floorBmp = MedalViewUtil.getAndSaveImage(homessMedal.getIcon_gray());
                maskBmp = MedalViewUtil.getAndSaveImage(homessMedal.getIcon_highlight());
                noLightBmp = MedalViewUtil.getAndSaveImage(homessMedal.getIcon());
                homessMedal.setFloorBmp(floorBmp);
                homessMedal.setMaskBmp(maskBmp);
                homessMedal.setNoLightedBmp(noLightBmp);
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 加载奖章图片并绘制到view,  [无序奖章]
     * @param homessMedal
     * @param medalView
     */
    public static void loadBitmapWithMedal(HomessMedal homessMedal, MedalView medalView) {
        // Returns with no callback at all when either argument is null.
        if(CheckUtils.isNull(homessMedal, medalView)) return;
        MedalBmpLoader imgLoader = new MedalBmpLoader(homessMedal, medalView);
        imgLoader.setBitmapToView();
    }
}
