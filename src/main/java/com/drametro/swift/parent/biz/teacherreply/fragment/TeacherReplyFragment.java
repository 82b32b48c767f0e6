/*
 * Loads the replies teachers left on the parent's participations and shows them in a
 * pull-to-refresh list. On creation and on every refresh, initData shows a loading dialog and
 * requests up to ten entries for the kid id carried in the host activity's intent. It parses each
 * object of participation_list with Gson into a TeacherReplyItem. The outcome (items, nothing, or
 * a failure) goes to the base class through setAdapterData with the matching CompleteState, and
 * TeacherReplyHolder draws every row. Tapping a row opens the interaction detail for that
 * participation.
 */
package com.drametro.swift.parent.biz.teacherreply.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.drametro.core.net.http.HttpClientProxy;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.biz.interaction.activities.InteractionDetailActivity;
import com.drametro.swift.parent.biz.teacherreply.holders.TeacherReplyHolder;
import com.drametro.swift.parent.biz.teacherreply.model.TeacherReplyItem;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 加载老师回复评论列表的碎片
 *
 */
public class TeacherReplyFragment extends BaseRefreshListFragment {
	/**
	 * Loading dialog, rebuilt on each initData call and cancelled by whichever callback runs
	 * first.
	 */
	private AlertDialog mAd;

	/**
	 * Stays null until the first successful response, and each success replaces it with a new
	 * list.
	 */
	private List<IListTypesItem> mData ;

	@Override
    protected void onRefresh(IListTypesItem inserted, int dropCount) {
        super.onRefresh(inserted, dropCount);
        initData();
    }

    @Override
    protected void onLoadingMore(IListTypesItem inserted, int dataCount) {
        super.onLoadingMore(inserted, dataCount);
    }

    @Override
    protected void onItemClick(View v, IListTypesItem item, int position) {
        super.onItemClick(v, item, position);

		Intent intent = new Intent(getActivity(), InteractionDetailActivity.class);
		// Only a TeacherReplyItem carries a participation id. Any other item opens the detail
		// screen without that extra.
		if(TeacherReplyItem.class.isInstance(item)){
			intent.putExtra("extra_participation_id", ((TeacherReplyItem)item).getParticipation_id());
		}
		getActivity().startActivity(intent);
    }

	@Override
	protected void doCreate() {
		super.doCreate();

		// Lazy loading is switched off, so the first request is sent here as soon as the fragment
		// is created.
		initData();
		setListViewDividerHeigh(1);
	}

	private void initData(){
		// The kid id is read from the host activity's intent, not from fragment arguments.
		String kid_id = getActivity().getIntent().getStringExtra("extra_selected_kid_id");
		mAd = new AlertDialog.Builder(getActivity()).setMessage("正在加载").create();
		mAd.show();
		HttpClientProxy request = new HttpClientProxy(URLS.getNewParticipationListUrl());
		// Each request asks for a page of 10, stamped with the current time in milliseconds.
		request.doGetJson(getActivity(), new String[][]{
				{"auth_token", AppCtx.getInstance().getAuthToken()},
				{"size", "10"},
				{"timestamp", String.valueOf(System.currentTimeMillis())},
				{"kid_id", kid_id}
		}, new ApiJsonCallback() {
			@Override
			public void result(@NonNull JSONObject data) {
				// The dialog is dismissed before parsing, so it also closes when the list comes
				// back empty.
				mAd.cancel();
				mData = new ArrayList<IListTypesItem>();
				JSONArray array = data.optJSONArray("participation_list");
				// A missing or zero-length array shows the empty view. Entries that are not JSON
				// objects are skipped, so an array of 3 with one bad entry yields 2 rows.
				if(array != null && array.length() > 0){
					for(int i=0;i<array.length();i++){
						JSONObject json = array.optJSONObject(i);
						if(json != null){
							TeacherReplyItem item = new Gson().fromJson(json.toString(),TeacherReplyItem.class);
							mData.add(item);
						}
					}
					setAdapterData(CompleteState.SUCCESS , mData, true);
				}else{
					empty();
				}

			}

			@Override
			public void error(Exception e) {
				mAd.cancel();
				// On failure the last successful list, or null if there never was one, is passed
				// along with the error state.
				setAdapterData(CompleteState.ERROR , mData, true);//加载出现错误，显示错误界面
			}
		});
	}

	private void empty(){
		// Called only after result has set mData to a fresh list, so the empty state receives an
		// empty list.
		setAdapterData(CompleteState.EMPTY , mData, true);//没有数据，显示空界面
	}

	@Override
	protected View onCreateEmptyView() {
		String emptyText = "没有评论时界面";

		TextView textView = new TextView(getActivity());
		// Both -1 values mean MATCH_PARENT, so the centred text fills the list's area.
		textView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		textView.setText(emptyText);
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setTextSize(16);
		textView.setGravity(Gravity.CENTER);

		return textView;
	}

	@Override
public IListTypesViewHolder getViewHolderByMultiType(Activity act, int type) {
    // The activity and type arguments are ignored, and every row gets a reply holder bound to the
    // fragment's activity.
    return new TeacherReplyHolder(getActivity());
}

	@Override
	public int getTypeCount() {
		// One row type, which matches the single holder returned above.
		return 1;
	}

    @Override
    protected boolean isEnableRefresh() {
    	// 下拉刷新是否打开
        return true;
    }

    @Override
    protected boolean isEnableLazyLoadFirstTime() {
    	// 懒加载开关
        return false;
    }

    @Override
    protected boolean isEnableLoadingMore() {
    	// 加载更多开关
        return true;
    }

}
