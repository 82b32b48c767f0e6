/*
 * Holds one record of eleven nullable boxed fields, with a getter and setter for each. It can be
 * built empty, from an id alone, or from all fields in declaration order, and no method checks or
 * derives any value.
 */
package android.drametro.core.db;

public class P_ROLLCALL_DETAIL {

    private Long id;
    /**
     * check_date is a Long while date is a String. Each is set on its own, and nothing here keeps
     * the two consistent.
     */
    private Long check_date;
    private String remark;
    private Integer check_type;
    /**
     * Setting check_status does not change pre_check_status, and the reverse is also true. Any
     * link between the two is left to callers.
     */
    private Integer check_status;
    private Integer pre_check_status;
    private Boolean msg_has_read;
    private String student_id;
    private String period_id;
    private String date;
    /**
     * rollcallCardId is the only field named in camelCase. Like every other field here, it is
     * boxed and may be null.
     */
    private Long rollcallCardId;

    /**
     * Leaves every field null, including id.
     */
    public P_ROLLCALL_DETAIL() {
    }

    public P_ROLLCALL_DETAIL(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow field declaration order. The three Integer check fields sit next to each
     * other, so swapping two of them still compiles and stores the values in the wrong fields.
     */
    public P_ROLLCALL_DETAIL(Long id, Long check_date, String remark, Integer check_type, Integer check_status, Integer pre_check_status, Boolean msg_has_read, String student_id, String period_id, String date, Long rollcallCardId) {
        this.id = id;
        this.check_date = check_date;
        this.remark = remark;
        this.check_type = check_type;
        this.check_status = check_status;
        this.pre_check_status = pre_check_status;
        this.msg_has_read = msg_has_read;
        this.student_id = student_id;
        this.period_id = period_id;
        this.date = date;
        this.rollcallCardId = rollcallCardId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCheck_date() {
        return check_date;
    }

    public void setCheck_date(Long check_date) {
        this.check_date = check_date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getCheck_type() {
        return check_type;
    }

    public void setCheck_type(Integer check_type) {
        this.check_type = check_type;
    }

    public Integer getCheck_status() {
        return check_status;
    }

    public void setCheck_status(Integer check_status) {
        this.check_status = check_status;
    }

    public Integer getPre_check_status() {
        return pre_check_status;
    }

    public void setPre_check_status(Integer pre_check_status) {
        this.pre_check_status = pre_check_status;
    }

    public Boolean getMsg_has_read() {
        return msg_has_read;
    }

    public void setMsg_has_read(Boolean msg_has_read) {
        this.msg_has_read = msg_has_read;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(String period_id) {
        this.period_id = period_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Long getRollcallCardId() {
        return rollcallCardId;
    }

    public void setRollcallCardId(Long rollcallCardId) {
        this.rollcallCardId = rollcallCardId;
    }

}
