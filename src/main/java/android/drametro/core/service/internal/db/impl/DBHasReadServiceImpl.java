package android.drametro.core.service.internal.db.impl;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.db.AlbumItem;
import android.drametro.core.db.AlbumItemDao;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.MsgDbInfo;
import android.drametro.core.db.MsgDbInfoDao;
import android.drametro.core.db.NoticeCard;
import android.drametro.core.db.NoticeCardDao;
import android.drametro.core.db.P_ROCALLCARD;
import android.drametro.core.db.P_ROCALLCARDDao;
import android.drametro.core.db.P_ROLLCALL_DETAIL;
import android.drametro.core.db.P_ROLLCALL_DETAILDao;
import android.drametro.core.db.ParentBehaviorCard;
import android.drametro.core.db.ParentBehaviorCardDao;
import android.drametro.core.db.ParentHomeworkCard;
import android.drametro.core.db.ParentHomeworkCardDao;
import android.drametro.core.db.RecipeWeekCard;
import android.drametro.core.db.RecipeWeekCardDao;
import android.drametro.core.db.TeacherHomeworkCard;
import android.drametro.core.db.TeacherHomeworkCardDao;
import android.drametro.core.db.TeahcerBehaviorCard;
import android.drametro.core.db.TeahcerBehaviorCardDao;
import android.drametro.core.db.WeekCheckin;
import android.drametro.core.db.WeekCheckinDao;

import java.util.List;

/**
 * Each method marks the unread rows of one or two tables as read. It loads them, sets the flag in
 * memory and writes each row back. When the session is null the call does nothing and reports
 * nothing.
 */
public class DBHasReadServiceImpl implements DBHasReadService {


    @Override
    public void cleanTeacherAlbumListHasRead() {
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        if (daoSession != null) {
            // notEq(true) becomes a SQL "<>" test, so rows whose flag is NULL do not match and
            // stay unmarked.
            List<AlbumItem> list = DBManager.queryWithWhere(daoSession, AlbumItem.class, AlbumItemDao.Properties.Msg_has_read.notEq(true));
            if (!CheckUtils.isEmptyList(list)) {
                for (AlbumItem albumItem : list) {
                    // A null entry in the result is skipped instead of stopping the loop.
                    if (albumItem != null) {
                        albumItem.setMsg_has_read(true);
                        // Rows are written one at a time, so N unread rows mean N separate update
                        // calls.
                        DBManager.update(daoSession, albumItem);
                    }
                }
            }
        }
    }

    /**
     * This runs the same query as cleanTeacherAlbumListHasRead with no role filter, so either call
     * marks every unread AlbumItem row.
     */
    @Override
    public void cleanParentAlbumListHasRead() {
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        if (daoSession != null) {
            List<AlbumItem> list = DBManager.queryWithWhere(daoSession, AlbumItem.class, AlbumItemDao.Properties.Msg_has_read.notEq(true));
            if (!CheckUtils.isEmptyList(list)) {
                for (AlbumItem albumItem : list) {
                    if (albumItem != null) {
                        albumItem.setMsg_has_read(true);
                        DBManager.update(daoSession, albumItem);
                    }
                }
            }
        }
    }

    /**
     * Teacher and parent homework live in separate tables, so this only touches
     * TeacherHomeworkCard.
     */
    @Override
    public void cleanTeacherHomeworkHasRead() {
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        if (daoSession != null) {
            List<TeacherHomeworkCard> list = DBManager.queryWithWhere(daoSession, TeacherHomeworkCard.class, TeacherHomeworkCardDao.Properties.Msg_has_read.notEq(true));
            if (!CheckUtils.isEmptyList(list)) {
                for (TeacherHomeworkCard teacherHomeworkCard : list) {
                    if (teacherHomeworkCard != null) {
                        teacherHomeworkCard.setMsg_has_read(true);
                        DBManager.update(daoSession, teacherHomeworkCard);
                    }
                }
            }
        }
    }

