package com.drametro.swift.parent.service.internal.db;

import android.drametro.core.db.RecipeWeekCard;

import java.util.List;

/**
 * <pre>
 * 本地数据库 handler
 *
 * </pre>
 */

public interface RecipeDBService {
    /**
     * 获取本周信息
     *
     * @return {@link RecipeWeekCard}
     */
    RecipeWeekCard loadCurrentWeekCard();

    /**
     * 限制 获取 本地数据库
     *
     * @param length      需要的长度
     * @param requestSize 偏移量
     * @return {@link List} = {@link RecipeWeekCard}
     */
   List<RecipeWeekCard> loadWeekCardsLimit(int length,int requestSize);

    /**
     * 保存当前接收到的食谱情况(对方推送过来的新的)
     *
     * @param stringList 消息的列表 {@link String}
     */
    void saveFromWebSocket(List<String> stringList);







}
