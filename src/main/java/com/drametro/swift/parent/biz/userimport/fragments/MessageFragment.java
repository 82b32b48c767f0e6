package com.drametro.swift.parent.biz.userimport.fragments;

import android.app.Activity;
import android.drametro.core.app.fragments.BaseListFragment;
import android.drametro.core.common.utils.BDTUtils;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.drametro.core.configuration.db.DBStore;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.MessageItem;
import android.drametro.core.db.MessageItemDao;
import android.drametro.core.notification.internal.NotiInteRunnable;
import android.drametro.core.notification.internal.NotifyInternal;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.userimport.MessageEnum;
import com.drametro.swift.parent.biz.userimport.holders.InvitedJoinTheClassHolder;
import com.drametro.swift.parent.biz.userimport.holders.PlainTextHolder;
import com.drametro.swift.parent.biz.userimport.items.InvitedJoinTheClassItem;
import com.drametro.swift.parent.biz.userimport.items.PlainTextItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows messages from the local database, newest first, 20 at a time. Showing a page also marks
 * its messages as read.
 */
public class MessageFragment extends BaseListFragment {

	private List<I_MultiTypesItem> data = new ArrayList<I_MultiTypesItem>();
	private InvitedJoinTheClassItem inviteClassesItem;

	/**
	 * Pull-to-refresh is off. The list is filled once on create and then extended by loading more.
	 */
	@Override
	protected boolean isEnableRefresh() {
		return false;
	}

	@Override
	protected void onRefresh(I_MultiTypesItem startItem, int currentSize) {

	}

	@Override
	protected void onLoadingMore(I_MultiTypesItem lastItem, int currentSize) {
		addMoreToData();
	}

	@Override
	public I_MultiTypesViewHolder getViewHolderByMultiType(Activity activity,
			int typePos) {
		// Type positions are compared with MessageEnum ordinals, so reordering that enum changes
		// which holder a type gets. Unknown positions return null.
		if (typePos == MessageEnum.MESSAGE_PLAINTEXT.ordinal()) {
			return new PlainTextHolder();
		} else if (typePos == MessageEnum.MESSAGE_INVITED_JOIN_THE_CLASS.ordinal()) {
			return new InvitedJoinTheClassHolder();
		} else {
			return null;
		}
	}

	@Override
	public int getTypeCount() {
		// This must cover every ordinal handled in getViewHolderByMultiType.
		return MessageEnum.values().length;
	}

	@Override
	protected void doCreate() {
		super.doCreate();
		setListViewDividerHeigh(DensityUtils.dip2px(getActivity(), 10.0F));
		initData();
	}

	private void initData() {
		loadData(true);
	}

	private void addMoreToData() {
		loadData(false);
	}
	
