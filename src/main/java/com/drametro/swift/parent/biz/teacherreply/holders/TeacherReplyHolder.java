/*
 * Binds one teacher reply row. init caches the row's avatar, activity image, name, reply and time
 * views and attaches a click listener. set then fills those views from the current
 * TeacherReplyItem and remembers it in mItem. A click opens the interaction detail for replying,
 * using the kid id from the host activity's intent plus the item's activity id and participation
 * id. init must run before set, because set writes to the cached views.
 */
package com.drametro.swift.parent.biz.teacherreply.holders;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.common.utils.StringUtils;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.interaction.activities.InteractionDetailActivity;
import com.drametro.swift.parent.biz.teacherreply.model.TeacherReplyItem;
import com.drametro.swift.parent.common.utils.DatetimeUtil;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class TeacherReplyHolder implements IListTypesViewHolder {

    public TeacherReplyHolder(Activity act) {
        super();
        mAct = act;
    }

    /**
     * Used both to launch the detail screen and to read the selected kid id from its intent.
     */
    private Activity mAct;
    private SimpleDraweeView sdTeacherHead;//老师的头像
    private SimpleDraweeView sdMyActivity;//我的活动
    private TextView tvTeacherName;//老师的姓名
    private TextView tvReply;//老师的回复第一段
    private TextView tvTime;//时间
    /**
     * Null until set binds an item. It changes whenever the row view is rebound to another
     * position.
     */
    private TeacherReplyItem mItem;
    @Override
    public void init(View convertView) {
        sdTeacherHead = (SimpleDraweeView) convertView.findViewById(R.id.sdTeacherHead);
        sdMyActivity= (SimpleDraweeView) convertView.findViewById(R.id.sdMyActivity);
        tvTeacherName= (TextView) convertView.findViewById(R.id.tvTeacherName);
        tvReply= (TextView) convertView.findViewById(R.id.tvReply);
        tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on a row that has not been bound yet are ignored.
                if (mItem != null) {
                    InteractionDetailActivity.launchForReply(mAct, mAct.getIntent().getStringExtra("extra_selected_kid_id"),
                            mItem.getActivity_id(), mItem.getParticipation_id());
                }
            }
        });

    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView,
                    IListTypesItem typesItem, int pos, int size) {
    	//设置控件中显示的数据
        if (TeacherReplyItem.class.isInstance(typesItem)) {
        	TeacherReplyItem item = (TeacherReplyItem) typesItem;
            mItem = item;
            //刷新头像url
			if(!StringUtils.isEmpty(item.getUser_avatar_url())){
				Uri headUri = Uri.parse(item.getUser_avatar_url());
				sdTeacherHead.setImageURI(headUri);
			} else {
				sdTeacherHead.setImageURI((Uri) null);
			}

            //刷新我的活动图片url
            if(!StringUtils.isEmpty(item.getParticipation_content_url())){
                Uri imgUri = Uri.parse(item.getParticipation_content_url());
                sdMyActivity.setImageURI(imgUri);
            } else {
                sdMyActivity.setImageURI((Uri) null);
            }

			//刷新用户名称
			tvTeacherName.setText(item.getUser_name());

            //刷新回复内容
            tvReply.setText(item.getContent());

            //刷新时间
            tvTime.setText(DatetimeUtil.formatDatetime(item.getTimestamp(),1));
        }

    }
}
