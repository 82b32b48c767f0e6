/*
 * Tests the kid's favourites list and its photo preview against answers from the test server. The
 * first test serves three photos on two days and waits for the list's repeated loads. It then
 * checks the date headers and photo slots of each row, and opens the preview from a photo. The
 * second test starts the preview directly on p2 and unfavourites it. It pages away before the
 * answer arrives, then checks that the icon and counter describe the page now shown.
 */
package com.drametro.swift.parent.biz.album;

import android.app.Activity;
import android.drametro.core.common.utils.DateUtils;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.album.activity.FavoritePreviewActivity;
import com.drametro.swift.parent.biz.album.activity.MyFavoriteListActivity;
import com.drametro.swift.parent.biz.album.fragment.AbstractPhotoAlbumGridFragment;
import com.drametro.swift.parent.biz.album.model.CollectorPhoto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kid's favourites grid groups the photos by day, asks for the next page again after its refresh, and a photo opens the preview. */
public class FavoritesTest extends AppTestCase {

    private static final long DAY1 = 1704096000000L;
    /**
     * One day (86,400,000 ms) before DAY1, so its photo lands under a second date header.
     */
    private static final long DAY2 = DAY1 - 86400000L;

    /**
     * Builds one favourite photo JSON entry in album a5001, with its id, image url and timestamp.
     */
    private static String photo(String id, long time) {
        return "{\"album_id\":\"a5001\",\"id\":\"" + id + "\",\"photo_url\":\"http://127.0.0.1:1/" + id + ".jpg\",\"timestamp\":" + time + "}";
    }

    @Test
    public void groupsPhotosByDayAndOpensThePreview() {
        // p1 and p2 (an hour later) share DAY1, and p3 is on DAY2, giving rows: header, photos,
        // header, photos.
        server.answer("GET", "/api/v4/albums/favorite_photos", ok("{\"claim_photo_list\":["
                + photo("p1", DAY1) + "," + photo("p2", DAY1 + 3600000L) + "," + photo("p3", DAY2) + "]}"));
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyFavoriteListActivity.launchActivity(host, "k2001", 1);
        final Activity favourites = next(host);
        final ListView list = (ListView) favourites.findViewById(R.id.dragViewId);
        // Waits for at least four requests, two per load, and an idle main looper before reading
        // the rows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // loaded on attach and again when shown, each time the first page and then the next
                return server.requestsFor("/api/v4/albums/favorite_photos").size() >= 4 && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
        // Runs delayed posts left by the last load, so the adapter holds its final items.
        idle(200);
        assertEquals("k2001", server.requestsFor("/api/v4/albums/favorite_photos").get(0).param("kid_id"));
        assertEquals(DateUtils.getChinaFormatDate(DAY1), text(row(list, 0)));
        View day1 = row(list, 1);
        // The DAY1 row holds two photos: the second slot is shown and the third is left invisible.
        assertEquals(View.VISIBLE, day1.findViewById(R.id.imageView2).getVisibility());
        assertEquals(View.INVISIBLE, day1.findViewById(R.id.imageView3).getVisibility());
        assertEquals(DateUtils.getChinaFormatDate(DAY2), text(row(list, 2)));
        // The DAY2 row holds only p3, so its second slot is invisible.
        assertEquals(View.INVISIBLE, row(list, 3).findViewById(R.id.imageView2).getVisibility());

        // Sums photos over every image row, so the expected preview total comes from what the
        // adapter holds.
        int shown = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            shown += item instanceof AbstractPhotoAlbumGridFragment.ImagesItem ? ((AbstractPhotoAlbumGridFragment.ImagesItem) item).getPhotoList().size() : 0;
        }
        // The second slot of the DAY1 row is p2, which the preview must show as page 2.
        day1.findViewById(R.id.imageView2).performClick();
        idle(100);
        Activity preview = next(favourites);
        assertTrue(preview instanceof FavoritePreviewActivity);
        assertEquals("2/" + shown, ((TextView) preview.findViewById(R.id.pageNumText)).getText().toString());
        // Photos opened from the favourites list show the favourite icon.
        assertEquals(R.drawable.icon_photo_favorite,
                shadowOf(((ImageView) preview.findViewById(R.id.photo_favorite)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void favourIconShowsThePhotoPagedToBeforeTheAnswerCame() {
        server.answer("POST", "/api/v4/albums/a5001/photos/p2/unfavorite", ok("{}"));
        signIn();
        ArrayList<CollectorPhoto> photos = new ArrayList<>();
        for (String id : new String[]{"p1", "p2"}) {
            CollectorPhoto photo = new CollectorPhoto();
            photo.setPhotoId(id);
            photo.setAlbumId("a5001");
            photo.setPhotoUrl("http://127.0.0.1:1/" + id + ".jpg");
            photo.setIsFavorite(true);
            photos.add(photo);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The preview starts on index 1, which is p2, the photo the unfavourite request is
        // answered for.
        FavoritePreviewActivity.launchFavorActivity(host, photos, 1, "k2001", 1);
        Activity preview = next(host);
        ImageView favor = (ImageView) preview.findViewById(R.id.photo_favorite);
        favor.performClick();
        ((ViewPager) preview.findViewById(R.id.view_pager)).setCurrentItem(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "取消收藏成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the answer the counter still shows p1's page, and the icon stays the favourite one
        // because p1 is still favourited.
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.pageNumText)).getText().toString());
        assertEquals(R.drawable.icon_photo_favorite, shadowOf(favor.getDrawable()).getCreatedFromResId());
    }

    private static View row(ListView list, int i) {
        // Builds a fresh view for the adapter position rather than reading a laid-out child, so
        // rows need no layout pass.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row) {
        // Date header rows are plain TextViews, so their text is read directly.
        return ((TextView) row).getText().toString();
    }
}
