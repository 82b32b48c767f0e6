/*
 * Pages full-screen photos in a ViewPager from one of three sources fixed by the constructor: a
 * list of SPM entries, a MediaStore image cursor, or a set of URLs and local paths.
 * instantiateItem builds a new NetGestureImageView for each page, chooses how to load it by type
 * and adds it to the container; destroyItem removes it again. Cursor pages record an SPM for their
 * position in mSPMs, which getCurrentSPM reads later.
 */
package com.drametro.swift.parent.biz.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.content.ImageWorker;
import android.drametro.core.db.Photo;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.drametro.swift.parent.biz.album.model.SPM;
import com.drametro.swift.parent.biz.album.utils.NetGestureImageView;
import com.drametro.swift.parent.biz.management.tool.ImageTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NetPhotoPreviewAdapter extends PagerAdapter{
  
  private static final String TAG = "NetPhotoPreviewAdapter";
  /**
   * SPM and BUCKET decode files at screen size; NORMAL loads http addresses by URL and any other
   * string as a local file.
   */
  public enum Type{
    SPM, BUCKET, NORMAL
  }

  private final Type fType;
  private Context mContext;
  private ImageWorker mImageWorker;
  private Cursor mCursor;
  private String[] mPhotoUrls;
  private SparseArray<SPM> mSPMs = new SparseArray<SPM>();
  private ImageTools tools = new ImageTools();

  public NetPhotoPreviewAdapter(Context ctx, ArrayList<SPM> spms) {
    mContext = ctx;
    fType = Type.SPM;
    // Entries are keyed by list index, so page i shows spms.get(i); a null or empty list gives
    // zero pages.
    if (!CheckUtils.isEmptyList(spms)) {
      for (int i = 0; i < spms.size(); i++) {
        mSPMs.put(i, spms.get(i));
      }
    }
    mImageWorker = new ImageWorker(ctx);
  }

  public NetPhotoPreviewAdapter(Context context, String[] urls) {
    mContext = context;
    fType = Type.NORMAL;
    mPhotoUrls = urls;
    mImageWorker = new ImageWorker(context);
  }

  public NetPhotoPreviewAdapter(Context context, List<Photo> photoList) {
    this.mContext = context;
    fType = Type.NORMAL;
    if (photoList != null) {
      mPhotoUrls = new String[photoList.size()];
      for (int i = 0; i < photoList.size(); i++) {
        Photo photo = photoList.get(i);
        // Uses the local copy when its file exists and falls back to the remote URL otherwise; a
        // null list leaves mPhotoUrls null, so getCount returns 0.
        if (localPathUsable(photo.getLocal_path())) {
          mPhotoUrls[i] = photo.getLocal_path();
        } else {
          mPhotoUrls[i] = photo.getUrl();
        }
      }
    }
    mImageWorker = new ImageWorker(context);
  }
  
  public NetPhotoPreviewAdapter(Context context, Cursor cursor) {
    fType = Type.BUCKET;
    mContext = context;
    mCursor = cursor;
    mImageWorker = new ImageWorker(context);
  }
  

  @Override
  public View instantiateItem(ViewGroup container, int position) {
      NetGestureImageView imageView = new NetGestureImageView(mContext);
      // Screen size bounds the decode for file-based images.
      int screenWidth  = imageView.getResources().getDisplayMetrics().widthPixels;  
      int screenHeight  = imageView.getResources().getDisplayMetrics().heightPixels;  
      if (isBucketType()) {
          mCursor.moveToPosition(position);
          String photoPath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
          long date = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
          // Caches this page's entry so getCurrentSPM can return it; a position whose page was
          // never built has no entry and yields null.
          mSPMs.put(position, new SPM(photoPath, date));
          imageView.setImageBitmap(photoPath, screenWidth, screenHeight);
      } else if (isSPMType()) {
          SPM spm = mSPMs.get(position);
          if (spm != null) {
              imageView.setImageBitmap(spm.getPath(), screenWidth, screenHeight);
          }
      } else if (isNormalType()) {
          String url = getUrlByPosition(position);
          // Any string starting with http, including https, goes to the URL loader; the empty
          // string from an out-of-range position takes the file branch.
          if(url.startsWith("http")) {
              imageView.setImageUrl(url);
          }else{
              imageView.setImageBitmap(url, screenWidth, screenHeight);
          }
      }
      
      container.addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      return imageView;
  }
  
  @Override
  public int getCount() {
      // A BUCKET adapter with a null cursor fails isBucketType, is neither SPM nor NORMAL and has
      // null mPhotoUrls, so it reports 0 pages.
      return isBucketType() ?
              mCursor.getCount() :
                  (isSPMType() ? mSPMs.size() :
                      (mPhotoUrls == null ? 0 : mPhotoUrls.length));
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View)object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // The page view itself is the key object returned by instantiateItem.
    return view == object;
  }
  
  private boolean isSPMType(){
    return fType == Type.SPM;
  }
  
  private boolean isBucketType() {
      return (fType == Type.BUCKET && mCursor != null);
  }
  
  private boolean isNormalType() {
      return fType == Type.NORMAL;
  }
  
  private boolean localPathUsable(String path){
    return path != null && new File(path).exists() ;
  }
  
  private String getUrlByPosition(int pos){
    String url = "";
    // Positions past the end give an empty string rather than an exception.
    if(pos < mPhotoUrls.length) url = mPhotoUrls[pos];
    return url;
  }
  
  public SPM getCurrentSPM(int key){
    return mSPMs.get(key);
  }
  
  
}
