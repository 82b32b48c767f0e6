/*
 * Home list row for an activity: one ActivityEntity plus a list of ParticipationEntity, where each
 * participation holds a KidEntity and a list of CommendUsersEntity. Setters store references as
 * given and getters hand back the same objects, so changes made through a returned list show in
 * the item. Its multi type, ACTIVITY, is what getHomessHolderByType maps to HomessActivityHolder.
 */
package com.drametro.swift.parent.biz.home.models;

import android.drametro.core.common.utils.CheckUtils;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

import java.util.List;

public class HomessActivityItem implements IListTypesItem {

    private ActivityEntity activity;
    private long timestamp;
    private String id;
    private String tag;
    /**
     * Kept apart from the participation list; nothing here ties this count to the list's size.
     */
    private int participation_count;
    private String type;
    /**
     * Holds the full list as set, but callers of this class reach only its first element, through
     * getParticipation.
     */
    private List<ParticipationEntity> participation;

    @Override
    public int getMultiType() {
        // ACTIVITY is ordinal 4 of EHomessItemType.
        return EHomessItemType.ACTIVITY.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_homess_activity;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParticipation(List<ParticipationEntity> participation) {
        this.participation = participation;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setParticipation_count(int participation_count) {
        this.participation_count = participation_count;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setActivity(ActivityEntity activity) {
        this.activity = activity;
    }

    public String getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the first entry, or null when CheckUtils.isEmptyList reports the list empty, so
     * callers must handle null before reading kid or text. Example: with three participations
     * stored, the one at index 0 comes back.
     */
    public ParticipationEntity getParticipation() {
        return CheckUtils.isEmptyList(participation) ? null : participation.get(0);
    }

    public String getTag() {
        return tag;
    }

    public int getParticipation_count() {
        return participation_count;
    }

    public String getType() {
        return type;
    }

    public ActivityEntity getActivity() {
        return activity;
    }

    /**
     * Activity body with ordered content pieces, linked courses, a cover, a title and several ids
     * and times; every field is plain, with no checks.
     */
    public static class ActivityEntity {

        private List<ContentEntity> content;
        private String summary;
        private String id;
        private List<CourseEntity> course;
        private String cover_image;
        private String title;
        /**
         * Reads 0 when not set, which cannot be told apart from a real index of 0; partaked
         * likewise defaults to false.
         */
        private int index;
        private boolean partaked;
        /**
         * today and date are separate longs; nothing here compares them with each other or with
         * the item's timestamp.
         */
        private long today;
        private String topic_id;
        private long date;

        public void setContent(List<ContentEntity> content) {
            this.content = content;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCourse(List<CourseEntity> course) {
            this.course = course;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setPartaked(boolean partaked) {
            this.partaked = partaked;
        }

        public void setToday(long today) {
            this.today = today;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public void setDate(long date) {
            this.date = date;
        }

        /**
         * Returns the stored list itself, so edits made through it change this activity.
         */
        public List<ContentEntity> getContent() {
            return content;
        }

        public String getSummary() {
            return summary;
        }

        public String getId() {
            return id;
        }

        public List<CourseEntity> getCourse() {
            return course;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getTitle() {
            return title;
        }

        public int getIndex() {
            return index;
        }

        public boolean isPartaked() {
            return partaked;
        }

        public long getToday() {
            return today;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public long getDate() {
            return date;
        }

        /**
         * One piece of activity content, a type string paired with a content string; no type value
         * is checked here.
         */
        public static class ContentEntity {

            private String type;
            private String content;

            public void setType(String type) {
                this.type = type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getType() {
                return type;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * Id and name pair for a course linked from the activity.
         */
        public static class CourseEntity {
            private String id;
            private String name;

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

    /**
     * One kid's participation: text, picture, creation time, the kid, whether it is commended and
     * who commended it.
     */
    public static class ParticipationEntity {

        private String id;
        private String text;
        private String pic;
        private long created_at;
        private KidEntity kid;
        /**
         * Stored independently of commend_users; nothing here keeps the flag and the list in step.
         */
        private boolean commended;
        private List<CommendUsersEntity> commend_users;

        public void setId(String id) {
            this.id = id;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setCommended(boolean commended) {
            this.commended = commended;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setCommend_users(List<CommendUsersEntity> commend_users) {
            this.commend_users = commend_users;
        }

        public void setKid(KidEntity kid) {
            this.kid = kid;
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public boolean isCommended() {
            return commended;
        }

        public long getCreated_at() {
            return created_at;
        }

        public String getPic() {
            return pic;
        }

        /**
         * Returns the stored list itself, or null if it was never set.
         */
        public List<CommendUsersEntity> getCommend_users() {
            return commend_users;
        }

        public KidEntity getKid() {
            return kid;
        }

        /**
         * Id, avatar URL and name of the participating kid.
         */
        public static class KidEntity {

            private String kid_id;
            private String kid_avatar_url;
            private String kid_name;

            public void setKid_id(String kid_id) {
                this.kid_id = kid_id;
            }

            public void setKid_avatar_url(String kid_avatar_url) {
                this.kid_avatar_url = kid_avatar_url;
            }

            public void setKid_name(String kid_name) {
                this.kid_name = kid_name;
            }

            public String getKid_id() {
                return kid_id;
            }

            public String getKid_avatar_url() {
                return kid_avatar_url;
            }

            public String getKid_name() {
                return kid_name;
            }
        }

        /**
         * One user in the commend list, given as id, type and name strings.
         */
        public static class CommendUsersEntity {

            private String id;
            private String type;
            private String name;

            public void setId(String id) {
                this.id = id;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }
        }
    }
}
