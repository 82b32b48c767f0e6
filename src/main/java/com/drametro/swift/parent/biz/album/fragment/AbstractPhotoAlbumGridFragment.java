/*
 * Base for a day-grouped photo grid that loads in pages. A subclass's loadData fetches a page and
 * passes it through generateListMap, which buckets photos by day key, and then convertToItems,
 * which turns the buckets into date headers and rows of up to four photos in descending key order.
 * While building rows it fills four parallel lists (URL, album id, photo id, CollectorPhoto),
 * which the click notification uses to open the favorite preview at the clicked photo's index.
 * Paging runs through mLastTime: refreshData resets it and loads from 0, and loadingMoreData skips
 * a cursor already asked for.
 */
package com.drametro.swift.parent.biz.album.fragment;

import android.app.Activity;
import android.drametro.core.common.utils.BDTUtils;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.DateUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.db.Photo;
import android.drametro.core.notification.internal.NotiInteRunnable;
import android.drametro.core.notification.internal.NotifyInternal;
import android.util.SparseArray;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.biz.album.activity.FavoritePreviewActivity;
import com.drametro.swift.parent.biz.album.holder.ImagesHolder;
import com.drametro.swift.parent.biz.album.holder.TextViewHolder;
import com.drametro.swift.parent.biz.album.model.CollectorPhoto;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.ut.UT;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPhotoAlbumGridFragment extends BaseRefreshListFragment {
  public static final String TAG = AbstractPhotoAlbumGridFragment.class.getSimpleName();

  /**
   * Four parallel lists in display order: index i in each describes the same photo, since
   * convertToItems appends to all four together. The base class only appends; the subclass clears
   * them on refresh before rebuilding.
   */
  protected ArrayList<String> mPhotoUrlList = new ArrayList<String>();
  protected ArrayList<String> mPhotoAlbumIdList = new ArrayList<String>();
  protected ArrayList<String> mPhotoIdList = new ArrayList<String>();
  protected ArrayList<CollectorPhoto> mCollectorPhotoList = new ArrayList<>();

  public static final int PAGE_SIZE = 48;

  /**
   * Cursor of the last load-more request, reset to 0 by refreshData and, in the subclass, by a
   * failed load.
   */
  protected long mLastTime;

  protected abstract void loadData(long cursor, int size, boolean isRefresh);

  private String mKidId;

  public static final int REQ_CODE = 108;

  public String getKidId() {
    return mKidId;
  }

  @Override
  protected boolean isEnableRefresh() {
    return false;
  }

  @Override
  protected void onRefresh(IListTypesItem arg, int size) {
    refreshData();
  }

  @Override
  public IListTypesViewHolder getViewHolderByMultiType(Activity a, int type) {
    if (type == ViewType.Type_TextView.ordinal()) {
      return new TextViewHolder();
    } else {
      return new ImagesHolder(getActivity());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Read before the first load because loadData implementations send getKidId; a missing extra
    // leaves it null.
    mKidId = getActivity().getIntent().getStringExtra("intent_kid_id_key");
    refreshData();
  }

  protected void refreshData() {
    // A refresh starts the pages over, so the next load-more asks again whatever its cursor.
    mLastTime = 0;
    loadData(0, PAGE_SIZE, true);
  }

  protected void loadingMoreData(long cursor) {
    // A cursor equal to the last one requested is ignored, so repeated load-more calls for the
    // same page fetch it only once, until a refresh or a failed load clears it.
    if (mLastTime != cursor) {
      mLastTime = cursor;
      loadData(cursor, PAGE_SIZE, false);
    }
  }

  /**
   * Groups photos by their publish-day key, keeping input order within a day and skipping null
   * wrappers or photos. SparseArray keeps its keys ascending, which convertToItems relies on to
   * walk days from the largest key down. Example: A (day 20), B (day 21), C (day 20) gives {20:
   * [A, C], 21: [B]}.
   */
  public SparseArray<List<PhotoWrapper>> generateListMap(List<PhotoWrapper> data) {
    SparseArray<List<PhotoWrapper>> result = new SparseArray<List<PhotoWrapper>>();
    if (!CheckUtils.isEmptyList(data)) {
      for (PhotoWrapper photoItem : data) {
        if (photoItem != null && photoItem.photo != null) {
          Photo photo = photoItem.photo;
          final int key = BDTUtils.makeSafe(photo.getPublish_day());
          List<PhotoWrapper> list = result.get(key);
          if (list == null) {
            list = new ArrayList<PhotoWrapper>();
            result.put(key, list);
          }
          list.add(photoItem);
        }
      }
    }
    return result;
  }

  /**
   * Pairs a photo with the album it belongs to; convertToItems drops a wrapper whose album id is
   * empty.
   */
  public static class PhotoWrapper {
    public String album_id;
    public Photo photo;
  }

  /**
   * Flattens the day map into list rows: for each day a date header, then image rows of up to four
   * photos, with line numbering the rows from 1 across all days. Example: day 21 with five photos
   * and day 20 with two give header, row 1 [4], row 2 [1], header, row 3 [2]. Every kept photo is
   * also appended to the four parallel lists, so their order matches the grid.
   */
  protected List<IListTypesItem> convertToItems(SparseArray<List<PhotoWrapper>> map) {
    List<IListTypesItem> data = new ArrayList<IListTypesItem>();
    int line = 0;
    final int size = map.size();
    if (size > 0) {
      for (int i = size - 1; i >= 0; --i) { // desc
        final int KEY = map.keyAt(i);

        List<PhotoWrapper> catePhotoList = map.get(KEY);
        if (!CheckUtils.isEmptyList(catePhotoList)) {
          //按照天分组(一天下面可能有多张)
          int catePhotoListSize = catePhotoList.size();
          for (int j = 0; j < catePhotoListSize; j++) {
            PhotoWrapper photoWrapper = catePhotoList.get(j);
            if (photoWrapper != null) {
              Photo photo = photoWrapper.photo;
              String albumId = photoWrapper.album_id;

              if (photo != null && !StringUtils.isEmpty(albumId)) {

                boolean canAdd = false;
                ImagesItem imgItem = null;
                // Only the last row built can take this photo, and only if that row has the same
                // day key.
                if(data.size() > 0){
                  Object obj = data.get(data.size() -1);
                  if(obj != null && obj instanceof  ImagesItem){
                    imgItem = (ImagesItem)obj;
                    canAdd = imgItem.isSameKey(KEY);
                  }
                }
                // Day keys are unique, so the first added entry of a day never joins an earlier
                // row. The header is added whenever the last row belongs to another day.
                if (!canAdd) { //添加日期
                  // The header takes its date from the publish time of the day's first photo.
                  final long TIME = BDTUtils.makeSafe(photo.getPublish_time());
                  TextViewItem title = new TextViewItem(DateUtils.getChinaFormatDate(TIME));
                  data.add(title);
                }
                // A row from an earlier day rejects the photo because its key differs, and a full
                // row rejects it too, so either case starts a new row. A fresh row always accepts
                // the photo, because the photo is non-null and the row's key is unset.
                if (imgItem == null || !imgItem.add(photo,KEY)) {
                  imgItem = new ImagesItem(++line);
                  imgItem.add(photo,KEY);

                  data.add(imgItem);
                }

                String url = photo.getUrl();
                mPhotoUrlList.add(url);
                mPhotoAlbumIdList.add(albumId);
                mPhotoIdList.add(photo.getPhoto_id());

                CollectorPhoto collectorPhoto = new CollectorPhoto();
                collectorPhoto.setPhotoId(photo.getPhoto_id());
                collectorPhoto.setAlbumId(albumId);
                collectorPhoto.setPhotoUrl(url);
                // Every entry is marked favorite before being passed to the preview activity.
                collectorPhoto.setIsFavorite(true);
                mCollectorPhotoList.add(collectorPhoto);

              }
            }
          }
        }
      }
    }
    return data;
  }

  /**
   * One grid row: up to MAX photos that share a day key, with mKey at -1 until the first add fixes
   * it.
   */
  public class ImagesItem implements IListTypesItem {
    private static final int MAX = 4;
    private List<Photo> mPhotoList;
    private int mKey = -1;
    private int line = 0;

    public List<Photo> getPhotoList() {
      return mPhotoList;
    }

    public ImagesItem(int line) {
      mPhotoList = new ArrayList<Photo>();
      this.line = line;
    }
    public int getLine() {
      return line;
    }

    /**
     * Returns false and leaves the row unchanged for a null photo, a key other than the row's, or
     * a full row.
     */
    public boolean add(Photo photo,int key) {
      boolean validKey = isValidKey(key);
      if(photo != null && validKey){
        if(isFull()){
          return false;
        }
        mPhotoList.add(photo);
        mKey = key;
        return true;
      }
      return false;
    }
    /**
     * Needs at least one photo; rows built by convertToItems always hold one, since each new row
     * gets its first photo at once.
     */
    public long getLastPhotoPublishTime(){
      Photo photo =  mPhotoList.get(mPhotoList.size()-1);
      return BDTUtils.makeSafe(photo.getPublish_time());
    }

    public boolean isSameKey(int key) {
      return mKey==key;
    }

    private boolean isValidKey(int key) {
      return mKey < 0 || (mKey>=0 && isSameKey(key));
    }

    public boolean isFull() {
      return mPhotoList.size() == MAX;
    }

    @Override
    public int getMultiType() {
      return ViewType.Type_ImagesView.ordinal();
    }

    @Override
    public int getLayouts() {
      return R.layout.item_photoalbumthumbnailsfragment_images;
    }
  }

  public class TextViewItem implements IListTypesItem {
    private String mText;

    public TextViewItem(String t) {
      mText = t;
    }

    public String getText() {
      return mText;
    }

    @Override
    public int getMultiType() {
      return ViewType.Type_TextView.ordinal();
    }

    @Override
    public int getLayouts() {
      return R.layout.item_photoalbumthumbnailsfragment_title;
    }
  }

  enum ViewType {
    /**
     * Ordinals serve as the multi-type ids: getViewHolderByMultiType maps 0 to the header holder
     * and any other to the image holder, and getTypeCount reports two.
     */
    Type_TextView, Type_ImagesView
  }

  @Override
  public int getTypeCount() {
    return ViewType.values().length;
  }


  @Override
  public void onResume() {
    super.onResume();
    // The click listener is live only between resume and pause, and only while the subclass keeps
    // needRegisteDefaultMessage true.
    if (needRegisteDefaultMessage()) {
      registerMessage();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (needRegisteDefaultMessage()) {
      unregisterMessage();
    }
  }

  private void registerMessage() {
    NotifyInternal.getInstance()
        .regist(getActivity(), E_NotifyCategoryDefine.NOTIFY_FOR_PARENT_ALBUM_ALL_PHOTOS_GRID_ITEM_CLICK, new NotiInteRunnable() {
          @Override
          public void run() {
            // The notification body is the clicked photo's URL. indexOf gives its first position,
            // which is also its position in mCollectorPhotoList because the lists are parallel;
            // with a duplicate URL the first match opens.
            Object obj = getNotiBody();
            if(obj !=null && obj instanceof String){
              UT.event(getActivity(), "home_kan_favorite_photo_preview");
              String url = (String)obj;
              int index = mPhotoUrlList.indexOf(url);
              if(index>=0){
                FavoritePreviewActivity.launchFavorActivity(getActivity(), mCollectorPhotoList, index, getKidId(), REQ_CODE);
              }

            }
          }
        });
  }

  private void unregisterMessage() {
    NotifyInternal.getInstance().unregist(getActivity(), E_NotifyCategoryDefine.NOTIFY_FOR_PARENT_ALBUM_ALL_PHOTOS_GRID_ITEM_CLICK);
  }

  protected boolean needRegisteDefaultMessage() {
    return true;
  }
}
