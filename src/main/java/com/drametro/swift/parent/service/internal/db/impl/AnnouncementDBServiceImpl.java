/*
 * Stores and reads announcement rows through a greenDAO session that the caller passes in. Inserts
 * are keyed by announcement id, paged reads run newest publish time first, and a separate query
 * picks the newest forced announcement that is not marked read.
 */
package com.drametro.swift.parent.service.internal.db.impl;

import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.db.Caution;
import android.drametro.core.db.CautionDao;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;

import com.drametro.swift.parent.service.internal.db.AnnouncementDBService;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/**
 * 公告相关本地数据库处理
 */
public class AnnouncementDBServiceImpl implements AnnouncementDBService {

    @Override
    public void insertAnnouncement(DaoSession daoSession, final Caution caution) {
        // The caution must be non-null, since its announce_id is read to key the write before
        // DBManager is called.
        DBManager.insertOrUpdate(daoSession, caution, caution.getAnnounce_id());
    }

    @Override
    public List<Caution> queryAnnouncement(DaoSession daoSession, int startIndex, int requestSize) {
        LogUtils.e("abc", "daoSession : " + daoSession + ", startIndex : " + startIndex + " , requestSize : " + requestSize);
        // Rows are ordered by publish time descending, so the first page holds the most recently
        // published announcements, and startIndex and requestSize move that window through the
        // list.
        List<Caution> data = DBManager.queryWithLimitDesc(daoSession, Caution.class,
                CautionDao.Properties.Announce_publish_time, startIndex, requestSize);
        return data;
    }

    @Override
    public Caution queryByConditions(DaoSession daoSession) {
        // Force push is stored as a string, so it is compared with the string "1" rather than a
        // number.
        final WhereCondition pushCondition = CautionDao.Properties.Announce_force_push.eq("1");
        final WhereCondition isReadCondition = CautionDao.Properties.Msg_has_read.notEq(true);
        QueryBuilder<Caution> queryBuilder = daoSession.queryBuilder(Caution.class);
        queryBuilder.where(pushCondition, isReadCondition);
        queryBuilder.orderDesc(CautionDao.Properties.Announce_publish_time);
        List<Caution> data = queryBuilder.list();
        // Both filters must hold. Because rows are sorted newest first, taking element 0 yields
        // the most recently published match, and an empty result gives null.
        if (data != null && data.size() != 0) return data.get(0);
        return null;
    }
}
