/*
 * Holds one key/value string pair together with a nullable Long id; it carries no logic, so
 * callers fill it through the constructors or setters and read it back through the getters.
 */
package android.drametro.core.db;

public class AutoTask {

    private Long id;
    private String auto_key;
    private String auto_value;

    public AutoTask() {
    }

    /**
     * Sets only the id; both strings stay null.
     */
    public AutoTask(Long id) {
        this.id = id;
    }

    public AutoTask(Long id, String auto_key, String auto_value) {
        this.id = id;
        this.auto_key = auto_key;
        this.auto_value = auto_value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAuto_key() {
        return auto_key;
    }

    public void setAuto_key(String auto_key) {
        this.auto_key = auto_key;
    }

    public String getAuto_value() {
        return auto_value;
    }

    public void setAuto_value(String auto_value) {
        this.auto_value = auto_value;
    }

}
