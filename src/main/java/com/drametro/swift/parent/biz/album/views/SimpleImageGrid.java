/*
 * Lays out image URLs as a grid inside a vertical LinearLayout. build() first decides whether a
 * rebuild is needed. It then shows either one large square image, or packs the URLs into rows of
 * three (two by two for exactly four) and creates one SimpleDraweeView per cell. Sizes come from
 * the screen width minus the paddings and the gap read from XML attributes in the constructor.
 * Each image gets the shared placeholder bitmap, loads through ImageOprator and reports clicks to
 * the optional OnImageClickListener with its URL and display position.
 */
package com.drametro.swift.parent.biz.album.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.NetworkImgOprator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.content.ImageOprator;

import java.lang.reflect.Array;

/**
 * 仿微信QQ等的图片分组展示
 */
public class SimpleImageGrid extends LinearLayout {

    /**
     * Gap between cells in dp; the constructor converts it to pixels when the XML attribute is
     * absent.
     */
    private static final int DEFAULT_GRID_SPACE = 10;
    private static final int DEFAULT_LIMIT_COLUMS = 3;

    private int mGridSpace;
    private int mParentLeftPadding;
    private int mParentRightPadding;

    private Bitmap mPlaceHolderBitmap;
    /**
     * A URL equal to this marker takes no cell: buildNormalInternal skips it without advancing the
     * click position.
     */
    public static final String DEPERACATED_STRING = "####DEPERACATED_STRING";
    /**
     * Cell sizes are computed from the full display width, not the view's measured width, so the
     * grid assumes it spans the screen apart from the given paddings.
     */
    private int mScreenWidth;
    private OnImageClickListener mOnImageClickListener;
    /**
     * URLs of the last build, compared by checkIfNeedBuild to avoid rebuilding the same content.
     */
    private String[] mUrls;

