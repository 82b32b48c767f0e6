/*
 * Keeps local check-in records in step with pushed JSON and reads them back for display. Each
 * pushed record is folded into one card per student, local day and class; the card is created
 * unread on first sight and merged afterwards. Records whose operation is 2 also add a detail row,
 * written once per student, timestamp, day and class. The reads return cards page by page, and
 * details for a condition the caller builds, both newest check date first; writes go through the
 * app-wide base session, while reads use the session the caller passes.
 */
package com.drametro.swift.parent.service.internal.db.impl;

import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.P_ROCALLCARD;
import android.drametro.core.db.P_ROCALLCARDDao;
import android.drametro.core.db.P_ROLLCALL_DETAIL;
import android.drametro.core.db.P_ROLLCALL_DETAILDao;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.service.internal.db.CheckinDBService;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckinDBServiceImpl implements CheckinDBService {

    @Override
    public List<P_ROCALLCARD> obtainRollCallCardOrderByCheckDate(final DaoSession daoSession, int size, int offset) {
        // Cards are sorted newest first, then the offset skips rows and the limit caps the page.
        // For example, size 10 with offset 20 returns the 21st to 30th newest cards. greenDAO
        // rejects an offset with no limit, so the limit must stay set.
        QueryBuilder<P_ROCALLCARD> queryBuilderCard = daoSession.queryBuilder(P_ROCALLCARD.class);
        queryBuilderCard.orderDesc(P_ROCALLCARDDao.Properties.Check_date);
        queryBuilderCard.offset(offset);
        queryBuilderCard.limit(size);
        return queryBuilderCard.list();

    }

    @Override
    public List<P_ROLLCALL_DETAIL> obtainRollCallDetailOrderByCheckDate(final DaoSession daoSession, final WhereCondition condition) {
        // Only the caller's condition filters rows, and the same descending check-date order as
        // the card query keeps both lists newest first.
        QueryBuilder<P_ROLLCALL_DETAIL> queryBuilder = daoSession.queryBuilder(P_ROLLCALL_DETAIL.class);
        queryBuilder.where(condition);
        queryBuilder.orderDesc(P_ROLLCALL_DETAILDao.Properties.Check_date);
        return queryBuilder.list();
    }

    @Override
    public void saveCheckinEveryDayWithDataArray(final JSONArray dataArray) {
        // A null or empty array returns before any database work.
        if (dataArray == null || dataArray.length() == 0) return;
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject obj = dataArray.optJSONObject(i);

            P_ROCALLCARD pRocallcard = new P_ROCALLCARD();
            String studentId = obj.optString("student_id");
            pRocallcard.setStudent_id(studentId);//用户ID
            pRocallcard.setStudent_name(obj.optString("student_name"));//用户名字
            String periodId = obj.optString("period_id");
            pRocallcard.setPeriod_id(periodId);//班级ID
            pRocallcard.setPeriod_name(obj.optString("period_name"));//班级名称
            // check_date is used as epoch milliseconds both for the stored timestamp and for the
            // yyyy-MM-dd day key, so two records a few hours apart on the same local day share one
            // date.
            long checkDate = obj.optLong("check_date");
            pRocallcard.setOperation(obj.optInt("operation"));
            pRocallcard.setCheck_date(obj.optLong("check_date"));
            // Formats in the device time zone, so the day key is the local calendar date.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(checkDate));
            pRocallcard.setDate(date);
            // 0 早上 1 中午 2 下午
            switch (obj.optInt("check_period")) {
                case 0:
                    pRocallcard.setCheck_morning(obj.optInt("check_status"));
                    break;
                case 1:
                    pRocallcard.setCheck_noon(obj.optInt("check_status"));
                    break;
                case 2:
                    pRocallcard.setCheck_evening(obj.optInt("check_status"));
                    break;
            }

            //查询是否已经保存到本地了
            WhereCondition condition = (P_ROCALLCARDDao.Properties.Student_id.eq(pRocallcard.getStudent_id()));
            WhereCondition condition1 = P_ROCALLCARDDao.Properties.Date.eq(pRocallcard.getDate());
            WhereCondition condition2 = P_ROCALLCARDDao.Properties.Period_id.eq(pRocallcard.getPeriod_id());
            // Student, day and class together identify a card, so a morning record and an evening
            // record for the same child and day resolve to the same stored card.
            List<P_ROCALLCARD> list = DBManager.queryWithWhere(AppCtx.getInstance().getBaseDaoSession(), P_ROCALLCARD.class, condition, condition1, condition2);
            // A card seen for the first time is inserted unread. Otherwise it is handed to
            // insertOrMerge with the stored row's id, so the day keeps a single card for that
            // student and class.
            if (CheckUtils.isEmptyList(list)) {//没有保存过
                pRocallcard.setMsg_has_read(false);
                DBManager.insert(AppCtx.getInstance().getBaseDaoSession(), pRocallcard);
            } else {
                DBManager.insertOrMerge(AppCtx.getInstance().getBaseDaoSession(), P_ROCALLCARD.class, pRocallcard, list.get(0).getId());
            }

            // Details are saved only for operation 2; other operations touch the card alone.
            if (pRocallcard.getOperation() == 2) {//打卡操作的时候才需要保存打卡详情 同一天，同一个孩子同一个时间段只能打卡一次
                P_ROLLCALL_DETAIL pRollcallDetail = new P_ROLLCALL_DETAIL();
                // The detail copies the raw timestamp, day, status, period and previous status,
                // links to the card by its id, and starts unread.
                pRollcallDetail.setCheck_date(checkDate);
                pRollcallDetail.setRemark(obj.optString("remark"));//备注
                pRollcallDetail.setCheck_status(obj.optInt("check_status"));//状态
                pRollcallDetail.setCheck_type(obj.optInt("check_period"));//类型
                pRollcallDetail.setRollcallCardId(pRocallcard.getId());//签到卡ID
                pRollcallDetail.setDate(date);
                pRollcallDetail.setPre_check_status(obj.optInt("pre_check_status"));
                pRollcallDetail.setMsg_has_read(false);
                pRollcallDetail.setStudent_id(studentId);
                pRollcallDetail.setPeriod_id(periodId);
                WhereCondition condition3 = P_ROLLCALL_DETAILDao.Properties.Student_id.eq(studentId);
                WhereCondition condition4 = P_ROLLCALL_DETAILDao.Properties.Check_date.eq(checkDate);
                WhereCondition condition5 = P_ROLLCALL_DETAILDao.Properties.Date.eq(date);
                WhereCondition condition6 = P_ROLLCALL_DETAILDao.Properties.Period_id.eq(periodId);
                // Matching on the exact timestamp as well as student, day and class means a
                // repeated push of the same record adds no second detail. A different time on the
                // same day does add one.
                List<P_ROLLCALL_DETAIL> dateTPList = DBManager.queryWithWhere(AppCtx.getInstance().getBaseDaoSession(), P_ROLLCALL_DETAIL.class, condition4, condition5, condition3, condition6);
                LogUtils.e("WsDispatcherService", "=================" + dateTPList.size());
                if (CheckUtils.isEmptyList(dateTPList)) {
                    DBManager.insert(AppCtx.getInstance().getBaseDaoSession(), pRollcallDetail);
                }
            }

        }
    }

}
