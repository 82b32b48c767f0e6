/*
 * Binds a plain text message row, filling its title and content and formatting the item's time as
 * a date.
 */
package com.drametro.swift.parent.biz.userimport.holders;

import android.content.Context;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.userimport.items.PlainTextItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlainTextHolder implements I_MultiTypesViewHolder {

	private TextView mShowContentTv;
	private TextView mShowTimeTv;
	private TextView mShowTitleTv;
	/**
	 * Day precision only, with no time of day.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public void init(View view) {
		mShowContentTv = (TextView) view
				.findViewById(R.id.item_message_plaintext_content);
		mShowTimeTv = (TextView) view
				.findViewById(R.id.item_message_plaintext_time);
		mShowTitleTv = (TextView) view
				.findViewById(R.id.item_message_plaintext_title);
	}

	@Override
	public void set(Context context, View view,
			I_MultiTypesItem multiTypesItem, int pos, int allItemCount) {
		final PlainTextItem item = (PlainTextItem) multiTypesItem;
		mShowContentTv.setText(item.getContent());
		mShowTitleTv.setText(item.getTitle());
		// getTime is read as epoch milliseconds, so a value of 0 shows as 1970-01-01 in the
		// device's time zone.
		mShowTimeTv.setText(sdf.format(new Date(item.getTime())));
	}

}
