/*
 * Full-screen pager over the photos of one cached album. It is launched with an album id, loads
 * the FMAlbum from CachedFlowUtils, and gives the base viewer its photo list. It then lays
 * favourite and download buttons over the pages. mAlbum is shared by every handler and set when
 * the data is generated, and the overlay code reads it without a null check. mSelection, from the
 * base class, tells the handlers which photo is showing. A favourite toggle calls the album
 * service and changes the photo, the icon and the cached album only after the server reports
 * success.
 */
package com.drametro.swift.parent.biz.album.activities;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.HAppCallback;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.AbsImageViewerActivity;
import com.drametro.swift.parent.biz.album.utils.NetGestureImageView;
import com.drametro.swift.parent.biz.management.tool.ImageTools;
import com.drametro.swift.parent.combeans.flowbeans.CachedFlowUtils;
import com.drametro.swift.parent.combeans.flowbeans.entitis.album.FMAlbum;
import com.drametro.swift.parent.combeans.flowbeans.entitis.album.FMAlbumPhoto;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.callback.ApiResultOnlyCallback;
import com.drametro.swift.parent.content.ut.UT;

import java.io.File;
import java.util.List;

public class FlowPhotoActivity extends AbsImageViewerActivity<FMAlbumPhoto> {

    /**
     * Extras key carrying the album id from launchActivity to onGenerateDataFromIntentExtras.
     */
    public static final String INTENT_KEY_ALBUM_ID = "intent_key_album_id";

    protected ImageView mPhotoFavor;
    protected ImageView mPhotoDownload;

    private FMAlbum mAlbum;

    /**
     * FlowPhoto activity
     *
     * @param act album activity
     * @param selection selected photo index
     * @param albumId album id
     */
    public static void launchActivity(Activity act, int selection, String albumId) {
        // An empty album id launches nothing, silently. Otherwise the id goes into a Bundle that
        // the base launcher sends along with the starting selection.
        if (!StringUtils.isEmpty(albumId)) {
            Bundle bundle = new Bundle();
            bundle.putString(INTENT_KEY_ALBUM_ID, albumId);
            launchActivity(act, FlowPhotoActivity.class, selection, bundle);
        }
    }

    @Override
    protected List<FMAlbumPhoto> onGenerateDataFromIntentExtras(Bundle yourExtras) {
        // Reads the id from the activity's own intent rather than from the yourExtras argument.
        String cid = getIntent().getStringExtra(INTENT_KEY_ALBUM_ID);

        if (cid != null) {
            // Looks up the album in the local cache by its class and id, with no network request
            // here.
            mAlbum = CachedFlowUtils.queryCachedFlowModel(FMAlbum.class, cid);
        }

        // The base viewer pages over this list, and the overlay handlers later index the same
        // album list with mSelection.
        return mAlbum.getFMPhotos();
    }

    @Override
    protected void onInstantiateItem(ViewGroup container, NetGestureImageView convertView, FMAlbumPhoto p, int position) {
        // Each page loads its own image from the photo's URI.
        convertView.setImageUrl(p.getPhotoUri());
    }

    @Override
    protected void onPageChanged(int position) {
        // Keeps the favourite icon matched to the photo now showing.
        updateFavorStateWithPosition(position);
    }

