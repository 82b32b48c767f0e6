/*
 * Holds one period's values: the text key period_id, a name, dominator_id, the members,
 * teacher_ids and kid_ids strings, and a create_time number, with getters and setters and no other
 * logic. PeriodDao stores it as a row of the PERIOD table, reading the key through getPeriod_id
 * and rebuilding instances through the seven-argument constructor.
 */
package android.drametro.core.db;

public class Period {

    private String period_id;
    private String period_name;
    private String dominator_id;
    private String members;
    private String teacher_ids;
    private String kid_ids;
    private Long create_time;

    public Period() {
    }

    public Period(String period_id) {
        this.period_id = period_id;
    }

    /**
     * Arguments follow the PERIOD column order in which PeriodDao.readEntity passes them; since
     * six are Strings, swapping two still compiles but puts values in the wrong fields.
     */
    public Period(String period_id, String period_name, String dominator_id, String members, String teacher_ids, String kid_ids, Long create_time) {
        this.period_id = period_id;
        this.period_name = period_name;
        this.dominator_id = dominator_id;
        this.members = members;
        this.teacher_ids = teacher_ids;
        this.kid_ids = kid_ids;
        this.create_time = create_time;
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

    public String getDominator_id() {
        return dominator_id;
    }

    public void setDominator_id(String dominator_id) {
        this.dominator_id = dominator_id;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getTeacher_ids() {
        return teacher_ids;
    }

    public void setTeacher_ids(String teacher_ids) {
        this.teacher_ids = teacher_ids;
    }

    public String getKid_ids() {
        return kid_ids;
    }

    public void setKid_ids(String kid_ids) {
        this.kid_ids = kid_ids;
    }

    public Long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

}
