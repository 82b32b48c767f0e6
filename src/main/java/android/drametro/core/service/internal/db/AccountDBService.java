/*
 * Defines account lookups that read User and Kid rows through a DaoSession supplied by the caller.
 * AccountDBServiceImpl returns null for a user it cannot look up, and an empty list when list
 * inputs are missing.
 */
package android.drametro.core.service.internal.db;

import android.drametro.core.db.DaoSession;
import android.drametro.core.db.Kid;
import android.drametro.core.db.Period;
import android.drametro.core.db.User;

import java.util.List;

/**
 *
 * 获取用户信息
 */
public interface AccountDBService {

    User loadUserByUserId(DaoSession daoSession, String user_id);

    User loadUserByUserPhoneNo(DaoSession daoSession, String phone_no);

    /**
     * 通过班级获取成员信息
     */
    List<User> loadMemebersByClass(DaoSession daoSession, Period period);

    /**
     * 获取kid list
     * @param user_id   parent id
     */
    List<Kid> loadKidsList(DaoSession daoSession, String user_id);
}
