/*
 * Inflates the side menu layout into this RelativeLayout, looks up eight item views, and gives
 * each one a listener that sends its check events back here. Selection is kept in
 * mLastCheckedMenuItem: checking a new item unchecks the previous one, records the new one, and
 * then passes the item and its E_LeftMenuChild constant to an outside OnChildClickListener.
 * Callers can also select an item by enum or int code, which changes only its look and fires no
 * listener, and can set badge counts per item. The lifecycle callbacks do nothing, apart from
 * onResume calling recheckSlideChildIfNeedy.
 */
package com.drametro.swift.parent.common.widgets.slidemenu;

import android.content.Context;
import android.drametro.core.content.LifeCircleAttatching;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drametro.swift.parent.R;

/**
 * Package com.drametro.swift.parent.common.widgets.slidemenu
 */
public class AppLeftMenu extends RelativeLayout implements LifeCircleAttatching {

	private static final String TAG = "LEFT_MENU$";

	/**
	 * Set by LeftMenuBuilder through setmResumeType before it calls onResume.
	 */
	private E_LeftMenuChild mResumeType;

	/**
	 * The item treated as selected, or null before the first selection. Only setItemsCheckingState
	 * replaces it, and it unchecks the old item when it does.
	 */
	private SlideMenuLeftItemView mLastCheckedMenuItem;

	private SlideMenuLeftItemView mMenuItemAlbum;
	private SlideMenuLeftItemView mMenuItemRollCall;
	private SlideMenuLeftItemView mMenuItemHomework;
	private SlideMenuLeftItemView mMenuItemRecipe;
	private SlideMenuLeftItemView mMenuItemPerformance;
	private SlideMenuLeftItemView mMenuItemNotification;
	private SlideMenuLeftItemView mMenuItemLetters;
	private SlideMenuLeftItemView mMenuItemContacts;

	/**
	 * Receives every item check event along with the item's enum constant. It may be null, in
	 * which case events are dropped.
	 */
	private OnChildClickListener mItemCheckedLitener;
	private String mAvatarUrl;

	/**
	 * Used for XML inflation. All children are built here, so the item fields are non-null before
	 * any public method runs.
	 */
	public AppLeftMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/**
	 * The order matters: the layout must be inflated before findViewById can find the items, and
	 * the listeners need the found item fields.
	 */
	private void initialize() {
		inflating();
		findViews();
		setViews();
	}

	private void inflating() {
		// Attaches the inflated views to this layout (attachToRoot is true), so findViewById on
		// this finds the menu items.
		LayoutInflater.from(getContext()).inflate(R.layout.menu_slide_basic_left, this, true);
		setBackgroundColor(getResources().getColor(R.color.color_slide_menu_left_bg_normal));
	}

	private void findViews() {
		mMenuItemAlbum = (SlideMenuLeftItemView) findViewById(R.id.menu_left_item_album);
		mMenuItemRollCall = (SlideMenuLeftItemView) findViewById(R.id.menu_left_item_roll_call);
		mMenuItemPerformance = (SlideMenuLeftItemView) findViewById(R.id.menu_left_item_representation);
		mMenuItemHomework = (SlideMenuLeftItemView) findViewById(R.id.menu_left_item_homework);
		mMenuItemRecipe = (SlideMenuLeftItemView) findViewById(R.id.menu_left_item_recipe);
		mMenuItemNotification = (SlideMenuLeftItemView) findViewById(R.id.menu_left_item_notification);
		mMenuItemLetters = (SlideMenuLeftItemView) findViewById(R.id.menu_left_item_letters);
		mMenuItemContacts = (SlideMenuLeftItemView) findViewById(R.id.menu_left_item_contacts);

		// Recipe and contacts are hidden but still get listeners, and setItemCheckingStateWithType
		// can still select them.
		mMenuItemPerformance.setVisibility(View.VISIBLE);
		mMenuItemRecipe.setVisibility(View.GONE);
		mMenuItemContacts.setVisibility(View.GONE);
	}

	private void setViews() {
		setItemListeners();
	}

