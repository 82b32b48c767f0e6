/*
 * Holds one record of twelve nullable boxed fields, with a getter and setter for each. It can be
 * created empty, from an id alone, or from every field in declaration order, and nothing is
 * validated or derived.
 */
package android.drametro.core.db;

public class ParentHomeworkCard {

    private Long id;
    private String homework_id;
    private String homework_content;
    /**
     * publish_time is a String, not a number. Sorting or comparing it orders by text, which
     * matches time order only if the text format happens to sort that way.
     */
    private String publish_time;
    private String child_id;
    private String period_id;
    private String child_name;
    /**
     * is_completed and msg_has_read are Boolean objects and may be null. Callers must check them
     * before using them in a condition, because unboxing null throws NullPointerException.
     */
    private Boolean is_completed;
    private Boolean msg_has_read;
    private String source_name;
    private String attention;
    /**
     * message_id is declared last, and the full constructor takes it as its final argument.
     */
    private String message_id;

    /**
     * Leaves every field null, including id.
     */
    public ParentHomeworkCard() {
    }

    public ParentHomeworkCard(Long id) {
        this.id = id;
    }

    /**
     * Nine of the twelve parameters are Strings with similar names, so misordered arguments still
     * compile. Match the field declaration order exactly.
     */
    public ParentHomeworkCard(Long id, String homework_id, String homework_content, String publish_time, String child_id, String period_id, String child_name, Boolean is_completed, Boolean msg_has_read, String source_name, String attention, String message_id) {
        this.id = id;
        this.homework_id = homework_id;
        this.homework_content = homework_content;
        this.publish_time = publish_time;
        this.child_id = child_id;
        this.period_id = period_id;
        this.child_name = child_name;
        this.is_completed = is_completed;
        this.msg_has_read = msg_has_read;
        this.source_name = source_name;
        this.attention = attention;
        this.message_id = message_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(String homework_id) {
        this.homework_id = homework_id;
    }

    public String getHomework_content() {
        return homework_content;
    }

    public void setHomework_content(String homework_content) {
        this.homework_content = homework_content;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(String period_id) {
        this.period_id = period_id;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public Boolean getIs_completed() {
        return is_completed;
    }

    public void setIs_completed(Boolean is_completed) {
        this.is_completed = is_completed;
    }

    public Boolean getMsg_has_read() {
        return msg_has_read;
    }

    public void setMsg_has_read(Boolean msg_has_read) {
        this.msg_has_read = msg_has_read;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

}
