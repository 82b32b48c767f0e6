/*
 * Draws the load-more footer from its item's state. init finds a progress view and a text view in
 * the inflated layout, and each set call switches their visibility and text. LOADING shows only
 * the progress view. IDEL, ERROR and CLOSE hide the progress view and show the text with a message
 * for that state. The adapter changes the shared footer item's state and then redraws, and that
 * redraw is what brings each new state to the screen here.
 */
package com.drametro.swift.parent.common.widgets.recyclerView.holders;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.recyclerView.models.IRecyclerTypesItem;
import com.drametro.swift.parent.common.widgets.recyclerView.models.RecyclerLoadingFooterItem;

public class RecyclerLoadingFooterHolder extends RecyclerTypesViewHolder {
    private View mLoadingView;
    private TextView mAllLoadedView;

    public RecyclerLoadingFooterHolder(Activity act, int layoutId) {
        super(act, layoutId);
    }

    @Override
    public void init(View convertView) {
        if (convertView != null) {
            // Both views are found by id in the inflated footer layout, and set relies on them
            // being present.
            mLoadingView = convertView.findViewById(R.id.item_loading);
            mAllLoadedView = (TextView) convertView.findViewById(R.id.text_done);
        }
    }

    @Override public void set(Context ctx, View convertView, IRecyclerTypesItem item, int pos, int size) {
        // Items of any other type are ignored, and the views keep whatever they showed last.
        if(item != null && item instanceof RecyclerLoadingFooterItem){
            RecyclerLoadingFooterItem loadingFooterItem = (RecyclerLoadingFooterItem)item;
            RecyclerLoadingFooterItem.State state = loadingFooterItem.getState();
            switch (state){
                case IDEL:
                    // INVISIBLE keeps the view's layout space, unlike GONE.
                    mLoadingView.setVisibility(View.INVISIBLE);
                    mAllLoadedView.setVisibility(View.VISIBLE);
                    mAllLoadedView.setText("点击加载更多");
                    break;
                case LOADING:
                    // While loading, only the progress view is visible and the text view is
                    // hidden.
                    mLoadingView.setVisibility(View.VISIBLE);
                    mAllLoadedView.setVisibility(View.INVISIBLE);
                    break;
                case ERROR:
                    mLoadingView.setVisibility(View.INVISIBLE);
                    mAllLoadedView.setVisibility(View.VISIBLE);
                    mAllLoadedView.setText("加载失败，向上滑动重新获取");
                    break;
                case CLOSE:
                    mLoadingView.setVisibility(View.INVISIBLE);
                    mAllLoadedView.setVisibility(View.VISIBLE);
                    mAllLoadedView.setText("已经全部加载完毕");
                    break;
                // Any other state leaves both views unchanged.
                default:
                    break;
            }
        }
    }
}
