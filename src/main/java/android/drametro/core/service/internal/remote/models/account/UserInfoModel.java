/*
 * Carries the user fields the server returns, each exposed through a getter. convertToUser copies
 * all of them except auth_token and session_id into a new User.
 */
package android.drametro.core.service.internal.remote.models.account;

import android.drametro.core.db.User;

/**
 * 接口返回的用户信息，登录时还带有 auth_token 与 session_id
 */
public class UserInfoModel {

	private String user_id;
	private String phone_no;
	private String secure_phone_no;
	private String user_name;
	private String gender;
	private String avatar_url;
	/**
	 * This field has no getter. It leaves the object only through convertToUser.
	 */
	private String client_type;
	private String auth_token;
	private String session_id;
	/**
	 * Both flags are false until they are set.
	 */
	private boolean vip;
	private boolean is_active;

	public String getUser_id() {
		return user_id;
	}

	public String getPhone_no() {
		return phone_no;
	}

	public String getSecure_phone_no() {
		return secure_phone_no;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getGender() {
		return gender;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public String getAuth_token() {
		return auth_token;
	}

	public String getSession_id() {
		return session_id;
	}

	public boolean isVip() {
		return vip;
	}

	public boolean isIs_active() {
		return is_active;
	}

	/**
	 * 转为 USER 表实体；token 与 session 不入库
	 */
	public User convertToUser() {
		// Each call builds a new User, and null fields are copied as null.
		User user = new User();
		user.setUser_id(user_id);
		user.setPhone_no(phone_no);
		user.setSecure_phone_no(secure_phone_no);
		user.setUser_name(user_name);
		user.setGender(gender);
		user.setAvatar_url(avatar_url);
		user.setClient_type(client_type);
		user.setVip(vip);
		user.setIs_active(is_active);
		return user;
	}
}
