/*
 * Fills the day-grouped grid with a kid's favorite photos. loadData issues a blocking GET with
 * auth token, session id, page size, cursor time and kid id. It turns each returned entry that has
 * an album id into a PhotoWrapper keyed by its local day, then hands the list to the base class
 * for grouping and row building. Load-more uses the last row's last photo time as cursor. A
 * favorite-update notification reloads from the start, and an empty result shows a two-line
 * centered text.
 */
package com.drametro.swift.parent.biz.album.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.db.Photo;
import android.drametro.core.notification.internal.NotiInteRunnable;
import android.drametro.core.notification.internal.NotifyInternal;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.fragments.BaseRefreshListFragment;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.callback.ApiJsonCallback;
import com.drametro.swift.parent.net.EmptyResultError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFavoriteGridFragment extends AbstractPhotoAlbumGridFragment {
public static final String TAG = MyFavoriteGridFragment.class.getSimpleName();
  @Override
  protected void loadData(long cursor, int size, final boolean isRefresh) {

    String url = AppUrlMaker.getPhotoFavorListUrl();
    String[][] params = new String[][]{
        { "auth_token", AppCtx.getInstance().getAuthToken() },
        { "session_id", AppCtx.getInstance().getSessionId() },
        { "size", String.valueOf(PAGE_SIZE) },
        { "time", String.valueOf(cursor) },
        { "kid_id", getKidId() },
    };
    blockingGet(url, params, new ApiJsonCallback() {
      @Override
      public void result(@NonNull JSONObject data) {
        List<PhotoWrapper> photoItemList = new ArrayList<PhotoWrapper>();
        // A missing array leaves the page empty, so it ends as EMPTY.
        JSONArray albumPhotoList = data.optJSONArray(
            "claim_photo_list");
        if (albumPhotoList != null) {

          for (int i = 0; i < albumPhotoList.length(); i++) {

            JSONObject item = albumPhotoList.optJSONObject(i);
            String albumId = item.optString("album_id");
            // Entries without an album id are dropped before grouping.
            if (!StringUtils.isEmpty(albumId)) {
              PhotoWrapper photoWrapper = new PhotoWrapper();
              photoWrapper.album_id = albumId;

              Photo photo = new Photo();
              photo.setPhoto_id(item.optString("id"));
              photo.setUrl(item.optString("photo_url"));
              // The timestamp is read as epoch milliseconds, and its day key is the start of that
              // local day in seconds, so all photos of one day share a group.
              photo.setPublish_time(item.optLong("timestamp"));
              photo.setPublish_day(getDayNumber(photo.getPublish_time()));
              photoWrapper.photo = photo;
              photoItemList.add(photoWrapper);
            }
          }
        }

        if (isRefresh) {
          // A refresh replaces the rows, so the preview's lists start over with them.
          mPhotoUrlList.clear();
          mPhotoAlbumIdList.clear();
          mPhotoIdList.clear();
          mCollectorPhotoList.clear();
        }
        // Chosen from the parsed entries, so a page whose entries all lack album ids also counts
        // as EMPTY.
        final CompleteState completeState = CheckUtils.isEmptyList(photoItemList) ?
            CompleteState.EMPTY :
            CompleteState.SUCCESS;
        setAdapterData(completeState, convertToItems(generateListMap(photoItemList)), isRefresh);
      }

      @Override
      public void error(Exception e) {
        CompleteState state;
        if (EmptyResultError.class.isInstance(e)) {
          state = CompleteState.EMPTY;
        } else {
          state = CompleteState.ERROR;
        }
        // A failed page may be asked for again with the same cursor.
        mLastTime = 0;
        setAdapterData(state, isRefresh);
        LogHelper.e(TAG, "", e);

      }
    }, true);
  }
  /**
   * Clears hour, minute and second in the default time zone and returns the result in whole
   * seconds; milliseconds aren't cleared, but the division by 1000 drops them. Example: any time
   * of one local day yields that day's midnight in epoch seconds.
   */
  private static int getDayNumber(long timeMills){
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(timeMills);
    c.set(Calendar.HOUR_OF_DAY,0);
    c.set(Calendar.MINUTE,0);
    c.set(Calendar.SECOND,0);
    return (int)(c.getTimeInMillis()/1000);
  }
  @Override
  protected void onLoadingMore(IListTypesItem last, int size) {

    // Only an image row gives a cursor; a header or null last item starts no load.
    if (ImagesItem.class.isInstance(last)) {
      ImagesItem item = (ImagesItem) last;
      // The cursor is the publish time of the last photo in the last row, sent as the time
      // parameter; loadingMoreData skips it if it equals the previous one.
      long timestamp = item.getLastPhotoPublishTime();
      loadingMoreData(timestamp);
    }
  }

  /**
   * Same two-line layout as the album list's empty text, with the favorite strings and line2
   * scaled to 0.781.
   */
  protected CharSequence onCreateEmptyText()
  {
    String line1 = getString(R.string.string_my_favorite_empty_line_1);
    String line2 = getString(R.string.string_my_favorite_empty_line_2);

    int line1_len = line1.length();
    int line2_len = line2.length();

    SpannableString spanStr = new SpannableString(line1+"\n\n"+line2);

    spanStr.setSpan(
        new RelativeSizeSpan(0.781f),
        line1_len+2,
        line1_len+2+line2_len,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    );

    return  spanStr;
  }

  @Override
  protected View onCreateEmptyView() {
    CharSequence emtpyText = onCreateEmptyText();
    TextView text = new TextView(getActivity());
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    text.setLayoutParams(layoutParams);
    text.setText(emtpyText);
    text.setTextColor(Color.parseColor("#333333"));
    text.setTextSize(16);
    text.setGravity(Gravity.CENTER);

    return text;
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }


  @Override
  public void onResume() {
    super.onResume();
    // Registered on each resume but unregistered only in onDestroy, so favorite updates reload the
    // list while the fragment is paused as well.
    register();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregister();
  }

  public void register() {
    NotifyInternal.getInstance()
        .regist(getActivity(), E_NotifyCategoryDefine.NOTIFY_FAVORITE_UPDATE_FAVORITELIST, new NotiInteRunnable() {
          @Override
          public void run() {
            // Reloads from cursor 0 with the refresh flag, which clears the parallel lists; it
            // calls loadData directly, so mLastTime keeps its last cursor.
            loadData(0, PAGE_SIZE, true);
          }
        });
  }

  public void unregister() {
    NotifyInternal.getInstance().unregist(getActivity(), E_NotifyCategoryDefine.NOTIFY_FAVORITE_UPDATE_FAVORITELIST);
  }

  public void forceRefresh(){
    beginAutoRefresh(true);
  }
}
