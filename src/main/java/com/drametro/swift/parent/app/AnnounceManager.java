/*
 * Looks up a pending announcement in the local store and, if one is found, copies its fields into
 * an AnnounceModel and opens the announcement popup activity with it. If none is found, it sets
 * the app-wide isActive flag instead.
 */
package com.drametro.swift.parent.app;

import android.content.Intent;
import android.drametro.core.common.utils.DateUtils;
import android.drametro.core.db.Caution;

import com.drametro.swift.parent.biz.announcement.bean.AnnounceModel;

public class AnnounceManager {

	/**
	 * 若有待弹出的公告,则打开公告弹窗
	 */
	public static void tryToPop(){
		Caution caution = AppCtx.getInstance().getAnnouncementDBService().queryByConditions(AppCtx.getInstance().getBaseDaoSession());
		if( caution == null ){
			// isActive is set only when there is nothing to show; when a popup is launched the
			// flag is left unchanged.
			AppCtx.getInstance().isActive = true;// 如果没有公告就按缺省行为执行
		} else {
			AnnounceModel announceModel = new AnnounceModel();
			announceModel.setContent(caution.getAnnounce_content());
			announceModel.setMsgId(caution.getAnnounce_id());
			// The stored publish time is turned into a display string here, so the popup receives
			// preformatted text rather than the raw value.
			announceModel.setDate(DateUtils.getChinaFormatDate(caution.getAnnounce_publish_time()));
			announceModel.setTitle(caution.getAnnounce_title());
			announceModel.setImgUrl(caution.getAnnounce_picture_url());
			announceModel.setWebUrl(caution.getAnnounce_content_url());

			String className = "com.drametro.swift.parent.biz.announcement.activity.AnnouncePopAcitvity";
			// The string is passed as an intent action, so the popup resolves only through an
			// intent filter matching that action. NEW_TASK is needed because the start goes
			// through the AppCtx context rather than an activity.
			Intent intent = new Intent(className);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	
	        intent.putExtra("INTENT_KEY_MODEL", announceModel);
	        AppCtx.getInstance().startActivity(intent);
		}
		
	}
	
}
