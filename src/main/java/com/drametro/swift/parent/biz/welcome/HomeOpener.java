/*
 * Decides where the app goes at startup from the stored login state. Without a token it sends the
 * user to login. Without a stored user id it tries to recover one from the local database by the
 * last used phone number, and falls back to login if that fails. Offline it opens the home screen
 * directly; online it registers the activity and hands over to automatic login with lesson_id.
 */
package com.drametro.swift.parent.biz.welcome;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.biz.passport.content.SPAccountManager;
import android.drametro.core.common.utils.ConnectionUtils;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.User;
import android.drametro.core.db.UserDao;
import android.text.TextUtils;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.passport.activities.LoginActivity;
import com.drametro.swift.parent.biz.passport.content.PassportHandler;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class HomeOpener {

	public static void open(Activity act, String lesson_id){
		String token = SPAccountManager.getToken();
		String userId = SPAccountManager.getLocalUserId();
		
		if (TextUtils.isEmpty(token)) {
			// 需要登录
			LoginActivity.launch(act);
			act.finish();
			return;
		}
		
		if (TextUtils.isEmpty(userId)) {
			// 从本地软件数据库取用户id
			String phoneNo = SPAccountManager.getLastPhoneNo();
			if (phoneNo != null) {
				DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
				QueryBuilder<User> qb = daoSession.queryBuilder(User.class);
				qb.where(UserDao.Properties.Phone_no.eq(phoneNo));
				List<User> users = qb.list();
				if (users != null && users.size() > 0) {
					User user = users.get(0);
					if (user != null && user.getUser_id() != null) {
						userId = user.getUser_id();
						SPAccountManager.commitAccountValue(phoneNo, token,
								userId);
					}
				}
			}
		}
		
		if (TextUtils.isEmpty(userId)) {
			LoginActivity.launch(act);
			act.finish();
			return;
		}
		
		if (!ConnectionUtils.isConnected(act)) {
			Intent it = new Intent(act, HomeNewActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			act.startActivity(it);
			act.finish();
			return;
		}
		
		// Unlike the earlier branches, the online path does not finish act here; it registers act
		// with AppCtx before calling performAutoLogin.
		AppCtx.getInstance().registActivity(act);
		PassportHandler.performAutoLogin(act, lesson_id);
		
	}
}
