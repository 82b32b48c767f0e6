package android.drametro.core.db;

import java.io.Serializable;
import java.util.List;

/**
 * One student of the performance screens, filled from the server's student_list. Not a table of
 * the schema. Serializable because it is handed to the fragments in a Bundle.
 */
public class Student implements Serializable {

    private String student_id;
    private String leave_time;
    private List<Praiseuser> praiseusers;

    public Student() {
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getLeave_time() {
        return leave_time;
    }

    public void setLeave_time(String leave_time) {
        this.leave_time = leave_time;
    }

    public List<Praiseuser> getPraiseusers() {
        return praiseusers;
    }

    public void setPraiseusers(List<Praiseuser> praiseusers) {
        this.praiseusers = praiseusers;
    }

}
