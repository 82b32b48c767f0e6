/*
 * Binds one album post card in a multi-type info flow list from a PhotoAlbumListItem. The card
 * holds the poster avatar and name, a description, the time, the post text, an image grid, and a
 * row of claim avatars with a count. init must run first to cache the views; set is then called
 * for every position the reused view shows. Clicks on the avatar, name, grid images and claim
 * avatars do not start screens directly. Each one sends an internal notification carrying a
 * NotifyObjectStore payload built with the holding activity. The claim avatar row is rebuilt only
 * when its existing children do not already match the claims.
 */
package com.drametro.swift.parent.biz.album.holder;

import android.app.Activity;
import android.content.Context;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.biz.passport.models.NameCard;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.DateUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.widgets.infoflow.holders.I_MultiTypesViewHolder;
import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;
import android.drametro.core.configuration.app.NotifyObjectStore;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.content.NetworkImgOprator;
import android.drametro.core.db.Photo;
import android.drametro.core.notification.internal.NotifyInternal;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.album.model.PhotoAlbumListItem;
import com.drametro.swift.parent.biz.album.views.SimpleImageGrid;
import com.drametro.swift.parent.content.ImageOprator;
import com.drametro.swift.parent.content.ut.UT;

import java.util.List;

public class PhotoAlbumItemViewHolder implements I_MultiTypesViewHolder {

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
     * Read from resources once. fStringMe replaces the poster's name for the viewer's own posts,
     * and fStringTeacher prefixes the deleted-post notice.
     */
    private final String fStringMe;
    private final String fStringTeacher;

    public PhotoAlbumItemViewHolder(Activity act) {
        mActivity = act;
        fStringMe = StringUtils.makeSafe(mActivity.getResources().getString(R.string.string_me));
        fStringTeacher = StringUtils.makeSafe(mActivity.getResources().getString(R.string.string_item_album_teacher));
    }

