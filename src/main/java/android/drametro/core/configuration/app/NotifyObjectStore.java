/*
 * Payload types that pair an Activity with data fields. Each extends NotifyForStartingActivity,
 * which keeps the activity only through a WeakReference, so a payload never keeps that activity
 * alive. Subclasses add public mutable fields that callers fill after construction.
 */
package android.drametro.core.configuration.app;

import android.app.Activity;
import android.drametro.core.biz.passport.models.NameCard;
import android.drametro.core.service.internal.remote.models.account.InvitationModel;

import java.lang.ref.WeakReference;

public final class NotifyObjectStore {

    public static class NotifyForStartingActivity {

        public NotifyForStartingActivity(Activity activity) {
            mActivitys = new WeakReference<Activity>(activity);
        }

        /**
         * Returns null once the activity has been garbage-collected, so callers must check the
         * result before using it.
         */
        public Activity getActivity() {
            return mActivitys.get();
        }

        private WeakReference<Activity> mActivitys;

    }

    public static final class PhotoAlbumImageGrid extends NotifyForStartingActivity {
        public String album_id;
        public long[] photo_ids;
        public int index;


        public PhotoAlbumImageGrid(Activity mActivity) {
            super(mActivity);
        }

    }

    public static final class PhotoAlbumAvatar extends NotifyForStartingActivity{

        public NameCard card;
        public PhotoAlbumAvatar(Activity activity) {
            super(activity);
        }
    }

    public static final class PhotoAlbumClaimAvatar extends NotifyForStartingActivity{

        public NameCard card;
        public PhotoAlbumClaimAvatar(Activity activity) {
            super(activity);
        }
    }

    public static final class InvitationCase extends NotifyForStartingActivity {
        public InvitationModel[] mInvitationModels;

        public InvitationCase(Activity activity) {
            super(activity);
        }
    }

    public static final class FGInvitationModel extends NotifyForStartingActivity{
        public String jsonData;

        public FGInvitationModel(Activity act) {
            super(act);
        }
    }

}
