/*
 * Shows a pager of a child's favorited photos, each loaded from its URL, with a favorite toggle
 * and a save-to-gallery button laid over it. launchFavorActivity packs the kid id and photo list
 * into a bundle, and onGenerateDataFromIntentExtras reads them back into mKidId and
 * mCollectorPhotoList. The overlay handlers then index that list with the inherited mSelection.
 * Paging calls updateFavorStateWithPosition to redraw the toggle icon. A successful toggle flips
 * the photo's flag, redraws the icon and sets RESULT_CHANGED so the caller can reload its list.
 */
package com.drametro.swift.parent.biz.album.activity;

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
import com.drametro.swift.parent.biz.album.model.CollectorPhoto;
import com.drametro.swift.parent.biz.album.utils.NetGestureImageView;
import com.drametro.swift.parent.biz.management.tool.ImageTools;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.callback.ApiResultOnlyCallback;
import com.drametro.swift.parent.content.ut.UT;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FavoritePreviewActivity extends AbsImageViewerActivity<CollectorPhoto> {
  protected ImageView mPhotoFavor;
  protected ImageView mPhotoDownload;
  /**
   * The overlay code reads this list at mSelection without a null check, so it must be filled
   * before onInitializeOverlays runs.
   */
  private ArrayList<CollectorPhoto> mCollectorPhotoList;
  
  public static final String INTENT_KEY_KID_ID = "intent_key_kid_id";
  public static final String INTENT_KEY_PHOTO_LIST = "intent_key_photo_list";
  
  /**
   * Set as the activity result after any successful favorite or unfavorite, so the caller knows
   * its list may be out of step.
   */
  public static final int RESULT_CHANGED = 111;
  private String mKidId;
  
  public static void launchFavorActivity(Activity act, ArrayList<CollectorPhoto> collectorPhotoList, int selection,String kidId,int req) {
    // Returns without launching when the kid id or the list is empty, so the preview never opens
    // with nothing to page or no kid id for favorite requests.
    if(StringUtils.isEmpty(kidId) || CheckUtils.isEmptyList(collectorPhotoList)) return;
    
    Bundle bundle = new Bundle();
    bundle.putString(INTENT_KEY_KID_ID, kidId);
    bundle.putParcelableArrayList(INTENT_KEY_PHOTO_LIST, collectorPhotoList);
    
    // selection and req are handed unchanged to the base-class launcher.
    launchActivityForResult(act, FavoritePreviewActivity.class, selection, bundle,req);
  }

  @Override
  protected List<CollectorPhoto> onGenerateDataFromIntentExtras(Bundle yourExtras) {
    // Reads from getIntent() rather than the passed bundle; the keys match those written by
    // launchFavorActivity.
    mKidId = getIntent().getStringExtra(INTENT_KEY_KID_ID);
    mCollectorPhotoList = getIntent().getParcelableArrayListExtra(INTENT_KEY_PHOTO_LIST);
    return mCollectorPhotoList;
  }
  
  @Override
  protected void onInstantiateItem(ViewGroup container,
      NetGestureImageView convertView, CollectorPhoto collectorPhoto, int position) {
    convertView.setImageUrl(collectorPhoto.getPhotoUrl());
  }
  
  @Override
  protected void onPageChanged(int position) {
    // One overlay button serves every page, so its icon is redrawn for each page that comes into
    // view.
    updateFavorStateWithPosition(position);
  }
  
  @Override
  protected void onInitializeOverlays(RelativeLayout container) {
    LayoutInflater.from(this).inflate(R.layout.view_favor_button, container,true);
    mPhotoFavor = (ImageView)container.findViewById(R.id.photo_favorite);
    // set favor state of this position
    CollectorPhoto collectorPhoto = mCollectorPhotoList.get(mSelection);
    if(collectorPhoto != null){
      if (collectorPhoto.isFavorite()) {
          mPhotoFavor.setImageResource(R.drawable.icon_photo_favorite);
      } else {
          mPhotoFavor.setImageResource(R.drawable.icon_photo_favorite_line);
      }
    }
      
    mPhotoFavor.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean favorIntent;
            final int curSelection = mSelection;
            final CollectorPhoto collectorPhoto = mCollectorPhotoList.get(curSelection);
            if (collectorPhoto != null) {
                // The request asks for the opposite of the current flag; for example, a photo
                // whose isFavorite is true sends an unfavorite request.
                favorIntent = !collectorPhoto.isFavorite();
                favoritePhoto(mActivity, collectorPhoto.getPhotoId(), collectorPhoto.getAlbumId(), favorIntent,mKidId, new ApiResultOnlyCallback() {
                    
                    @Override
                    public void success() {
                        boolean favor = favorIntent;
                        showToast((favor ? "收藏" : "取消收藏")+"成功");
                        // update photo model and view favor state of this position
                        collectorPhoto.setIsFavorite(favor);
                        // Redraws for mSelection, not curSelection: the flag was written to the
                        // captured photo, and if the user swiped meanwhile the icon should match
                        // the page now shown.
                        updateFavorStateWithPosition(mSelection);
                        
                        // Repeated successes just set the same code again.
                        setResult(RESULT_CHANGED);
                    }
                    
                    @Override
                    public void error(Exception e) {
                        LogHelper.i("FlowPhotoActivity#","favoritephoto callback FAILED:",e);
                        // On failure the photo's flag and the icon are left as they were, so the
                        // toggle still shows the old state.
                        showToast((favorIntent ? "收藏" : "取消收藏")+"失败");
                    }
                });
            }
        }
    });
      
    // download button
      mPhotoDownload = (ImageView) container.findViewById(R.id.photo_download);
      mPhotoDownload.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
              int curSelection = mSelection;
              CollectorPhoto photo = mCollectorPhotoList.get(curSelection);
              if (photo != null) {
                  // The file is the store path derived from the photo URL; if it is not there, the
                  // user is told the image has not loaded and nothing is saved.
                  File file = NetGestureImageView.getStoreFileByUrl(photo.getPhotoUrl());
                  if (!file.exists()) {
                      ToastUtils.show(mContext, "图片还没加载出来哦!");
                  } else {
                      UT.event(mContext, "home_kan_photo_save");
                      // Saves from the stored file rather than fetching again; the boolean result
                      // picks which centered toast appears.
                      if (ImageTools.saveImageToAlbum(mContext, file, true)) {
                          Toast toast = Toast.makeText(FavoritePreviewActivity.this, R.string.save_image_local, Toast.LENGTH_SHORT);
                          toast.setGravity(Gravity.CENTER, 0, 0);
                          toast.show();
                      } else {
                          Toast toast = Toast.makeText(FavoritePreviewActivity.this, R.string.save_image_local_error, Toast.LENGTH_SHORT);
                          toast.setGravity(Gravity.CENTER, 0, 0);
                          toast.show();
                      }
                  }
              }
          }
      });
  }
  
  private void updateFavorStateWithPosition(int position) {
    if (CheckUtils.isEmptyList(mCollectorPhotoList))
        return;
    List<CollectorPhoto> photos = mCollectorPhotoList;
    if (CheckUtils.isEmptyList(photos))
        return;
    // set favor state of this position
    CollectorPhoto collectorPhoto = photos.get(position);
    if (collectorPhoto != null) {
        if (collectorPhoto.isFavorite()) {
            mPhotoFavor.setImageResource(R.drawable.icon_photo_favorite);
        } else {
            mPhotoFavor.setImageResource(R.drawable.icon_photo_favorite_line);
        }
    }
  }
  
  private void favoritePhoto(Context ctx, String id, String album_id, boolean favorite, String kid_id,HAppCallback<String> callback) {
    // true sends the favorite request and false the unfavorite one; both pass the same ids, auth
    // token and session id, and each first passes its own event name to UT.event.
    if (favorite) {
        UT.event(ctx, "home_kan_photo_add_favorite");
        AppCtx.getInstance().getAlbumService()
                    .favoritePhoto(ctx, AppCtx.getInstance().getAuthToken(), AppCtx.getInstance().getSessionId(), id, album_id, kid_id,callback);
    } else {
        UT.event(ctx, "home_kan_favorite_cancel");
        AppCtx.getInstance().getAlbumService()
                    .unFavoritePhoto(ctx, AppCtx.getInstance().getAuthToken(), AppCtx.getInstance().getSessionId(), id, album_id, kid_id,callback);
    }
  }
  
}
