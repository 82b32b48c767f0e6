/*
 * Receives the payload lists pushed over the web socket, with one method per push type, and turns
 * each list into local database writes or app-level actions. Most handlers parse each payload
 * string as a JSON array of objects, map each object onto a stored model, and write it under an id
 * taken from the payload. Feed cards go through CachedFlowUtils, and other tables go through
 * DBManager or the base DaoSession from AppCtx. Some handlers pass the raw list to another service
 * or to a parser on a model class, some only log, and several have empty bodies. The auth-token
 * handler posts its work to the main thread.
 */
package com.drametro.swift.parent.service.internal.biz.impl;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.biz.passport.content.PassportToasting;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.configuration.db.DBStore;
import android.drametro.core.db.AlbumItem;
import android.drametro.core.db.AlbumItemDao;
import android.drametro.core.db.CachedFlow;
import android.drametro.core.db.CachedFlowDao;
import android.drametro.core.db.Caution;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.InvitationToParent;
import android.drametro.core.db.MessageItem;
import android.drametro.core.db.NoticeCard;
import android.drametro.core.db.NoticeCardDao;
import android.drametro.core.db.ParentBehaviorCard;
import android.drametro.core.db.ParentBehaviorCardDao;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.notice.module.NoticeDelete;
import com.drametro.swift.parent.biz.performance.model.ZanSum;
import com.drametro.swift.parent.combeans.flowbeans.CacheStore;
import com.drametro.swift.parent.combeans.flowbeans.CachedFlowUtils;
import com.drametro.swift.parent.combeans.flowbeans.entitis.album.FMAlbum;
import com.drametro.swift.parent.combeans.flowbeans.entitis.album.FMAlbumPhoto;
import com.drametro.swift.parent.combeans.flowbeans.entitis.behavior.FMBabyGo;
import com.drametro.swift.parent.combeans.flowbeans.entitis.checkIn.FMCheckInDB;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard;
import com.drametro.swift.parent.combeans.flowbeans.entitis.notice.FMNotice;
import com.drametro.swift.parent.net.socket.WebSocketDispatcherService;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no instance fields, so every handler works only from its argument and the app-wide
 * singletons reached through AppCtx and BaseAppCtx.
 */
public class WsDispatcherServiceImpl implements WebSocketDispatcherService {
    /**
     * Shared instance handed out by newInstance; it is created on the first request and nothing
     * here clears it.
     */
    static private WebSocketDispatcherService sSocketDispatcherService;
    /**
     * Log tag used by the handlers that log through LogUtils with a tag.
     */
    private static final String TAG = "WsDispatcherServiceImpl$";

    /**
     * Creates the instance lazily on the first call, and every later call returns that same
     * object.
     */
    public static WebSocketDispatcherService newInstance() {
        if (sSocketDispatcherService == null) {
            sSocketDispatcherService = new WsDispatcherServiceImpl();
        }
        return sSocketDispatcherService;
    }

