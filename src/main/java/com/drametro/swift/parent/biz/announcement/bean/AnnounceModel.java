package com.drametro.swift.parent.biz.announcement.bean;

import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.announcement.myenum.MessageTypeEnum;

import java.io.Serializable;

/**
 * One announcement as shown in the announcement list and in the popup. Serializable so the popup
 * can receive it as an Intent extra.
 */
public class AnnounceModel implements I_MultiTypesItem, Serializable {
    private String title;                   // 公告标题
    private String date;                    // 发布时间
    private String content;                 // 公告内容
    private String imgUrl;                  // 公告图片
    private String webUrl;                  // 公告详情页
    private String msgId;                   // 公告ID

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public int getMultiType() {
        // Must match getViewHolderByMultiType in AnnouncementFragment.
        return MessageTypeEnum.ANNOUNCEMENT.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_announcement;
    }
}
