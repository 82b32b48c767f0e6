/*
 * Shows a paged list of FMBabyGo entries for one kid, using the refreshable list from
 * BaseRefreshListFragment. A refresh asks FlowDataFetcher for the first 10 items from offset 0. A
 * load-more asks for 10 more, starting at the timestamp of the item the base class passes in. Each
 * fetch callback turns its outcome into a CompleteState and sends the converted items to
 * setAdapterData along with the refresh flag. While the list scrolls, the host
 * CommunicateActivity's floating view is dimmed.
 */
package com.drametro.swift.parent.biz.performance.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.drametro.core.common.utils.CheckUtils;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.biz.communicate.activities.CommunicateActivity;
import com.drametro.swift.parent.biz.performance.holder.FlowBabyGoHolder;
import com.drametro.swift.parent.combeans.flowbeans.entitis.behavior.FMBabyGo;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.fetcher.FlowDataCallback;
import com.drametro.swift.parent.content.fetcher.FlowDataFetcher;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.net.EmptyResultError;

import java.util.ArrayList;
import java.util.List;

public class FlowBabyGoFragment extends BaseRefreshListFragment {

    private static final String TAG = FlowBabyGoFragment.class.getSimpleName();
    private String mKidId;
    private CommunicateActivity mActivity;

    @Override
    protected void doCreate() {
        super.doCreate();
//        开启添加分割线，并设置分割线高度
        setListViewDividerHeigh(12);
        // The arguments bundle must exist and must hold the kid id under this key, because every
        // fetch sends it.
        mKidId = getArguments().getString("intent_key_kid_id");
        // The host has to be a CommunicateActivity, or this cast throws; the reference is kept for
        // the alpha changes in onScrollStateChanged.
        mActivity = (CommunicateActivity)  getActivity();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // When scrolling stops, alpha 0xff (255) makes the floating view fully opaque; both finger
        // drags and flings dim it to 0x78 (120 of 255).
        switch (scrollState) {  
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
        	mActivity.setFloatingViewAlpha(0xff);
            return;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:  
        	mActivity.setFloatingViewAlpha(0x78);
            return;  
        }  
    } 
    @Override
    protected void onRefresh(IListTypesItem refreshingItem, int moreNumber) {
        refreshData();
    }

    @Override
    protected void onLoadingMore(IListTypesItem loadingMoreItem, int moreNumber) {
    	  UT.event(getActivity(), "home_kan_rank_list_drag");
        if (loadingMoreItem != null) {
            // A null item, or an item that is not an FMBabyGo, starts no load. Example: an item
            // with timestamp 1500 leads to loadData(1500, 10).
            if (loadingMoreItem instanceof FMBabyGo) {
                FMBabyGo item = (FMBabyGo) loadingMoreItem;
                long curOffset = item.getTimestamp();
                loadMoreData(curOffset);
            }
        }
    }

    @Override
    public IListTypesViewHolder getViewHolderByMultiType(Activity act, int multiTypeIndex) {
        return new FlowBabyGoHolder();
    }

    @Override
    public int getTypeCount() {
        return 1;
    }

    public void refreshData() {
        loadData(0, 10);
    }

    private void loadMoreData(long offset) {
        loadData(offset, 10);
    }

    private void loadData(long offset, int limit) {
        // Offset 0 is what marks a refresh, so a load-more from an item whose timestamp is 0 is
        // also handled as a refresh.
        final boolean isRefresh = offset == 0;
        FlowDataFetcher.loadFlow(FMBabyGo.class, offset, limit, mKidId, new FlowDataCallback<List<FMBabyGo>>() {
            @Override
            public void onLoadFinish(List<FMBabyGo> fmAlbums) {
                // A null or empty result counts as EMPTY, but it still passes through
                // getiListTypesItems, so the adapter gets an empty list instead of null.
                setAdapterData(!CheckUtils.isEmptyList(fmAlbums) ? CompleteState.SUCCESS : CompleteState.EMPTY, getiListTypesItems(fmAlbums), isRefresh);
            }

            @Override
            public void onLoadSnip(List<FMBabyGo> fmAlbums) {
                setAdapterData(CompleteState.SNIP, getiListTypesItems(fmAlbums), isRefresh);
            }

            @Override
            public void onLoadError(Exception e) {
                // An EmptyResultError is reported as EMPTY and any other exception as ERROR; in
                // both cases no items are passed.
                setAdapterData(EmptyResultError.class.isInstance(e) ? CompleteState.EMPTY : CompleteState.ERROR,
                        isRefresh);
            }
        });
    }

    @NonNull
    private List<IListTypesItem> getiListTypesItems(List<FMBabyGo> fmAlbums) {
        // Returns a new list every time, and an empty one for null input, which keeps the @NonNull
        // promise.
        List<IListTypesItem> data = new ArrayList<>();
        if(fmAlbums!=null) {
            for (FMBabyGo album : fmAlbums) {
                data.add(album);
            }
        }
        return data;
    }

    @Override
    protected View onCreateEmptyView() {
        Spannable emtpyText = onCreateEmptyText();
        TextView text = new TextView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        text.setLayoutParams(params);
        text.setTextColor(Color.parseColor("#333333"));
        text.setTextSize(16);
        // Gravity 17 is Gravity.CENTER and the -1 layout params are MATCH_PARENT, so the message
        // is centered over the whole list area.
        text.setGravity(17);
        text.setText(emtpyText);
        return text;
    }
    
    protected Spannable onCreateEmptyText() {
        String firstLine = getString(R.string.string_empty_text_baby_go_list_first_line);
        String secondLine = getString(R.string.string_empty_text_baby_go_list_second_line);
        int firstLen = firstLine.length();
        int secondLen = secondLine.length();
        SpannableString span = new SpannableString(firstLine + "\n\n" + secondLine);
        // The span starts after the first line plus the two newline characters. Example: a
        // 6-character first line and a 10-character second line give the range 8 to 18, so only
        // the second line shrinks to 78.1% of 16sp.
        span.setSpan(new RelativeSizeSpan(0.781f), firstLen + 2, firstLen + 2 + secondLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

}
