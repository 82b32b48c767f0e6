package com.drametro.swift.parent.biz.announcement.activity;

import android.content.IntentFilter;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.drametro.core.db.Caution;
import android.drametro.core.db.CautionDao;
import android.drametro.core.db.DBManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.announcement.bean.AnnounceModel;
import com.drametro.swift.parent.biz.userimport.activities.MessageActivity;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

import ly.count.android.sdk.Countly;

/**
 * Popup screen for one announcement. Opening it marks every unread Caution row as read, not only
 * the one shown.
 */
public class AnnouncePopAcitvity extends HBaseActivity{


    public static final String INTENT_ACTION = "com.drametro.swift.parent.biz.announcement.activity.AnnouncePopAcitvity";
    public static final String INTENT_KEY_MODEL = "INTENT_KEY_MODEL";
    private TextView showAnnounceContent;                    //公告内容显示区域
    private TypefaceTextView closeType;                        //关闭窗口的按钮
    private TextView showAnnounceTimeTv;                     //公告时间显示
    private NetworkImageView showAnnounceIv;       //公告图片显示
    private TextView showAnnounceTitle;                      //公告标题
    private Button goAnnounceDetailBtn;                      //进入公告内容详情按钮
    private AnnounceModel announceModel;
    public clickAnnounceDialog mCLick;
    private AppCtx.SimpleExitReceiver mSimpleExitReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_announce);
        // Null when the extra is missing. initViews then leaves the title, time, content and image
        // at their layout defaults.
        announceModel = (AnnounceModel) this.getIntent().getSerializableExtra(INTENT_KEY_MODEL);
        initViews();

        WhereCondition condition = CautionDao.Properties.Msg_has_read.notEq(true);
        List<Caution> noReadCaution = DBManager.queryWithWhere(AppCtx.getInstance().getBaseDaoSession(), Caution.class, condition);
        // A null or empty result means there is nothing to update.
        if (noReadCaution == null || noReadCaution.size() == 0) {
            //do nothing
        } else {
            // Each row is flagged and written back one at a time, using the base DAO session.
            for (int i = 0; i < noReadCaution.size(); i++) {
                Caution cau = noReadCaution.get(i);
                cau.setMsg_has_read(true);
                DBManager.update(BaseAppCtx.getBaseInstance().getBaseDaoSession(), cau);
            }
        }
        // Registered here and unregistered in onDestroy, so the receiver covers the whole lifetime
        // of the activity.
        registerExitReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Countly start and stop are paired with this activity's onStart and onStop.
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
    }

    private void registerExitReceiver() {
        mSimpleExitReceiver = new AppCtx.SimpleExitReceiver(this);

        final IntentFilter entryFilter = new IntentFilter();
        // Only this exact action string is received; the sender has to use the same literal.
        entryFilter.addAction("APPCTX#INTENT_EXIT_TO_LOGIN");

        registerReceiver(mSimpleExitReceiver, entryFilter);
    }

    private void unregisterExitReceiver() {
        // The null check and reset make a second call a no-op. Unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        if (mSimpleExitReceiver != null) {
            unregisterReceiver(mSimpleExitReceiver);

            mSimpleExitReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the base class tears the activity down.
        unregisterExitReceiver();
        super.onDestroy();
    }

    private void initViews() {
        showAnnounceContent = (TextView) findViewById(R.id.announcement_dialog_content);
        closeType = (TypefaceTextView) findViewById(R.id.dialog_announce_close);
        showAnnounceTimeTv = (TextView) findViewById(R.id.dialog_announce_showtime);
        showAnnounceIv = (NetworkImageView) findViewById(R.id.dialog_announce_showimg);
        showAnnounceTitle = (TextView) findViewById(R.id.dialog_announce_showtitle);
        goAnnounceDetailBtn = (Button) findViewById(R.id.dialog_go_announce_detail);
        goAnnounceDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the message screen with the announcement's web URL, then closes the popup
                // so it does not stay on the back stack.
                MessageActivity.launchActivity(AnnouncePopAcitvity.this, MessageActivity.FROM_ANNOUNCEMENT_DIALOG, announceModel.getWebUrl());
                AnnouncePopAcitvity.this.finish();
            }
        });
        closeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnnouncePopAcitvity.this.finish();
            }
        });
        if (announceModel != null) {
            showAnnounceTitle.setText(announceModel.getTitle());
            showAnnounceTimeTv.setText(announceModel.getDate());
            showAnnounceContent.setText(announceModel.getContent());
            // With no image URL, a placeholder background is set instead of starting a network
            // load.
            if (StringUtils.isEmpty(announceModel.getImgUrl())){
                showAnnounceIv.setBackgroundResource(R.drawable.img_mark);
            }else {
                showAnnounceIv.setImageUrl(announceModel.getImgUrl(), AppCtx.getInstance().getImageLoader());
            }
        }
    }

    public interface clickAnnounceDialog{
        void clickClose();
        void clickGoDetail(String requestUrl);
    }

    public void setCLick(clickAnnounceDialog mCLick) {
        this.mCLick = mCLick;
    }
}
