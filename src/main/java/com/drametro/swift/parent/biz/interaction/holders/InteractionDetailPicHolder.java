/*
 * Binds a picture row in a multi-type list: init looks up the drawee view once, and set loads the
 * item's picture into it at the LARGE size through ImageOprator. set does nothing for items that
 * are not picture items, so the view keeps whatever it last showed.
 */
package com.drametro.swift.parent.biz.interaction.holders;

import android.content.Context;
import android.drametro.core.content.NetworkImgOprator;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailPicItem;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.ImageOprator;

public class InteractionDetailPicHolder implements IListTypesViewHolder {
    private SimpleDraweeView mSDPic;

    @Override
    public void init(View convertView) {
        mSDPic = (SimpleDraweeView)convertView.findViewById(R.id.sd_interaction_detail_pic);
    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem item, int pos, int size) {
        // isInstance is checked before the cast, so a mismatched item is skipped instead of
        // throwing ClassCastException.
        if (InteractionDetailPicItem.class.isInstance(item)) {
            ImageOprator.setSimpleDraweeViewURI(mSDPic,
                    ((InteractionDetailPicItem) item).getPic(),
                    NetworkImgOprator.ImageSize.LARGE);
        }
    }
}
