/*
 * Collects the server endpoint URLs for area lists, invitation acceptance, update checks, profile
 * viewing and editing, and the service terms. Each URL is MAIN_URL followed by a fixed path ending
 * in a slash.
 */
package com.drametro.swift.parent.biz.userimport.tools;

public class ConstantUrl {
	/**
	 * main url
	 */
	public final static String MAIN_URL =android.drametro.core.configuration.net.AppUrlMaker.getMainHosts();

	/**
	 * 获取省份或直辖市列表	
	 */
	public static final String OBTAIN_PROVINCE_CITYLIST = MAIN_URL
			+ "/v1/api/setting/area/city_list/";
	
	/**
	 * 获取区列表	
	 */
	public static final String OBTAIN_CITY_AREAS = MAIN_URL
			+ "/v1/api/setting/area/district_list/";
	
	/**
	 * 修改设置->验证家校关系
	 */
	public static final String INVITATION_URL = MAIN_URL
			+ "/v1/api/parent_accept_invite/";

	/**
	 * 设置-设置(版本检测	更新)
	 */
	public static final String SETTING_UPDATES = MAIN_URL
			+ "/v1/api/settings_check_update/";

	/**
	 *设置－个人信息修改 (修改昵称)
	 *( parent_id=&nickname=&district_code= 	这些字段的信息都是必须的	)
	 */
	public static final String MODIFY_PERSONAL_INFO= MAIN_URL
			+ "/v1/api/profile/edit/";

	/**
	 *设置－个人信息修改 (修改头像)
	 *(parent_id=这个必须有,如果avatar_id,avatar_url都为空的时候说明要删除系统中的头像)
	 */
	public static final String MODIFY_PERSONAL_INFO_PHOTO= MAIN_URL
			+ "/v1/api/profile/edit/avatar/";

	/**
	 *个人中心
	 *(parent_id=)
	 */
	public static final String PERSONAL_SET= MAIN_URL
			+ "/v1/api/profile/";

	/**
	 *个人中心‑宝宝班级老师信息
	 *(parent_id=&kid_id=&class_id=)
	 */
	public static final String PERSONAL_TEACHERORPARENT= MAIN_URL
			+ "/v1/api/profile/lookfor/";

	/**
	 *设置－服务协议
	 */
	public static final String SETTING_SERVICEAGREEMENT= MAIN_URL
			+ "/v1/api/settings_term/";

}
