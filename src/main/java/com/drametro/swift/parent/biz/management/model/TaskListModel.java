/*
 * A list item for one task row, carrying the title, the time in epoch milliseconds, a
 * MessageTypeEnum status flag and a numeric id that TaskListHolder uses as the album key. It
 * reports the TASKLIST ordinal as its view type and itme_tasklist as its layout.
 */
package com.drametro.swift.parent.biz.management.model;

import android.drametro.core.common.widgets.infoflow.models.I_MultiTypesItem;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.announcement.myenum.MessageTypeEnum;

public class TaskListModel implements I_MultiTypesItem {
    public String task_title;
    public long task_time;
    /**
     * Separate from the numeric id. The constructor leaves it null until setTask_id is called.
     */
    public String task_id;
    /**
     * TaskListHolder reads and changes this flag between fail and uploading as the upload
     * proceeds.
     */
    public MessageTypeEnum flag;
    public long id;

    public TaskListModel(String task_title, long task_time, MessageTypeEnum flag, long id) {
        this.task_title = task_title;
        this.task_time = task_time;
        this.flag = flag;
        this.id = id;
    }

    public String getTask_title() {
        return task_title;
    }

    public long getTask_time() {
        return task_time;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public void setTask_time(long task_time) {
        this.task_time = task_time;
    }

    public MessageTypeEnum getFlag() {
        return flag;
    }

    public void setFlag(MessageTypeEnum flag) {
        this.flag = flag;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int getMultiType() {
        // The view type is the enum ordinal, so reordering the MessageTypeEnum constants changes
        // the number reported here.
        return MessageTypeEnum.TASKLIST.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.itme_tasklist;
    }
}
