package com.drametro.swift.parent.service.internal.db;

import android.drametro.core.db.Caution;
import android.drametro.core.db.DaoSession;

import java.util.List;

/**
 * 园所公告、班级公告相关接口
 */

public interface AnnouncementDBService {

    // 插入一条公告
    void insertAnnouncement(DaoSession daoSession, Caution caution);
    // 获取公告信息
    List<Caution> queryAnnouncement(DaoSession daoSession, int startIndex, int requestSize);

    // 读取数据中分离出的 force_push = 1 && isRead = false 的数据集合
    Caution queryByConditions(DaoSession daoSession);
}
