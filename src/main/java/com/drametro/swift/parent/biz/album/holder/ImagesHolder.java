/*
 * Binds one row of a photo grid list that shows up to four photos side by side. set first hides
 * all four image views. Then, for an ImagesItem, a fall-through switch fills the slots from the
 * highest photo index down. Each filled slot loads the photo's local file when that file exists,
 * otherwise the photo's URL at medium size. A click on a slot posts that photo's URL as an
 * internal notification rather than opening a screen itself.
 */
package com.drametro.swift.parent.biz.album.holder;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.content.NetworkImgOprator;
import android.drametro.core.db.Photo;
import android.drametro.core.notification.internal.NotifyInternal;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.album.fragment.AbstractPhotoAlbumGridFragment;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

import java.io.File;

public class ImagesHolder implements IListTypesViewHolder {

    private static final String TAG = "ImagesHolder#";
    private NetworkImageView mImageView1;
    private NetworkImageView mImageView2;
    private NetworkImageView mImageView3;
    private NetworkImageView mImageView4;
    private Activity mActivity;


    public ImagesHolder(Activity act) {
        this.mActivity = act;
    }

    @Override
    public void init(View view) {
        mImageView1 = (NetworkImageView) view.findViewById(R.id.imageView1);
        mImageView2 = (NetworkImageView) view.findViewById(R.id.imageView2);
        mImageView3 = (NetworkImageView) view.findViewById(R.id.imageView3);
        mImageView4 = (NetworkImageView) view.findViewById(R.id.imageView4);
    }

    @Override
    public void set(ListTypesAdapter adapter, Context ctx, View convertView, IListTypesItem listItem, int pos, int size) {
        // All slots start hidden because the holder is reused. Without this, a row with two photos
        // bound after a row with four would keep slots 3 and 4 visible. setImagePath makes each
        // filled slot visible again.
        mImageView4.setVisibility(View.INVISIBLE);
        mImageView3.setVisibility(View.INVISIBLE);
        mImageView2.setVisibility(View.INVISIBLE);
        mImageView1.setVisibility(View.INVISIBLE);
        if (listItem instanceof AbstractPhotoAlbumGridFragment.ImagesItem) {
            AbstractPhotoAlbumGridFragment.ImagesItem item = (AbstractPhotoAlbumGridFragment.ImagesItem) listItem;
            int pathSize = item.getPhotoList().size();

            // The cases deliberately have no break, so entering at the photo count fills every
            // lower slot as well; a count of 3 fills slots 3, 2 and 1. A count of 0 or above 4
            // matches no case, and the row stays empty. A null photo leaves its slot hidden.
            switch (pathSize) {
                case 4:
                    Photo p4 = item.getPhotoList().get(3);
                    if (p4 != null) {
                        setImagePath(mImageView4, p4);
                        mImageView4.setOnClickListener(new ImageClickListener(p4.getUrl()));
                    }
                case 3:
                    Photo p3 = item.getPhotoList().get(2);
                    if (p3 != null) {

                        setImagePath(mImageView3, p3);
                        mImageView3.setOnClickListener(new ImageClickListener(p3.getUrl()));
                    }
                case 2:
                    Photo p2 = item.getPhotoList().get(1);
                    if (p2 != null) {

                        setImagePath(mImageView2, p2);
                        mImageView2.setOnClickListener(new ImageClickListener(p2.getUrl()));
                    }
                case 1:
                    Photo p1 = item.getPhotoList().get(0);
                    if (p1 != null) {

                        setImagePath(mImageView1, p1);
                        mImageView1.setOnClickListener(new ImageClickListener(p1.getUrl()));
                    }
            }
        }
    }

    /**
     * Returns true only for a non-null path that names an existing file. setImagePath uses it to
     * choose between local and network loading.
     */
    private boolean checkLocalPath(String path) {
        if (path != null) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    private void setImagePath(NetworkImageView imageView, Photo photo) {
        // The default image shows while a network load is pending. An existing local file is
        // decoded directly, with 240 and 320 passed as size arguments. Otherwise the URL is
        // rewritten for the MIDDLE size and loaded through the app's shared image loader.
        imageView.setDefaultImageResId(R.drawable.img_mark);
        if (checkLocalPath(photo.getLocal_path()))
            NetworkImgOprator.setImageBitmap(imageView, photo.getLocal_path(), 240, 320);
        else
            imageView.setImageUrl(NetworkImgOprator.refixImageUrlByImageSize(photo.getUrl(), NetworkImgOprator.ImageSize.MIDDLE), AppCtx.getInstance().getImageLoader());

        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Captures the URL of the photo bound to one slot. On click it sends that URL under the
     * grid-item-click notification category, for whichever component listens to it.
     */
    private class ImageClickListener implements View.OnClickListener {
        private String url;

        public ImageClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_FOR_PARENT_ALBUM_ALL_PHOTOS_GRID_ITEM_CLICK, url);
        }
    }
}
