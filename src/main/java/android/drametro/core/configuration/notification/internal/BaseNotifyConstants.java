/*
 * Holds string keys for the left-menu switch notifications, one for each section. Each existing
 * value is the constant name lowercased behind a base_notify_constants_ prefix.
 */
package android.drametro.core.configuration.notification.internal;

/**
 * 通知id配置
 */
public interface BaseNotifyConstants {

	String LEFT_MENU_SWITCH_OUT_SIDE_ON_ALBUM = "base_notify_constants_left_menu_switch_out_side_on_album";
	String LEFT_MENU_SWITCH_OUT_SIDE_ON_ROLL_CALL = "base_notify_constants_left_menu_switch_out_side_on_roll_call";
	String LEFT_MENU_SWITCH_OUT_SIDE_ON_HOMEWORK = "base_notify_constants_left_menu_switch_out_side_on_homework";
	String LEFT_MENU_SWITCH_OUT_SIDE_ON_PRESENTATION = "base_notify_constants_left_menu_switch_out_side_on_presentation";
	String LEFT_MENU_SWITCH_OUT_SIDE_ON_CLASS_NOTIFICATION = "base_notify_constants_left_menu_switch_out_side_on_class_notification";

}
