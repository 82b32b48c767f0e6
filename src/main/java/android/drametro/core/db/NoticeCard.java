/*
 * Holds one notice record as sixteen nullable boxed fields, with a getter and setter for each. It
 * can be built empty, from an id alone, or from every field at once. NoticeCardDao uses the full
 * constructor to build instances from a cursor, uses the setters to refill one in place, and after
 * an insert writes the new row id back through setId. The full constructor's parameter order is
 * the column order that mapper uses.
 */
package android.drametro.core.db;

public class NoticeCard {

    /**
     * Null until the object is inserted or loaded. NoticeCardDao leaves a null id unbound, so
     * SQLite assigns the row id, and then copies it back here.
     */
    private Long id;
    private String message_id;
    private Integer message_type;
    private String create_user_id;
    private String create_user_name;
    private String create_user_avatar;
    /**
     * Stored as an INTEGER column. Nothing in this class fixes a unit or a starting point for the
     * value.
     */
    private Long message_send_time;
    private String period_name;
    private String period_id;
    private String message_content;
    /**
     * A null count is saved as SQL NULL, not as zero, and it is read back as null.
     */
    private Integer read_count;
    /**
     * Each of the three Boolean fields is saved as 1 or 0 and read back as true for any nonzero
     * value. A null stays null, so a row can hold neither true nor false.
     */
    private Boolean has_read;
    private Boolean msg_has_read;
    /**
     * Both id-list fields are single strings persisted as TEXT exactly as given. Nothing in this
     * class splits or joins them.
     */
    private String parent_received_ids;
    private String parent_has_read_ids;
    private Boolean has_been_deleted;

    /**
     * Leaves every field null. An instance saved with no setters called becomes a row of NULL
     * columns with a newly assigned id.
     */
    public NoticeCard() {
    }

    public NoticeCard(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow the column order 0 to 15 used in NoticeCardDao. Swapping two parameters
     * of the same type, such as the two id-list strings, still compiles and silently puts each
     * value in the other column.
     */
    public NoticeCard(Long id, String message_id, Integer message_type, String create_user_id, String create_user_name, String create_user_avatar, Long message_send_time, String period_name, String period_id, String message_content, Integer read_count, Boolean has_read, Boolean msg_has_read, String parent_received_ids, String parent_has_read_ids, Boolean has_been_deleted) {
        this.id = id;
        this.message_id = message_id;
        this.message_type = message_type;
        this.create_user_id = create_user_id;
        this.create_user_name = create_user_name;
        this.create_user_avatar = create_user_avatar;
        this.message_send_time = message_send_time;
        this.period_name = period_name;
        this.period_id = period_id;
        this.message_content = message_content;
        this.read_count = read_count;
        this.has_read = has_read;
        this.msg_has_read = msg_has_read;
        this.parent_received_ids = parent_received_ids;
        this.parent_has_read_ids = parent_has_read_ids;
        this.has_been_deleted = has_been_deleted;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public Integer getMessage_type() {
        return message_type;
    }

    public void setMessage_type(Integer message_type) {
        this.message_type = message_type;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getCreate_user_avatar() {
        return create_user_avatar;
    }

    public void setCreate_user_avatar(String create_user_avatar) {
        this.create_user_avatar = create_user_avatar;
    }

    public Long getMessage_send_time() {
        return message_send_time;
    }

    public void setMessage_send_time(Long message_send_time) {
        this.message_send_time = message_send_time;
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

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public Integer getRead_count() {
        return read_count;
    }

    public void setRead_count(Integer read_count) {
        this.read_count = read_count;
    }

    public Boolean getHas_read() {
        return has_read;
    }

    public void setHas_read(Boolean has_read) {
        this.has_read = has_read;
    }

    public Boolean getMsg_has_read() {
        return msg_has_read;
    }

    public void setMsg_has_read(Boolean msg_has_read) {
        this.msg_has_read = msg_has_read;
    }

    public String getParent_received_ids() {
        return parent_received_ids;
    }

    public void setParent_received_ids(String parent_received_ids) {
        this.parent_received_ids = parent_received_ids;
    }

    public String getParent_has_read_ids() {
        return parent_has_read_ids;
    }

    public void setParent_has_read_ids(String parent_has_read_ids) {
        this.parent_has_read_ids = parent_has_read_ids;
    }

    public Boolean getHas_been_deleted() {
        return has_been_deleted;
    }

    public void setHas_been_deleted(Boolean has_been_deleted) {
        this.has_been_deleted = has_been_deleted;
    }

}
