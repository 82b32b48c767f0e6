/*
 * Binds one album post row of a typed list from an FMAlbum item. init caches the row's child views
 * once, and then set is called for each position the reused row shows. set writes the poster
 * avatar, name, class name and time, then branches on the deleted flag. A deleted post gets a
 * centred notice and its images and claims area are hidden; otherwise the post text and an image
 * grid are shown. Each branch resets the gravity and visibility that the other branch changes,
 * because the same views are rebound to different posts. Tapping a grid image opens
 * FlowPhotoActivity, keyed by the album id and the kid id given at construction.
 */
package com.drametro.swift.parent.biz.album.holder;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.NetworkImgOprator;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.album.activities.FlowPhotoActivity;
import com.drametro.swift.parent.biz.album.views.SimpleImageGrid;
import com.drametro.swift.parent.combeans.flowbeans.entitis.album.FMAlbum;
import com.drametro.swift.parent.combeans.flowbeans.entitis.album.FMAlbumPhoto;
import com.drametro.swift.parent.common.utils.FlowDateFormatter;
import com.drametro.swift.parent.common.widgets.typesListView.adapter.ListTypesAdapter;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.ImageOprator;

import java.util.List;

public class FlowAlbumHolder implements IListTypesViewHolder {

    private Activity mActivity;

    private SimpleDraweeView mPostAvatar;
    private TextView mPosterName;
    private TextView mPosterDesc;
    private TextView mPostTime;


    private TextView mPostContent;

    private SimpleImageGrid mPostImagesGrid;

    private View mLayoutClaims;
    private LinearLayout mClaimAvatars;
    private TextView mClaimCount;

    /**
     * Labels read from resources once, in the constructor, so binding never looks them up again.
     * fStringMe replaces the poster's name when the poster is the signed-in user. fStringNin or
     * fStringTeacher prefixes the deletion notice.
     */
    private final String fStringMe;
    private final String fStringTeacher;
    private final String fStringNin;

    /**
     * Kid id joined to the album id to form the key passed to FlowPhotoActivity when an image is
     * tapped.
     */
    private String mKidId;

    public FlowAlbumHolder(Activity act, String kidId) {
        mActivity = act;
        fStringMe = StringUtils.makeSafe(mActivity.getResources().getString(R.string.string_me));
        fStringNin = StringUtils.makeSafe(mActivity.getResources().getString(R.string.string_item_album_nin));
        fStringTeacher = StringUtils.makeSafe(mActivity.getResources().getString(R.string.string_item_album_teacher));
        mKidId = kidId;
    }

    @Override
    public void init(View convertView) {
        // init must run before set, because set writes to these fields without checking them. The
        // avatar placeholder is set here once, so it shows while a network avatar loads.
        mPostAvatar = (SimpleDraweeView) convertView.findViewById(R.id.item_photo_album_avatar);
        mPostAvatar.getHierarchy().setPlaceholderImage(R.drawable.ic_default_profile_avatar_src);
        mPosterName = (TextView) convertView.findViewById(R.id.item_photo_album_name);
        mPosterDesc = (TextView) convertView.findViewById(R.id.item_photo_album_desc);
        mPostTime = (TextView) convertView.findViewById(R.id.item_photo_album_time);
        mPostContent = (TextView) convertView.findViewById(R.id.item_photo_album_content);
        mClaimCount = (TextView) convertView.findViewById(R.id.text_album_claim_favor_count);
        mPostImagesGrid = (SimpleImageGrid) convertView.findViewById(R.id.item_photo_album_image_grid);
        mClaimAvatars = (LinearLayout) convertView.findViewById(R.id.layout_claim_images_row);
        mLayoutClaims = convertView.findViewById(R.id.layout_album_claims);
    }

    @Override
    public void set(ListTypesAdapter adapter, final Context ctx, View convertView, IListTypesItem item, int pos, int size) {

        // Nothing is rebound when CheckUtils reports ctx or item as null, or when the item is not
        // an FMAlbum.
        if (!CheckUtils.isNull(ctx, item)) {
            if (item instanceof FMAlbum) {
                final FMAlbum data = (FMAlbum) item;
                String posterUid = data.getPosterId();
                String posterName = data.getPosterName();
                // The poster counts as the current user when its id, passed through makeSafe,
                // equals the account's user id.
                boolean isMe = StringUtils.makeSafe(posterUid).equals(AppCtx.getInstance().mAccountInfo.getUserId());

                ImageOprator.setSimpleDraweeViewURI(mPostAvatar, data.getPosterAvatarUrl(), NetworkImgOprator.ImageSize.LARGE);
                String name = StringUtils.makeSafe(isMe ? fStringMe : data.getPosterName());
                mPosterName.setText(name);
                View.OnClickListener l = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                };
                mPosterName.setOnClickListener(l);
                mPostAvatar.setOnClickListener(l);

                mPosterDesc.setText(data.getClassName());
                mPostTime.setText(FlowDateFormatter.getStandardDate(data.getTimestamp()));
                if (data.isDeleted()) {
                    setDeletedUIState(data);
                } else {
                    // Gravity and claims visibility are restored here because setDeletedUIState
                    // changes them, and this view may have shown a deleted post before.
                    mPostContent.setGravity(Gravity.LEFT);
                    mLayoutClaims.setVisibility(View.VISIBLE);
                    mPostContent.setVisibility(StringUtils.isEmpty(data.getContent()) ? View.GONE : View.VISIBLE);
                    mPostContent.setText(data.getContent());
                    List<FMAlbumPhoto> photos = data.getFMPhotos();
                    if (!CheckUtils.isEmptyList(photos)) {
                        // One slot per photo. A null photo leaves its slot null in the array
                        // handed to build.
                        String imageurls[] = new String[photos.size()];
                        for (int i = 0; i < imageurls.length; i++) {
                            FMAlbumPhoto temp = photos.get(i);
                            if (temp != null) {
                                String url = temp.getPhotoUri();
                                imageurls[i] = url;
                            }
                        }
                        mPostImagesGrid.build(imageurls);
                        mPostImagesGrid.setVisibility(View.VISIBLE);
                        mPostImagesGrid.setOnImageClickListener(new SimpleImageGrid.OnImageClickListener() {
                            @Override
                            public void onImageClick(ImageView imageView, String imagePath, int pos) {
                                // The key joins the album id and kid id with an underscore; for
                                // example, album "a1" and kid "k9" give "a1_k9". pos is the index
                                // of the tapped image.
                                FlowPhotoActivity.launchActivity(mActivity, pos, data.getAlbumId() + "_" + mKidId);
                            }
                        });
                    } else {
                        // Hidden when the photo list is empty, so images from a previously bound
                        // post do not stay on screen.
                        mPostImagesGrid.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Replaces the content with a deletion notice: images and claims are hidden and the text is
     * centred. The prefix is fStringNin when the signed-in user is the poster, and fStringTeacher
     * otherwise.
     */
    private void setDeletedUIState(FMAlbum data) {
        String posterUid = data.getPosterId();
        mPostContent.setGravity(Gravity.CENTER);
        mPostContent.setVisibility(View.VISIBLE);
        mPostImagesGrid.setVisibility(View.GONE);

        mLayoutClaims.setVisibility(View.GONE);
        String s = StringUtils.makeSafe(AppCtx.getInstance().mAccountInfo.getUserId()).equals(posterUid) ? fStringNin : fStringTeacher;
        mPostContent.setText(s + mActivity.getResources().getString(R.string.string_item_album_tip_delete));
    }
}
