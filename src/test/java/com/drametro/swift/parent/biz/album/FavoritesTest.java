package com.drametro.swift.parent.biz.album;

import android.app.Activity;
import android.drametro.core.common.utils.DateUtils;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.album.activity.FavoritePreviewActivity;
import com.drametro.swift.parent.biz.album.activity.MyFavoriteListActivity;
import com.drametro.swift.parent.biz.album.fragment.AbstractPhotoAlbumGridFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C4: the kid's favourites grid groups the photos by day, and a photo opens the preview. */
public class FavoritesTest extends AppTestCase {

    private static final long DAY1 = 1704096000000L;
    private static final long DAY2 = DAY1 - 86400000L;

    private static String photo(String id, long time) {
        return "{\"album_id\":\"a5001\",\"id\":\"" + id + "\",\"photo_url\":\"http://127.0.0.1:1/" + id + ".jpg\",\"timestamp\":" + time + "}";
    }

    @Test
    public void groupsPhotosByDayAndOpensThePreview() {
        server.answer("GET", "/api/v4/albums/favorite_photos", ok("{\"claim_photo_list\":["
                + photo("p1", DAY1) + "," + photo("p2", DAY1 + 3600000L) + "," + photo("p3", DAY2) + "]}"));
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyFavoriteListActivity.launchActivity(host, "k2001", 1);
        final Activity favourites = next(host);
        final ListView list = (ListView) favourites.findViewById(R.id.dragViewId);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= 4 && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
        assertEquals("k2001", server.requestsFor("/api/v4/albums/favorite_photos").get(0).param("kid_id"));
        assertEquals(DateUtils.getChinaFormatDate(DAY1), text(row(list, 0)));
        View day1 = row(list, 1);
        assertEquals(View.VISIBLE, day1.findViewById(R.id.imageView2).getVisibility());
        assertEquals(View.INVISIBLE, day1.findViewById(R.id.imageView3).getVisibility());
        assertEquals(DateUtils.getChinaFormatDate(DAY2), text(row(list, 2)));
        assertEquals(View.INVISIBLE, row(list, 3).findViewById(R.id.imageView2).getVisibility());

        int shown = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            shown += item instanceof AbstractPhotoAlbumGridFragment.ImagesItem ? ((AbstractPhotoAlbumGridFragment.ImagesItem) item).getPhotoList().size() : 0;
        }
        day1.findViewById(R.id.imageView2).performClick();
        idle(100);
        Activity preview = next(favourites);
        assertTrue(preview instanceof FavoritePreviewActivity);
        assertEquals("2/" + shown, ((TextView) preview.findViewById(R.id.pageNumText)).getText().toString());
        assertEquals(R.drawable.icon_photo_favorite,
                shadowOf(((ImageView) preview.findViewById(R.id.photo_favorite)).getDrawable()).getCreatedFromResId());
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row) {
        return ((TextView) row).getText().toString();
    }
}