    @Override
    public void cleanParentHomeworkHasRead() {
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        if (daoSession != null) {
            List<ParentHomeworkCard> list = DBManager.queryWithWhere(daoSession, ParentHomeworkCard.class, ParentHomeworkCardDao.Properties.Msg_has_read.notEq(true));
            if (!CheckUtils.isEmptyList(list)) {
                for (ParentHomeworkCard parentHomeworkCard : list) {
                    if (parentHomeworkCard != null) {
                        parentHomeworkCard.setMsg_has_read(true);
                        DBManager.update(daoSession, parentHomeworkCard);
                    }
                }
            }
        }
    }

    /**
     * Parent roll-call read state is spread over two tables: the card rows first, then the detail
     * rows.
     */
    @Override
    public void cleanParentRollcallHasRead() {
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        if (daoSession != null) {
            List<P_ROCALLCARD> list = DBManager.queryWithWhere(daoSession, P_ROCALLCARD.class,
                    P_ROCALLCARDDao.Properties.Msg_has_read.notEq(true));
            if (!CheckUtils.isEmptyList(list)) {
                for (P_ROCALLCARD p_rocallcard : list) {
                    if (p_rocallcard != null) {
                        p_rocallcard.setMsg_has_read(true);
                        DBManager.update(daoSession, p_rocallcard);
                    }
                }
            }

            // The detail table is cleared whether or not the first query found anything.
            List<P_ROLLCALL_DETAIL> list2 = DBManager.queryWithWhere(daoSession, P_ROLLCALL_DETAIL.class, P_ROLLCALL_DETAILDao.Properties.Msg_has_read.notEq(true));
            if (!CheckUtils.isEmptyList(list2)) {
                for (P_ROLLCALL_DETAIL p_rollcall_detail : list2) {
                    if (p_rollcall_detail != null) {
                        p_rollcall_detail.setMsg_has_read(true);
                        DBManager.update(daoSession, p_rollcall_detail);
                    }
                }
            }
        }
    }

    /**
     * Teacher roll call keeps its flag only in WeekCheckin.
     */
    @Override
    public void cleanTeacherRollcallHasRead() {
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        if (daoSession != null) {
            List<WeekCheckin> list = DBManager.queryWithWhere(daoSession, WeekCheckin.class,
                    WeekCheckinDao.Properties.Msg_has_read.notEq(true));
            if (!CheckUtils.isEmptyList(list)) {
                for (WeekCheckin weekCheckin : list) {
                    if (weekCheckin != null) {
                        weekCheckin.setMsg_has_read(true);
                        DBManager.update(daoSession, weekCheckin);
                    }
                }
            }
        }
    }

    /**
     * This is the same NoticeCard query as cleanParentNoticeListHasRead, so either call marks
     * every unread notice.
     */
    @Override
    public void cleanTeacherNoticeListHasRead() {
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        if (daoSession != null) {
            List<NoticeCard> list = DBManager.queryWithWhere(daoSession, NoticeCard.class, NoticeCardDao.Properties.Msg_has_read.notEq(true));
            if (!CheckUtils.isEmptyList(list)) {
                for (NoticeCard noticeCard : list) {
                    if (noticeCard != null) {
                        noticeCard.setMsg_has_read(true);
                        DBManager.update(daoSession, noticeCard);
                    }
                }
            }
        }
    }

    @Override
    public void cleanParentNoticeListHasRead() {
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        if (daoSession != null) {
            List<NoticeCard> list = DBManager.queryWithWhere(daoSession, NoticeCard.class, NoticeCardDao.Properties.Msg_has_read.notEq(true));
            if (!CheckUtils.isEmptyList(list)) {
                for (NoticeCard noticeCard : list) {
                    if (noticeCard != null) {
                        noticeCard.setMsg_has_read(true);
                        DBManager.update(daoSession, noticeCard);
                    }
                }
            }
        }
    }