    @Override
    public void init(View convertView) {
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
    public void set(final Context ctx, View convertView, I_MultiTypesItem item, int pos, int size) {

        if (!CheckUtils.isNull(ctx, item)) {
            if (item instanceof PhotoAlbumListItem) {
                final PhotoAlbumListItem data = (PhotoAlbumListItem) item;
                final NameCard poster = data.getPoster();
                // When the post has no poster card, nothing in the row is updated.
                if (poster != null) {
                    String posterUid = poster.getUser_id();
                    String posterName = poster.getName();
                    boolean isMe = StringUtils.makeSafe(posterUid).equals(AppCtx.getInstance().mAccountInfo.getUserId());

                    ImageOprator.setSimpleDraweeViewURI(mPostAvatar, poster.getAvatar_url(), NetworkImgOprator.ImageSize.LARGE);
                    // On the parent client, every poster whose role is "parent" is shown as
                    // fStringMe. On other clients, only a poster whose user id matches the
                    // signed-in account is.
                    if (BaseAppCtx.getBaseInstance().isParentClient()) {
                        String name = StringUtils.makeSafe(poster.getRole()).equals("parent") ? fStringMe : poster.getName();
                        mPosterName.setText(name);
                    } else {
                        String name = isMe ? fStringMe : posterName;
                        mPosterName.setText(name);
                    }
                    // One listener serves both the avatar and the name. It captures this poster,
                    // so the notification carries the card of the post that was bound.
                    View.OnClickListener l = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NotifyObjectStore.PhotoAlbumAvatar obj = new NotifyObjectStore.PhotoAlbumAvatar(mActivity);
                            obj.card = poster;
                            NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_FROM_ALBUM_AVATAR_CLICK, obj);
                        }
                    };
                    mPosterName.setOnClickListener(l);
                    mPostAvatar.setOnClickListener(l);

                    mPosterDesc.setText(data.getDesc());
                    mPostTime.setText(DateUtils.getStandardByLongDate(data.getPostTime()));
                    // A deleted post shows a centred notice, always prefixed with fStringTeacher,
                    // and hides its images and claims. The else branch restores gravity and
                    // visibility, because this view may previously have shown a deleted post.
                    if (data.isDeleted()) {
                        mPostContent.setGravity(Gravity.CENTER);
                        mPostContent.setVisibility(View.VISIBLE);
                        mPostImagesGrid.setVisibility(View.GONE);

                        mLayoutClaims.setVisibility(View.GONE);
                        mPostContent.setText(fStringTeacher + mActivity.getResources().getString(R.string.string_item_album_tip_delete));
                    } else {
                        mPostContent.setGravity(Gravity.LEFT);
                        mPostContent.setVisibility(StringUtils.isEmpty(data.getContent()) ? View.GONE : View.VISIBLE);
                        mPostContent.setText(data.getContent());
                        final List<Photo> photos = data.getPhotos();
                        // The grid is built from the image URL array, but taps are resolved
                        // against the photo list, whose length may differ.
                        if (!CheckUtils.isEmptyArray(data.getImage_urls())) {
                            mPostImagesGrid.build(data.getImage_urls());
                            mPostImagesGrid.setVisibility(View.VISIBLE);
                            mPostImagesGrid.setOnImageClickListener(new SimpleImageGrid.OnImageClickListener() {
                                @Override
                                public void onImageClick(ImageView imageView, String imagePath, final int pos) {
                                    UT.event(ctx, "home_kan_photo_zoom_in");

                                    // The UT event is logged on every tap, but the viewer opens
                                    // only when the tapped index exists in the photo list. The
                                    // payload carries that index, the album id and the list of
                                    // photo autoincrement ids.
                                    if (photos != null && photos.size() > pos) {
                                        NotifyObjectStore.PhotoAlbumImageGrid obj = new NotifyObjectStore.PhotoAlbumImageGrid(mActivity);
                                        obj.index = pos;
                                        obj.photo_ids = data.getPhotoAutocrementIds();
                                        obj.album_id = data.getAlbum_id();
                                        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_FROM_ALBUM_IMAGE_GRID_ITEM, obj);
                                    }
                                }
                            });
                        } else {
                            mPostImagesGrid.setVisibility(View.GONE);
                        }

                        NameCard[] claims = data.getClaims();
                        // With no claims, the teacher client still shows the claims area, with a
                        // hint text and an avatar row that is invisible, so it keeps its space.
                        // Other clients hide the claims area entirely.
                        if (CheckUtils.isEmptyArray(claims)) {
                            if (BaseAppCtx.getBaseInstance().isTeacherClient()) {
                                mClaimCount.setText(ctx.getString(R.string.string_album_card_tips_with_no_claims));
                                mClaimAvatars.setVisibility(View.INVISIBLE);
                                mLayoutClaims.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutClaims.setVisibility(View.GONE);
                            }
                        } else {
                            mLayoutClaims.setVisibility(View.VISIBLE);
                            mClaimAvatars.setVisibility(View.VISIBLE);

                            // needReset stays true unless every existing avatar matches the
                            // claims. Children are in reverse claim order, so child i is compared
                            // with claims[length-1-i].
                            boolean needReset = true; // 需要清空，重新设置
                            int childCount = mClaimAvatars.getChildCount();
                            if (childCount > 0) {
                                // Reuse is possible only when the child count equals the claims
                                // length. At most five avatars are added, so more than five claims
                                // always forces a rebuild, and so does a null claim. Example:
                                // claims [A, B, C] and children tagged C, B, A match at i = 0, 1
                                // and 2, and reaching the last index sets needReset to false. A
                                // mismatch breaks out with needReset still true. A child whose tag
                                // is not a String is passed over without changing needReset.
                                if (childCount == claims.length) {
                                    for (int i = 0; i < childCount; i++) {
                                        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) mClaimAvatars.getChildAt(i);
                                        Object tag = simpleDraweeView.getTag();
                                        if (tag != null && tag instanceof String) {
                                            String tString = tag.toString();
                                            NameCard nameCard = claims[claims.length - 1 - i];
                                            if (nameCard != null && (tString.equals(nameCard.getAvatar_url()))) {
                                                needReset = i == childCount - 1 ? false : true;
                                            } else {
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (needReset) {
                                    mClaimAvatars.removeAllViews();
                                }
                            }
                            String suffix = ctx == null ? "" : ctx.getResources().getString(R.string.string_album_item_favor_claim_counts_suffix);
                            // The count text is getClaimCount plus a resource suffix, and this
                            // count may differ from the number of avatars shown.
                            mClaimCount.setText(data.getClaimCount() + suffix);

                            if (ctx != null && needReset) {
                                int image_size = (int) ctx.getResources().getDimension(R.dimen.dimen_album_favor_row_image_size);
                                int margin = (int) ctx.getResources().getDimension(R.dimen.dimen_album_favor_row_image_margin_size);

                                // Avatars are added from the end of the claims array backwards, at
                                // most five of them. count drops even for a null entry, so a null
                                // among the last five entries reduces how many avatars appear.
                                // Every avatar except the one for the last claim gets a left
                                // margin, which spaces them apart.
                                int count = 5;
                                for (int i = claims.length - 1; i >= 0 && count > 0; i--, count--) {
                                    final NameCard claimUser = claims[i];
                                    if (claimUser != null) {
                                        SimpleDraweeView imageView = new SimpleDraweeView(ctx);
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(image_size, image_size);
                                        if (i < claims.length - 1) {
                                            params.setMargins(margin, 0, 0, 0);
                                        }
                                        imageView.setLayoutParams(params);
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                                        hierarchy.setPlaceholderImage(R.drawable.ic_default_profile_avatar_src);
                                        String avatar_url = claimUser.getAvatar_url();
                                        ImageOprator.setSimpleDraweeViewURI(imageView, avatar_url, NetworkImgOprator.ImageSize.SMALL);
                                        // The tag stores the avatar URL, so a later bind can
                                        // compare children against the claims and skip rebuilding
                                        // the row.
                                        imageView.setTag(avatar_url);
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // 开始点击查看用户信息界面
                                                NotifyObjectStore.PhotoAlbumClaimAvatar obj = new NotifyObjectStore.PhotoAlbumClaimAvatar(mActivity);
                                                // Each avatar's listener captures its own claim, so
                                                // tapping it sends that user's card in the
                                                // notification.
                                                obj.card = claimUser;
                                                NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_START_ACTIVITY_FROM_ALBUM_CLAIMS_IMAGE_CLICK, obj);
                                            }
                                        });
                                        mClaimAvatars.addView(imageView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


}