	/**
	 * Numbers the item views inside layout_items from 0 in child order and skips other children.
	 * For example, children [item, divider, item] get positions 0 and 1.
	 */
	private void setItemsPosition() {
		ViewGroup layout = (ViewGroup) findViewById(R.id.layout_items);
		int count = 0;
		for (int i = 0; i < layout.getChildCount(); i++) {

			final View view = layout.getChildAt(i);
			if (view instanceof SlideMenuLeftItemView) {
				final SlideMenuLeftItemView itemView = (SlideMenuLeftItemView) view;

				itemView.setPosition(count++);
			}
		}
	}

	/**
	 * Each listener holds its own item, so the callback knows its source without searching.
	 */
	private void setItemListeners() {
		mMenuItemAlbum.setOnMenuItemCheckedListener(new SimpleChildCheckedListener(mMenuItemAlbum));
		mMenuItemRollCall.setOnMenuItemCheckedListener(new SimpleChildCheckedListener(mMenuItemRollCall));
		mMenuItemHomework.setOnMenuItemCheckedListener(new SimpleChildCheckedListener(mMenuItemHomework));
		mMenuItemRecipe.setOnMenuItemCheckedListener(new SimpleChildCheckedListener(mMenuItemRecipe));
		mMenuItemPerformance.setOnMenuItemCheckedListener(new SimpleChildCheckedListener(mMenuItemPerformance));
		mMenuItemNotification.setOnMenuItemCheckedListener(new SimpleChildCheckedListener(mMenuItemNotification));
		mMenuItemLetters.setOnMenuItemCheckedListener(new SimpleChildCheckedListener(mMenuItemLetters));
		mMenuItemContacts.setOnMenuItemCheckedListener(new SimpleChildCheckedListener(mMenuItemContacts));
	}

	/**
	 * Defaults: justState is false and forceSetting is false.
	 */
	private void setItemsCheckingState(final SlideMenuLeftItemView child) {
		setItemsCheckingState(child, false);
	}

	private void setItemsCheckingState(final SlideMenuLeftItemView child, final boolean justState) {
		setItemsCheckingState(child, justState, false);
	}

	/**
	 * Does nothing when child is null or already selected. The previous item is cleared either
	 * silently (justState uses setItemCheckedState) or through setItemChecked(false), which never
	 * notifies because the item only reports changes to checked.
	 */
	private void setItemsCheckingState(final SlideMenuLeftItemView child,
	                                   final boolean justState,
	                                   final boolean forceSetting) {
		if (child != null && mLastCheckedMenuItem != child) {

			if (mLastCheckedMenuItem != null) {
				if (justState) {
					mLastCheckedMenuItem.setItemCheckedState(false);
				} else {
					mLastCheckedMenuItem.setItemChecked(false);
				}
			}

			mLastCheckedMenuItem = child;
			// When this is false, the child is assumed to have checked itself already, as on a
			// touch that reached onCheck.
			if (forceSetting) {
				if (justState) {
					child.setItemCheckedState(true);
				} else {
					child.setItemChecked(true);
				}
			}
		}
	}

	void setmResumeType(final E_LeftMenuChild resumeType) {
		mResumeType = resumeType;
	}

	public void setOnChildClickListener(final OnChildClickListener itemCheckedLitener) {
		mItemCheckedLitener = itemCheckedLitener;
	}

	private class SimpleChildCheckedListener implements SlideMenuLeftItemView.OnMenuItemCheckedListener {

		private SlideMenuLeftItemView parent;

		public SimpleChildCheckedListener(SlideMenuLeftItemView p) {
			parent = p;
		}

		@Override
		public void onCheck(final boolean validCheck) {
			// validCheck is false when an already-checked item is tapped again. The selection
			// stays as it is, but the outside listener is still told, with false.
			if (parent != null) {

				if (validCheck) {
					setItemsCheckingState(parent);
				}

				if (mItemCheckedLitener != null) {
					mItemCheckedLitener.onChecked(
							parent,
							getComponentWithChildView(parent),
							validCheck
					);
				}
			}
		}
	}

