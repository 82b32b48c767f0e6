/*
 * Shows a two-step guide overlay and records in shared preferences once it has been dismissed. The
 * parent view swallows all touches while it is shown. The first image is shown at the start, and
 * tapping it swaps in the second. Tapping the second image hides the overlay and stores false, so
 * isShowGuide then reports false.
 */
package com.drametro.swift.parent.biz.home.utils;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.drametro.swift.parent.app.AppCtx;

public class FloatingLayerUtils
{

	public static void showStudyAndComunicateGuideLayer(final View vParent, final ImageView ivGuideStudy, final ImageView ivGuideCommunicate)
	{
		vParent.setVisibility(View.VISIBLE);
		ivGuideStudy.setVisibility(View.VISIBLE);
		// Returning true consumes every touch, so views under the overlay get none while it is
		// visible.
		vParent.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// UI事件拦截
				return true;
			}
		});
		ivGuideStudy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ivGuideStudy.setVisibility(View.GONE);
				ivGuideCommunicate.setVisibility(View.VISIBLE);
			}
		});
		ivGuideCommunicate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				vParent.setVisibility(View.GONE);
				// Hiding the overlay only happens here, together with storing false.
				save(false);
			}
		});
	}

	// =========================== sp
	public static final String SP_KEY_SHOW_GUIDE = "sp_key_show_guide";

	private static void save(boolean show)
	{
		SharedPreferences sp = AppCtx.getInstance().mSharedPreference;
		if (null == sp)
		{
			return;
		}
		// Any existing entry is removed first, then the new boolean is written.
		if (sp.contains(SP_KEY_SHOW_GUIDE))
		{
			sp.edit().remove(SP_KEY_SHOW_GUIDE).apply();
		}
		sp.edit().putBoolean(SP_KEY_SHOW_GUIDE, show).apply();
	}

	public static boolean isShowGuide()
	{
		SharedPreferences sp = AppCtx.getInstance().mSharedPreference;
		if (null != sp)
		{
			// Defaults to true when nothing has been saved yet, so the guide shows on first use.
			return sp.getBoolean(SP_KEY_SHOW_GUIDE, true);
		}
		// Without preferences the guide is not shown.
		return false;
	}
}
