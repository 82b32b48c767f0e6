/*
 * Holds one announcement row as a plain object that CautionDao fills from a cursor and writes back
 * through its getters. The string announce_id is the primary key, so two objects with the same id
 * stand for the same row. Every field is boxed and may be null, including the read flag.
 */
package android.drametro.core.db;

/**
 * Entity mapped to table "CAUTION".
 */
public class Caution {

    /** Not-null value. */
    private String announce_id;
    /**
     * Fields appear in the same order as the column indexes 0 to 8 in CautionDao.Properties and
     * the constructor arguments below.
     */
    private String announce_force_push;
    private String announce_title;
    private String announce_content;
    private String announce_content_url;
    private String announce_picture_url;
    private Long announce_publish_time;
    /**
     * Boxed Boolean with three states: CautionDao stores true as 1, false as 0 and null as a NULL
     * column.
     */
    private Boolean msg_has_read;
    private String announce_img_local_path;

    public Caution() {
    }

    /**
     * Sets only the key; every other field stays null, which CautionDao writes as NULL if the
     * object is saved as is.
     */
    public Caution(String announce_id) {
        this.announce_id = announce_id;
    }

    /**
     * CautionDao.readEntity passes cursor columns 0 to 8 in this exact order, so adding or moving
     * a parameter means changing that call too; the compiler would not catch two of the seven
     * String parameters being swapped.
     */
    public Caution(String announce_id, String announce_force_push, String announce_title, String announce_content, String announce_content_url, String announce_picture_url, Long announce_publish_time, Boolean msg_has_read, String announce_img_local_path) {
        this.announce_id = announce_id;
        this.announce_force_push = announce_force_push;
        this.announce_title = announce_title;
        this.announce_content = announce_content;
        this.announce_content_url = announce_content_url;
        this.announce_picture_url = announce_picture_url;
        this.announce_publish_time = announce_publish_time;
        this.msg_has_read = msg_has_read;
        this.announce_img_local_path = announce_img_local_path;
    }

    /** Not-null value. */
    public String getAnnounce_id() {
        return announce_id;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setAnnounce_id(String announce_id) {
        this.announce_id = announce_id;
    }

    public String getAnnounce_force_push() {
        return announce_force_push;
    }

    public void setAnnounce_force_push(String announce_force_push) {
        this.announce_force_push = announce_force_push;
    }

    public String getAnnounce_title() {
        return announce_title;
    }

    public void setAnnounce_title(String announce_title) {
        this.announce_title = announce_title;
    }

    public String getAnnounce_content() {
        return announce_content;
    }

    public void setAnnounce_content(String announce_content) {
        this.announce_content = announce_content;
    }

    public String getAnnounce_content_url() {
        return announce_content_url;
    }

    public void setAnnounce_content_url(String announce_content_url) {
        this.announce_content_url = announce_content_url;
    }

    public String getAnnounce_picture_url() {
        return announce_picture_url;
    }

    public void setAnnounce_picture_url(String announce_picture_url) {
        this.announce_picture_url = announce_picture_url;
    }

    public Long getAnnounce_publish_time() {
        return announce_publish_time;
    }

    public void setAnnounce_publish_time(Long announce_publish_time) {
        this.announce_publish_time = announce_publish_time;
    }

    public Boolean getMsg_has_read() {
        return msg_has_read;
    }

    public void setMsg_has_read(Boolean msg_has_read) {
        this.msg_has_read = msg_has_read;
    }

    public String getAnnounce_img_local_path() {
        return announce_img_local_path;
    }

    public void setAnnounce_img_local_path(String announce_img_local_path) {
        this.announce_img_local_path = announce_img_local_path;
    }

}
