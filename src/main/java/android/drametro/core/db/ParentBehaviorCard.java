/*
 * Holds one record of seventeen nullable boxed fields, with a getter and setter for each. It can
 * be created empty, from an id alone, or from every field in declaration order. No method
 * validates or derives anything. Relations between fields, such as the order of the two range
 * dates or a praise count matching the praise flag, are left to callers.
 */
package android.drametro.core.db;

public class ParentBehaviorCard {

    private Long id;
    private String message_id;
    /**
     * from_date, to_date and create_date are Long values, and no unit is fixed here. The class
     * does not check that from_date comes no later than to_date.
     */
    private Long from_date;
    private Long to_date;
    private Long create_date;
    private String period_id;
    private String period_name;
    private String student_id;
    private String student_name;
    /**
     * source_type, flow_or_leaf, behavior_type and leaf_status are free-form Strings. Any value,
     * including null, is accepted and stored as given.
     */
    private String source_type;
    private String content;
    private String flow_or_leaf;
    /**
     * praise_num and is_praise are set separately, and changing one does not update the other.
     */
    private Integer praise_num;
    private Boolean is_praise;
    private String behavior_type;
    private Boolean msg_has_read;
    private String leaf_status;

    /**
     * Leaves every field null. Unboxing praise_num, is_praise or msg_has_read from such an
     * instance without a null check throws NullPointerException.
     */
    public ParentBehaviorCard() {
    }

    public ParentBehaviorCard(Long id) {
        this.id = id;
    }

    /**
     * Arguments must follow declaration order. The three Long dates sit next to each other, so
     * swapping them still compiles and stores them in the wrong fields.
     */
    public ParentBehaviorCard(Long id, String message_id, Long from_date, Long to_date, Long create_date, String period_id, String period_name, String student_id, String student_name, String source_type, String content, String flow_or_leaf, Integer praise_num, Boolean is_praise, String behavior_type, Boolean msg_has_read, String leaf_status) {
        this.id = id;
        this.message_id = message_id;
        this.from_date = from_date;
        this.to_date = to_date;
        this.create_date = create_date;
        this.period_id = period_id;
        this.period_name = period_name;
        this.student_id = student_id;
        this.student_name = student_name;
        this.source_type = source_type;
        this.content = content;
        this.flow_or_leaf = flow_or_leaf;
        this.praise_num = praise_num;
        this.is_praise = is_praise;
        this.behavior_type = behavior_type;
        this.msg_has_read = msg_has_read;
        this.leaf_status = leaf_status;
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

    public Long getFrom_date() {
        return from_date;
    }

    public void setFrom_date(Long from_date) {
        this.from_date = from_date;
    }

    public Long getTo_date() {
        return to_date;
    }

    public void setTo_date(Long to_date) {
        this.to_date = to_date;
    }

    public Long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(Long create_date) {
        this.create_date = create_date;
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

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFlow_or_leaf() {
        return flow_or_leaf;
    }

    public void setFlow_or_leaf(String flow_or_leaf) {
        this.flow_or_leaf = flow_or_leaf;
    }

    public Integer getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(Integer praise_num) {
        this.praise_num = praise_num;
    }

    public Boolean getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(Boolean is_praise) {
        this.is_praise = is_praise;
    }

    public String getBehavior_type() {
        return behavior_type;
    }

    public void setBehavior_type(String behavior_type) {
        this.behavior_type = behavior_type;
    }

    public Boolean getMsg_has_read() {
        return msg_has_read;
    }

    public void setMsg_has_read(Boolean msg_has_read) {
        this.msg_has_read = msg_has_read;
    }

    public String getLeaf_status() {
        return leaf_status;
    }

    public void setLeaf_status(String leaf_status) {
        this.leaf_status = leaf_status;
    }

}
