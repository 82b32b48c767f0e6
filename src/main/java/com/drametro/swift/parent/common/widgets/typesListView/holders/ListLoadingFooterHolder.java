/*
 * Draws the loading footer row. init looks up the progress area, the status text, the progress tip
 * and the spinner image. Each bind applies the item's margins as padding, shows either the
 * progress area or the status text according to the footer state, and restarts the spinner. The
 * adapter builds this holder directly for the footer view type rather than through the builder.
 */
package com.drametro.swift.parent.common.widgets.typesListView.holders;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.common.widgets.typesListView.models.ListLoadingFooterItem;

public class ListLoadingFooterHolder implements IListTypesViewHolder {
    private View mLoadingView;
    private TextView mAllLoadedView;
    private TextView mProgressTipText;
    private ImageView mProgressImg;

    @Override
    public void init(View convertView) {
        // Views are looked up once here and reused on every later bind of this row.
        if (convertView != null) {
            mLoadingView = convertView.findViewById(R.id.item_loading);
            mAllLoadedView = (TextView) convertView.findViewById(R.id.text_done);
            mProgressTipText = (TextView) convertView.findViewById(R.id.text_loading);
            mProgressImg = (ImageView) convertView.findViewById(R.id.img_progress);
        }
    }

    public void show() {
        // Any running rotation is cleared and a new one starts from 0 degrees. It turns a full
        // circle about the image centre every 800 ms, repeats forever, and fillAfter keeps the
        // final frame.
        mProgressImg.clearAnimation();

        Animation a = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setInterpolator(new LinearInterpolator());
        a.setDuration(800);

        a.setRepeatCount(Animation.INFINITE);
        a.setFillAfter(true);
        mProgressImg.startAnimation(a);

    }

    @Override
    public void set(ListTypesAdapter multipleTypesAdapter, Context ctx, View convertView, final IListTypesItem item, int pos, int count) {
        // Items of any other type are not drawn, but show still runs.
        if (item != null && (item instanceof ListLoadingFooterItem)) {
            ListLoadingFooterItem loadingFooterItem = (ListLoadingFooterItem) item;
            // Both views get the same padding, so whichever one is visible sits at the same
            // offsets.
            mLoadingView.setPadding(0, loadingFooterItem.mTopMargin, 0, loadingFooterItem.mBottomMargin);
            mAllLoadedView.setPadding(0, loadingFooterItem.mTopMargin, 0, loadingFooterItem.mBottomMargin);
            ListLoadingFooterItem.State state = loadingFooterItem.getState();
            switch (state) {
                // LOADING only sets the progress text, so the status text keeps whatever
                // IDEL, ERROR or CLOSE last set.
                case IDEL:
                    // INVISIBLE rather than GONE keeps the hidden view's space in the layout.
                    mLoadingView.setVisibility(View.INVISIBLE);
                    mAllLoadedView.setVisibility(View.VISIBLE);
                    mAllLoadedView.setText(loadingFooterItem.mTextLoadingPre);
                    break;
                case LOADING:
                    mLoadingView.setVisibility(View.VISIBLE);
                    mAllLoadedView.setVisibility(View.INVISIBLE);
                    mProgressTipText.setText(loadingFooterItem.mTextLoadingPre);
                    break;
                case ERROR:
                    mLoadingView.setVisibility(View.INVISIBLE);
                    mAllLoadedView.setVisibility(View.VISIBLE);
                    mAllLoadedView.setText(loadingFooterItem.mTextLoadingError);
                    break;
                case CLOSE:
                    mLoadingView.setVisibility(View.INVISIBLE);
                    mAllLoadedView.setVisibility(View.VISIBLE);
                    mAllLoadedView.setText(loadingFooterItem.mTextLoadingFinish);
                    break;
                default:
                    break;
            }
        }

        // Runs on every bind whatever the state, so the spinner restarts even when its area is
        // hidden.
        show();
    }
}
