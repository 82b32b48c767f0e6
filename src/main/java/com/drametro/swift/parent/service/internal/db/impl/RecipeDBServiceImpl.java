/*
 * Stores weekly recipe cards and their per-day cards from pushed JSON, and reads week cards back.
 * A week card is keyed by its start date string and class id. When first seen, it is inserted
 * unread and given one placeholder day card per DateUtils.WEEK constant, spaced a day apart from
 * the start day. Each day entry in the push then fills or overwrites the day card matched by date
 * id under that week card. Reads use the current week's Sunday to find this week's card, or page
 * all week cards by start date ascending, and every method uses the app-wide base session.
 */
package com.drametro.swift.parent.service.internal.db.impl;

import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.DateUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.RecipeDayCard;
import android.drametro.core.db.RecipeDayCardDao;
import android.drametro.core.db.RecipeWeekCard;
import android.drametro.core.db.RecipeWeekCardDao;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.service.internal.db.RecipeDBService;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 本地数据库 handler
 *
 * </pre>
 */

public class RecipeDBServiceImpl implements RecipeDBService {
    /**
     * Prefix for the log line written when a pushed string fails to parse.
     */
    private static final String TAG = "RecipeDBServiceImpl#";
    /**
     * 获取本周信息
     *
     * @return {@link RecipeWeekCard}
     */
    @Override
    public RecipeWeekCard loadCurrentWeekCard() {
        RecipeWeekCard weekCard = null;
        DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
        QueryBuilder<RecipeWeekCard> queryBuilder = daoSession.queryBuilder(RecipeWeekCard.class);
        // The current week's Sunday is formatted into the same string form as stored start dates,
        // so an exact string match finds this week's card. Saves key cards on start date and class
        // id, so several classes can match; only the first returned row is used, and null comes
        // back when none match.
        String curMonthSundaydate = DateUtils.getDefaultFormatDate(DateUtils.getCurrentWeekSunday());
        WhereCondition condition = RecipeWeekCardDao.Properties.Week_start_date.eq(curMonthSundaydate);
        queryBuilder.where(condition);
        List<RecipeWeekCard> list = queryBuilder.list();
        if (!CheckUtils.isEmptyList(list)) {
            weekCard = list.get(0);
        }
        return weekCard;
    }

    /**
     * 限制 获取 本地数据库
     *
     * @param length      需要的长度
     * @param requestSize 偏移量
     * @return {@link List} = {@link RecipeWeekCard}
     */
    @Override
    public List<RecipeWeekCard> loadWeekCardsLimit(int length,int requestSize) {
        DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
        QueryBuilder<RecipeWeekCard> queryBuilder = daoSession.queryBuilder(RecipeWeekCard.class);
        //星期日的日期
        queryBuilder.orderAsc(RecipeWeekCardDao.Properties.Week_start_date);
        queryBuilder.limit(length);
        queryBuilder.offset(requestSize);
        return queryBuilder.list();
    }


