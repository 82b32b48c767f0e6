/*
 * Lists a kid's albums in pages of ten fetched through FlowDataFetcher, each item an FMAlbum shown
 * by FlowAlbumHolder. A refresh loads from cursor 0, and load-more passes the last album's
 * timestamp. loadData maps each callback outcome to a completion state and hands the items to
 * setAdapterData with a clear flag that is true only for cursor 0. With nothing to show, the empty
 * view is a centered two-line text whose second line is smaller.
 */
package com.drametro.swift.parent.biz.album.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.drametro.core.common.utils.BDTUtils;
import android.drametro.core.common.utils.CheckUtils;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.biz.album.holder.FlowAlbumHolder;
import com.drametro.swift.parent.combeans.flowbeans.entitis.album.FMAlbum;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.fetcher.FlowDataCallback;
import com.drametro.swift.parent.content.fetcher.FlowDataFetcher;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.net.EmptyResultError;

import java.util.ArrayList;
import java.util.List;

public class FlowAlbumFragment  extends BaseRefreshListFragment {
  private static final String TAG = "PhotoAlbumListFragment";
  private String mKidId;
  private boolean mIsFirst = true;

  @Override
  protected void doCreate() {
    super.doCreate();
    setListViewDividerHeigh(12);
    // A fragment declared in a layout has no arguments and takes the kid id from its activity's intent.
    Bundle args = getArguments() != null ? getArguments() : getActivity().getIntent().getExtras();
    mKidId = args.getString("intent_key_kid_id");
  }

  @Override
  protected void onRefresh(IListTypesItem first, int size) {
    refreshData();
  }

  @Override
  protected void onLoadingMore(IListTypesItem last, int size) {
    UT.event(getActivity(), "home_kan_photo_list_drag");
    // Only an FMAlbum as last item starts a load-more; the instanceof check also rejects null.
    if (last != null && last instanceof FMAlbum) {
      FMAlbum item = (FMAlbum) last;
      // The cursor is the last album's timestamp; a value of 0 would make loadData treat the page
      // as a refresh.
      long timestamp = BDTUtils.makeSafe(item.getTimestamp());
      loadMoreData(timestamp);
    }
  }

  @Override
  public int getTypeCount() {
    // A single row type, matching getViewHolderByMultiType, which ignores the type.
    return 1;
  }

  @Override
  public IListTypesViewHolder getViewHolderByMultiType(Activity a, int type) {
    return new FlowAlbumHolder(getActivity(),mKidId);
  }

  private void refreshData() {
    loadData(0, 10);
  }

  private void loadMoreData(long timestamp) {
    loadData(timestamp, 10);
  }
  private void loadData(long timestamp,int size){
    // Cursor 0 marks the first page; the flag goes to setAdapterData with every outcome, errors
    // included.
    final boolean IS_CLEAR = timestamp==0;

    FlowDataFetcher.loadFlow(FMAlbum.class, timestamp,size,mKidId, new FlowDataCallback<List<FMAlbum>>() {
      @Override
      public void onLoadFinish(List<FMAlbum> data) {

        CompleteState finishState = CompleteState.SUCCESS;
        // A null or empty page is reported as EMPTY rather than SUCCESS.
        if(CheckUtils.isEmptyList(data)){
          finishState = CompleteState.EMPTY;
        }
        setAdapterData(finishState, getiListTypesItems(data),IS_CLEAR);
      }

      @Override
      public void onLoadSnip(List<FMAlbum> data) {
        setAdapterData(CompleteState.SNIP,getiListTypesItems(data),IS_CLEAR);
      }

      @Override
      public void onLoadError(Exception e) {
        CompleteState state = CompleteState.ERROR;
        // An EmptyResultError counts as an empty result rather than a failure.
        if(EmptyResultError.class.isInstance(e)){
          state = CompleteState.EMPTY;
        }
        setAdapterData(state,IS_CLEAR);
      }
    });
  }
  @NonNull
  private List<IListTypesItem> getiListTypesItems(List<FMAlbum> data) {
    List<IListTypesItem> list = new ArrayList<IListTypesItem>();
    if (data != null) {
      for (FMAlbum item : data) {
          list.add(item);
      }
    }
    return list;
  }

  @Override
  protected View onCreateEmptyView() {
    CharSequence emtpyText = onCreateEmptyText();
    TextView text = new TextView(getActivity());
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    text.setLayoutParams(layoutParams);
    text.setText(emtpyText);
    text.setTextColor(Color.parseColor("#333333"));
    text.setTextSize(16);
    text.setGravity(Gravity.CENTER);

    return text;
  }

  /**
   * Builds line1, a blank line, then line2, with only line2 scaled to 0.781 of the text size.
   * Example: a line1 of 5 chars puts the two newlines at 5 and 6, so the span runs from 7 to 7
   * plus line2's length, the end of the string.
   */
  protected CharSequence onCreateEmptyText()
  {
    String line1 = getString(R.string.string_empty_text_album_list_first_line);
    String line2 = getString(R.string.string_empty_text_album_list_second_line);

    int line1_len = line1.length();
    int line2_len = line2.length();

    SpannableString spanStr = new SpannableString(line1+"\n\n"+line2);

    spanStr.setSpan(
        new RelativeSizeSpan(0.781f),
        line1_len+2,
        line1_len+2+line2_len,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    );

    return  spanStr;
  }
}
