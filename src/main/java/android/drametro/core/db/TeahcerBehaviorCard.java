/*
 * Holds one row of TEAHCER_BEHAVIOR_CARD as a mutable object that TeahcerBehaviorCardDao fills
 * from a cursor and reads when binding statements. All fields are boxed so that null can mirror a
 * NULL column. The id stays null until an insert writes the assigned row id back.
 */
package android.drametro.core.db;

/**
 * Entity mapped to table TEAHCER_BEHAVIOR_CARD.
 */
public class TeahcerBehaviorCard {

    private Long id;
    /**
     * Stored as an INTEGER exactly as given; nothing here checks it against to_date.
     */
    private Long from_date;
    private Long to_date;
    private String period_id;
    private String period_name;
    /**
     * Kept as a single text value; this class does not split or parse it.
     */
    private String student_list;
    private String star_list;
    private Boolean msg_has_read;

    public TeahcerBehaviorCard() {
    }

    public TeahcerBehaviorCard(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches columns 0 to 7 as the DAO's readEntity supplies them, so reordering
     * the parameters moves values into the wrong fields.
     */
    public TeahcerBehaviorCard(Long id, Long from_date, Long to_date, String period_id, String period_name, String student_list, String star_list, Boolean msg_has_read) {
        this.id = id;
        this.from_date = from_date;
        this.to_date = to_date;
        this.period_id = period_id;
        this.period_name = period_name;
        this.student_list = student_list;
        this.star_list = star_list;
        this.msg_has_read = msg_has_read;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFrom_date() {
        return from_date;
    }

    public void setFrom_date(Long from_date) {
        this.from_date = from_date;
    }

    public Long getTo_date() {
        return to_date;
    }

    public void setTo_date(Long to_date) {
        this.to_date = to_date;
    }

    public String getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(String period_id) {
        this.period_id = period_id;
    }

    public String getPeriod_name() {
        return period_name;
    }

    public void setPeriod_name(String period_name) {
        this.period_name = period_name;
    }

    public String getStudent_list() {
        return student_list;
    }

    public void setStudent_list(String student_list) {
        this.student_list = student_list;
    }

    public String getStar_list() {
        return star_list;
    }

    public void setStar_list(String star_list) {
        this.star_list = star_list;
    }

    public Boolean getMsg_has_read() {
        return msg_has_read;
    }

    public void setMsg_has_read(Boolean msg_has_read) {
        this.msg_has_read = msg_has_read;
    }

}
