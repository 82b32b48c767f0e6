/*
 * Implements account lookups over greenDAO through DBManager helpers and query builders. Each
 * method checks its inputs first and returns null or an empty list rather than querying with
 * missing arguments. Membership lists, a period's members and a kid's parent ids, are stored as
 * single delimited strings and split with DBStringArrayGenerSeprator before matching.
 */
package android.drametro.core.service.internal.db.impl;

import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.DBStringArrayGenerSeprator;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.Kid;
import android.drametro.core.db.Period;
import android.drametro.core.db.User;
import android.drametro.core.db.UserDao;
import android.drametro.core.service.internal.db.AccountDBService;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class AccountDBServiceImpl implements AccountDBService {

    @Override
    public User loadUserByUserId(DaoSession daoSession, String user_id) {
        // Returns null when the session or the id is null. Otherwise the user is looked up by
        // primary key, so user_id is the User key.
        if (CheckUtils.isNull(daoSession, user_id)) {
            return null;
        } else {
            return DBManager.queryByPrimaryKey(daoSession, User.class, user_id);
        }
    }

    @Override
    public User loadUserByUserPhoneNo(DaoSession daoSession, String phone_no) {
        if (!CheckUtils.isNull(daoSession, phone_no)) {
            List<User> list = DBManager.queryWithWhere(daoSession, User.class,
                    UserDao.Properties.Phone_no.eq(phone_no));
            // Phone numbers are not assumed unique here: when several users share one, the first
            // row returned wins.
            if (list != null && list.size() != 0) {
                return list.get(0);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 通过 班级获取 成员信息
     */
    @Override
    public List<User> loadMemebersByClass(DaoSession daoSession, Period period) {
        List<User> result = new ArrayList<User>();
        // refresh reloads period from the database, so the members string reflects the stored row
        // and not a stale in-memory copy.
        if (!CheckUtils.isNull(period,daoSession)) {
            daoSession.refresh(period);
            String memebers = period.getMembers();
            if (!StringUtils.isEmpty(memebers)) {
                // Each member id becomes one equality condition, and queryWithWhereOr combines
                // them. Example: a members string holding ids a and b yields the users whose
                // User_id is a or b.
                String[] memeber_ids = DBStringArrayGenerSeprator.seprate(memebers);
                WhereCondition[] conditions = new WhereCondition[memeber_ids.length];
                for (int i = 0; i < conditions.length; i++) {
                    String memeber_id = memeber_ids[i];
                    if (!StringUtils.isEmpty(memeber_id))
                        conditions[i] = UserDao.Properties.User_id.eq(memeber_id);
                }
                // When members is empty, the empty list created above is returned unchanged.
                result = DBManager.queryWithWhereOr(daoSession, User.class, conditions);
            }
        }
        return result;
    }

    @Override
    public List<Kid> loadKidsList(DaoSession daoSession, String user_id) {
        // Returns an empty list, not null, for an empty user_id or a null session.
        List<Kid> kidList = new ArrayList<>();
        if (!StringUtils.isEmpty(user_id) && daoSession != null) {
            QueryBuilder<Kid> queryBuilder = daoSession.queryBuilder(Kid.class);
            // Loads every Kid and filters in memory. The match compares each separated id in the
            // stored parents string.
            List<Kid> list = queryBuilder.list();
            if (!CheckUtils.isEmptyList(list)) {
                for (Kid kid : list) {
                    String parents = kid.getParents_ids();
                    if (!StringUtils.isEmpty(parents)) {
                        for (String parent_id : DBStringArrayGenerSeprator.seprate(parents)) {
                            if (user_id.equals(parent_id)) {
                                kidList.add(kid);
                                // Stops at the first matching parent id, so a kid that lists the
                                // same parent twice is still added only once.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return kidList;
    }

}// end of class
