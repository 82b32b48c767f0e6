/*
 * Binds one task row to three text views: the task time at minute precision, the task title, and a
 * button whose label shows either the resend text or the sending-in-progress text. Each bind
 * fetches an AlbumUtil for the model's id. A row already flagged as uploading gets album callbacks
 * registered. If that util's album status is not uploading, the row is stored as upload-failed in
 * the database and shown as failed. Tapping a failed row republishes the album. The album
 * callbacks report the outcome by broadcasting TaskListFragment.receiverAction with the row
 * position. init must run before set, because set writes to the views that init looks up.
 */
package com.drametro.swift.parent.biz.management.holders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.drametro.core.configuration.db.DBStore;
import android.drametro.core.db.AlbumItem;
import android.drametro.core.db.DBManager;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.album.utils.AlbumUtil;
import com.drametro.swift.parent.biz.announcement.myenum.MessageTypeEnum;
import com.drametro.swift.parent.biz.management.fragment.TaskListFragment;
import com.drametro.swift.parent.biz.management.model.TaskListModel;

import java.text.SimpleDateFormat;

public class TaskListHolder implements I_MultiTypesViewHolder {
    private TextView hShowTaskTime;
    private TextView hShowTaskTitle;
    private TextView hSendAgainBtn;//重发
    private AlbumUtil mUtils;
    /**
     * Minute-precision pattern with no seconds. set passes it the model's long task_time, which
     * the formatter reads as milliseconds since the epoch.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private BroadcastReceiver receiver;

    public TaskListHolder(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void init(View convertView) {
        hShowTaskTime = (TextView) convertView.findViewById(R.id.show_tasklist_calendar);
        hShowTaskTitle = (TextView) convertView.findViewById(R.id.show_tasklist_title);
        hSendAgainBtn = (TextView) convertView.findViewById(R.id.send_again);
    }

    @Override
    public void set(final Context context, View itemView, I_MultiTypesItem baseModel, final int position, int itemRealCount) {
        // The adapter must hand this holder only TaskListModel items; any other item type fails
        // this cast with a ClassCastException.
        final TaskListModel tlm = (TaskListModel) baseModel;
        LogUtils.e("tasklistholder", "timer = " + sdf.format(tlm.getTask_time()) + " , title = " + tlm.getTask_title());
        // Replaced on every bind. The click listener reads this field when it fires, so it uses
        // the util from this holder's most recent bind.
        mUtils = AlbumUtil.getInstance(tlm.getId());
        hShowTaskTime.setText(sdf.format(tlm.getTask_time()));
        hShowTaskTitle.setText(tlm.getTask_title());
        // Sets the button label from the flag the model arrived with. A flag other than fail or
        // uploading leaves whatever label the reused view already had, until the status check
        // below runs.
        if (tlm.getFlag() == MessageTypeEnum.ENUM_TASKLIST_FAIL) {
            LogUtils.e("abc", "发送失败@");
            hSendAgainBtn.setText("重发");
        } else if (tlm.getFlag() == MessageTypeEnum.ENUM_TASKLIST_UPLOADING) {
            LogUtils.e("abc", "正在发送中@");
            hSendAgainBtn.setText("正在发送中");
            registerListener(mUtils, tlm.getId(), context, tlm, position);
        }
        // Runs after the flag branch and takes precedence over it. Whenever the util does not
        // report an uploading album, the row is persisted as failed, its flag becomes fail, and it
        // shows the resend label, even if it arrived flagged as uploading.
        if (DBStore.Album.PUBLISH_STAUTS_UPLOADING != mUtils.getAlbumStatus()) {
            AlbumItem item_status = new AlbumItem();
            item_status.setId(tlm.getId());
            item_status.setPublish_status(DBStore.Album.PUBLISH_STAUTS_UPLOAD_FAILED);
            // Writes only the id and publish status, merging into any existing album row with the
            // same id.
            DBManager.insertOrMerge(AppCtx.getInstance().getBaseDaoSession(), AlbumItem.class, item_status, item_status.getId());
            tlm.setFlag(MessageTypeEnum.ENUM_TASKLIST_FAIL);
            hSendAgainBtn.setText("重发");
        }
        // Rebuilt on every bind so the listener captures the current model and adapter position
        // rather than those of an earlier item shown in this reused view.
        hSendAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed row reacts. The flag is switched to uploading before publishing,
                // so a second tap during the upload does nothing.
                if (tlm.getFlag() == MessageTypeEnum.ENUM_TASKLIST_FAIL) {
                    tlm.setFlag(MessageTypeEnum.ENUM_TASKLIST_UPLOADING);
                    hSendAgainBtn.setText("正在发送中");
                    mUtils.publishAlbum(context);
                    registerListener(mUtils, tlm.getId(), context, tlm, position);
                }
            }
        });
    }

    /**
     * Only the two album-level outcomes produce a broadcast; photo-level callbacks are ignored.
     * The position sent is the one captured when the row was bound.
     */
    public void registerListener(AlbumUtil mAlubmUtils, long id, final Context mContext, final TaskListModel tlm, final int position) {
        mAlubmUtils.registEventListener(new AlbumUtil.AlbumCallback() {
            @Override
            public void photoSuccess(long albumPrimaryId, String albumId, String photoPrimaryId) {

            }

            @Override
            public void photoFailed(long albumPrimaryId, String taskTitle, String error) {

            }

            @Override
            public void allPhotoSuccess(long albumPrimaryId) {

            }

            @Override
            public void albumSuccess(long albumPrimaryId, String albumId) {
                LogUtils.e("abc", "-----------相册上传成功！");
                Intent intent = new Intent(TaskListFragment.receiverAction);
                // Flag 0 marks success and flag 1 marks failure. delIndex is the adapter position
                // captured at bind time.
                intent.putExtra("flag", 0);
                intent.putExtra("delIndex", position);
                mContext.sendBroadcast(intent);
            }

            @Override
            public void albumFailed(long albumPrimaryId, String errorMsg) {
                LogUtils.e("abc", "-----------------上传失败，请重试！");
                Intent intent = new Intent(TaskListFragment.receiverAction);
                intent.putExtra("flag", 1);
                intent.putExtra("delIndex", position);
                mContext.sendBroadcast(intent);
            }
        });

        AlbumUtil.delInstance(id);
    }
}
