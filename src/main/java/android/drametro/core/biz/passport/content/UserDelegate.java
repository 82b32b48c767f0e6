/*
 * Wraps a database User entity and exposes its fields through getters that tolerate a missing
 * entity. It also holds an in-memory token and session id, plus a kids list that is cached after
 * being loaded through the account DB service. Some setters persist at once via the entity's
 * update, while others only change the entity in memory until insertOrUpadate saves it. Role
 * strings from the entity are mapped to the ROLE enum. The KEY_ constants are the preference keys
 * SPAccountManager uses.
 */
package android.drametro.core.biz.passport.content;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.BDTUtils;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.Kid;
import android.drametro.core.db.Period;
import android.drametro.core.db.User;

import java.util.List;

public class UserDelegate {

	private final static String TAG = "UserDelegate#";

	/**
	 * Keys are prefixed with TAG, so KEY_TOKEN becomes "UserDelegate#KEY_TOKEN".
	 */
	public static final String KEY_TOKEN = TAG + "KEY_TOKEN";
	public static final String KEY_PHONE_NO = TAG + "KEY_PHONE_NO";
	public static final String KEY_USER_ID = TAG + "KEY_USER_ID";

	private User mUser;
	private List<Kid> mKidsList;
	private String mToken;
	private String mName;
	private String mAvatarUrl;
	private String mSessionId;

	public String getRole() {
		return mUser == null ? null : mUser.getClient_type();
	}

	public ROLE getROLE() {
		return getROLE(getRole());
	}

	public String getUser_id() {
		return mUser == null ? null : mUser.getUser_id();
	}

	public String getGender() {
		return mUser == null ? null : mUser.getGender();
	}

	public String getUserName() {
		return mUser == null ? null : mUser.getUser_name();
	}

	public String getSecurePhoneNo() {
		return mUser == null ? null : mUser.getSecure_phone_no();
	}

	/**
	 * Changes only the in-memory entity. Nothing is written until insertOrUpadate or another
	 * update call.
	 */
	public void setSecurePhoneNo(String securePhoneNo) {
		mUser.setSecure_phone_no(securePhoneNo);
	}

	public String getPhoneNo() {
		return mUser == null ? null : mUser.getPhone_no();
	}

	/**
	 * Periods are reset on the entity before each read, so the relation is fetched again instead
	 * of coming from a cached list. This happens whatever value reset has.
	 */
	public List<Period> getPeriods(boolean reset) {
		List<Period> list = null;
		if (mUser != null) {
			mUser.resetPeriods();
			list = mUser.getPeriods();
		}
		return list;
	}

	public List<Period> getPeriods() {
		return getPeriods(false);
	}

	public String getAvatarUrl() {
		return mUser == null ? null : mUser.getAvatar_url();
	}

	public boolean isVip() {
		return mUser.getVip();
	}

	/**
	 * Sets the avatar URL and persists it at once through the entity's update.
	 */
	public void setAvatarUrl(String avatarUrl) {
		mUser.setAvatar_url(avatarUrl);
		mUser.update();
	}

	public void insertOrUpadate() {
		DBManager.insertOrUpdate(BaseAppCtx.getBaseInstance().getBaseDaoSession(), mUser, mUser.getUser_id());
	}

	/**
	 * 返回User信息
	 */
	public String toUserString() {
		// Missing fields print as "null", because StringBuffer.append writes null references that
		// way.
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append("user_id:").append(getUser_id()).append(" | ");
		sb.append("role:").append(getRole()).append(" | ");
		sb.append("sex:").append(getGender()).append(" | ");
		sb.append("userName:").append(getUserName()).append(" | ");
		sb.append("safeMobile:").append(getSecurePhoneNo()).append(" | ");
		sb.append("mobile:").append(getPhoneNo()).append(" ] ");
		return sb.toString();
	}

	public boolean isActive() {
		return mUser == null ? false : BDTUtils.makeSafe(mUser.getIs_active());
	}

	public List<Kid> getKids() {
		return getKids(false);
	}

	/**
	 * Loads from the database on the first call or when reset is true, keyed by the current user
	 * id. Otherwise the cached list is returned as is, including one set through setmKidsList.
	 */
	public List<Kid> getKids(boolean reset) {
		if (reset || mKidsList == null) {
			DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
			mKidsList = BaseAppCtx.getBaseInstance().getAccountDBService().loadKidsList(daoSession, getUser_id());
		}

		return mKidsList;
	}
	
	public void setmKidsList(List<Kid> kidData){
		mKidsList = kidData;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String mToken) {
		this.mToken = mToken;
	}

	public String getSessionId() {
		return mSessionId;
	}

	public void setSessionId(String session_id) {
		this.mSessionId = session_id;
	}

	public String getCityName() {
		return mUser == null ? null : mUser.getCity_name();
	}

	public String getCityId() {
		return mUser == null ? null : mUser.getCity_id();
	}

	public String getAreaName() {
		return mUser == null ? null : mUser.getArea_name();
	}

	public String getAreaId() {
		return mUser == null ? null : mUser.getArea_id();
	}

	public String getProvinceName() {
		return mUser == null ? null : mUser.getProvince_name();
	}

	public String getProvinceId() {
		return mUser == null ? null : mUser.getProvince_id();
	}

	User getUser() {
		return mUser;
	}

	/**
	 * A null user throws here, and mUser is assigned nowhere else, so every instance wraps an
	 * entity.
	 */
	public UserDelegate(User user) {
		if (user == null) {
			throw new NullPointerException(TAG + "ERROR");
		}

		mUser = user;
	}

	/**
	 * The entity is refreshed first so that the kids reload below queries with the current user
	 * id. Periods are only invalidated here and are fetched again on the next getPeriods.
	 */
	public void refresh() {
		if (mUser != null) {
			mUser.refresh();
			mUser.resetPeriods();
			getKids(true);
		}
	}

	public void setUserName(String name) {
		if (name != null && mUser != null) {
			mUser.setUser_name(name);
			mUser.update();
		}
	}

	/**
	 * Matching is exact and case-sensitive, and null or unknown values give NONE. Example:
	 * "head_teacher" yields HEAD_TEACHER, while "Teacher" falls through to NONE.
	 */
	public static ROLE getROLE(String role) {
		if (ROLE.PARENTS.role.equals(role)) {
			return ROLE.PARENTS;
		}

		if (ROLE.KID.role.equals(role)) {
			return ROLE.KID;
		}

		if (ROLE.TEACHER.role.equals(role)) {
			return ROLE.TEACHER;
		}

		if (ROLE.HEAD_TEACHER.role.equals(role)) {
			return ROLE.HEAD_TEACHER;
		}

		if (ROLE.MANAGER.role.equals(role)) {
			return ROLE.MANAGER;
		}

		if (ROLE.MASTER.role.equals(role)) {
			return ROLE.MASTER;
		}

		return ROLE.NONE;
	}

	/**
	 * Each constant carries the string that getROLE compares against, and role() returns it.
	 */
	public static enum ROLE {
		PARENTS("parent"), KID("kid"), TEACHER("teacher"), HEAD_TEACHER(
				"head_teacher"), MANAGER("manager"), NONE("none"), MASTER(
				"master");

		private String role;

		private ROLE(String role) {
			this.role = role;
		}

		public String role() {
			return role;
		}
	}
}