    public SimpleImageGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typeArray = context.obtainStyledAttributes(attrs,
                R.styleable.SimpleImageGrid);
        // Styleable indexes 0, 1 and 2 hold the grid space and the parent's left and right
        // padding; both paddings default to 0.
        mGridSpace = (int) typeArray.getDimension(0, DensityUtils.dip2px(getContext(), DEFAULT_GRID_SPACE));
        mParentLeftPadding = (int) typeArray.getDimension(1, 0);
        mParentRightPadding = (int) typeArray.getDimension(2, 0);
        typeArray.recycle();

        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Decoded once here, then wrapped in a new BitmapDrawable for every image.
        mPlaceHolderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_place_holder);

        setOrientation(LinearLayout.VERTICAL);
    }

    public void build(String... urls) {
        // Empty input, or the same URLs as last time, leaves the current children untouched.
        if(!checkIfNeedBuild(urls)) return;

        mUrls = urls;

        if (getChildCount() > 0)
            removeAllViews();

        // A single URL gets one full-width square, and any other count goes through the grid path.
        if (urls.length == 1)
            buildAsOne(urls[0]);
        else
            buildAsNormal(urls);
    }

    // 每行3列，4张图片时使用2x2栅格模式
    private void buildAsNormal(final String[] urls) {
        int image_counts = urls.length;
        // Example: 7 URLs give 2 full rows plus 1 extra, so 3 rows, with the last holding only
        // urls[6] and two nulls; 2 URLs give 0 + 1 = 1 row.
        int fullRowCount = image_counts / 3;//满3张的行数
        int extraRow = image_counts % DEFAULT_LIMIT_COLUMS == 0 ? 0 : 1;
        String[][] fix_arr = new String[fullRowCount + extraRow][3];
        // Four URLs give 1 + 1 = 2 rows, filled two per row, so the third column stays null and
        // the block looks 2x2 while cells keep one-third width.
        if (image_counts == 4) {//假如只有4个图片
            fix_arr[0][0] = urls[0];
            fix_arr[0][1] = urls[1];
            fix_arr[1][0] = urls[2];
            fix_arr[1][1] = urls[3];
        } else {
            int rows = fullRowCount + extraRow;
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < 3; j++) {
                    int index = (i * 3) + j;
                    // Cells past the last URL stay null, and buildNormalInternal treats them as
                    // empty.
                    if (index <= image_counts - 1) {
                        fix_arr[i][j] = urls[index];
                    } else {
                        break;
                    }
                }
            }
        }
        buildNormalInternal(fix_arr);
    }

    private void buildNormalInternal(String[][] urls) {

        if (urls == null || urls.length == 0) {
            return;
        }

        if (urls[0] == null || urls[0].length == 0) {
            return;
        }

        int rows = urls.length;
        int colums = urls[0].length;

        // The width is always split into three columns, because every row array has length 3,
        // after removing two gaps. Example: a 1080 px screen, zero paddings and a 30 px gap give
        // (1080 - 60) / 3 = 340 px squares.
        int image_width = (mScreenWidth - mParentLeftPadding - mParentRightPadding
                - getPaddingLeft() - getPaddingRight() - mGridSpace * 2) / colums;
        int image_height = image_width;

        // 除第一行、第一列外，都加上间距
        int count = 0;
        for (int i = 0; i < rows; i++) {

            LinearLayout layout = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.FILL_PARENT, image_height);
            // Only rows after the first get a top margin, and only cells after the first get a
            // left margin, so gaps fall between cells and never on the outer edges.
            if (i > 0)
                layoutParams.setMargins(0, mGridSpace, 0, 0);
            layout.setLayoutParams(layoutParams);

            for (int j = 0; j < colums; j++) {
                final String url = urls[i][j];

                // url为空时，直接跳过,实际是没有这个图片，所以数量上不进行累加
                if (null == url) {
                    continue;
                }

                // 如果是不展示项，跳过, 同样数量不累加
                if (DEPERACATED_STRING .equals(url) ) {
                    continue;
                }

                final SimpleDraweeView image = new SimpleDraweeView(getContext());
                LayoutParams params = new LayoutParams(image_width, image_height);
                if (j > 0)
                    params.setMargins(mGridSpace, 0, 0, 0);
                image.setLayoutParams(params);

                image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
                builder.setPlaceholderImage(new BitmapDrawable(getResources(), mPlaceHolderBitmap), ScalingUtils.ScaleType.CENTER_CROP);

                GenericDraweeHierarchy hierarchy = builder.build();

                image.setHierarchy(hierarchy);

                // position counts only the images actually shown, so after a skipped marker it no
                // longer matches the index in the original urls.
                final int position = count;
                count++;

                image.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnImageClickListener != null) {
                            mOnImageClickListener.onImageClick(image,
                                    url, position);
                        }
                    }
                });
                // Grid cells request the MIDDLE size, while the single-image layout asks for
                // LARGE.
                setImageSrc(url, image, NetworkImgOprator.ImageSize.MIDDLE);
                layout.addView(image);
            }

            addView(layout);
        }
    }

   private void setImageSrc(String url, SimpleDraweeView imageView, NetworkImgOprator.ImageSize imagesize) {
       ImageOprator.setSimpleDraweeViewURI(imageView, url, imagesize);
   }

    private void buildAsOne(final String url) {
        // The width is the screen width minus this view's own padding only, and the same value is
        // used as the height to make a square.
        int width = mScreenWidth - getPaddingRight() - getPaddingLeft();
        final SimpleDraweeView imageView = new SimpleDraweeView(getContext());

        LayoutParams layoutParams = new LayoutParams(width, width);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnImageClickListener != null) {
                    // The lone image always reports position 0.
                    mOnImageClickListener.onImageClick(imageView, url, 0);
                }
            }
        });

        addView(imageView);

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        builder.setPlaceholderImage(new BitmapDrawable(getResources(), mPlaceHolderBitmap), ScalingUtils.ScaleType.CENTER_CROP);

        GenericDraweeHierarchy hierarchy = builder.build();

        imageView.setHierarchy(hierarchy);
        setImageSrc(url, imageView, NetworkImgOprator.ImageSize.LARGE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setOnImageClickListener(
            OnImageClickListener onImageClickListener) {
        this.mOnImageClickListener = onImageClickListener;
    }

    public interface OnImageClickListener {
        public void onImageClick(ImageView image, String url, int position);
    }

    private boolean checkIfNeedBuild(String[] urls) {
        // An empty array returns false, so build() keeps whatever was shown before.
        if(CheckUtils.isEmptyArray(urls)) return false;

        // No previous build, or a different count, always forces a rebuild.
        if(mUrls == null || mUrls.length != urls.length) return true;

        for (int i = 0; i < mUrls.length; i++) {
            String local = mUrls[i];
            String remote = urls[i];

            // Elements are compared in order after StringUtils.makeSafe, and the first mismatch
            // forces a rebuild.
            if(!StringUtils.makeSafe(local).equals(StringUtils.makeSafe(remote))) {
                return true;
            }
        }

        return false;
    }

    private String printStrs(String[] urls) {
        String result = "null";
        StringBuffer sb = new StringBuffer();
        if(urls != null) {
            for (String url : urls) {
                sb.append(url + " | ");
            }
        }


        if(sb.length() > 0) {
            result = sb.toString();
        }

        return result;
    }
}
