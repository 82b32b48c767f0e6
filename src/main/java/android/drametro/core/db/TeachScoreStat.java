/*
 * Holds one row of the TEACH_SCORE_STAT table as a plain object keyed by owner_id, with no session
 * or relations, so it cannot save or reload itself and is persisted through TeachScoreStatDao.
 */
package android.drametro.core.db;

/**
 * Entity mapped to table "TEACH_SCORE_STAT".
 */
public class TeachScoreStat {

    /**
     * Primary key of the row. The DAO reads the key from this field, so it must be non-null for an
     * insert (the column is NOT NULL), and changing it changes which row an update or delete
     * addresses.
     */
    private String owner_id;
    /**
     * The counters and times are boxed so that a NULL column can come back as null, kept apart
     * from 0.
     */
    private Integer score_today_count;
    private Integer photo_pub_count;
    private Long lesson_time;
    private Integer photo_collected_count;
    private Integer homework_pub_count;
    private Integer score_total_count;
    private Long update_time;

    /**
     * Leaves every field null; owner_id has to be set before the entity can be inserted.
     */
    public TeachScoreStat() {
    }

    public TeachScoreStat(String owner_id) {
        this.owner_id = owner_id;
    }

    /**
     * The argument order matches the column order 0 to 7 that TeachScoreStatDao.readEntity passes,
     * so reordering parameters or columns must be done on both sides.
     */
    public TeachScoreStat(String owner_id, Integer score_today_count, Integer photo_pub_count, Long lesson_time, Integer photo_collected_count, Integer homework_pub_count, Integer score_total_count, Long update_time) {
        this.owner_id = owner_id;
        this.score_today_count = score_today_count;
        this.photo_pub_count = photo_pub_count;
        this.lesson_time = lesson_time;
        this.photo_collected_count = photo_collected_count;
        this.homework_pub_count = homework_pub_count;
        this.score_total_count = score_total_count;
        this.update_time = update_time;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public Integer getScore_today_count() {
        return score_today_count;
    }

    public void setScore_today_count(Integer score_today_count) {
        this.score_today_count = score_today_count;
    }

    public Integer getPhoto_pub_count() {
        return photo_pub_count;
    }

    public void setPhoto_pub_count(Integer photo_pub_count) {
        this.photo_pub_count = photo_pub_count;
    }

    public Long getLesson_time() {
        return lesson_time;
    }

    public void setLesson_time(Long lesson_time) {
        this.lesson_time = lesson_time;
    }

    public Integer getPhoto_collected_count() {
        return photo_collected_count;
    }

    public void setPhoto_collected_count(Integer photo_collected_count) {
        this.photo_collected_count = photo_collected_count;
    }

    public Integer getHomework_pub_count() {
        return homework_pub_count;
    }

    public void setHomework_pub_count(Integer homework_pub_count) {
        this.homework_pub_count = homework_pub_count;
    }

    public Integer getScore_total_count() {
        return score_total_count;
    }

    public void setScore_total_count(Integer score_total_count) {
        this.score_total_count = score_total_count;
    }

    public Long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(Long update_time) {
        this.update_time = update_time;
    }

}
