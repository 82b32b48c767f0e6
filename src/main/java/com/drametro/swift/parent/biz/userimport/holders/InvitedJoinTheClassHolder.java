/*
 * Binds a message row inviting the parent to join a class, showing its title, content, member and
 * area details and time, with refuse and agree controls. The footer shows either those controls,
 * when the item's foot is empty, or a result text. Each click calls the user-import service with
 * the current auth token and session id, and at once posts a notification, without waiting for the
 * reply. When a reply is accepted, setFoot updates the item and, if it is still bound here, the
 * row, and storeFoot writes the same text into the stored MessageItem. messageId ties late replies
 * to the item currently bound, because the holder can be rebound to another message first.
 */
package com.drametro.swift.parent.biz.userimport.holders;

import android.content.Context;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.MessageItem;
import android.drametro.core.notification.internal.NotifyInternal;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.biz.userimport.items.InvitedJoinTheClassItem;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitedJoinTheClassHolder implements I_MultiTypesViewHolder {

	private TextView mShowContentTv;
	private TextView mShowTitleTv;
	private TextView mShowAreaTv;
	private TextView mShowJoinTimeTv;
	private TextView mShowDetailTv;
	private LinearLayout refuseLinear;
	private LinearLayout agreeLinear;
	private TextView resultLinear;
	private LinearLayout noPerformLinear;
	/**
	 * Minute precision, one formatter per holder.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private String messageId;

	@Override
	public void init(View view) {
		mShowAreaTv = (TextView) view
				.findViewById(R.id.invited_invited_join_class_area);
		mShowTitleTv = (TextView) view
				.findViewById(R.id.invite_join_the_class_name);
		mShowDetailTv = (TextView) view
				.findViewById(R.id.invited_invited_join_class_detail);
		mShowContentTv = (TextView) view
				.findViewById(R.id.invited_join_class_content);
		refuseLinear = (LinearLayout) view
				.findViewById(R.id.invited_join_class_refuse_linear);
		agreeLinear = (LinearLayout) view
				.findViewById(R.id.invited_join_class_agree_linear);
		mShowJoinTimeTv = (TextView) view
				.findViewById(R.id.invited_join_class_time);
		noPerformLinear = (LinearLayout)view.findViewById(R.id.message_invited_join_the_class_noperfrom_linear);
		resultLinear = (TextView) view.findViewById(R.id.message_invited_join_the_class_result_linear);
	}

	@Override
	public void set(final Context context, View view,
			I_MultiTypesItem multiTypesItem, int pos, int allItemCount) {
		final InvitedJoinTheClassItem item = (InvitedJoinTheClassItem) multiTypesItem;
		mShowContentTv.setText(item.getContent());
		mShowTitleTv.setText(item.getTitle());
		// The area text is folded into this detail line, so the separate area view is hidden.
		mShowDetailTv.setText("班级已有" + item.getClassDetail() + "  " + item.getAreaInfo());
		mShowAreaTv.setVisibility(View.GONE);
		// getTime is read as epoch milliseconds by Date.
		mShowJoinTimeTv.setText(sdf.format(new Date(item.getTime())));
		
		// setFoot compares this field with the item of an arriving response. It holds the
		// id of the item this holder was last bound to.
		messageId = item.getMessage_id();
		// The item's saved foot restores either the controls or the earlier result when the row is
		// rebound.
		setFoot(item.getFoot(), item);
		
		// 拒绝加入班级
		refuseLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Token and session id are read at click time rather than at bind time.
				String auth_token = AppCtx.getInstance().getAuthToken();
				String session_id = AppCtx.getInstance().getSessionId();
				AppCtx.getInstance().getUserImportService()
						.postTeacherRejectClassInvite(context, auth_token, session_id, "parent",
								item.getClassId(), item.getRequest_id(),
								new HAppCallback<String>() {

									@Override
									public void error(Exception response) {
										response.printStackTrace();
										ToastUtils.show(context, "拒绝加入班级失败！");
									}

									@Override
									public void callback(String response) {
										LogUtils.e("refuseJoinClass",
												"-----------------"
														+ response);
										if (ThNetUtils.parseJsonNoData(response)) {
											//置状态
											setFoot("已拒绝", item);
											ToastUtils.show(context,
													"拒绝加入班级成功！");
											//置底部状态
											storeFoot("已拒绝", item.getMessage_id());
										}else{
											// An empty failure reply shows no toast at all.
											if (!StringUtils.isEmpty(response)) {
												try {
													JSONObject result = new JSONObject(response).optJSONObject("result");
													// A result status of 4 is handled as the class
													// having been dissolved, and that text is set as the
													// foot and stored. Any other status gets the failure
													// toast.
													if(result!=null&&result.optInt("status")==4){
														setFoot("班级已解散", item);
														ToastUtils.show(context, "该班级已被老师解散！");
														//置底部状态
														storeFoot("班级已解散", item.getMessage_id());
													}else{
														ToastUtils.show(context, "拒绝加入班级失败！");
													}
												} catch (JSONException e) {
													e.printStackTrace();
													ToastUtils.show(context, "拒绝加入班级失败！");
												}
												
											}
										}
									}
								});

				// Posted at click time, before the reply arrives and whatever its outcome.
				NotifyInternal
						.getInstance()
						.sendNotification(
								E_NotifyCategoryDefine.Notify_MESSAGE_INVITED_JOIN_THE_CLASS_REFAUSE,
								item);
			}
		});

		// 加入班级
		agreeLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every kid on the account is sent, comma-joined: kids k1 and k2 give "k1,k2".
				List<String> kidIds = new ArrayList<String>();
				for (AccKid kid : AppCtx.getInstance().mAccountInfo.getKids()) {
					kidIds.add(kid.getKid_id());
				}
				AppCtx.getInstance().getUserImportService()
						.postTeacherAcceptClassInvite(context, AppCtx.getInstance().getAuthToken(),
								AppCtx.getInstance().getSessionId(), "parent", item.getClassId(),
								TextUtils.join(",", kidIds), item.getRequest_id(),
								new HAppCallback<String>() {

									@Override
									public void error(Exception response) {
										response.printStackTrace();
										ToastUtils.show(context, "加入班级失败！");
									}

									@Override
									public void callback(String response) {
										if (ThNetUtils.parseJsonNoData(response)) {
											setFoot("已同意", item);
											ToastUtils.show(context, "加入班级成功！");
											storeFoot("已同意", item.getMessage_id());
										} else {
											ToastUtils.show(context, "加入班级失败！");
										}
									}
								});
				NotifyInternal
						.getInstance()
						.sendNotification(
								E_NotifyCategoryDefine.NOTIFY_MESSAGE_INVITED_JOIN_THE_CLASS_AGREE,
								item);
			}
		});
	}

	/**
	 * The views change only when the item is null or still the bound message. The item itself
	 * always keeps the foot when not null. Example: the holder is rebound to message B while A's
	 * reply is pending. A's item gets the foot, and B's row is left alone.
	 */
	private void setFoot(String foot, InvitedJoinTheClassItem item) {
		boolean noPerform = StringUtils.isEmpty(foot);
		if(item==null||TextUtils.equals(messageId, item.getMessage_id())){
			noPerformLinear.setVisibility(noPerform?View.VISIBLE:View.GONE);
			resultLinear.setVisibility(noPerform?View.GONE:View.VISIBLE);
			resultLinear.setText(foot);
		}
			if(item!=null)
				item.setFoot(foot);//保存当前状态
	}

	/** Writes the foot to the stored message too, so a later reload shows it rather than the controls. */
	private void storeFoot(String foot, String id) {
		// Nothing is written when the id is empty or no stored message has that key.
		DaoSession daoOnClickSession = AppCtx.getInstance().getBaseDaoSession();
		if(!StringUtils.isEmpty(id)){
			MessageItem mes = DBManager.queryByPrimaryKey(daoOnClickSession, MessageItem.class, id);
			if (mes != null) {
				mes.setFoot(foot);
				DBManager.insertOrMerge(daoOnClickSession, MessageItem.class, mes, id);
			}
		}
	}

}
