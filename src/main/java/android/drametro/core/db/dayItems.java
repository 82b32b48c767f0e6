/*
 * Holds one DAY_ITEMS row: a date, a check count and a read flag, all kept as strings, plus
 * weekCheckinId, the WeekCheckin id that dayItemsDao filters on. It has no id field of its own.
 */
package android.drametro.core.db;

public class dayItems {

    private String date;
    private String check_nums;
    private String msg_has_read;
    private Long weekCheckinId;

    public dayItems() {
    }

    public dayItems(String date, String check_nums, String msg_has_read, Long weekCheckinId) {
        this.date = date;
        this.check_nums = check_nums;
        this.msg_has_read = msg_has_read;
        this.weekCheckinId = weekCheckinId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCheck_nums() {
        return check_nums;
    }

    public void setCheck_nums(String check_nums) {
        this.check_nums = check_nums;
    }

    public String getMsg_has_read() {
        return msg_has_read;
    }

    public void setMsg_has_read(String msg_has_read) {
        this.msg_has_read = msg_has_read;
    }

    public Long getWeekCheckinId() {
        return weekCheckinId;
    }

    public void setWeekCheckinId(Long weekCheckinId) {
        this.weekCheckinId = weekCheckinId;
    }
}
