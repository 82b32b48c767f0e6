/*
 * Binds one favored-album entry from a HomessFavoredItem. init caches an image grid and two text
 * views, and set fills them with the time, the text only when non-empty, and the pictures in the
 * grid. Tapping a picture opens the full-screen viewer over all the entry's URLs at the tapped
 * position. init must run before set, which writes to the cached fields.
 */
package com.drametro.swift.parent.biz.home.holders;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.common.utils.StringUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.HSimpleUrlsImageViewerActivity;
import com.drametro.swift.parent.biz.album.views.SimpleImageGrid;
import com.drametro.swift.parent.biz.home.models.HomessFavoredItem;
import com.drametro.swift.parent.biz.interaction.utils.DateFormatter;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.ut.UT;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class HomessFavoredHolder implements IListTypesViewHolder {

    private SimpleImageGrid mPostImagesGrid;
    private TextView mTextFavoredContent;
    private TextView mTextFavoredTime;

    @Override
    public void init(View convertView) {
        mPostImagesGrid = (SimpleImageGrid) convertView.findViewById(R.id.homess_favored_simple_image_grid);
        mTextFavoredContent = (TextView) convertView.findViewById(R.id.text_favored_content);
        mTextFavoredTime = (TextView) convertView.findViewById(R.id.text_favored_time);
    }

    @Override
    public void set(ListTypesAdapter adapter, final Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        if (HomessFavoredItem.class.isInstance(item)) {
            final HomessFavoredItem homessFavoredItem = (HomessFavoredItem) item;
            mTextFavoredTime.setText(DateFormatter.getTimeHourAndMin(homessFavoredItem.getTimestamp()));
            // Hiding empty content keeps a reused row from showing an earlier entry's text.
            if (StringUtils.isEmpty(homessFavoredItem.getAlbum_content())) {
                mTextFavoredContent.setVisibility(View.GONE);
            } else {
                mTextFavoredContent.setVisibility(View.VISIBLE);
                mTextFavoredContent.setText(homessFavoredItem.getAlbum_content());
            }
            mPostImagesGrid.build(homessFavoredItem.getUrls());
            // A new listener replaces the previous bind's one. It captures this item, so a click
            // shows the pictures of the entry last bound to the row.
            mPostImagesGrid.setOnImageClickListener(new SimpleImageGrid.OnImageClickListener() {
                @Override
                public void onImageClick(final ImageView v, final String url, final int position) {

                    ArrayList<String> urls = new ArrayList<String>();
                    // getUrls is read again at click time and copied into an ArrayList for the
                    // viewer. The Context is cast to Activity, so the list must be hosted by one.
                    Collections.addAll(urls, homessFavoredItem.getUrls());
                    HSimpleUrlsImageViewerActivity.launchSimpleUrlActivity((Activity)ctx,position,urls);
                    UT.event(ctx, "home_archive_favorite_view", new HashMap());
                }
            });
        }
    }
}
