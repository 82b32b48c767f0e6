/*
 * Binds a plain text row. init treats the whole row view as the TextView. set copies the text of a
 * TextViewItem into it and leaves the view unchanged for any other item type.
 */
package com.drametro.swift.parent.biz.album.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.biz.album.fragment.AbstractPhotoAlbumGridFragment;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class TextViewHolder implements IListTypesViewHolder {

    TextView mTextView;

    @Override
    public void init(View view) {
        // The row view itself must be a TextView, or this cast throws ClassCastException.
        mTextView = (TextView) view;
    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem listItem, int pos, int size) {
        if (listItem instanceof AbstractPhotoAlbumGridFragment.TextViewItem) {
            AbstractPhotoAlbumGridFragment.TextViewItem item = (AbstractPhotoAlbumGridFragment.TextViewItem) listItem;
            mTextView.setText(item.getText());
        }
    }
}
