/*
 * Binds one announcement entry to a reusable list row. init looks up the row's four views once,
 * and set fills them from the item on every bind. Because a row can be reused for another entry,
 * set also resets the image state and the click target each time. Tapping anywhere on the row
 * opens the entry's web URL in a web view screen.
 */
package com.drametro.swift.parent.biz.announcement.holders;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.web.BaseWebViewActivity;
import com.drametro.swift.parent.biz.announcement.bean.AnnounceModel;

public class AnnouncementHolder implements I_MultiTypesViewHolder {

    private TextView timeTv;
    private TextView titleTv;
    private NetworkImageView imgIv;
    private TextView contentTv;

    @Override
    public void init(View contentView) {
        timeTv = (TextView) contentView.findViewById(R.id.announcement_calendar_tv);
        titleTv = (TextView) contentView.findViewById(R.id.announcement_show_title);
        imgIv = (NetworkImageView) contentView.findViewById(R.id.announcement_show_img);
        contentTv = (TextView) contentView.findViewById(R.id.announcement_show_content);
    }

    @Override
    public void set(final Context context, View contentView, I_MultiTypesItem item,
                    int position, int viewType) {
        // The cast assumes the list only hands this holder AnnounceModel items; any other item
        // type would throw ClassCastException here.
        final AnnounceModel announce = (AnnounceModel) item;

        timeTv.setText(announce.getDate());
        titleTv.setText(announce.getTitle());

        if (StringUtils.isEmpty(announce.getImgUrl())) {
            // A null URL makes the Volley view drop any image left over from a reused row, so the
            // placeholder background is not hidden behind a stale picture.
            imgIv.setImageUrl(null, AppCtx.getInstance().getImageLoader());
            imgIv.setBackgroundResource(R.drawable.img_mark);
        }else{
            // Clearing the background removes a placeholder left by an earlier bind, so it does
            // not show around or behind the loaded image.
            imgIv.setBackgroundResource(0);
            imgIv.setImageUrl(announce.getImgUrl(), AppCtx.getInstance().getImageLoader());
        }

        contentTv.setText(announce.getContent());

        // The listener is replaced on every bind, so a recycled row always opens the URL of the
        // announcement it currently shows.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to pass an Activity as the context, not the
                // application context.
                BaseWebViewActivity.HBaseLaunch((Activity) context, announce.getWebUrl());
            }
        });
    }
}