    /**
     * 保存当前接收到的食谱情况(对方推送过来的新的)
     *
     * @param stringList 消息的列表 {@link String}
     */
    @Override
    public void saveFromWebSocket(final List<String> stringList) {
        // Each element is one JSON array string. A null or empty list returns at once, and empty
        // strings are skipped.
        if (CheckUtils.isEmptyList(stringList)) return;
        DaoSession daoSession = AppCtx.getInstance().getBaseDaoSession();
        for (String string : stringList) {
            if (StringUtils.isEmpty(string)) {
                continue;
            }
            // Only the JSONArray constructor can throw here, so a malformed string fails before
            // anything from it is written. The error is logged and the loop moves on to the next
            // string.
            try {
                JSONArray arr = new JSONArray(string);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    //这周的食谱信息
                    RecipeWeekCard weekCard = null;
                    // start_date and class_id together select the week card, so the same start
                    // date for another class creates a separate card.
                    String start_date = StringUtils.makeSafe(obj.optString("start_date"));
                    //这周第一天
                    String class_id = obj.optString("class_id");
                    List<RecipeWeekCard> weekCards = DBManager.queryWithWhere(daoSession, RecipeWeekCard.class, //
                            RecipeWeekCardDao.Properties.Week_start_date.eq(start_date), //
                            RecipeWeekCardDao.Properties.Class_id.eq(class_id));
                    // Only a new week card takes recipe_id, publish_time and the start-day time
                    // from this entry. An existing card is reused with its stored fields
                    // unchanged.
                    if (CheckUtils.isEmptyList(weekCards)) {
                        weekCard = new RecipeWeekCard();
                        weekCard.setMsg_has_read(false);
                        weekCard.setWeek_start_date(start_date);
                        String recipe_id = obj.optString("recipe_id");
                        weekCard.setRecipe_week_id(recipe_id);//本周食谱ID
                        weekCard.setPublish_time(obj.optLong("publish_time"));
                        weekCard.setClass_id(class_id);
                        // start_time is the start date parsed by DateUtils, and it serves as day 0
                        // for the placeholder loop.
                        long start_time = DateUtils.getTimeMillOneDay(start_date);
                        weekCard.setWeek_start_day(start_time);//周日的日期
                        DBManager.insert(daoSession, weekCard);
                        // The placeholders below are keyed by weekCard.getId(), so the card is
                        // inserted and refreshed before they are created.
                        weekCard.refresh();
                        for(int k = 0; k< DateUtils.WEEK.values().length; k++){
                            // The long literals keep the product in long arithmetic. For k = 2 the
                            // delta is 2 × 86,400,000 = 172,800,000 ms, which is the start day
                            // plus two days.
                            long delta = k*1000L*60L*60L*24L;
                            long daytime = start_time + delta;
                            RecipeDayCard tempCard = new RecipeDayCard();
                            String dayId = DateUtils.getDefaultFormatDate(daytime);
                            // Day cards are looked up by date id under this week card, so each
                            // week card gets its own placeholders.
                            List<RecipeDayCard> tempCards= DBManager.queryWithWhere(daoSession,
                                    RecipeDayCard.class, //
                                    RecipeDayCardDao.Properties.Recipe_day_id.eq(dayId), //
                                    RecipeDayCardDao.Properties.Parent_id.eq(weekCard.getId()));
                            // A placeholder carries only its parent id, date id and day time; the
                            // meal fields stay unset until a day entry fills them.
                            if(CheckUtils.isEmptyList(tempCards)){
                                tempCard.setParent_id(weekCard.getId());
                                tempCard.setRecipe_day_id(dayId);
                                tempCard.setRecipe_day_time(daytime);
                                DBManager.insert(daoSession, tempCard);
                            }
                        }
                    } else {
                        weekCard = weekCards.get(0);
                    }

                    // A push with no day entries still leaves the week card and its placeholders
                    // stored.
                    JSONArray everyday_infos = obj.optJSONArray("everyday_infos");
                    if (everyday_infos == null || everyday_infos.length() == 0) {
                        continue;
                    }
                    for (int j = 0; j < everyday_infos.length(); j++) {//保存本周每天的数据
                        JSONObject dayObj = everyday_infos.optJSONObject(j);
                        if (dayObj == null) {
                            continue;
                        }
                        String recipe_day_id = dayObj.optString("recipe_date");//日期Id
                        // A day entry is matched by its recipe_date string under this week card.
                        // It updates the placeholder when that string equals the formatted
                        // placeholder date, and otherwise a new day card is created.
                        List<RecipeDayCard> dayCards = DBManager.queryWithWhere(daoSession, RecipeDayCard.class, //
                                RecipeDayCardDao.Properties.Recipe_day_id.eq(recipe_day_id), //
                                RecipeDayCardDao.Properties.Parent_id.eq(weekCard.getId()));

                        boolean insert = CheckUtils.isEmptyList(dayCards);
                        RecipeDayCard dayCard;
                        if (insert) {   //没有保存过
                            dayCard = new RecipeDayCard();//这周某一天的食谱
                        } else {
                            dayCard = dayCards.get(0);
                        }
                        dayCard.setRecipe_day_id(recipe_day_id);
                        // The day time is parsed from the date id only when missing, so a
                        // placeholder keeps the time computed from the start day.
                        if(dayCard.getRecipe_day_time()==null){
                            dayCard.setRecipe_day_time(DateUtils.getTimeMillOneDay(recipe_day_id));
                        }
                        dayCard.setDay_of_week(dayObj.optInt("day"));//本周第几天
                        // Sets the day card's parent to this week card.
                        dayCard.setParent_id(weekCard.getId());//本周食谱卡片 Id
                        // Meal fields are overwritten on every push; a missing key stores the
                        // empty string that optString returns.
                        dayCard.setRecipe_breakfast(dayObj.optString("breakfast"));//早餐
                        dayCard.setRecipe_ammeal(dayObj.optString("ammeal"));//上午加餐
                        dayCard.setRecipe_lunch(dayObj.optString("lunch"));//午餐
                        dayCard.setRecipe_pmmeal(dayObj.optString("pmmeal"));//下午加餐
                        dayCard.setRecipe_dinner(dayObj.optString("dinner"));//晚餐

                        // A row found by the lookup is updated in place, and a new card is
                        // inserted.
                        if (insert) {
                            DBManager.insert(daoSession, dayCard);
                        } else {
                            DBManager.update(daoSession, dayCard);
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtils.e(TAG, "saveFromWebSocket parsing json error", e);
            }
        }
    }





}
