/*
 * Writes and updates album, photo and homework rows in the local greenDAO database through
 * DBManager, using the base DAO session from AppCtx in every method. The check methods return true
 * when no matching row exists. The socket-prefixed inserts use them to skip records already
 * stored, while the local-prefixed inserts write without checking. socketInsertAlbum reads its row
 * back after inserting to learn the generated id, and homeworkCommited marks one parent homework
 * card as completed.
 */
package com.drametro.swift.parent.biz.album.utils;

import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.db.AlbumItem;
import android.drametro.core.db.AlbumItemDao;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.ParentHomeworkCard;
import android.drametro.core.db.ParentHomeworkCardDao;
import android.drametro.core.db.Photo;
import android.drametro.core.db.TeacherHomeworkCard;
import android.drametro.core.db.TeacherHomeworkCardDao;

import com.drametro.swift.parent.app.AppCtx;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class LtDBUtil {

    private static final String TAG = LtDBUtil.class.getSimpleName();

    /**
     * True means no AlbumItem with this album_id is stored yet, so the album may be inserted.
     */
    private static boolean checkAlbum(String albumId) {

        WhereCondition selection = AlbumItemDao.Properties.Album_id.eq(albumId);
        List<AlbumItem> itemList = DBManager.queryWithWhere(AppCtx.getInstance()
                .getBaseDaoSession(),
                AlbumItem.class, selection);

        if (itemList == null || itemList.size() == 0) {
            return true;

        } else {
            return false;
        }

    }

    public static long socketInsertAlbum(AlbumItem albumItem) {
        long id = -1;
        if (checkAlbum(albumItem.getAlbum_id())) {

            DBManager.insertArray(AppCtx.getInstance().getBaseDaoSession(), new AlbumItem[] { albumItem });

            // The generated id is obtained by querying the new row back by its album_id.
            WhereCondition selection = AlbumItemDao.Properties.Album_id.eq(albumItem.getAlbum_id());
            List<AlbumItem> itemList = DBManager.queryWithWhere(AppCtx.getInstance()
                    .getBaseDaoSession(),
                    AlbumItem.class,
                    selection);
            // Exactly one row is required; zero or several leave id at -1 and are logged. -1 is
            // also returned when the album already existed, so callers cannot tell the two cases
            // apart.
            if (itemList != null && itemList.size() == 1) {
                id = itemList.get(0).getId();
            } else {
                LogUtils.e(TAG, "socketInsertAlbum query contidon" + ":" + albumItem.getAlbum_id());
                if (itemList != null) {
                    LogUtils.e(TAG, "socketInsertAlbum query itemList size" + ":"
                            + itemList.size());
                }

            }
        }

        return id;
    }

    /**
     * True when no TeacherHomeworkCard carries this homework id.
     */
    private static boolean checkHomework(String uuid) {

        WhereCondition selection = TeacherHomeworkCardDao.Properties.Homework_id.eq(uuid);

        List<TeacherHomeworkCard> itemList = DBManager.queryWithWhere(AppCtx.getInstance()
                .getBaseDaoSession(),
                TeacherHomeworkCard.class,
                selection);

        if (itemList == null || itemList.size() == 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Queries parent cards with both the card's homework id condition and its child id condition;
     * the result is true when none is found.
     */
    private static boolean checkHomework(ParentHomeworkCard homeworkCard) {

        WhereCondition selection = ParentHomeworkCardDao.Properties.Homework_id.eq(homeworkCard
                .getHomework_id());

        WhereCondition selection2 = ParentHomeworkCardDao.Properties.Child_id.eq(homeworkCard
                .getChild_id());

        List<ParentHomeworkCard> itemList = DBManager.queryWithWhere(AppCtx.getInstance()
                .getBaseDaoSession(),
                ParentHomeworkCard.class,
                selection, selection2);

        if (itemList == null || itemList.size() == 0) {
            return true;
        } else {
            return false;
        }

    }

    public static void socketInsertHomework(ParentHomeworkCard card) {
        // A card that already exists is dropped silently, and nothing tells the caller whether the
        // card was stored.
        if (checkHomework(card)) {
            DBManager.insert(AppCtx.getInstance().getBaseDaoSession(), card);
        }
    }

    /**
     * Unlike socketInsertAlbum, this insert has no duplicate check and does not return the
     * generated id.
     */
    public static void localInsertAlbum(AlbumItem mAlbumItem) {
        DBManager.insertArray(AppCtx.getInstance().getBaseDaoSession(), new AlbumItem[] { mAlbumItem });

    }

    public static void localInsertPhoto(Photo mPhoto) {
        DBManager.insert(AppCtx.getInstance().getBaseDaoSession(), mPhoto);
    }

    public static void homeworkCommited(String homework_id, String child_id) {

        WhereCondition selection = ParentHomeworkCardDao.Properties.Homework_id.eq(homework_id);

        WhereCondition selection2 = ParentHomeworkCardDao.Properties.Child_id.eq(child_id);

        List<ParentHomeworkCard> itemList = DBManager.queryWithWhere(AppCtx.getInstance()
                .getBaseDaoSession(),
                ParentHomeworkCard.class,
                selection, selection2);

        // Only a single exact match is updated; when none or several match, every row is left
        // unchanged.
        if (itemList != null && itemList.size() == 1) {
            ParentHomeworkCard objectToUpdate = itemList.get(0);
            objectToUpdate.setIs_completed(true);
            DBManager.update(AppCtx.getInstance().getBaseDaoSession(), objectToUpdate);
            // refresh reloads the entity's fields from the database after the update.
            AppCtx.getInstance().getBaseDaoSession().refresh(objectToUpdate);
        }
    }

}
