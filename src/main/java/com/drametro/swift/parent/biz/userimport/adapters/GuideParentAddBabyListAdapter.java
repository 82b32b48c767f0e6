/*
 * Backs a list of class invitations, one row per GuideParentAddBabyItem, each showing an
 * invitation sentence built from the class and teacher names plus a join button. Each item's focus
 * flag decides whether that row's button is enabled and how it is styled. setIsFocus sets the flag
 * on every item of a given list and then redraws. Pressing a button only posts a notification
 * carrying that row's item, so the actual join is handled by whoever listens for it. Inflated rows
 * are reused through a ViewHolder kept in the view's tag.
 */
package com.drametro.swift.parent.biz.userimport.adapters;

import android.content.Context;
import android.graphics.Color;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.notification.internal.NotifyInternal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.userimport.items.GuideParentAddBabyItem;

import java.util.List;

public class GuideParentAddBabyListAdapter extends BaseAdapter {
	/**
	 * Template with two %s slots, passed to replacePathSchemaTag together with the class name and
	 * then the teacher name.
	 */
	String contentStr = "%s，%s邀请您加入班级。";
	private Context context;
	private List<GuideParentAddBabyItem> data;

	public GuideParentAddBabyListAdapter(List<GuideParentAddBabyItem> data,
			Context context) {
		super();
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its views looked up once; a recycled row gets its holder
		// back from the tag instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_guide_invitation_list, null);
			holder = new ViewHolder();
			holder.contentTv = (TextView) convertView
					.findViewById(R.id.item_guide_invitation_list_content);
			holder.joinBtn = (Button) convertView
					.findViewById(R.id.btn_join_now);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set focusable, clickable, enabled, background and text colour, because a
		// recycled row still carries the previous row's button state.
		if (data.get(position).isFocus()) {
			holder.joinBtn.setFocusable(true);
			holder.joinBtn.setEnabled(true);
			holder.joinBtn.setClickable(true);
			holder.joinBtn.setBackgroundResource(R.drawable.action_button_2);
			holder.joinBtn.setTextColor(Color.parseColor("#ffffff"));
		} else {
			holder.joinBtn.setFocusable(false);
			holder.joinBtn.setClickable(false);
			holder.joinBtn.setEnabled(false);
			holder.joinBtn
					.setBackgroundResource(R.drawable.action_buttion_2_normal_1);
			holder.joinBtn.setTextColor(Color.parseColor("#999999"));
		}

		String className = data.get(position).getName();
		String teacherName = data.get(position).getInvite_teacher_name();
		// Text is set only when both names are present. Otherwise the row's text is cleared.
		if(!StringUtils.isEmpty(className)&&!StringUtils.isEmpty(teacherName)){
			// The suffix is added only when it is missing, so a name already ending in 班 is not
			// doubled, while one without it gains it.
			if (!className.endsWith("班")) {
				className = className + "班";
			}
			if (!teacherName.endsWith("老师")) {
				teacherName = teacherName + "老师";
			}
			holder.contentTv.setText(AppUrlMaker.replacePathSchemaTag(contentStr,
					className, teacherName));
		} else {
			holder.contentTv.setText("");
		}

		// A new listener is set on each bind so that the final position it captures matches the
		// row now shown.
		holder.joinBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				NotifyInternal.getInstance()
						.sendNotification(
								E_NotifyCategoryDefine.NOTIFY_GUIDE_PRESS_ACCEPT_INVITATION_ENTER_CLASS,
								data.get(position));
			}
		});
		return convertView;
	}

	/**
	 * The flag is set on the items of the passed list. Rows change only for items that are also in
	 * this adapter's list.
	 */
	public void setIsFocus(List<GuideParentAddBabyItem> dataList, boolean flag) {
		for (GuideParentAddBabyItem model : dataList) {
			model.setFocus(flag);
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView contentTv;
		Button joinBtn;
	}

}
