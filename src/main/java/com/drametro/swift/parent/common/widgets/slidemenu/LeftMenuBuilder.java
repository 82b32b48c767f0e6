/*
 * Builds an AppLeftMenu entirely inside the constructor reached through build: it inflates
 * R.layout.menu_left, hands over the resume type, then calls onResume. setOnChildClickListener
 * forwards to the menu and returns the builder for chaining. create returns that same instance
 * each time, so calling it twice never yields a second menu.
 */
package com.drametro.swift.parent.common.widgets.slidemenu;

import android.content.Context;
import android.view.LayoutInflater;

import com.drametro.swift.parent.R;

/**
 * Package com.drametro.swift.parent.common.widgets.slidemenu
 */
public class LeftMenuBuilder {

	private static final String TAG = "LeftMenuBuilder#";

	private AppLeftMenu mLeftMenu;

	private Context mContext;
	private E_LeftMenuChild mResumeType;

	private LeftMenuBuilder(final Context ctx) {
		this(ctx, null);
	}

	private LeftMenuBuilder(final Context ctx, final E_LeftMenuChild type) {
		mContext = ctx;
		mResumeType = type;
		initialize();
	}

	private void initialize() {
		// The cast requires the layout root to be an AppLeftMenu. With a null parent, the menu is
		// not attached to any view group here.
		mLeftMenu = (AppLeftMenu) LayoutInflater.from(mContext).inflate(R.layout.menu_left, null);
		mLeftMenu.setmResumeType(mResumeType);
		mLeftMenu.onResume();
	}

	public static LeftMenuBuilder build(final Context ctx, final E_LeftMenuChild resumeType) {
		return new LeftMenuBuilder(ctx, resumeType);
	}

	public LeftMenuBuilder setOnChildClickListener(final OnChildClickListener childClickListener) {
		mLeftMenu.setOnChildClickListener(childClickListener);
		return this;
	}

	public AppLeftMenu create() {
		return mLeftMenu;
	}

	/**
	 * Lets callers type the listener through the builder. Any implementation is also an
	 * AppLeftMenu.OnChildClickListener.
	 */
	public static interface OnChildClickListener extends AppLeftMenu.OnChildClickListener {
	}
}
