/*
 * Helpers for the notice feature: date parsing and formatting from millisecond values, paged
 * greenDAO queries over a session, NoticeCard insertion that skips duplicates by message_id, and a
 * bottom toast. The query and insert helpers throw NullPointerException on bad arguments instead
 * of returning empty results.
 */
package com.drametro.swift.parent.biz.notice.Utils;

import android.content.Context;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.NoticeCard;
import android.drametro.core.db.NoticeCardDao;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.drametro.swift.parent.app.AppCtx;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtil {

    private static final String TAG = "DateUtil";

    private static final String FORMAT_DATE = "yyyyMMdd";

    public static Date parseDate(String timeString) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date mDate = null;

        // Parses with the default locale first; if that fails it retries with an English locale.
        try {
            mDate = sdf.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();

            SimpleDateFormat sdf_en = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            try {
                // If this second attempt also fails, mDate stays null and null is returned.
                mDate = sdf_en.parse(timeString);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        return mDate;
    }

    public static Date parseToDate(long timeString) {

        // The argument is milliseconds since the epoch, as Date(long) expects.
        return new Date(timeString);
    }

    public static String parseToYear(long timeString){

        // Year and month in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");

        return sdf.format(new Date(timeString));

    }

    public static String parseToDay(long timeString){

        // Two-digit day of the month, so the fifth gives "05".
        SimpleDateFormat sdf = new SimpleDateFormat("dd");

        return sdf.format(new Date(timeString));
    }

    /**
     * 查询数据库记录，按指定属性倒序排序，返回需要的记录条数
     * @param daoSession 数据库默认操作类
     * @param clzz 数据库表类下的实体类
     * @param property 属性操作类
     * @param begin 开始位置
     * @param number 个数
     * @param <T> 范型
     */
    public static <T> List<T> queryForDescCount(AbstractDaoSession daoSession, final Class<T> clzz ,Property property, int begin, int number){
        // A non-positive count is rejected with the same NullPointerException used for a missing
        // session or class.
        if (CheckUtils.isNull(daoSession, clzz) || number <= 0){
            throwException();
        }
        final QueryBuilder<T> builder = daoSession.queryBuilder(clzz);

        builder.orderDesc(property);
        // offset and limit together page the sorted rows. For example, begin 10 and number 10
        // return the 11th to 20th rows.
        builder.offset(begin);
        builder.limit(number);

        return builder.list();
    }

    /**
     * 查询数据库表中记录的个数
     * @param daoSession 数据库默认操作类
     * @param clzz 数据库表类下的实体类
     * @param <T> 范型
     */
    public static <T> long queryForTotalNumber(AbstractDaoSession daoSession,final Class<T> clzz){
        if (CheckUtils.isNull(daoSession, clzz)){
            throwException();
        }

        final QueryBuilder<T> builder = daoSession.queryBuilder(clzz);
        // Counts every row of the entity's table, with no conditions.
        return builder.count();
    }

    private static void throwException(){
        throw new NullPointerException("The parameter that be given is null, pls check it!");
    }

    /**
     * 吐司提示（屏幕下方）
     * @param context
     * @param tips 提示内容
     */
    public static void showToastBottom(Context context, String tips){
        Toast toast = Toast.makeText(context, tips, Toast.LENGTH_SHORT);
        // Anchored to the bottom edge and raised by a y offset of 10.
        toast.setGravity(Gravity.BOTTOM,0,10);
        toast.show();

    }

    /**
     * 插入数据库操作
     * @param daoSession 数据库默认操作类
     * @param list 列表数据
     */
    public static void insertNoticeList(AbstractDaoSession daoSession,List<NoticeCard> list){
        if (daoSession == null || list == null){
            throwException();
        }

        for (NoticeCard card : list){
            // Cards already stored under the same message_id are skipped. A card with an empty
            // message_id is never found as existing, so it is inserted.
            if (!noticeExistInDb(card.getMessage_id())){
                daoSession.insert(card);
            }
        }
    }

    /**
     * 判断该条NoticeCard记录是否存在数据库中
     * @param messId
     */
    public static boolean noticeExistInDb(String messId){
        boolean result = false;
        // An empty or null id returns false without running a query.
        if (!TextUtils.isEmpty(messId)){
            WhereCondition wc = NoticeCardDao.Properties.Message_id.eq(messId);
            // Queries the application's base session, not a session passed in by the caller.
            final List<NoticeCard> noticeCardList = DBManager.queryWithWhere(AppCtx.getInstance().getBaseDaoSession(),
                    NoticeCard.class, wc);
            result = noticeCardList != null && noticeCardList.size() > 0;
        }
        return result;
    }
}
