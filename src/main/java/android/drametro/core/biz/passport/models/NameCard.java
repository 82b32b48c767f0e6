/*
 * Plain serializable holder for a user's name, user id, role and avatar url; it is filled either
 * through the four-argument constructor or through the setters, nothing is checked, and so any
 * field may be null.
 */
package android.drametro.core.biz.passport.models;

import java.io.Serializable;

/**
 * 用户名片：名字、用户 id、角色与头像，可放入 Intent 传递
 */
public class NameCard implements Serializable {

	/**
	 * Java serialization checks this id when it reads a stored or passed copy back into an object.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String user_id;
	private String role;
	private String avatar_url;

	public NameCard() {
	}

	public NameCard(String name, String user_id, String role, String avatar_url) {
		this.name = name;
		this.user_id = user_id;
		this.role = role;
		this.avatar_url = avatar_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}
}
