/*
 * Pairs a remark string with a Long id named checkinTP_id; it is a plain holder with no checks or
 * persistence of its own.
 */
package android.drametro.core.db;

public class CheckinToParentModifyDetail {

    private String remark;
    /**
     * Boxed Long, so it may be null when no id was given.
     */
    private Long checkinTP_id;

    public CheckinToParentModifyDetail() {
    }

    public CheckinToParentModifyDetail(String remark, Long checkinTP_id) {
        this.remark = remark;
        this.checkinTP_id = checkinTP_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getCheckinTP_id() {
        return checkinTP_id;
    }

    public void setCheckinTP_id(Long checkinTP_id) {
        this.checkinTP_id = checkinTP_id;
    }

}
