/*
 * Shows the user's children as pages of a ViewPager, one page per entry of kidList, and keeps a
 * row of dots and each page's favourite, flower and leaf counts in step with the page shown.
 * onCreate copies the session values, builds the popup and views, then requests the child list;
 * its callback fills three lists and calls setViews, which feeds the adapter, adds the dots and
 * moves to the page given by the intent. Each page selection, and each return from the favourites
 * list, requests counts for that child and drops any reply for a page no longer shown. The more
 * button's popup either opens the edit screen and closes this one, or asks to confirm cancelling
 * attention to the current child; on success that child's cached homework cards are dropped,
 * account info is synced again, and its page and dot are removed.
 */
package com.drametro.swift.parent.biz.childmanage.activities;

import android.content.Context;
import android.content.Intent;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.net.http.HttpClientProxy;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.account.models.AccClass;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.biz.account.models.AccUser;
import com.drametro.swift.parent.biz.album.activity.MyFavoriteListActivity;
import com.drametro.swift.parent.biz.childmanage.adapters.ChildPagerAdapter;
import com.drametro.swift.parent.biz.childmanage.dialog.SelectBoxDialog;
import com.drametro.swift.parent.biz.childmanage.views.ClassHomePagePopupWindow;
import com.drametro.swift.parent.biz.home.utils.CourseBoxStateUtils;
import com.drametro.swift.parent.combeans.flowbeans.CachedFlowUtils;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.content.ut.UT;
import com.drametro.swift.parent.db.CachedObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildDetailsActivity extends HBaseActivity implements View.OnClickListener {
    private static final String TAG = "ChildDetailsActivity#";
    private TextView          mButtonBack;
    private ViewPager         mViewPager;
    private TextView mButtonMore;
    private RadioGroup mLayoutIndicator;
    /**
     * Created empty in init and filled in setViews; it holds the children, classes and users plus
     * a single set of counts, which changeStatus overwrites for the page being shown.
     */
    private ChildPagerAdapter mAdapter;
    private Context mContext;

    // 无孩子时，显示字样
    private TextView                   noChildPrompt;

    /**
     * Kept in a field so that both the error and success callbacks of requestChildList can dismiss
     * the same dialog.
     */
    private PageLoadingDialog mPageLoadingDialog;

    /**
     * These three session values are copied from AppCtx once in onCreate and passed to the user
     * service calls; requestStatus reads AppCtx again instead of using these copies.
     */
    private String                                    auth_token = "";
    private String                                  session_id = "";
    private String                                 client_type = "";

    /**
     * Position in this list equals the pager page index, so every lookup uses
     * mViewPager.getCurrentItem() as the index; requestChildList only appends to it and nothing
     * here clears it.
     */
    private List<AccKid>                              kidList    = new ArrayList<>();
    private List<AccClass>                            classList    = new ArrayList<>();
    private List<AccUser>                             userList    = new ArrayList<>();

    /**
     * Extra key read in onCreate and also put on the edit screen's intent with the current page
     * index.
     */
    public static final String                 INTENT_SELECT_INDEX = "selectedIndex";
    /**
     * -1 means no page was requested; every place that uses it maps -1 to page 0.
     */
    private int selectedIndex = -1;

    private ClassHomePagePopupWindow popupWindow;

    /**
     * Page index recorded when the favourites list is opened, so that onActivityResult reloads
     * counts for that same child even if it no longer matches the request code alone.
     */
    private int clickIndex = -1;
    public static final int START_MYFAVORITELIST_REQUESTCODE = 0x00000002 ;

    /**
     * Order matters: the session values must be read before loadData sends them, and init must run
     * before loadData because setViews uses the views and mAdapter that init creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_child_details);
        AppCtx.getInstance().registActivity(ChildDetailsActivity.this);
        // With no extra the default -1 stands, and the first child is shown.
        selectedIndex = getIntent().getIntExtra(INTENT_SELECT_INDEX, -1);
        mContext = ChildDetailsActivity.this;

        auth_token = AppCtx.getInstance().getAuthToken();
        session_id = AppCtx.getInstance().getSessionId();
        client_type = AppCtx.getInstance().getClientType();

        // The popup's listeners read kidList and the current page when clicked, not when built, so
        // building it before any data arrives is fine.
        initPopupWindow();

        init();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the analytics event on every resume, not only on first display.
        UT.event(this , "mykid_view_shown");
    }

    /**
     * Wires the popup's two actions; both dismiss the popup first, then work on the child of the
     * current page.
     */
    public void initPopupWindow() {
        popupWindow = new ClassHomePagePopupWindow(this);
        popupWindow.mModifyChildInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                UT.event(mContext, "home_me_baby_modify_touch");
                // The more button only opens this popup when kidList is not empty, so the current
                // page index points at an existing child.
                AccKid mKid = kidList.get(mViewPager.getCurrentItem());
                Intent intent = new Intent(mContext, ChildDetailsEditActivity.class);
                intent.putExtra("kid_id", mKid.getKid_id());
                intent.putExtra("birthday" , mKid.getKid_birthday());
                intent.putExtra("gender" , mKid.getKid_gender());
                intent.putExtra("avatar_url" , mKid.getKid_avatar_url());
                intent.putExtra("name" , mKid.getKid_name());
                // The current page index is passed on alongside the child's fields; this screen
                // then finishes, so its kidList is not updated in place after editing.
                intent.putExtra(INTENT_SELECT_INDEX , mViewPager.getCurrentItem());
                startActivity(intent);
                finish();
            }
        });

        popupWindow.mPayAttentionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                UT.event(mContext , "home_me_baby_cancel_touch");
                // The %s placeholder is filled in initSelectBox with the current child's name
                // before the dialog is shown.
                String promptStr = "确定取消关注%s的成长吗?";
                SelectBoxDialog dialog = initSelectBox(promptStr , "确定");
                dialog.show();
            }
        });
    }


    /**
     * Builds the confirm dialog: the positive button starts cancelAttention and then closes the
     * dialog, the negative one just closes it. The prompt uses the child on the current page at
     * build time.
     */
    private SelectBoxDialog initSelectBox(String toastInfo , String positiveText){
        final SelectBoxDialog dialog = new SelectBoxDialog(mContext);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAttention();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }) ;

        // The template and the current child's name are passed to AppUrlMaker.replacePathSchemaTag
        // to produce the shown prompt.
        dialog.setmPrompt(AppUrlMaker.replacePathSchemaTag(toastInfo, kidList.get(mViewPager.getCurrentItem()).getKid_name())) ;
        dialog.setPositiveText(positiveText) ;
        return dialog ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with data writes the returned gender, birthday and avatar into the entry
        // at selectedIndex, then redraws through setViews.
        if (requestCode == 0x00000000 && data != null) {
            String kidGender = data.getStringExtra("gender");
            String kidBirthday=data.getStringExtra("birthday");
            String kidAvatarUrl=data.getStringExtra("avatar_url");
            kidList.get(selectedIndex).setKid_gender(kidGender);
            kidList.get(selectedIndex).setKid_birthday(kidBirthday);
            kidList.get(selectedIndex).setKid_avatar_url(kidAvatarUrl);

            setViews();
        }else if (requestCode == START_MYFAVORITELIST_REQUESTCODE){
            changeStatus(clickIndex);
        }
    }

    /**
     * 取消关注
     */
    private void cancelAttention(){
        // Sends the disclaim request for the current child behind a blocking loading dialog; every
        // path through the callbacks dismisses it.
        final PageLoadingDialog dialog = new PageLoadingDialog(mContext , BaseLoadingView.STYLE_WHITE, "取消关注...");
        dialog.show();
        // The page index and kid id are captured before the asynchronous call, so the page removed
        // later is the one confirmed, even if the user swipes meanwhile.
        final int delIndex = mViewPager.getCurrentItem() ;
        final String kidId = kidList.get(delIndex).getKid_id();
        AppCtx.getInstance().getUserImportService().disclaimChild(mContext, auth_token, session_id, client_type, kidId, new HAppCallback<String>() {
            @Override
            public void error(Exception e) {
                dialog.dismiss() ;
                e.printStackTrace();
            }

            @Override
            public void callback(String s) {
                // An empty response is reported as a failure and nothing is removed.
                if(StringUtils.isEmpty(s)){
                    dialog.dismiss();
                    ToastUtils.show(mContext, "取消关注失败!");
                }else{
                    try {
                        JSONObject responseJson = new JSONObject(s);
                        JSONObject result = responseJson.getJSONObject("result");
                        // org.json's optInt returns 0 when status is absent, so a result without a
                        // status field is handled as success.
                        int status = result.optInt("status");
                        if (status == 0) {
                            ToastUtils.show(mContext, "取消关注成功!");

                            // Removes the cached homework cards stored for the removed child's id.
                            CachedFlowUtils.dropDataWithKidId(FMHomeworkCard.class, kidId);
                            //更新数据库内容
                            AppCtx.getInstance().mAccountInfo.beginSync(new AppCallback<Void>() {
                                @Override
                                public void callback(Void aVoid) {
                                    dialog.dismiss();
                                    cancelSuccess(delIndex);
                                }

                                @Override
                                public void onError(Exception e) {
                                    dialog.dismiss();
                                    cancelSuccess(delIndex);
                                }
                            });

                            // 取消关关注，刷新screenMode
                            new CourseBoxStateUtils().updateCache(ChildDetailsActivity.this);

                        } else {
                            dialog.dismiss();
                            ToastUtils.show(mContext , "取消关注失败!");
                        }
                    } catch (JSONException e) {
                        dialog.dismiss();
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * 取消关注成功后刷新验证
     */
    private void cancelSuccess(int index){
        // Removes the page at index from the adapter, then either closes the screen when no child
        // is left or rebuilds the pager and the dots.
        mAdapter.removeChild(index);
        LogUtils.e("ChildDetailsActivity" , mAdapter.getCount() + "------------------");
        // Removing the last remaining child closes the screen.
        if(mAdapter.getCount() == 0){
            finish() ;
        } else {
            // Drops the dot at the same index so that dot positions keep matching page positions.
            mLayoutIndicator.removeViewAt(index);
            // Setting the adapter again makes the pager rebuild its pages from the shortened list.
            mViewPager.setAdapter(mAdapter) ;
            // After a removal the same index now points at the next child. If the removed page was
            // the last one, the previous page is selected instead. For example, with 3 children
            // and index 2 removed, the count drops to 2, index equals the count, and page 1 is
            // shown. The pager keeps its index, so onPageSelected does not run: the counts are
            // loaded here for the page now shown.
            mViewPager.setCurrentItem(index == mAdapter.getCount() ? index - 1: index) ;
            changeStatus(mViewPager.getCurrentItem());
        }
        // One or no child left hides the dots; for example 2 children with one removed gives count
        // 1, so the row is hidden.
        if(mAdapter.getCount() <= 1){
            mLayoutIndicator.setVisibility(View.GONE);
        }else{
            if(mLayoutIndicator.getVisibility() == View.VISIBLE){
                // Uses the same choice as setCurrentItem above: with 3 children and index 2
                // removed, dot 1 is checked.
                RadioButton button = (RadioButton) mLayoutIndicator.getChildAt(index == mAdapter.getCount() ? index - 1: index);
                button.setChecked(true);
            }
        }
    }

    /**
     * Entry point for loading; it only requests the child list.
     */
    private void loadData() {
        requestChildList();
    }

    private void requestChildList() {
        // A fresh loading dialog is stored for each request and dismissed in both callbacks.
        mPageLoadingDialog = new PageLoadingDialog(ChildDetailsActivity.this , BaseLoadingView.STYLE_PINK) ;
        mPageLoadingDialog.show();

        AppCtx.getInstance().getUserImportService().getNewKidList(ChildDetailsActivity.this, auth_token, session_id, client_type, new HAppCallback<String>() {
            @Override
            public void error(Exception e) {
                mPageLoadingDialog.dismiss();
                e.printStackTrace();
                ToastUtils.show(mContext , "获取孩子列表失败!!!");
                LogUtils.e("ChildDetailsActivity", e + "-----------------");
            }

            @Override
            public void callback(String s) {
                mPageLoadingDialog.dismiss();

                if (StringUtils.isEmpty(s)) {
                    ToastUtils.show(mContext , "获取孩子列表失败!!!");
                } else {
                    try {
                        JSONObject responseJson = new JSONObject(s);
                        JSONObject result = responseJson.getJSONObject("result");
                        int status = result.optInt("status");
                        if (status == 0) {
                            // Each array is parsed item by item: the item is turned back into a
                            // JSON string and read into its model with a new Gson instance.
                            JSONObject data = responseJson.optJSONObject("data");
                            JSONArray kidArray = data.optJSONArray("kid_list");
                            // A missing or empty kid_list leaves kidList unchanged, and setViews
                            // then shows the no-child prompt.
                            if (kidArray != null && kidArray.length() != 0) {
                                for (int i = 0; i < kidArray.length(); i++) {
                                    JSONObject itemObject = kidArray.optJSONObject(i);
                                    AccKid kid = new Gson().fromJson(itemObject.toString(), AccKid.class);
                                    kidList.add(kid);
                                }
                            }
                            JSONArray classArray = data.optJSONArray("simplistic_class_list");
                            if (classArray != null && classArray.length() != 0) {
                                for (int i = 0; i < classArray.length(); i++) {
                                    JSONObject itemObject = classArray.optJSONObject(i);
                                    AccClass classInfo = new Gson().fromJson(itemObject.toString(), AccClass.class);
                                    classList.add(classInfo);

                                    // Each class is also stored in the local object cache under
                                    // its class id, with the raw JSON text of the item.
                                    CachedObjectUtils.insertOrUpdate(classInfo.getClass_id(), AccClass.class, itemObject.toString());
                                }
                            }
                            JSONArray userArray = data.optJSONArray("user_list");
                            if (userArray != null && userArray.length() != 0) {
                                for (int i = 0; i < userArray.length(); i++) {
                                    JSONObject itemObject = userArray.optJSONObject(i);
                                    AccUser userInfo = new Gson().fromJson(itemObject.toString(), AccUser.class);
                                    userList.add(userInfo);
                                }
                            }
                            // setViews runs only when status is 0; on any failure the lists stay
                            // empty and the views keep the state set in init.
                            setViews();
                            LogUtils.e("abc",String.valueOf(userList)+"-------------"+classArray+"---------------"+String.valueOf(kidList));
                        } else {
                            ToastUtils.show(mContext , "获取孩子列表失败!!!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show(mContext , "获取孩子列表失败!!!");
                    }

                }
            }
        });
    }

    /**
     * Fills the pager from the three lists, builds the dots and selects the requested page; with
     * no children it shows the prompt and hides the more button instead.
     */
    private void setViews() {
        // In the empty case no adapter is set on the pager, so no pages are shown.
        if (CheckUtils.isEmptyList(kidList)) {
            noChildPrompt.setVisibility(View.VISIBLE);
            // 右上角更多按钮隐藏
            mButtonMore.setVisibility(View.GONE);
        } else {
            // 状态变更
            changeStatus(selectedIndex);

            mAdapter.setChildren(kidList);
            mAdapter.setClassList(classList);
            mAdapter.setUserList(userList);

            // The adapter is attached only once data exists; notifyDataSetChanged then redraws it
            // with the lists just set.
            mViewPager.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            // A single child gets no dots, so the RadioGroup stays empty and onPageSelected skips
            // checking one.
            if(kidList.size() == 1){
               noChildPrompt.setVisibility(View.GONE);
            }else {
                // One 8dp dot per child with 4dp margins left and right; the transparent button
                // drawable leaves only the selector background visible, and the dots are not
                // clickable, so only page changes check them.
                for (int i = 0; i < kidList.size(); i++) {
                    RadioButton radio = new RadioButton(mContext);
                    radio.setButtonDrawable(android.R.color.transparent);
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DensityUtils.dip2px(mContext, 8), DensityUtils.dip2px(mContext, 8));
                    params.setMargins(DensityUtils.dip2px(mContext, 4), 0, DensityUtils.dip2px(mContext, 4), 0);
                    radio.setLayoutParams(params);
                    radio.setBackgroundResource(R.drawable.selector_checked_radiobtn_bg);
                    radio.setClickable(false);
                    mLayoutIndicator.addView(radio);
                }

                // Checks the dot of the requested page, or the first dot when none was requested.
                RadioButton button = (RadioButton) mLayoutIndicator.getChildAt(selectedIndex == -1 ? 0 : selectedIndex);
                button.setChecked(true);
            }

            LogUtils.e("ChildDetailsActivity", this + "-------------------setCurrentItem");

            // Moves the pager now that it has an adapter; the same call in init runs before any
            // adapter is set.
            mViewPager.setCurrentItem(selectedIndex == -1 ? 0 : selectedIndex);
        }
    }

    /**
     * Finds the views, sets the title, shows the more button and creates the empty adapter; data
     * is filled in later by setViews.
     */
    private void init() {

        mButtonBack = (TextView) findViewById(R.id.text_btn_back);
        mButtonMore = (TextView) findViewById(R.id.text_btn_more);
        ((TextView) findViewById(R.id.title)).setText(R.string.my_children);
        mButtonMore.setTextColor(getResources().getColor(R.color.title_bar_text_btn_normal));
        mButtonMore.setVisibility(View.VISIBLE);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mLayoutIndicator = (RadioGroup) findViewById(R.id.layout_indicator);

        // 无孩子时，显示字样
        noChildPrompt = (TextView) findViewById(R.id.no_child_list_prompt);

        // 修改和取消关注事件
        mButtonBack.setOnClickListener(ChildDetailsActivity.this);
        mButtonMore.setOnClickListener(ChildDetailsActivity.this);

        // The adapter is given this activity at creation and receives its lists only in setViews.
        mAdapter = new ChildPagerAdapter(ChildDetailsActivity.this);

        LogUtils.e("ChildDetailsActivity", this + "-------------------setCurrentItem");
        // At this point the pager has no adapter yet; setViews repeats this call once data is set.
        mViewPager.setCurrentItem(selectedIndex == -1 ? 0 : selectedIndex);
        // Keeps the dots and the counts in step with page swipes.
        mViewPager.setOnPageChangeListener(new ChildOnPageChangeListner());
    }




    /**
     * Back closes the screen, more opens the popup when children exist, and the favourites case
     * opens that child's favourites list for a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_btn_back:
                finish();
                break;
            case R.id.text_btn_more:
                // With no children the more button does nothing, which keeps the popup's kidList
                // lookups within range.
                if(!CheckUtils.isEmptyList(kidList)){
                    popupWindow.showPopupWindow(v);
                }
                break;
            case R.id.layout_favor:
                UT.event(this , "home_kan_favorite_touch");
                // Saved so onActivityResult can reload counts for this child after the favourites
                // list closes.
                clickIndex = mViewPager.getCurrentItem() ;
                MyFavoriteListActivity.launchActivity(this, kidList.get(clickIndex).getKid_id() , START_MYFAVORITELIST_REQUESTCODE);
                break;
            default:
                break;
        }
    }

    /**
     * 请求孩子的收藏、花朵和叶子数量
     * @param selectedIndex
     */
    private void changeStatus(int selectedIndex){
        // The requested index, -1 mapped to 0, is captured so the reply can be checked against the
        // page shown when it arrives. For example, if the user swipes from page 0 to page 1 before
        // the reply for 0 comes back, the reply for 0 is dropped and only the reply for 1 is
        // applied.
        final int requestedIndex = selectedIndex == -1 ? 0 : selectedIndex;
        requestStatus(new ApiJsonCallback() {
            @Override
            public void error(Exception e) {
                ToastUtils.show(mContext , "获取孩子信息失败!!!");
            }

            @Override
            public void result(@NonNull JSONObject data) {
                // A reply for a page that is no longer shown is ignored.
                if (requestedIndex != mViewPager.getCurrentItem()) {
                    return;
                }
                // The three counts come from the total_info_msg object and replace the adapter's
                // single set of counts, followed by a redraw.
                JSONObject info = data.optJSONObject("total_info_msg");
                mAdapter.setFavorCount(info.optInt("favorite_photo_num"));
                mAdapter.setFlowerCount(info.optInt("flower_num"));
                mAdapter.setLeafCount(info.optInt("leaf_num"));
                mAdapter.notifyDataSetChanged();
            }
        } , selectedIndex);
    }

    /**
     * 请求所选孩子的统计数据
     * @param callback
     * @param selIndex
     */
    private void requestStatus(ApiJsonCallback callback , int selIndex) {
        //通过get请求方法请求数据
        selIndex = selIndex == -1 ? 0 : selIndex ;
        new HttpClientProxy(URLS.getHomeKankanUrl()).doGetJson(this,
                new String[][]{
                        {"auth_token", AppCtx.getInstance().getAuthToken()},
                        {"client_type", AppCtx.getInstance().getClientType()},
                        {"kid_id", kidList.get(selIndex).getKid_id()}
                }, callback);
    }


    /**
     * Only onPageSelected acts; the scroll callbacks are left empty.
     */
    class ChildOnPageChangeListner implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The bound check covers the single-child case, where no dots were added and the
            // RadioGroup has no children.
            if (position < mLayoutIndicator.getChildCount()) {
                RadioButton button = (RadioButton) mLayoutIndicator.getChildAt(position);
                button.setChecked(true);
            }
            // Every page selection requests the counts for the child on that page.
            changeStatus(position);
        }

    }

}