    /**
     * 保存推送的相册列表，本地已有则更新
     */
    @Override
    public void T_AlbumList(List<String> message) {
        // Does nothing when CheckUtils reports the incoming list as empty.
        if (!CheckUtils.isEmptyList(message)) {
            for (String info : message) {
                JSONArray messageInfo = null;//获取数组
                // A string that fails to parse is logged and leaves messageInfo null, so the check
                // below skips it and the loop moves on to the next string.
                try {
                    messageInfo = new JSONArray(info);
                } catch (JSONException e) {
                    LogUtils.e(TAG, "parsing JSONArray ERROR ! ", e);
                }
                if (messageInfo != null && messageInfo.length() != 0) {
                    for (int i = 0; i < messageInfo.length(); i++) {
                        JSONObject obj = messageInfo.optJSONObject(i);
                        if (obj != null) {
                            String album_id = obj.optString("album_id");
                            // Loads a cached album with the same album_id if there is one, so this
                            // push overwrites its fields instead of creating a second entry.
                            // Otherwise it starts from a new model.
                            FMAlbum tmp1 = CachedFlowUtils.queryCachedFlowModel(FMAlbum.class, album_id);
                            FMAlbum album = tmp1 != null ? tmp1 : new FMAlbum();
                            album.setAlbumId(album_id);
                            // optLong yields 0 when publish_time is absent or not numeric, and
                            // optInt for state behaves the same way.
                            album.setTimestamp(obj.optLong("publish_time"));
                            album.setContent(obj.optString("content"));
                            album.setPosterId(obj.optString("owner_id"));
                            album.setPosterName(obj.optString("owner_name"));
                            album.setPosterAvatarUrl(obj.optString("avatar_url"));
                            album.setClassId(obj.optString("period_id"));
                            album.setClassName(obj.optString("period_name"));
                            album.setState(obj.optInt("state"));
                            JSONArray photos = obj.optJSONArray("photos");
                            // An album is stored only when its photos array has at least one
                            // entry. A push without photos leaves the cache untouched, even for an
                            // album that is already cached.
                            if (photos != null && photos.length() != 0) {
                                List<FMAlbumPhoto> photoList = new ArrayList<>();
                                for (int k = 0; k < photos.length(); k++) {
                                    JSONObject photo = photos.optJSONObject(k);
                                    // Entries that are not objects are skipped, so the stored
                                    // photo list can be shorter than the array.
                                    if (photo != null) {
                                        FMAlbumPhoto phObj = new FMAlbumPhoto();
                                        phObj.setUrl(photo.optString("url"));
                                        phObj.setPhotoId(photo.optString("id"));
                                        photoList.add(phObj);
                                    }
                                }
                                album.setPhotoList(photoList);
                                // Each stored push resets the cache state to UNREAD, even when it
                                // updates an album that was already read.
                                album.setCState(CacheStore.State.UNREAD.ordinal());
                                CachedFlowUtils.insertOrUpdate(album, album_id);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 照片列表
     */
    @Override
    public void P_AlbumList(List<String> dataList) {
        // Parsing and storage are handed entirely to the album DB service, which receives the raw
        // strings unchanged.
        AppCtx.getBaseInstance().getAlbumDBService().saveAlbumListWithWsSocketData(dataList);
    }

    @Override
    public void P_AlbumClaims(List<String> dataList) {
        // Claimer pushes are likewise passed unchanged to the album DB service.
        AppCtx.getBaseInstance().getAlbumDBService().saveAlbumClaimersWithWsSocketData(dataList);
    }

    /**
     * This push type is accepted and ignored.
     */
    @Override
    public void P_SubHomework(List<String> string) {
    }


    @Override
    public void T_PubHomework(List<String> string) {
        // Each string is parsed on its own. A string that fails to parse is printed and skipped,
        // and the remaining strings are still handled.
        for (String info : string) {
            JSONArray messageInfo = null;//获取数组
            try {
                messageInfo = new JSONArray(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (messageInfo == null) {
                continue;
            }

            for (int i = 0; i < messageInfo.length(); i++) {
                JSONObject obj = messageInfo.optJSONObject(i);
                if (obj != null) {
                    // A fresh card is built on every push rather than loading a cached one, so its
                    // values come only from this push. It is then written under the payload uuid.
                    FMHomeworkCard ca = new FMHomeworkCard();
                    ca.setId(obj.optString("uuid"));
                    ca.setPublish_teacher_name(obj.optString("teacher_name"));
                    ca.setPublish_teacher_id(obj.optString("teacher_id"));
                    ca.setKid_id(obj.optString("student_id"));
                    // The kid name is not read from the payload; it is looked up in the local
                    // account info by student_id.
                    ca.setKid_name(AppCtx.getInstance().mAccountInfo.getKidNameById(ca.getKid_id()));
                    ca.setContent(obj.optString("hw_content"));
                    ca.setClass_id(obj.optString("period_id"));
                    ca.setClass_name(obj.optString("period_name"));
                    ca.setTimestamp(obj.optLong("publish_time"));
                    ca.setAttention(obj.optString("attention"));
                    ca.setSource_name(obj.optString("source_name"));
                    // The flower flag and the UNREAD cache state are set the same way for every
                    // pushed card.
                    ca.setHave_flower(false);
                    ca.setCState(CacheStore.State.UNREAD.ordinal());
                    CachedFlowUtils.insertOrUpdate(ca, ca.getId());
                }
            }
        }
    }

    @Override
    public void TP_Notification_List(List<String> string) {
        //校园通知，存储到本地
        if (string != null && string.size() > 0) {
            // The try wraps the whole loop, so a parse failure ends processing of that string and
            // of every string after it. Notices written before the failure stay stored.
            try {
                for (String info : string) {
                    JSONArray jsonArr = new JSONArray(info);
                    if (jsonArr == null)
                        return;
                    int len = jsonArr.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject message_Obj = jsonArr.optJSONObject(i);
                        if (message_Obj != null) {
                            FMNotice notice = new FMNotice();
                            notice.setNotice_id(message_Obj.optString("message_id"));
                            notice.setCState(CacheStore.State.UNREAD.ordinal());
                            notice.setClass_id(message_Obj.optString("period_id"));
                            notice.setClass_name(message_Obj.optString("period_name"));
                            notice.setContent(message_Obj.optString("message_content"));
                            notice.setOwner_avatar_url(message_Obj.optString("create_user_avatar"));
                            notice.setOwner_name(message_Obj.optString("create_user_name"));
                            notice.setCreate_time(message_Obj.optLong("message_send_time"));
                            notice.setOwner_id(message_Obj.optString("create_user_id"));
                            // A new notice is marked unread in two ways: the is_read field and the
                            // UNREAD cache state.
                            notice.setIs_read(false);
                            // The notice is keyed by message_id, so a repeated push for the same
                            // message targets the same entry.
                            CachedFlowUtils.insertOrUpdate(notice, notice.getNotice_id());
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtils.e(TAG, "get notice", e);
            }
        }
    }


    /**
     * This push type is accepted and ignored.
     */
    @Override
    public void T_Notification_Feed_Back(List<String> string) {
    }

    /**
     * This push type is accepted and ignored.
     */
    @Override
    public void T_Notification_Has_Read(List<String> strings) {
    }

    /**
     * This push type is accepted and ignored.
     */
    @Override
    public void T_Behavior_Week_Star(List<String> string) {
    }


    /**
     * 系统提示，保存到本地
     *
     * @param strings
     */
    @Override
    public void System_Caution(List<String> strings) {
        if (strings != null && strings.size() > 0) {
            for (String str : strings) {
                // The try sits inside the loop, so a string that fails to parse affects only
                // itself.
                try {
                    JSONArray messages = new JSONArray(str);
                    // An empty array is skipped, and the strings after it are still handled.
                    if (messages.length() == 0) {
                        continue;
                    }
                    for (int i = 0; i < messages.length(); i++) {
                        JSONObject messageInfo = messages.optJSONObject(i);
                        // Each announcement field is copied straight from the payload.
                        // announce_force_push is kept as a string and not interpreted.
                        Caution caution = new Caution();
                        caution.setAnnounce_content(messageInfo.optString("announce_content"));
                        caution.setAnnounce_content_url(messageInfo.optString("announce_content_url"));
                        caution.setAnnounce_force_push(messageInfo.optString("announce_force_push"));
                        caution.setAnnounce_id(messageInfo.optString("announce_id"));
                        caution.setAnnounce_picture_url(messageInfo.optString("announce_picture_url"));
                        caution.setAnnounce_publish_time(messageInfo.optLong("announce_publish_time"));
                        caution.setAnnounce_title(messageInfo.optString("announce_title"));
                        // The read flag is reset to false on every push, including for an
                        // announce_id that is already stored.
                        caution.setMsg_has_read(false);
                        // The row is written to the base DaoSession, keyed by announce_id.
                        DBManager.insertOrUpdate(AppCtx.getInstance().getBaseDaoSession(), caution, caution.getAnnounce_id());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void Invitation_Teacher_To_Parent(List<String> data) {
        if (!CheckUtils.isEmptyList(data)) {
            // A single Gson instance is reused for every entry in the batch.
            Gson gson = new Gson();
            for (String dataJson : data) {
                // Empty strings are skipped before any parsing is attempted.
                if (!StringUtils.isEmpty(dataJson)) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(dataJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonArray != null && jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject job = jsonArray.optJSONObject(i);
                            if (job != null) {
                                // Each object is reserialized and mapped by Gson onto
                                // InvitationToParent. The entity's own field mapping decides which
                                // JSON keys are read, and keys it does not know are ignored.
                                String item = job.toString();
                                InvitationToParent invite = gson.fromJson(item, InvitationToParent.class);
                                if (invite != null) {
                                    // greenDAO's insertOrReplace replaces any row with the same
                                    // primary key, so a repeated invitation overwrites the earlier
                                    // row.
                                    AppCtx.getInstance().getBaseDaoSession().insertOrReplace(invite);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 同一用户在其它设备登录时，当前设备的登录凭证失效
     *
     * @param string
     */
    @Override
    public void TP_InvalidAuthToken(List<String> string) {
        if (string != null && string.size() > 0) {
            for (String info : string) {
                try {
                    JSONArray userMsgArr = new JSONArray(info);

                    int len = userMsgArr.length();
                    for (int i = 0; i < len; i++) {
                        // getJSONObject throws when an entry is not an object. That jumps to the
                        // catch and ends the current string, while later strings are still
                        // processed.
                        JSONObject userObj = userMsgArr.getJSONObject(i);

                        String clientType = userObj.optString("client_type");
                        String device_id = userObj.optString("device_id");
                        String user_id = userObj.optString("user_id");

                        // The session is ended only when the push names the logged-in user
                        // (account ready and ids equal) together with a device id different from
                        // this device's. For example, user_id equal to ours with device_id "B"
                        // while this device reports "A" leads to logout. A push for another user,
                        // from this same device, or with an empty id is ignored.
                        if ((!TextUtils.isEmpty(device_id)) && (!TextUtils.isEmpty(user_id)) && AppCtx.getInstance().mAccountInfo.isReady() && user_id.equals(AppCtx.getInstance().mAccountInfo.getUserId()) && !device_id.equals(AppCtx.getInstance().getDeviceId(AppCtx.getInstance()))) {
                            // Posts to the main looper so that the toast and the navigation run on
                            // the UI thread, whichever thread called this handler. Each matching
                            // entry posts its own run.
                            Handler mHandler = new Handler(Looper.getMainLooper());
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // When isTopActivity reports true, the user is told at once
                                    // and sent to login. Otherwise the failure is left to
                                    // authTokenFailed to handle later.
                                    if (BaseAppCtx.isTopActivity(BaseAppCtx.getBaseInstance())) {
                                        PassportToasting.showAuthTokenInvalide(BaseAppCtx.getBaseInstance());
                                        AppCtx.getInstance().exitToLogin();
                                    } else {
                                        BaseAppCtx.getBaseInstance().authTokenFailed();
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 内容推送
     *
     * @param data
     */
    @Override
    public void Recipe_Pub(List<String> data) {
        // Publish pushes and update pushes both go to the same saveFromWebSocket, so that method
        // serves new and changed recipes alike.
        AppCtx.getInstance().getRecipeDBService().saveFromWebSocket(data);
    }

    @Override
    public void Recipe_UPD(List<String> data) {
        // Same call as Recipe_Pub; the two push types are not told apart here.
        AppCtx.getInstance().getRecipeDBService().saveFromWebSocket(data);
    }

    @Override
    public void ReceiveChat_Message(List<String> o) {
        //收到聊天记录
        if (o.size()>0){
            // Chat pushes are only logged: the first payload, then the count and the full list.
            // Nothing is stored.
            LogUtils.d("ReceiveChat_Message back:",o.get(0));
        }

        LogUtils.d("ReceiveChat_Message:",o.size()+"--"+o.toString());
    }

    @Override
    public void User_Import_Message(List<String> o) {
        // Does nothing when CheckUtils reports the list as empty; empty strings inside the list
        // are skipped as well.
        if (!CheckUtils.isEmptyList(o)) {
            for (String dataJson : o) {
                if (!StringUtils.isEmpty(dataJson)) {
                    try {
                        JSONArray jsonArray = new JSONArray(dataJson);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject job = jsonArray.optJSONObject(i);
                            if (job != null) {
                                String message_id = job.optString("message_id");
                                // Entries without a message_id are skipped, because the id is the
                                // primary key used for both the lookup and the write.
                                if (StringUtils.isNotEmpty(message_id)) {
                                    DaoSession session = AppCtx.getInstance().getBaseDaoSession();
                                    // An existing message is updated in place, so any field not
                                    // set below keeps its stored value.
                                    MessageItem message = DBManager.queryByPrimaryKey(session, MessageItem.class, message_id);
                                    boolean isNew = message == null;
                                    //本地已有则更新，若没有则新建一份
                                    if (isNew) {
                                        message = new MessageItem();
                                    }
                                    String messageType = job.optString("message_type");
                                    message.setMessage_id(message_id);
                                    message.setMessage_type(messageType);
                                    message.setRequest_id(job.optString("request_id"));
                                    message.setTitle(job.optString("title"));
                                    message.setContent(job.optString("content"));
                                    message.setClass_id(job.optString("class_id"));
                                    message.setClass_name(job.optString("class_name"));
                                    message.setClass_gis_tag(job.optString("class_gis_tag"));
                                    message.setPurpose(job.optString("purpose"));
                                    message.setRender_type(job.optString("render_type"));
                                    message.setClass_teacher_num(job.optInt("class_teacher_num"));
                                    message.setClass_parent_num(job.optInt("class_parent_num"));
                                    message.setTime(job.optLong("time"));
                                    message.setFoot(job.optString("foot"));

                                    //新建都是未读
                                    if (isNew) {
                                        message.setMsg_has_read(false);
                                    }
                                    String oldMessageId = job.optString("old_message_id");
                                    //这个消息是替换之前的旧消息的，看本地有没有旧消息的内容
                                    //若能查询到，设为已读，然后删除掉旧消息的内容
                                    if ((DBStore.MessageItem.MSG_TYPE_BE_INVITED_TO_CLASS_AS_PARENT.equals(messageType)
                                            || DBStore.MessageItem.MSG_TYPE_BE_INVITED_TO_CLASS_AS_PARENT_HANDLED.equals(messageType))
                                            && StringUtils.isNotEmpty(oldMessageId)) {
                                        MessageItem oldMessage = DBManager.queryByPrimaryKey(session, MessageItem.class, oldMessageId);
                                        if (oldMessage != null) {
                                            message.setMsg_has_read(true);
                                            DBManager.delete(session, oldMessage);
                                        }
                                    }
                                    // The merge runs after any old message has been deleted, keyed
                                    // by message_id.
                                    DBManager.insertOrMerge(session, MessageItem.class, message, message.getMessage_id());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        LogUtils.e(TAG, "User_Import_Message$", e);
                    }
                }
            }
        }
    }

    @Override
    public void P_Behavior_Week_Star(List<String> data) {
        if (!CheckUtils.isEmptyList(data)) {
            for (String dataJSON : data) {
                // The true flag marks a week-star push. The parsing and saving are done by
                // FMBabyGo.SocketParseToSave.
                FMBabyGo.SocketParseToSave.parseToSave(dataJSON, true);
            }
        }
    }

    @Override
    public void P_Everyone_Get_Flower_Or_Leaf(List<String> data) {
        if (!CheckUtils.isEmptyList(data)) {
            for (String dataJSON : data) {
                // The same parser as the week-star handler, called with false for flower or leaf
                // pushes.
                FMBabyGo.SocketParseToSave.parseToSave(dataJSON, false);
            }
        }
    }

    @Override
    public void P_Praise_Num(List<String> string) {
        if (string != null && string.size() > 0) {
            for (String info : string) {
                // ZanSum parses one payload string into message-id and praise-count pairs.
                List<ZanSum> list = ZanSum.getZanList(info);
                if (list != null && list.size() > 0) {
                    for (ZanSum zanSum : list) {
                        // Every behavior card with this message id receives the new count. If
                        // several cards share the id, all are updated; if none match, nothing
                        // changes.
                        WhereCondition where = ParentBehaviorCardDao.Properties.Message_id.eq(zanSum.getMessageId());
                        List<ParentBehaviorCard> behaviorlist = DBManager.queryWithWhere(AppCtx.getInstance().getBaseDaoSession(), ParentBehaviorCard.class, where);
                        for (ParentBehaviorCard card : behaviorlist) {
                            card.setPraise_num(zanSum.getPraiseNum());
                            DBManager.insertOrUpdate(AppCtx.getInstance().getBaseDaoSession(), card, card.getId());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void Coin_Accomplish_Message(List<String> o) {
    }

    @Override
    public void T_Checkin_Week_Card(List<String> o) {
    }

    @Override
    public void P_Checkin_Everyday_Card(List<String> data) {
        if (!CheckUtils.isEmptyList(data)) {
            for (String dataJSON : data) {
                try {
                    // Empty arrays are skipped without opening a session.
                    JSONArray arr = new JSONArray(dataJSON);
                    if (arr.length() == 0)
                        continue;
                    DaoSession session = AppCtx.getInstance().getBaseDaoSession();


                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.optJSONObject(i);

                        if (obj != null) {
                            String message = obj.toString();
                            // Each object is mapped by Gson onto FMCheckInDB, which then converts
                            // itself into a CachedFlow row.
                            FMCheckInDB cardDB = new Gson().fromJson(message, FMCheckInDB.class);
                            if (cardDB != null) {
                                CachedFlow flow = cardDB.toCachedFlow();
                                // An existing row is matched on both cid and ctype, so the same
                                // cid under another type counts as a separate entry.
                                List<CachedFlow> flows = DBManager.queryWithWhere(session, CachedFlow.class, CachedFlowDao.Properties.Cid.eq(flow.getCid()), CachedFlowDao.Properties.Ctype.eq(flow.getCtype()));
                                if (CheckUtils.isEmptyList(flows)) {
                                    // A new row starts UNREAD. When a row is updated, only its
                                    // cdata is replaced, so its stored read state is kept.
                                    flow.setCstate(CacheStore.State.UNREAD.ordinal());
                                    session.insert(flow);
                                } else {
                                    // When several rows match, only the first one returned is
                                    // updated.
                                    CachedFlow f = flows.get(0);
                                    f.setCdata(flow.getCdata());
                                    session.update(f);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }
    }

    @Override
    public void T_Delete_Notice(List<String> string) {
        //老师删除通知
        if (string != null && string.size() > 0) {
            for (String info : string) {
                List<NoticeDelete> list = NoticeDelete.getNoticeDeleteList(info);
                if (list != null && list.size() > 0) {
                    for (NoticeDelete noticeDelete : list) {
                        // Deletion by the teacher is soft: matching notice cards are flagged
                        // has_been_deleted and their rows stay in the table.
                        WhereCondition where = NoticeCardDao.Properties.Message_id.eq(noticeDelete.getmessageId());
                        List<NoticeCard> noticeCards = DBManager.queryWithWhere(AppCtx.getInstance().getBaseDaoSession(), NoticeCard.class, where);
                        if (noticeCards != null && noticeCards.size() > 0) {
                            for (NoticeCard noticeCard : noticeCards) {
                                noticeCard.setHas_been_deleted(true);
                                // Every card sharing the deleted message id is flagged, not just
                                // the first one.
                                DBManager.update(AppCtx.getInstance().getBaseDaoSession(), noticeCard);
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public void Class_Change_Notify(List<String> o) {

        // Class change pushes are only logged; nothing is stored.
        LogUtils.e("abc", "---------class_change_notify-------------" + o);

    }

    @Override
    public void Album_Delete(List<String> data) {
        if (!CheckUtils.isEmptyList(data)) {
            for (String dataJson : data) {
                if (!StringUtils.isEmpty(dataJson)) {
                    try {
                        // The session is fetched once per payload string, before that string is
                        // parsed.
                        DaoSession session = AppCtx.getInstance().getBaseDaoSession();
                        JSONArray jArr = new JSONArray(dataJson);
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject obj = jArr.optJSONObject(i);
                            if (obj != null) {
                                String album_id = obj.optString("album_id");
                                // optLong yields 0 when withdraw_time is absent, and that 0 is
                                // then stored as the delete time.
                                long withdraw_time = obj.optLong("withdraw_time");
                                if (!StringUtils.isEmpty(album_id)) {
                                    // Soft delete: only the first album item with this id is
                                    // flagged and given the withdraw time. Entries without an
                                    // album_id are skipped.
                                    List<AlbumItem> items = DBManager.queryWithWhere(session, AlbumItem.class, AlbumItemDao.Properties.Album_id.eq(album_id));
                                    if (!CheckUtils.isEmptyList(items)) {
                                        AlbumItem item = items.get(0);
                                        item.setDeleteTime(withdraw_time);
                                        item.setIsDeleted(true);
                                        session.update(item);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 收到孩子加速请求的通知
     *
     * @param o
     */
    @Override
    public void Behavior_Parent_Request_Accelerate(List<String> o) {
        if (o != null && o.size() > 0) {
            // Any non-empty push stores the string "true" under this key. The payload content is
            // never read, and nothing in this class resets the value.
            AppCtx.getInstance().commitSharedPreferences("behavior_parent_request_accelerate", "true");
        }
    }
}
