package com.drametro.swift.parent.biz.teacherreply.model;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

/**
 * One teacher reply to the parent's participation, parsed by Gson from the server's list; the
 * field names are the JSON keys.
 */
public class TeacherReplyItem implements IListTypesItem {

    private String participation_id;
    private String activity_id;
    private String user_avatar_url;
    private String participation_content_url;
    private String user_name;
    private String content;
    private long timestamp;

    public String getParticipation_id() {
        return participation_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getUser_avatar_url() {
        return user_avatar_url;
    }

    public String getParticipation_content_url() {
        return participation_content_url;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getMultiType() {
        // The reply list has a single row type.
        return 0;
    }

    @Override
    public int getLayouts() {
        return R.layout.item_teacher_reply;
    }
}
