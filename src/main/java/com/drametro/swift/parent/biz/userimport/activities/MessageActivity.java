/*
 * Reminders screen with two pages switched by tabs: messages first, announcements second. doCreate
 * reads whereFrom and webUrl from the intent, builds a custom tab header above the pager, and
 * picks the starting page. Header taps, pager page changes and the two selection helpers keep the
 * label colours, the underline and the selected page in step. Back returns to the home screen when
 * launched from the announcement dialog, and otherwise just finishes. Countly tracking starts and
 * stops with the activity's visibility.
 */
package com.drametro.swift.parent.biz.userimport.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.drametro.core.app.activities.BaseListActivity;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.web.BaseWebViewActivity;
import com.drametro.swift.parent.biz.announcement.fragments.AnnouncementFragment;
import com.drametro.swift.parent.biz.announcement.view.ScllorTabView;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.userimport.fragments.MessageFragment;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;
import com.drametro.swift.parent.content.ut.UT;

import ly.count.android.sdk.Countly;

/**
 * 提醒界面
 * 说明  这个界面里边有消息和公告两页，用tab切换显示
 * 
 */
public class MessageActivity extends BaseListActivity {
    /**
     * These indices must match the order of the fragments in onGenerateListFragment.
     */
    public static final  int TAB_INDEX_TAB_1 = 0;
    public static final  int TAB_INDEX_TAB_2 = 1;
    /**
     * Compared against whereFrom; any other value, including the default -1, opens the message
     * tab.
     */
    public static int FROM_WARN_ACTIVITY = 0;
    public static int FROM_ANNOUNCEMENT_DIALOG = 1;
    private TextView messageTv;
    private TextView accountmentTv;
    private ScllorTabView tabView;

    private View view;
    private int whereFrom = -1;
	public String webUrl;

    @Override
    protected void doCreate() {
        super.doCreate();

        // Must run before the whereFrom check below, which depends on the values read here.
        getIntentValue();
        ThNetUtils.collect(mActivity);

        // The header is inflated only once per activity instance.
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.ac_top_message,null);
            messageTv = (TextView)view.findViewById(R.id.message);
            accountmentTv = (TextView) view.findViewById(R.id.accouncement);
            tabView = (ScllorTabView)view.findViewById(R.id.tab);
            // Two tabs, so the underline covers half the width per page.
            tabView.setTabNum(2);
            messageTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                LogUtils.e("abc" , "------------messageactivity-------------selectedMessage");
                    seletedMessage();
                }
            });
            accountmentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                LogUtils.e("abc" , "------------messageactivity-------------selectedAccountment");
                    UT.event(mActivity, "home_message_announcement_tab_touch");
                    selectedAccountment();
                }
            });
        }
        addFragmentIndicator(view,E_IndicatorGravity.TOP);
        //如果点击活动消息之后，默认展示到公告Fragment
        if(whereFrom == FROM_ANNOUNCEMENT_DIALOG){
			// With a non-empty URL the web page opens on top, while this screen switches to
			// announcements underneath it.
			if(!StringUtils.isEmpty(webUrl))BaseWebViewActivity.HBaseLaunch(mActivity,webUrl);
            selectedAccountment();
            // Moves the underline straight to the second tab to match the page chosen above.
            tabView.setCurrentNum(1);
        }else{
            seletedMessage();
        }

        setPagerSelectedListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The underline follows the drag. For example, position 0 with offset 0.5 places
                // it halfway between the two tabs.
                tabView.setOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes go through the same helpers as taps, so the label colours follow the
                // visible page.
                switch (position){
                    case TAB_INDEX_TAB_1:
                        seletedMessage();
                        break;
                    case TAB_INDEX_TAB_2:
                        selectedAccountment();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void getIntentValue() {
        whereFrom = getIntent().getIntExtra("whereFrom",-1);
		webUrl = getIntent().getStringExtra("webUrl");
    }

    private void seletedMessage() {
        // The active label takes the title bar colour and the other turns grey.
        setSelection(0);
        messageTv.setTextColor(getResources().getColor(R.color.color_title_bar_bg));
        accountmentTv.setTextColor(Color.parseColor("#999999"));
    }

    private void selectedAccountment() {
        setSelection(1);
        accountmentTv.setTextColor(getResources().getColor(R.color.color_title_bar_bg));
        LogUtils.e("abc", "-----messageTv------" + messageTv);
        messageTv.setTextColor(Color.parseColor("#999999"));
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setBackgroundColor(getResources().getColor(R.color.theme_main));
        titleBar.setTextColor(getResources().getColor(R.color.theme_title_bar_text));
        titleBar.setLeftTextColor(getResources().getColor(R.color.title_bar_text_btn_normal));
        titleBar.setTitleText("提醒");
        titleBar.setLeftIconFontText(R.string.string_icon_font_title_bar_left_back);
        titleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UT.event(mActivity, "home_message_back");
                // 1 is the FROM_ANNOUNCEMENT_DIALOG value. CLEAR_TOP with SINGLE_TOP finishes the
                // activities above an existing home screen and delivers the intent to it instead
                // of creating a new one.
                if(whereFrom == 1){
                    Intent intent = new Intent(mActivity , HomeNewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }else{
                    MessageActivity.this.finish();
                }
            }
        });
        return true;
    }

    /**
     * The array order defines the page indices: 0 is messages and 1 is announcements.
     */
    @Override
    protected Fragment[] onGenerateListFragment() {
    	// 消息和公告两个页面
        return new Fragment[]{
				new MessageFragment()
                , new AnnouncementFragment()
            };
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so Countly counts this screen only while it is visible.
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }

    /**
     * Without this overload whereFrom stays -1 and the message tab opens.
     */
    public static void launchActivity(Activity act,int whereFrom,String webUrl){
        Intent intent = new Intent(act,MessageActivity.class);
        intent.putExtra("whereFrom",whereFrom);
		intent.putExtra("webUrl",webUrl);
        act.startActivity(intent);
    }
    public static void launchActivity(Activity act){
        Intent intent = new Intent(act,MessageActivity.class);
        act.startActivity(intent);
    }
    /**
     * Same defaults as the plain launch, but started for a result with the caller's request code.
     */
    public static void launchActivityForResult(Activity act, int requestCode){
        Intent intent = new Intent(act,MessageActivity.class);
        act.startActivityForResult(intent,requestCode);
    }
}