	/**
	 * A refresh first marks every unread message as read, not only those on the first page.
	 * Loading more skips that step.
	 */
	private void loadData(boolean isRefreash) {
		List<I_MultiTypesItem> data = new ArrayList<I_MultiTypesItem>();
		if(isRefreash){
			List<MessageItem> noReadList = (List<MessageItem>) DBManager.queryWithWhere(AppCtx.getInstance().getBaseDaoSession(), MessageItem.class, MessageItemDao.Properties.Msg_has_read.notEq(true));
			if(!CheckUtils.isEmptyList(noReadList)){
				for(MessageItem detail : noReadList){
					if(detail!=null){
						if(!BDTUtils.makeSafe(detail.getMsg_has_read())){
							detail.setMsg_has_read(true);//将未读消息置为已读
							DBManager.update(AppCtx.getInstance().getBaseDaoSession(), detail);
						}
					}
				}
			}
		}
		// Time is the sort key, descending. The offset is 0 on refresh; otherwise it is the number
		// of items already in the list.
		List<MessageItem> detailList = (List<MessageItem>) DBManager.queryWithLimitDesc(AppCtx.getInstance().getBaseDaoSession(),
				MessageItem.class, MessageItemDao.Properties.Time, isRefreash ? 0 : getDataSize(), 20);
		if(!CheckUtils.isEmptyList(detailList)){
			for(MessageItem detail : detailList){
				if(detail!=null){
					I_MultiTypesItem item = null;
					String renderType = detail.getRender_type();
					// Static messages become plain text rows. Dynamic messages are shown only when
					// they are class invitations, handled or not. Any other message is left out
					// but is still marked read below.
					if(DBStore.MessageItem.RENDER_TYPE_STATIC.equals(renderType)){//静态
						PlainTextItem textItem = new PlainTextItem();
						textItem.setTitle(detail.getTitle());
						textItem.setTime(detail.getTime());
						textItem.setContent(detail.getContent());
						item = textItem;
					}else if(DBStore.MessageItem.RENDER_TYPE_DYNAMIC.equals(renderType)||DBStore.MessageItem.RENDER_TYPE_DYNAMIC_HANDLE.equals(renderType)){
						String messageType = detail.getMessage_type();
						if(DBStore.MessageItem.MSG_TYPE_BE_INVITED_TO_CLASS_AS_PARENT.equals(messageType)||DBStore.MessageItem.MSG_TYPE_BE_INVITED_TO_CLASS_AS_PARENT_HANDLED.equals(messageType)){//被邀请加入班级 
							InvitedJoinTheClassItem invitedItem = new InvitedJoinTheClassItem();
							invitedItem.setContent(detail.getContent());
							invitedItem.setTitle(detail.getTitle());
							invitedItem.setTime(detail.getTime());
							invitedItem.setAreaInfo(detail.getClass_gis_tag());
							invitedItem.setClassId(detail.getClass_id());
							invitedItem.setRequest_id(detail.getRequest_id());
							// An empty foot makes the holder show the refuse and agree controls.
							// Any stored text is shown in their place.
							invitedItem.setFoot(detail.getFoot());//保存当前状态
							invitedItem.setMessage_id(detail.getMessage_id());
							// Counts of 3 teachers and 12 parents give "3位老师 12位家长".
							invitedItem.setClassDetail(BDTUtils.makeSafe(detail.getClass_teacher_num()) + "位老师 " + BDTUtils.makeSafe(detail.getClass_parent_num()) + "位家长");
							item = invitedItem;
						}
					}
					if (item != null) {
						data.add(item);
					}
					if(!BDTUtils.makeSafe(detail.getMsg_has_read())){
						detail.setMsg_has_read(true);//将消息置为已读
						DBManager.update(AppCtx.getInstance().getBaseDaoSession(), detail);
					}
				}
			}
		}
		// The unread count update is sent only when the page produced at least one visible item.
		if(data.size()>0){
			NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_FOR_RIGHT_MENU_REMIND_MSG_READ_NUM_UPDATE);//通知更新消息数
		}
		// A refresh replaces the adapter contents, while loading more appends to them.
		if(isRefreash){
			refreshAdapter(data,true);
		}else{
			addMoreToAdapter(data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Receivers are registered only while the fragment is resumed and are removed in onPause,
		// so each resume registers them once.
		registerMessage();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterMessage();
	}

	private void registerMessage() {
		// 拒绝加入班级
		NotifyInternal
				.getInstance()
				.regist(getActivity(),
						E_NotifyCategoryDefine.Notify_MESSAGE_INVITED_JOIN_THE_CLASS_REFAUSE,
						new NotiInteRunnable() {

							@Override
							public void run() {
								final Object object = getNotiBody();
								if (object != null
										&& object instanceof InvitedJoinTheClassItem) {
									AppCtx.getInstance().getAuthToken();
									AppCtx.getInstance().getSessionId();
								}
							}
						});
		// 同意加入班级
		NotifyInternal
				.getInstance()
				.regist(getActivity(),
						E_NotifyCategoryDefine.NOTIFY_MESSAGE_INVITED_JOIN_THE_CLASS_AGREE,
						new NotiInteRunnable() {

							@Override
							public void run() {
								final Object object = getNotiBody();
								if (object != null
										&& !(object instanceof InvitedJoinTheClassItem)) {
								}
							}
						});
	}

	private void unregisterMessage() {
		NotifyInternal
				.getInstance()
				.unregist(getActivity(),
						E_NotifyCategoryDefine.Notify_MESSAGE_INVITED_JOIN_THE_CLASS_REFAUSE);
		NotifyInternal
				.getInstance()
				.unregist(getActivity(),
						E_NotifyCategoryDefine.NOTIFY_MESSAGE_INVITED_JOIN_THE_CLASS_AGREE);
	}
	@Override
	protected CharSequence onCreateEmptyText() {
		return getString(R.string.message_no_data_prompt);
	}
}
