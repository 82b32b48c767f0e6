/*
 * Names the menu entries and pairs each with an integer code from 0 to 9. NONE serves as the
 * fallback. getType maps a code back to its constant, and value() gives the code for a constant.
 */
package com.drametro.swift.parent.common.widgets.slidemenu;

/**
 * Package com.drametro.swift.parent.common.widgets.slidemenu
 */
public enum E_LeftMenuChild {
	ITEM_ALBUM(0),
	ITEM_PERFORMANCE(1),
	ITEM_HOME_WORK(2),
	ITEM_ROLL_CALL(3),
	ITEM_NOTIFICATION(4),
	ITEM_RECIPE(5),
	ITEM_LETTERS(6),
	ITEM_CONTACTS(7),
	ITEM_UPLOAD_LIST(8),
	NONE(9);

	private int value;

	private E_LeftMenuChild(final int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	/**
	 * Compares the code against each constant in turn. Any unmatched code, such as -1 or 12, gives
	 * NONE, and so does 9, which is NONE's own code.
	 */
	public static E_LeftMenuChild getType(final int value) {
		return ITEM_ALBUM.value == value ? ITEM_ALBUM
				: ITEM_HOME_WORK.value == value ? ITEM_HOME_WORK
				: ITEM_ROLL_CALL.value == value ? ITEM_ROLL_CALL
				: ITEM_NOTIFICATION.value == value ? ITEM_NOTIFICATION
				: ITEM_RECIPE.value == value ? ITEM_RECIPE
				: ITEM_LETTERS.value == value ? ITEM_LETTERS
				: ITEM_CONTACTS.value == value ? ITEM_CONTACTS
				: ITEM_UPLOAD_LIST.value == value ? ITEM_UPLOAD_LIST
				: ITEM_PERFORMANCE.value == value ? ITEM_PERFORMANCE
				: NONE;
	}
}
