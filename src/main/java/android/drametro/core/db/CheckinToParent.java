/*
 * Holds one attendance record row as a plain object that CheckinToParentDao reads from and writes
 * to the CHECKIN_TO_PARENT table. Its Long id is the row key: it stays null on a new object and
 * the DAO fills it in with the SQLite row id after an insert. The other fields are strings for the
 * student, period and status, a read flag and a Long date, all boxed and nullable.
 */
package android.drametro.core.db;

/**
 * Entity mapped to table "CHECKIN_TO_PARENT".
 */
public class CheckinToParent {

    /**
     * Null until the row is inserted; CheckinToParentDao.updateKeyAfterInsert then sets it, so
     * code that needs the key must read it after saving.
     */
    private Long id;
    private String student_id;
    private String student_name;
    private String period_name;
    private String period_id;
    private String check_period;
    /** 考勤状态 */
    private String check_status;
    /** 原始考勤状态 */
    private String pre_check_status;
    /** 操作内容 */
    private String operation;
    /**
     * Null, true or false; stored as NULL, 1 or 0.
     */
    private Boolean msg_has_read;
    /**
     * Boxed Long read and written as an INTEGER column; this class does not fix its unit.
     */
    private Long check_date;

    public CheckinToParent() {
    }

    public CheckinToParent(Long id) {
        this.id = id;
    }

    /**
     * Argument order must match the cursor offsets 0 to 10 in CheckinToParentDao.readEntity; eight
     * of the parameters are Strings, so a swap would compile silently.
     */
    public CheckinToParent(Long id, String student_id, String student_name, String period_name, String period_id, String check_period, String check_status, String pre_check_status, String operation, Boolean msg_has_read, Long check_date) {
        this.id = id;
        this.student_id = student_id;
        this.student_name = student_name;
        this.period_name = period_name;
        this.period_id = period_id;
        this.check_period = check_period;
        this.check_status = check_status;
        this.pre_check_status = pre_check_status;
        this.operation = operation;
        this.msg_has_read = msg_has_read;
        this.check_date = check_date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getPeriod_name() {
        return period_name;
    }

    public void setPeriod_name(String period_name) {
        this.period_name = period_name;
    }

    public String getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(String period_id) {
        this.period_id = period_id;
    }

    public String getCheck_period() {
        return check_period;
    }

    public void setCheck_period(String check_period) {
        this.check_period = check_period;
    }

    /** 考勤状态 */
    public String getCheck_status() {
        return check_status;
    }

    /** 考勤状态 */
    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    /** 原始考勤状态 */
    public String getPre_check_status() {
        return pre_check_status;
    }

    /** 原始考勤状态 */
    public void setPre_check_status(String pre_check_status) {
        this.pre_check_status = pre_check_status;
    }

    /** 操作内容 */
    public String getOperation() {
        return operation;
    }

    /** 操作内容 */
    public void setOperation(String operation) {
        this.operation = operation;
    }

    public Boolean getMsg_has_read() {
        return msg_has_read;
    }

    public void setMsg_has_read(Boolean msg_has_read) {
        this.msg_has_read = msg_has_read;
    }

    public Long getCheck_date() {
        return check_date;
    }

    public void setCheck_date(Long check_date) {
        this.check_date = check_date;
    }

}
