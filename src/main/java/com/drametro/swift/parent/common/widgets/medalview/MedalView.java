/*
 * Draws a medal in a software layer from bitmaps held on a HomessMedal. An unlit medal shows only
 * its no-light image. A lit medal shows the floor image, then a clip, then the mask image on top.
 * The clip exposes the mask only over sectors of a circle. In order mode this is one arc
 * proportional to partaked/activity count, starting at twelve o'clock. Otherwise it is one equal
 * slice per lit LightMetal. drawByData and setLight only store state and invalidate, and onDraw
 * reads that state on the next pass.
 */
package com.drametro.swift.parent.common.widgets.medalview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.drametro.swift.parent.content.medalloader.HomessMedal;

import java.util.List;

@Deprecated
public class MedalView extends ImageView {

    private HomessMedal homessMedal;
    private List<LightMetal> lightMetals;
    private boolean isOrder = true;
    // 是否点亮
    private boolean isLight = true;

    public MedalView(Context context) {
        this(context, null);
    }

    public MedalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(11)
    public MedalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null); //软件绘制, 关闭硬件加速
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        Paint paint = new Paint();
        RectF rectf = new RectF();
        rectf.left = 0;
        rectf.top = 0;
        rectf.right = w;
        rectf.bottom = h;
        if(homessMedal != null) {
            if(isLight) {
                //先绘制底层
                if(homessMedal.getPartaked_activity_count() < homessMedal.getActivity_count()) {
                    if(homessMedal.getFloorBmp() != null) {
                        canvas.drawBitmap(homessMedal.getFloorBmp(), null, rectf, paint);
                    }
                    canvas.clipPath(getClipPath(w));
                }
                //再绘制遮罩, 包含了点亮部分和未点亮部分
                if(homessMedal.getMaskBmp() != null) {
                    canvas.drawBitmap(homessMedal.getMaskBmp(), null, rectf, paint);
                }
            } else {
                if(homessMedal.getNoLightedBmp() != null) {  //必须要判断是否为 null , 因为未获得奖章的 bitmap 就是 null
                    canvas.drawBitmap(homessMedal.getNoLightedBmp(), null, rectf, paint);
                }
            }
        }
    }

    /**
     * 返回canvas剪切区域
     * @param w
     * @return 绘制区域
     */
    private Path getClipPath(int w) {
        // The arc oval is a w-by-w square at the origin, centred at (w/2, w/2), so the view height
        // does not affect the sectors.
        int x = w / 2;
        int y = x;
        Path path = new Path();
        RectF oval = new RectF();
        oval.left = 0;
        oval.top = 0;
        oval.right = w;
        oval.bottom = w;
        if(isOrder) {
            // Guards the division in the sweep. With activity_count 0, no sector is added and the
            // clip path stays empty.
            if(homessMedal.getActivity_count() > 0) {
                path.lineTo(x, y);
                // Example: activity_count 4 and partaked 3 give a sweep of 360/4*3 = 270 degrees
                // clockwise from -90 (the top), which exposes three quarters of the mask.
                path.arcTo(oval, -90, 360.0f / homessMedal.getActivity_count() * homessMedal.getPartaked_activity_count());
                path.lineTo(x, y);
            }
        } else {
            if(lightMetals != null) {
                int lightMetalsSize = lightMetals.size();
                LightMetal lightMetal;
                for(int i=0; i<lightMetalsSize; i++) {
                    lightMetal = lightMetals.get(i);
                    if(lightMetal.isLight()) {
                        path.lineTo(x, y);
                        // The metal with order k (1-based) covers slice k of n equal slices,
                        // clockwise from the top. With 5 metals, order 2 starts at (2-1)*72-90 =
                        // -18 degrees and sweeps 72.
                        path.arcTo(oval, (lightMetal.getOrder() - 1) * 360.0f / lightMetalsSize - 90, 360.0f / lightMetalsSize);
                        path.lineTo(x, y);
                    }
                }
            }
        }
        return  path;
    }

    /**
     * 绘制奖章
     * @param homessMedal
     */
    public void drawByData(HomessMedal homessMedal, List<LightMetal> lightMetals) {
        this.homessMedal = homessMedal;
        this.lightMetals = lightMetals;
        // The one-argument overload does not clear lightMetals, so isOrder alone decides which
        // mode getClipPath uses.
        isOrder = false;
        invalidate();
    }

    /**
     * 无序奖章绘制
     * @param homessMedal
     */
    public void drawByData(HomessMedal homessMedal) {
        this.homessMedal = homessMedal;
        isOrder = true;
        invalidate();
    }


    /**
     * 设置此奖章是否已点亮
     * @param isLight
     */
    public void setLight(boolean isLight) {
        this.isLight = isLight;
        invalidate();
    }
}
