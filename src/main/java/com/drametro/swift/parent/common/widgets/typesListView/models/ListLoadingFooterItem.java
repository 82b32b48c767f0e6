/*
 * Footer entry for a multi-type list that shows load-more progress. It holds a view type chosen by
 * the caller, a fixed indicator layout, margins, three status texts and a mutable State. The two
 * text setters choose between wording for automatic loading and tap-to-load wording. Only the
 * pending and error texts differ; the finished text is shared.
 */
package com.drametro.swift.parent.common.widgets.typesListView.models;

import com.drametro.swift.parent.R;

public class ListLoadingFooterItem implements IListTypesItem {
    /**
     * Starts idle. setState checks no transitions, so any state may follow any other.
     */
    private State state = State.IDEL;
    public final int type;

    public int mTopMargin;
    public int mBottomMargin;

    public String mTextLoadingPre;
    public String mTextLoadingError;
    public String mTextLoadingFinish;

    public boolean mIsAuto;

    public ListLoadingFooterItem(int type) {
        this.type = type;
    }

    private void setTexts(String pre, String error, String finish) {
        mTextLoadingPre = pre;
        mTextLoadingError = error;
        mTextLoadingFinish = finish;
    }

    public void setTextsAuto() {
        setTexts("正在加载更多", "加载失败，向上滑动重新获取", "已全部显示");
    }

    public void setTextsAntiAuto() {
        setTexts("点击加载更多", "加载失败，请稍后重试", "已全部显示");
    }

    @Override
    public int getMultiType() {
        return type;
    }

    @Override
    public int getLayouts() {
        return R.layout.item_parent_list_loading_more_indicator;
    }

    public void setState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public enum State {IDEL, LOADING, ERROR, CLOSE}

}
