/*
 * Persists album data that arrives as WebSocket JSON and reads it back for display, using the
 * shared DaoSession from BaseAppCtx. Album payloads are upserted by album_id into AlbumItem rows,
 * and their photos are linked to the local album row id. Claim payloads then update the count on
 * an existing album, add the claimer to the photo's id list, and pass the claimer cards to
 * saveClaimers. saveClaimers stores each claimer as a User and appends its id to the album's claim
 * ids, which loadClaimers later splits and resolves back into NameCards. Id lists are delimited
 * strings built and split by DBStringArrayGenerSeprator.
 */
package android.drametro.core.service.internal.db.impl;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.biz.passport.models.NameCard;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.DateUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.DBStringArrayGenerSeprator;
import android.drametro.core.db.AlbumItem;
import android.drametro.core.db.AlbumItemDao;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.Photo;
import android.drametro.core.db.PhotoDao;
import android.drametro.core.db.User;
import android.drametro.core.db.UserDao;
import android.drametro.core.service.internal.db.AlbumDBService;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumDBServiceImpl implements AlbumDBService {

    private static final String TAG = "AlbumDBServiceImpl" + "#";

    /**
     * Each string in data is a JSON array of album objects. A string that fails to parse is logged
     * and skipped, so one bad entry does not stop the rest.
     */
    @Override
    public void saveAlbumListWithWsSocketData(List<String> data) {
        if (!CheckUtils.isEmptyList(data)) {
            DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
            for (String albumListJson : data) {
                JSONArray array = null;
                try {
                    array = new JSONArray(albumListJson);
                } catch (JSONException e) {
                    LogUtils.e(TAG, "parsing JSONArray ERROR ! ", e);
                }
                if (array == null || array.length() == 0)
                    continue;
                // Fields missing from an object get org.json defaults: optString returns an empty
                // string, and optLong or optInt return 0.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        AlbumItem album = new AlbumItem();
                        String album_id = obj.optString("album_id");
                        album.setAlbum_id(album_id);
                        Long publish_time = obj.optLong("publish_time");
                        album.setPublish_time(publish_time);
                        album.setContent(obj.optString("content"));
                        album.setOwner_id(obj.optString("owner_id"));
                        album.setOwner_name(obj.optString("owner_name"));
                        album.setAvatar_url(obj.optString("avatar_url"));
                        album.setPeriod_id(obj.optString("period_id"));
                        album.setPeriod_name(obj.optString("period_name"));
                        album.setFrom_type(obj.optString("from"));
                        album.setScope(obj.optInt("scope"));
                        album.setIsDeleted(obj.optInt("state") == 2);//2 表示删除
                        // Every album written here, whether new or updated, is marked unread.
                        album.setMsg_has_read(false);

                        // Looks for an existing row with the same album_id to choose between
                        // insert and update.
                        QueryBuilder<AlbumItem> qb = daoSession.queryBuilder(AlbumItem.class);
                        List<AlbumItem> query_list = qb.where(AlbumItemDao.Properties.Album_id.eq(album_id)).list();
                        if (CheckUtils.isEmptyList(query_list)) {
                            DBManager.insert(daoSession, album);//此处直接插入相册
                        } else {//避免 重复照片 产生  重复的相册
                            // Reusing the stored row id makes the update replace that row. Copying
                            // the claim ids and count keeps claim data that this payload does not
                            // carry.
                            AlbumItem query_item = query_list.get(0);
                            album.setId(query_item.getId());
                            album.setClaim_ids(query_item.getClaim_ids());
                            album.setClaims_count(query_item.getClaims_count());
                            DBManager.update(daoSession, album);
                        }
                        // An album without photos moves on to the next album object; the album row
                        // itself is already saved.
                        JSONArray photos = obj.optJSONArray("photos");
                        if (photos == null || photos.length() == 0)
                            continue;
                        for (int j = 0; j < photos.length(); j++) {
                            JSONObject photo = photos.optJSONObject(j);
                            if (photo != null) {
                                Photo ph = new Photo();

                                // optLong returns 0 when uploadtime is missing, so such photos get
                                // a publish time of 0.
                                Long photo_publish_str = photo.optLong("uploadtime");
                                ph.setPublish_time(photo_publish_str == null ? 0 : photo_publish_str);
                                ph.setUrl(photo.optString("url"));
                                ph.setPhoto_id(photo.optString("id"));
                                // Photos reference the local AlbumItem row id, not the server
                                // album_id. album must hold its row id at this point, either
                                // copied from the existing row or set by the insert.
                                ph.setAlbum_id(album.getId());
                                //add on the  solar Calendar and the 周几  公历 年月日  周 星期
                                if (photo_publish_str != null) {
                                    ph.setPublish_year(DateUtils.getYear(photo_publish_str));
                                    ph.setPublish_month(DateUtils.getMonth(photo_publish_str));
                                    ph.setPublish_day(DateUtils.getDay(photo_publish_str));
                                    ph.setPublish_week(DateUtils.getWeek(photo_publish_str));
                                    ph.setPublish_week_day(DateUtils.getWeekDay(photo_publish_str));
                                }

                                // A photo counts as a duplicate when both the album row id and
                                // photo_id match. Duplicates are left as they are, not updated.
                                QueryBuilder<Photo> qb_ph = daoSession.queryBuilder(Photo.class);
                                List<Photo> photoList = qb_ph.where(PhotoDao.Properties.Album_id.eq(album.getId()),
                                        PhotoDao.Properties.Photo_id.eq(ph.getPhoto_id())).list();
                                if (CheckUtils.isEmptyList(photoList)) {
                                    DBManager.insert(daoSession, ph);
                                }// 否则 不做响应 参考 album
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each string is a JSON array of claim objects. Only albums already stored are touched, and an
     * object whose album or photo cannot be found is skipped.
     */
    @Override
    public void saveAlbumClaimersWithWsSocketData(List<String> data) {
        if (!CheckUtils.isEmptyList(data)) {
            BaseAppCtx instance = BaseAppCtx.getBaseInstance();
            DaoSession daoSession = instance.getBaseDaoSession();
            for (String albumClaimsJson : data) {
                JSONArray array = null;
                try {
                    array = new JSONArray(albumClaimsJson);
                } catch (JSONException e) {
                    LogUtils.e(TAG, "", e);
                }
                if (array == null || array.length() == 0)
                    continue;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj == null)
                        continue;
                    String album_id = obj.optString("album_id");
                    if (StringUtils.isEmpty(album_id))
                        continue;
                    QueryBuilder<AlbumItem> qb = daoSession.queryBuilder(AlbumItem.class);
                    qb.where(AlbumItemDao.Properties.Album_id.eq(album_id));
                    // unique expects at most one AlbumItem per album_id, which the
                    // insert-or-update in saveAlbumListWithWsSocketData keeps; greenDAO throws
                    // when more than one row matches.
                    AlbumItem item = qb.unique();
                    if (item == null) {
                        continue;
                    }

                    // These field changes are written only by the merge in saveClaimers, which
                    // returns early when claimer_list yields no name cards.
                    item.setAlbum_id(album_id);
                    item.setClaims_count(obj.optInt("claim_nums"));
                    item.setPeriod_id(obj.optString("period_id"));
                    String photo_id = obj.optString("photo_id");
                    QueryBuilder<Photo> photoQueryBuilder = daoSession.queryBuilder(Photo.class);
                    List<Photo> photoList = photoQueryBuilder.where(PhotoDao.Properties.Album_id.eq(item.getId()),
                            PhotoDao.Properties.Photo_id.eq(photo_id)).list();
                    if (CheckUtils.isEmptyList(photoList)) {
                        continue;//没有找到 指定的照片 不处理 认领列表
                    }
                    Photo photo = photoList.get(0);
                    if (photo != null) {
                        String photo_claimer_id = obj.optString("user_id");
                        String origin_claimer_ids = photo.getClaimer_ids();
                        origin_claimer_ids = StringUtils.makeSafe(origin_claimer_ids);
                        // The id is not appended if it is empty or already one of the stored ids.
                        if (StringUtils.isNotEmpty(photo_claimer_id) && !containsId(origin_claimer_ids, photo_claimer_id)) {
                            // Example: stored ids u1 and u2 with claimer u3 become u1, u2 and u3
                            // joined by the separator. A second claim message for u3 leaves the
                            // photo unchanged.
                            String new_claimers = DBStringArrayGenerSeprator.append(origin_claimer_ids, photo_claimer_id);
                            photo.setClaimer_ids(new_claimers);
                            DBManager.update(daoSession, photo);
                        }
                    }
                    JSONArray claimer_list = obj.optJSONArray("claimer_list");
                    if (claimer_list == null || claimer_list.length() == 0)
                        continue;
                    // Builds one NameCard per claimer object. The claimer keys are userid and
                    // avatarurl, unlike user_id at the top level.
                    List<NameCard> nameCards = new ArrayList<>();
                    for (int j = 0; j < claimer_list.length(); j++) {
                        JSONObject claimer_obj = claimer_list.optJSONObject(j);
                        if (claimer_obj == null)
                            continue;
                        NameCard nameCard = new NameCard();
                        nameCard.setUser_id(claimer_obj.optString("userid"));
                        nameCard.setAvatar_url(claimer_obj.optString("avatarurl"));
                        nameCard.setName(claimer_obj.optString("name"));
                        nameCards.add(nameCard);
                    }
                    saveClaimers(item, nameCards);
                }
            }
        }
    }

    /**
     * Pages stored albums through DBManager.queryWithLimitDesc on Publish_time, passing offset and
     * size unchanged. For example, offset 20 with size 10 asks for the third page of ten.
     */
    @Override
    public List<AlbumItem> loadAlbumItems(int offset, final int size) {
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        return DBManager.queryWithLimitDesc(daoSession, AlbumItem.class, AlbumItemDao.Properties.Publish_time, offset, size);
    }

    /**
     * Upserts each claimer as a User and appends its id to the album's claim id string, then
     * merges the album once after the loop.
     */
    @Override
    public void saveClaimers(AlbumItem item, List<NameCard> nameCards) {
        if (item == null || CheckUtils.isEmptyList(nameCards)) {
            return;
        }
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        // claim_ids is indexed like nameCards. A null card or an empty user id leaves its slot
        // unused and adds nothing.
        String[] claim_ids = new String[nameCards.size()];
        for (int i = 0; i < claim_ids.length; i++) {
            NameCard nameCard = nameCards.get(i);
            if (nameCard == null)
                continue;
            claim_ids[i] = nameCards.get(i).getUser_id();
            if (!StringUtils.isNotEmpty(claim_ids[i])) {
                continue;
            }
            User user = DBManager.queryByPrimaryKey(daoSession, User.class, claim_ids[i]);
            if (user == null) {
                user = new User();
                user.setUser_id(claim_ids[i]);
            }
            // The card's name and avatar overwrite any values already stored for an existing user.
            user.setAvatar_url(nameCard.getAvatar_url());
            user.setUser_name(nameCard.getName());
            DBManager.insertOrMerge(daoSession, User.class, user, claim_ids[i]);
            //TODO DB should transaction
            String oldClaimIds = StringUtils.makeSafe(item.getClaim_ids());
            String newClaimIds = DBStringArrayGenerSeprator.append(oldClaimIds, claim_ids[i]);
            System.out.println("oldClaim - " + oldClaimIds + " | " + newClaimIds + " | " + claim_ids[i]);
            item.setClaim_ids(newClaimIds);
        }
        // This merge also saves album fields set earlier by the caller, such as the claim count
        // and period id.
        DBManager.merge(daoSession, AlbumItem.class, item, item.getId());
    }

    /**
     * Returns null for a null item, an empty claim id string, or when no matching users are
     * stored. Otherwise it returns one card per user found.
     */
    @Override
    public NameCard[] loadClaimers(AlbumItem item) {
        if (item == null)
            return null;
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        NameCard[] list = null;
        List<User> claimerList = null;
        String ids = item.getClaim_ids();
        if (!StringUtils.isEmpty(ids)) {
            String[] id_array = DBStringArrayGenerSeprator.seprate(ids);
            if (!CheckUtils.isEmptyArray(id_array)) {
                List<WhereCondition> wheres = new ArrayList<>();
                for (int i = 0; i < id_array.length; i++) {
                    if (StringUtils.isEmpty(id_array[i])) {
                        continue;
                    }
                    wheres.add(UserDao.Properties.User_id.eq(id_array[i]));
                }
                // The user conditions are combined with OR, so results follow query order, not id
                // order, and an id with no stored User is left out. For example, three ids with
                // two known users give an array of two.
                WhereCondition[] array = new WhereCondition[wheres.size()];
                claimerList = DBManager.queryWithWhereOr(daoSession, User.class, wheres.toArray(array));

                if (!CheckUtils.isEmptyList(claimerList)) {
                    list = new NameCard[claimerList.size()];
                    for (int i = 0; i < claimerList.size(); i++) {
                        User user = claimerList.get(i);
                        if(user == null)
                            continue;
                        list[i] = new NameCard();
                        list[i].setName(user.getUser_name());
                        list[i].setAvatar_url(user.getAvatar_url());
                        list[i].setRole(StringUtils.makeSafe(user.getClient_type()).toLowerCase());
                        list[i].setUser_id(user.getUser_id());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Checks for an exact match against each split id, not a substring match: with stored ids u12
     * and u3, a search for u1 is not found.
     */
    private static boolean containsId(String ids, String id) {
        if (StringUtils.isEmpty(ids))
            return false;
        String[] id_array = DBStringArrayGenerSeprator.seprate(ids);
        if (id_array == null)
            return false;
        for (String s : id_array) {
            if (id.equals(s))
                return true;
        }
        return false;
    }
}// end of class
