/*
 * Holds one row of the TEACHER_HOMEWORK_CARD table as a mutable object. TeacherHomeworkCardDao
 * fills it from a cursor and reads it back when binding insert or update statements. Every field
 * is a boxed type so that null can stand for a NULL column, and the DAO reaches each field through
 * its getter and setter. The id stays null until the row is inserted; the DAO then writes the
 * assigned row id back through setId.
 */
package android.drametro.core.db;

/**
 * Entity mapped to table TEACHER_HOMEWORK_CARD.
 */
public class TeacherHomeworkCard {

    /**
     * Primary key for the _id column. Null marks an object that is not yet stored, so an insert
     * lets SQLite choose the row id.
     */
    private Long id;
    private String homework_id;
    private String homework_content;
    private String class_name;
    private String teacher_name;
    private String teacher_id;
    /**
     * Kept as text exactly as given; nothing here parses or orders it as a time.
     */
    private String publish_time;
    private Integer completed_num;
    /**
     * Stored as INTEGER 1 or 0. Null means the column is NULL, which is not the same as false.
     */
    private Boolean msg_has_read;
    private String source_name;
    private String attention;
    private String message_id;

    /**
     * Empty instance for callers that fill fields through setters; every field starts as null.
     */
    public TeacherHomeworkCard() {
    }

    public TeacherHomeworkCard(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the column order 0 to 11 in which the DAO's readEntity passes
     * values, so reordering either side silently moves values into the wrong fields.
     */
    public TeacherHomeworkCard(Long id, String homework_id, String homework_content, String class_name, String teacher_name, String teacher_id, String publish_time, Integer completed_num, Boolean msg_has_read, String source_name, String attention, String message_id) {
        this.id = id;
        this.homework_id = homework_id;
        this.homework_content = homework_content;
        this.class_name = class_name;
        this.teacher_name = teacher_name;
        this.teacher_id = teacher_id;
        this.publish_time = publish_time;
        this.completed_num = completed_num;
        this.msg_has_read = msg_has_read;
        this.source_name = source_name;
        this.attention = attention;
        this.message_id = message_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(String homework_id) {
        this.homework_id = homework_id;
    }

    public String getHomework_content() {
        return homework_content;
    }

    public void setHomework_content(String homework_content) {
        this.homework_content = homework_content;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public Integer getCompleted_num() {
        return completed_num;
    }

    public void setCompleted_num(Integer completed_num) {
        this.completed_num = completed_num;
    }

    public Boolean getMsg_has_read() {
        return msg_has_read;
    }

    public void setMsg_has_read(Boolean msg_has_read) {
        this.msg_has_read = msg_has_read;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

}