	/**
	 * Compares by identity against the eight item fields. Any other view maps to NONE.
	 */
	private E_LeftMenuChild getComponentWithChildView(final View child) {
		return child == mMenuItemAlbum ? E_LeftMenuChild.ITEM_ALBUM
				: child == mMenuItemRollCall ? E_LeftMenuChild.ITEM_ROLL_CALL
				: child == mMenuItemHomework ? E_LeftMenuChild.ITEM_HOME_WORK
				: child == mMenuItemRecipe ? E_LeftMenuChild.ITEM_RECIPE
				: child == mMenuItemPerformance ? E_LeftMenuChild.ITEM_PERFORMANCE
				: child == mMenuItemNotification ? E_LeftMenuChild.ITEM_NOTIFICATION
				: child == mMenuItemLetters ? E_LeftMenuChild.ITEM_LETTERS
				: child == mMenuItemContacts ? E_LeftMenuChild.ITEM_CONTACTS
				: E_LeftMenuChild.NONE;
	}

	/**
	 * This is the reverse of getComponentWithChildView. ITEM_UPLOAD_LIST and NONE have no view and
	 * give null.
	 */
	private SlideMenuLeftItemView getChildWithType(final E_LeftMenuChild type) {
		return type == E_LeftMenuChild.ITEM_ALBUM ? mMenuItemAlbum
				: type == E_LeftMenuChild.ITEM_ROLL_CALL ? mMenuItemRollCall
				: type == E_LeftMenuChild.ITEM_HOME_WORK ? mMenuItemHomework
				: type == E_LeftMenuChild.ITEM_RECIPE ? mMenuItemRecipe
				: type == E_LeftMenuChild.ITEM_PERFORMANCE ? mMenuItemPerformance
				: type == E_LeftMenuChild.ITEM_NOTIFICATION ? mMenuItemNotification
				: type == E_LeftMenuChild.ITEM_LETTERS ? mMenuItemLetters
				: type == E_LeftMenuChild.ITEM_CONTACTS ? mMenuItemContacts
				: null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onResume() {
		recheckSlideChildIfNeedy();
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public String toString() {
		return super.toString();
	}

	private void recheckSlideChildIfNeedy() {
	}

	/**
	 * Converts the code through E_LeftMenuChild.getType. For example, 3 gives ITEM_ROLL_CALL and
	 * that item is selected. 42 gives NONE and is ignored. 8 gives ITEM_UPLOAD_LIST, which has no
	 * view, so nothing changes.
	 */
	public void setItemCheckingStateWithType(final int type) {
		final E_LeftMenuChild menuChildType = E_LeftMenuChild.getType(type);
		if (menuChildType != E_LeftMenuChild.NONE) {
			setItemCheckingStateWithType(menuChildType);
		}
	}

	/**
	 * Selects with justState and forceSetting both true. Both the old and the new item change only
	 * through setItemCheckedState, so neither item listener nor OnChildClickListener fires.
	 */
	public void setItemCheckingStateWithType(final E_LeftMenuChild type) {
		final View child = getChildWithType(type);
		if (child != null && child instanceof SlideMenuLeftItemView) {
			final SlideMenuLeftItemView slideChild = (SlideMenuLeftItemView) child;
			setItemsCheckingState(slideChild, true, true);
		}
	}

	/**
	 * validClick is false when the user tapped the item that was already selected.
	 */
	public interface OnChildClickListener {
		void onChecked(final View childView, final E_LeftMenuChild type, final boolean validClick);
	}

	/**
	 * A type with no view, such as ITEM_UPLOAD_LIST or NONE, is ignored.
	 */
	public void setTagNum(final E_LeftMenuChild type, final int num) {
		final SlideMenuLeftItemView itemView = getChildWithType(type);
		if (itemView != null) {
			itemView.setTagNums(num);
		}
	}

	/**
	 * Sets six of the eight items; letters and contacts keep their counts.
	 */
	@Deprecated
	public void setTagNums(int albumTag, int rollCallTag, int homeworkTag, int recipeTag, int representationTag, int classNotificationTag) {
		mMenuItemAlbum.setTagNums(albumTag);
		mMenuItemRollCall.setTagNums(rollCallTag);
		mMenuItemHomework.setTagNums(homeworkTag);
		mMenuItemRecipe.setTagNums(recipeTag);
		mMenuItemPerformance.setTagNums(representationTag);
		mMenuItemNotification.setTagNums(classNotificationTag);
	}
}
