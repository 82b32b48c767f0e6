/*
 * Shows one notice whose fields arrive as intent extras from the notice list, and acknowledges it
 * as read when it was unread. onCreate finds the views first, then initData builds a NoticeCard
 * from the extras and fills the views. On the unread path, initData also marks matching stored
 * rows read and calls doNoticeReadACK. The server's reply only sets the result code returned to
 * the caller.
 */
package com.drametro.swift.parent.biz.notice;

import android.drametro.core.common.utils.BDTUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.NoticeCard;
import android.drametro.core.db.NoticeCardDao;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.notice.Utils.DateUtil;
import com.drametro.swift.parent.biz.notice.module.Result;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class NoticeDetailActivity extends HBaseActivity implements View.OnClickListener {

    private static final String TAG = NoticeDetailActivity.class.getSimpleName();
    private TextView mDayView;
    private TextView mClassNameView;
    private TextView mMonthView;
    private TextView mContentView;
    private TextView mSenderNameView;
    /**
     * Card rebuilt from the intent extras rather than loaded from the database; on the unread path
     * its id is replaced by a stored row's id.
     */
    private NoticeCard mNotice;
    private boolean isRead;

    private void buildTitle() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.notice_detail_title);
        findViewById(R.id.text_btn_back).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after the
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notice_detail_activity_layout);
        ThNetUtils.collect(this);
        buildTitle();
        // Views are looked up before initData, which writes text into them.
        initViews();
        initData();

    }

    private void initViews() {
        mDayView = (TextView) findViewById(R.id.notice_detail_day);
        mClassNameView = (TextView) findViewById(R.id.notice_detail_class);
        mMonthView = (TextView) findViewById(R.id.notice_detail_month);
        mContentView = (TextView) findViewById(R.id.notice_detail_content);
        mSenderNameView = (TextView) findViewById(R.id.notice_detail_sender_name);
    }

    /**
     * 获取列表页传过来的值，显示在界面上
     */
    private void initData() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // Runs only when extras exist; without them the views keep their layout text and no
            // acknowledgement is sent.
            mNotice = new NoticeCard();
            mNotice.setId(data.getLong("id"));
            mNotice.setMessage_id(data.getString("message_id"));
            mNotice.setMessage_content(data.getString("message_content"));
            mNotice.setPeriod_id(data.getString("period_id"));
            mNotice.setPeriod_name(data.getString("period_name"));
            mNotice.setMessage_send_time(data.getLong("message_send_time"));
            mNotice.setCreate_user_id(data.getString("create_user_id"));
            mNotice.setCreate_user_name(data.getString("create_user_name"));
            mNotice.setCreate_user_avatar(data.getString("create_user_avatar"));

            // Bundle.getBoolean returns false for a missing key, so a card opened without IS_READ
            // takes the unread path.
            isRead = BDTUtils.makeSafe(data.getBoolean("IS_READ"));
            if (!isRead) {
                // Marks the shown card read; the stored row is marked read below.
                mNotice.setHas_read(true);
                //执行查询，过滤出本条message
                WhereCondition whereCondition = NoticeCardDao.Properties.Message_id.eq(mNotice.getMessage_id());
                // Every stored row with this message id is fetched, so duplicates are all marked
                // read; with several rows, the shown card ends up with the last row's id.
                List<NoticeCard> messages2Read = DBManager.queryWithWhere(AppCtx.getInstance().getBaseDaoSession()
                        , NoticeCard.class, whereCondition);
                //更新数据库，将本条tag置为已读
                for (NoticeCard m : messages2Read) {
                    // The stored row itself is marked read and written back. Nothing is
                    // written when no stored row has this message id.
                    mNotice.setId(m.getId());
                    m.setHas_read(true);
                    DBManager.insertOrUpdate(AppCtx.getInstance().getBaseDaoSession(), m, m.getId());
                }
                // Requested only on the unread path, so reopening a notice already marked read
                // sends nothing to the server.
                doNoticeReadACK();
            }

            // Displayed values come from the extras, not from the database rows updated above.
            mContentView.setText(mNotice.getMessage_content());
            mClassNameView.setText(mNotice.getPeriod_name());
            mDayView.setText(DateUtil.parseToDay(BDTUtils.makeSafe(mNotice.getMessage_send_time())));
            mMonthView.setText(DateUtil.parseToYear(BDTUtils.makeSafe(mNotice.getMessage_send_time())));
            mSenderNameView.setText("来自" + mNotice.getCreate_user_name() + "老师");
        }

    }

    /**
     * 进入详情页，知道家长已读消息，更新消息状态
     */
    private void doNoticeReadACK() {
        LogUtils.e("doNoticeReadACK", "----------------------doNoticeReadACK");
        // Sends the message id with the app's auth token and session id; the reply only decides
        // the result code this activity returns to its caller.
        AppCtx.getInstance().getNoticeService().noticeHasRead(this, AppCtx.getInstance().getAuthToken(), AppCtx.getInstance().getSessionId(), mNotice.getMessage_id(), new HAppCallback<String>() {
            @Override
            public void callback(String result) {
                LogUtils.d(TAG, "notice has read=" + result);
                LogUtils.e("doNoticeReadACK", " notice has read : " + result);
                // Status 0 gives RESULT_OK, and 1 or 501 give RESULT_CANCELED; any other status
                // leaves the result unchanged, which is RESULT_CANCELED unless set earlier.
                int resultStatus = Result.getResultStatus(result);
                LogUtils.e("doNoticeReadACK", "notice has read status ==" + resultStatus);
                //设置已读成功，返回值为0
                if (resultStatus == 0) {
                    LogUtils.d(TAG, "notice has read success");
                    setResult(RESULT_OK);
                } else if (resultStatus == 1) {
                    LogUtils.d(TAG, "notice has read failed");
                    setResult(RESULT_CANCELED);
                } else if (resultStatus == 501) {
                    LogUtils.d(TAG, "服务端错误");
                    setResult(RESULT_CANCELED);
                }
            }

            @Override
            public void error(Exception e) {
                e.printStackTrace();
                // A failed request is reported to the caller the same way as a rejected one.
                setResult(RESULT_CANCELED);
                LogUtils.d(TAG, "notice has read error");

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back text button is registered with this listener, in buildTitle.
        switch (v.getId()) {
            case R.id.text_btn_back:
                finish();
                break;
        }
    }
}
