/*
 * Holds one message record as eighteen mutable properties, each with a getter and setter. No
 * method reads one field to set another or checks a value. The one-argument constructor takes the
 * String message_id, whereas the other records here take a Long id. Every field is boxed or a
 * String, so each starts as null, and the two Boolean flags can be true, false or unset.
 */
package android.drametro.core.db;

public class MessageItem {

    /**
     * A String identifier, so two ids must be compared with equals rather than ==.
     */
    private String message_id;
    private String message_type;
    private String render_type;
    private String title;
    private String content;
    /**
     * A Long with no unit fixed by this class; it is stored and returned unchanged.
     */
    private Long time;
    private String foot;
    /**
     * A free-form String; this class neither parses nor validates its contents.
     */
    private String data_str;
    private String old_message_id;
    private String class_gis_tag;
    /**
     * Both counts are Integer, so null means no count was given. Callers that unbox them to int
     * must check for null first.
     */
    private Integer class_parent_num;
    private Integer class_teacher_num;
    private String class_id;
    private String class_name;
    private String request_id;
    private String purpose;
    /**
     * Three-state flags: TRUE, FALSE or null. A test such as if (item.getMsg_has_read()) throws
     * NullPointerException when the flag was never set.
     */
    private Boolean msg_has_read;
    private Boolean msg_has_update;

    /**
     * Leaves all eighteen fields null.
     */
    public MessageItem() {
    }

    public MessageItem(String message_id) {
        this.message_id = message_id;
    }

    /**
     * Takes every field in declaration order. Many neighbouring parameters share a type, such as
     * title and content or class_id and class_name. Swapping them still compiles and silently
     * stores each value in the wrong field.
     */
    public MessageItem(String message_id, String message_type, String render_type, String title, String content, Long time, String foot, String data_str, String old_message_id, String class_gis_tag, Integer class_parent_num, Integer class_teacher_num, String class_id, String class_name, String request_id, String purpose, Boolean msg_has_read, Boolean msg_has_update) {
        this.message_id = message_id;
        this.message_type = message_type;
        this.render_type = render_type;
        this.title = title;
        this.content = content;
        this.time = time;
        this.foot = foot;
        this.data_str = data_str;
        this.old_message_id = old_message_id;
        this.class_gis_tag = class_gis_tag;
        this.class_parent_num = class_parent_num;
        this.class_teacher_num = class_teacher_num;
        this.class_id = class_id;
        this.class_name = class_name;
        this.request_id = request_id;
        this.purpose = purpose;
        this.msg_has_read = msg_has_read;
        this.msg_has_update = msg_has_update;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getRender_type() {
        return render_type;
    }

    public void setRender_type(String render_type) {
        this.render_type = render_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getFoot() {
        return foot;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }

    public String getData_str() {
        return data_str;
    }

    public void setData_str(String data_str) {
        this.data_str = data_str;
    }

    public String getOld_message_id() {
        return old_message_id;
    }

    public void setOld_message_id(String old_message_id) {
        this.old_message_id = old_message_id;
    }

    public String getClass_gis_tag() {
        return class_gis_tag;
    }

    public void setClass_gis_tag(String class_gis_tag) {
        this.class_gis_tag = class_gis_tag;
    }

    public Integer getClass_parent_num() {
        return class_parent_num;
    }

    public void setClass_parent_num(Integer class_parent_num) {
        this.class_parent_num = class_parent_num;
    }

    public Integer getClass_teacher_num() {
        return class_teacher_num;
    }

    public void setClass_teacher_num(Integer class_teacher_num) {
        this.class_teacher_num = class_teacher_num;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public Boolean getMsg_has_read() {
        return msg_has_read;
    }

    public void setMsg_has_read(Boolean msg_has_read) {
        this.msg_has_read = msg_has_read;
    }

    public Boolean getMsg_has_update() {
        return msg_has_update;
    }

    public void setMsg_has_update(Boolean msg_has_update) {
        this.msg_has_update = msg_has_update;
    }

}