    @Override
    protected void onInitializeOverlays(RelativeLayout container)
    {
        //收藏按钮
        final LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is true, so the buttons join the container directly. That is why both the
        // favourite and the download views are found through the container.
        inflater.inflate(R.layout.view_favor_button, container, true);
        mPhotoFavor = (ImageView) container.findViewById(R.id.photo_favorite);

        // The first icon shows the photo at the starting selection. Later pages update it through
        // onPageChanged.
        FMAlbumPhoto photo = mAlbum.getFMPhotos().get(mSelection);
        if (photo != null) {
            if (photo.isFavored()) {
                mPhotoFavor.setImageResource(R.drawable.icon_photo_favorite);
            } else {
                mPhotoFavor.setImageResource(R.drawable.icon_photo_favorite_line);
            }
        }

        mPhotoFavor.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Captured at tap time, so the favourite change applies to the tapped photo even
                // if the user swipes before the reply.
                final int curSelection = mSelection;

                final FMAlbumPhoto photo = mAlbum.getFMPhotos().get(curSelection);
                if (photo != null) {
                    // Inverts the current flag: a favoured photo sends an unfavourite request, and
                    // an unfavoured one sends a favourite request.
                    final boolean favorIntent = !photo.isFavored();
                    // The album's cmark goes into favoritePhoto's kid_id parameter.
                    favoritePhoto(mActivity, photo.getPhotoId(), mAlbum.getAlbumId(), favorIntent, mAlbum.getCmark(), new ApiResultOnlyCallback() {
                        @Override
                        public void success() {
                            showToast((favorIntent ? "收藏" : "取消收藏" ) + "成功");
                            // The flag changes only after the server succeeds, so a failed call
                            // leaves both the photo and its icon as they were.
                            photo.setFavored(favorIntent);
                            // Redraws for the page showing now, which may differ from curSelection
                            // if the user has swiped.
                            updateFavorStateWithPosition(mSelection);
                            // Saves the changed album under the key albumId_cmark. For example,
                            // album "a1" with cmark "k2" is stored as "a1_k2".
                            CachedFlowUtils.insertOrUpdate(mAlbum, mAlbum.getAlbumId() + "_" + mAlbum.getCmark());
                        }

                        @Override
                        public void error(Exception exception) {
                            // On failure the error is only logged and shown. Local state and the
                            // cache are untouched.
                            LogHelper.i("FlowPhotoActivity#", "favoritephoto callback FAILED:", exception);
                            showToast((favorIntent ? "收藏" : "取消收藏" ) + "失败");
                        }
                    });
                }
            }
        });

        mPhotoDownload = (ImageView) container.findViewById(R.id.photo_download);
        mPhotoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final int curSelection = mSelection;
                FMAlbumPhoto photo = mAlbum.getFMPhotos().get(curSelection);
                if (photo != null) {
                    // The local file path is derived from the photo URL. A missing file is treated
                    // as an image that has not loaded yet.
                    File file = NetGestureImageView.getStoreFileByUrl(photo.getUrl());
                    if (!file.exists()) {
                        ToastUtils.show(mContext, "图片还没加载出来哦!");
                    } else {
                        // The save event fires only when the file exists, before the save is
                        // attempted.
                        UT.event(mContext , "home_kan_photo_save");
                        // The boolean result of saveImageToAlbum picks the success or error
                        // message, each shown centered on screen.
                        if (ImageTools.saveImageToAlbum(mContext, file, true)) {
                            Toast toast = Toast.makeText(FlowPhotoActivity.this, R.string.save_image_local, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(FlowPhotoActivity.this, R.string.save_image_local_error, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Skips quietly when the album is null or has no photos. position must still be a valid index
     * into the photo list.
     */
    private void updateFavorStateWithPosition(int position) {
        if (mAlbum != null) {
            List<FMAlbumPhoto> photos = mAlbum.getFMPhotos();
            if (!CheckUtils.isEmptyList(photos)) {
                FMAlbumPhoto photo = photos.get(position);
                if (photo != null) {
                    if (photo.isFavored()) {
                        mPhotoFavor.setImageResource(R.drawable.icon_photo_favorite);
                    } else {
                        mPhotoFavor.setImageResource(R.drawable.icon_photo_favorite_line);
                    }
                }

            }
        }
    }

    /**
     * favorite picks favoritePhoto or unFavoritePhoto on the album service, each after its own
     * analytics event. Both send the auth token and session id from AppCtx and pass the same
     * callback.
     */
    private void favoritePhoto(Context ctx, String id, String album_id, boolean favorite, String kid_id, final HAppCallback<String> callback) {
        if (favorite) {
            UT.event(ctx, "home_kan_photo_add_favorite");
            AppCtx.getInstance().getAlbumService().favoritePhoto(
                    ctx,
                    AppCtx.getInstance().getAuthToken(),
                    AppCtx.getInstance().getSessionId(),
                    id,
                    album_id,
                    kid_id,
                    callback);
        } else {
            UT.event(ctx, "home_kan_favorite_cancel");
            AppCtx.getInstance().getAlbumService().unFavoritePhoto(
                    ctx,
                    AppCtx.getInstance().getAuthToken(),
                    AppCtx.getInstance().getSessionId(),
                    id,
                    album_id,
                    kid_id,
                    callback);
        }
    }
}
