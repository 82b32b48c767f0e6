/*
 * Shows the home browse tab as a refreshable list and keeps a payment-status bar in the list
 * header in step with the server. Each resume loads cached flow data and requests the pay state,
 * forcing that request the first time. A pull-to-refresh reloads flows and, one second later, asks
 * the host activity for a browse request through IBrowseRequestor. The public
 * onRefreshFinishNotify then rebuilds the list rows. The pay state is parsed from the response,
 * stored in the shared account info and drawn by refreshPayStateUI, whose label opens the payment
 * activity and redraws from the stored state when that activity returns.
 */
package com.drametro.swift.parent.biz.home.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.app.fragments.FragmentDatasetChangedListener;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.home.holders.HomeBrowseHolder;
import com.drametro.swift.parent.biz.home.holders.HomeULabelHolder;
import com.drametro.swift.parent.biz.home.models.HomeBrowseItem;
import com.drametro.swift.parent.biz.home.models.HomeLearnedApiResult;
import com.drametro.swift.parent.biz.home.models.HomeNewItemType;
import com.drametro.swift.parent.biz.home.models.HomeULabelItem;
import com.drametro.swift.parent.combeans.flowbeans.CachedFlowUtils;
import com.drametro.swift.parent.combeans.flowbeans.entitis.AbsCachedFlowModel;
import com.drametro.swift.parent.combeans.flowbeans.entitis.album.FMAlbum;
import com.drametro.swift.parent.combeans.flowbeans.entitis.behavior.FMBabyGo;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard;
import com.drametro.swift.parent.combeans.flowbeans.entitis.notice.FMNotice;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.content.fetcher.FlowDataCallback;
import com.drametro.swift.parent.content.fetcher.FlowDataFetcher;
import com.drametro.swift.parent.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeBrowseTabFragment extends BaseRefreshListFragment implements FragmentDatasetChangedListener {
    /**
     * Set only in onAttach when the host implements IBrowseRequestor; otherwise it stays null and
     * the delayed browse request in onRefresh is skipped.
     */
    private IBrowseRequestor mCallback;
    public static final String TAG = "HomeBrowseTabFragment#";
    /**
     * Start time of the last pay-state request; the initial 0 lets the first unforced call pass
     * the two-second throttle.
     */
    private long mLastRefreshTime = 0;

    /**
     * Set at construction and again just before each browse request; onRefreshFinishNotify puts it
     * into the label row.
     */
    private long mLastUpdateTime = System.currentTimeMillis();

    public interface IBrowseRequestor {
        void onBrowseRequest();
    }

    public HomeBrowseTabFragment() {

    }

    @Override
    protected boolean isEnableLoadingMore() {
        // Returning false turns off paging, so the list only refreshes from the top.
        return false;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface is accepted but gets no browse requests.
        if (IBrowseRequestor.class.isInstance(activity)) {
            mCallback = (IBrowseRequestor) activity;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFlows();
        // The first resume forces the pay-state request past the throttle and the same-state
        // check; later resumes use the throttled path.
        if (!mIsReady) {
            mIsReady = true;
            LogHelper.d(TAG, "onResume mIsReady = true");
            refreshState(true);
        } else {
            refreshState();
        }
    }


    @Override
    public IListTypesViewHolder getViewHolderByMultiType(Activity act, int type) {
        // Each view-type ordinal maps to a holder, and any other type gets null; getTypeCount
        // returns the size of the same enum, so every ordinal is counted.
        return type == HomeNewItemType.ITEM.ordinal() ? new HomeBrowseHolder(act,getBlockingReuqestor()) :
                type == HomeNewItemType.ULABEL.ordinal() ? new HomeULabelHolder() : null;
    }

    @Override
    protected void onRefresh(IListTypesItem firstItem, int pageSize) {
        loadFlows();
        // The Handler binds to the calling thread's looper, so the delayed runnable runs on that
        // thread one second after the flow loads start.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mCallback != null) {
                    // The time is taken when the request is issued, not when its answer arrives.
                    mLastUpdateTime = System.currentTimeMillis();
                    mCallback.onBrowseRequest();
                }
            }
        },1000);
    }

    // Always reloads homework cards; reloads the other flows only when nothing of them is cached.
    private void loadFlows() {
        // Counted before any load starts, so loads that finish during this call cannot change
        // which flows it fetches.
        long sum = getCountOfUnreadWithClasses(FMAlbum.class,FMHomeworkCard.class,FMNotice.class);
        // Partial and final results both just re-notify the adapter; the loaded lists are not
        // passed to it here.
        FlowDataFetcher.loadFlow(FMHomeworkCard.class, 0, 10, new FlowDataCallback<List<FMHomeworkCard>>() {
            @Override
            public void onLoadFinish(List<FMHomeworkCard> fmAlbums) {
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onLoadSnip(List<FMHomeworkCard> fmHomeworkCards) {
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onLoadError(Exception e) {

            }
        });
        // The album, notice and baby-go flows are fetched only when the summed count is 0.
        if(sum == 0) {
            FlowDataFetcher.loadFlow(FMAlbum.class, 0, 10, new FlowDataCallback<List<FMAlbum>>() {
                @Override
                public void onLoadFinish(List<FMAlbum> fmAlbums) {
                    getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onLoadSnip(List<FMAlbum> fmHomeworkCards) {
                    getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onLoadError(Exception e) {

                }
            });

            FlowDataFetcher.loadFlow(FMNotice.class, 0, 10, new FlowDataCallback<List<FMNotice>>() {
                @Override
                public void onLoadFinish(List<FMNotice> fmAlbums) {
                    getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onLoadSnip(List<FMNotice> fmNotices) {
                    getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onLoadError(Exception e) {

                }
            });

            FlowDataFetcher.loadFlow(FMBabyGo.class, 0, 10, new FlowDataCallback<List<FMBabyGo>>() {
                @Override
                public void onLoadFinish(List<FMBabyGo> fmAlbums) {
                    getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onLoadSnip(List<FMBabyGo> fmBabyGos) {
                    getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onLoadError(Exception e) {

                }
            });
        }
    }

    @SafeVarargs
    private final long getCountOfUnreadWithClasses(Class<? extends AbsCachedFlowModel>... clses)
    {
        // A null array or null entries add nothing, so for example a call with no classes returns
        // 0.
        long sum = 0;
        if(clses != null) {
            for(Class<? extends AbsCachedFlowModel> cls : clses) {
                if(cls != null) {
                    sum += CachedFlowUtils.queryForCount(cls);
                }
            }
        }

        return sum;
    }

    public void onRefreshFinishNotify() {
        // Replaces the rows with exactly two items: the update-time label first, then the browse
        // item.
        List<IListTypesItem> data = new ArrayList<>();
        data.add(new HomeULabelItem(mLastUpdateTime));
        data.add(new HomeBrowseItem());
        setAdapterData(CompleteState.SUCCESS,data,true);
    }

    @Override
    public int getTypeCount() {
        return HomeNewItemType.values().length;
    }


    @Override
    protected void onAttachFragmentHeaderView(LayoutInflater inflater,ViewGroup root) {
        // With attachToRoot true, inflate returns root itself, so the lookups below search the
        // whole root for the header's views.
        View view = inflater.inflate(R.layout.include_home_new_top_feature,root,true);
        mEmptyLabel = view.findViewById(R.id.notPayedLabel);
        mEmptyPayArrowRight = (ImageView) view.findViewById(R.id.payArrowRight);
        mEmptyPayRightNowButton = (TextView) view.findViewById(R.id.button_pay_right_now);
        mEmptyLabelTextOrange = (TextView) view.findViewById(R.id.emptyLabelTextOrange);
    }

    private boolean mIsReady;

    public static final int REQUEST_CODE_PAY = 1024;

    private View mEmptyLabel;

    private ImageView mEmptyPayArrowRight;
    private TextView mEmptyPayRightNowButton;
    private TextView mEmptyLabelTextOrange;

    /**
     * Sets the baseline bar: label and pay button hidden, arrow shown, default text. The not-paid
     * renderers call it first and then change only what differs.
     */
    protected void resetBar() {
        mEmptyLabel.setVisibility(View.GONE);
        mEmptyPayRightNowButton.setVisibility(View.GONE);
        mEmptyPayArrowRight.setVisibility(View.VISIBLE);
        mEmptyLabelTextOrange.setText("免费体验进行中");
    }

    @Override
    public void onDataSetChanged(Bundle dataSet) {
    }


    /**
     * Starts at 0, which matches no STATE constant, so the first successful result always counts
     * as a change.
     */
    private int mLastState;

    private static final int STATE_NOT_BUILD = 1;
    private static final int STATE_BUILDING = 2;
    private static final int STATE_BUILDED_NOT_PAY_FREE = 3;
    private static final int STATE_BUILDED_NOT_PAY = 4;
    private static final int STATE_BUILDED_PAYED = 5;

    public void refreshState() {
        refreshState(false);
    }

    public void refreshState(final boolean forceLoad) {
        if(!mIsReady) {
            return;
        }
        // Throttle example: last request at 4000 ms and a call at 5000 ms gives 1000 < 2000, so it
        // returns; a call at 6500 ms goes ahead.
        if(!forceLoad && (System.currentTimeMillis() - mLastRefreshTime < 2000)) {
            return;
        }
        // Stamped before the request, so the throttle counts from the start of a request whether
        // it succeeds or fails.
        mLastRefreshTime = System.currentTimeMillis();
        blockingGet(AppCtx.getInstance().getAuthToken(),
                URLS.getHomeXueXueStateUrl(),
                new String[][]{
                        {"auth_token", AppCtx.getInstance().getAuthToken()},
                        {"client_type", AppCtx.getInstance().getClientType()},
                        {"from","homework"}
                },
                new ApiJsonCallback() {
                    @Override
                    public void result(@NonNull JSONObject data) {
                        HomeLearnedApiResult result = new Gson().fromJson(data.toString(), HomeLearnedApiResult.class);
                        if (result != null) {
                            int state = result.getState();
                            // The state is stored in the account info only when it changed or the
                            // call was forced; the error path and onActivityResult redraw from
                            // that stored value.
                            if (state != mLastState || forceLoad) {
                                AppCtx.getInstance().mAccountInfo.setPayState(state);
                                mLastState = state;
                                refreshPayStateUI(state);
                            }
                        }
                    }

                    @Override
                    public void error(Exception e) {
                        LogHelper.d(TAG, "error ");
                        // On failure the bar shows the last stored state instead of being left as
                        // it is.
                        refreshPayStateUI(AppCtx.getInstance().mAccountInfo.getPayState());
                    }
                }, true);
    }

    private void refreshPayStateUI(int state) {
        // A state outside 1 to 5 matches no case and leaves the bar unchanged.
        switch (state) {
            case STATE_NOT_BUILD:
            case STATE_BUILDING:
                resetBar();
                break;
            case STATE_BUILDED_NOT_PAY_FREE:
                refreshUIWithNotPayedFree();
                break;
            case STATE_BUILDED_NOT_PAY:
                refreshUIWithNotPayed();
                break;
            case STATE_BUILDED_PAYED:
                resetBar();
                break;
        }
    }

    private void refreshUIWithNotPayedFree() {
        resetBar();

        // The label becomes visible and tappable; a tap opens the payment activity with
        // REQUEST_CODE_PAY so its result comes back to onActivityResult.
        mEmptyLabel.setVisibility(View.VISIBLE);
        mEmptyLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),WXPayEntryActivity.class);
                intent.putExtra("ref","kankan_tiyan_start");
                startActivityForResult(intent,REQUEST_CODE_PAY);
            }
        });
    }

    private void refreshUIWithNotPayed() {
        resetBar();

        mEmptyLabel.setVisibility(View.VISIBLE);
        mEmptyLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),WXPayEntryActivity.class);
                intent.putExtra("ref","kankan_tiyan_end");
                startActivityForResult(intent,REQUEST_CODE_PAY);
            }
        });

        // These changes come after resetBar, so for this state they replace its default text,
        // arrow and button visibility.
        mEmptyLabelTextOrange.setText("免费体验已结束");
        mEmptyPayArrowRight.setVisibility(View.GONE);
        mEmptyPayRightNowButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d(TAG, "onActivityResult ");
        // Only the payment request is handled, and resultCode is not checked; the bar is redrawn
        // from the stored pay state without a new server request.
        if(requestCode == REQUEST_CODE_PAY) {
            refreshPayStateUI(AppCtx.getInstance().mAccountInfo.getPayState());
            refreshPayState();
        }
    }

    /**
     * Public entry point that reloads only homework cards. This callback overrides just
     * onLoadFinish and onLoadError, so here only the final result notifies the adapter.
     */
    public void refreshHomeworkCard() {
        FlowDataFetcher.loadFlow(FMHomeworkCard.class, 0, 10, new FlowDataCallback<List<FMHomeworkCard>>() {
            @Override
            public void onLoadFinish(List<FMHomeworkCard> fmAlbums) {
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onLoadError(Exception e) {

            }
        });
    }

    private void refreshPayState() {
        HomeNewActivity activity = (HomeNewActivity) getActivity();
    }
}