    /**
     * Both roles share RecipeWeekCard, so this method and clearParentRecipeHasRead update the same
     * rows.
     */
    @Override
    public void clearTeacherRecipeHasRead() {
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        if (daoSession != null) {
            List<RecipeWeekCard> list = DBManager.queryWithWhere(daoSession, RecipeWeekCard.class, RecipeWeekCardDao.Properties.Msg_has_read.notEq(true));
            if (!CheckUtils.isEmptyList(list)) {
                for (RecipeWeekCard noticeCard : list) {
                    if (noticeCard != null) {
                        noticeCard.setMsg_has_read(true);
                        DBManager.update(daoSession, noticeCard);
                    }
                }
            }
        }
    }

    @Override
    public void clearParentRecipeHasRead() {
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        if (daoSession != null) {
            List<RecipeWeekCard> list = DBManager.queryWithWhere(daoSession, RecipeWeekCard.class, RecipeWeekCardDao.Properties.Msg_has_read.notEq(true));
            if (!CheckUtils.isEmptyList(list)) {
                for (RecipeWeekCard noticeCard : list) {
                    if (noticeCard != null) {
                        noticeCard.setMsg_has_read(true);
                        DBManager.update(daoSession, noticeCard);
                    }
                }
            }
        }
    }

    /**
     * Letters use the IsRead column rather than Msg_has_read. The NULL rule still applies, so rows
     * with no value are left as they are.
     */
    @Override
    public void clearTeacherLettersHasRead() {
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        if (daoSession != null) {
            List<MsgDbInfo> list = DBManager.queryWithWhere(daoSession, MsgDbInfo.class, MsgDbInfoDao.Properties.IsRead.notEq(true));
            if (!CheckUtils.isEmptyList(list)) {
                for (MsgDbInfo msgDbInfo : list) {
                    if (msgDbInfo != null) {
                        msgDbInfo.setIsRead(true);
                        DBManager.update(daoSession, msgDbInfo);
                    }
                }
            }
        }
    }

    /**
     * This runs the same MsgDbInfo query as clearTeacherLettersHasRead and marks the same rows.
     */
    @Override
    public void clearParentLettersHasRead() {
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        if (daoSession != null) {
            List<MsgDbInfo> list = DBManager.queryWithWhere(daoSession, MsgDbInfo.class, MsgDbInfoDao.Properties.IsRead.notEq(true));
            if (!CheckUtils.isEmptyList(list)) {
                for (MsgDbInfo msgDbInfo : list) {
                    if (msgDbInfo != null) {
                        msgDbInfo.setIsRead(true);
                        DBManager.update(daoSession, msgDbInfo);
                    }
                }
            }
        }
    }

    /**
     * Unlike notices and recipes, performance uses separate tables per role, so this only touches
     * TeahcerBehaviorCard.
     */
    @Override
    public void clearTeacherPerformanceHasRead() {
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        if (daoSession != null) {
            List<TeahcerBehaviorCard> list = DBManager.queryWithWhere(daoSession, TeahcerBehaviorCard.class,
                    TeahcerBehaviorCardDao.Properties.Msg_has_read.notEq(true));
            if (!CheckUtils.isEmptyList(list)) {
                for (TeahcerBehaviorCard teahcerBehaviorCard : list) {
                    if (null != teahcerBehaviorCard) {
                        teahcerBehaviorCard.setMsg_has_read(true);
                        DBManager.update(daoSession, teahcerBehaviorCard);
                    }
                }
            }
        }
    }

    @Override
    public void clearParentPerformanceHasRead() {
        DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
        if (daoSession != null) {
            List<ParentBehaviorCard> list = DBManager.queryWithWhere(daoSession, ParentBehaviorCard.class,
                    ParentBehaviorCardDao.Properties.Msg_has_read.notEq(true));
            if (!CheckUtils.isEmptyList(list)) {
                for (ParentBehaviorCard parentBehaviorCard : list) {
                    if (null != parentBehaviorCard) {
                        parentBehaviorCard.setMsg_has_read(true);
                        DBManager.update(daoSession, parentBehaviorCard);
                    }
                }
            }
        }
    }



}
