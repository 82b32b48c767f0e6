/*
 * Holds one row of the MSG_DB_INFO table as fourteen mutable properties, which MsgDbInfoDao copies
 * to and from SQLite column by column. When reading a row, the DAO builds a new instance through
 * the full constructor, or fills an existing one through the setters in its other read method.
 * After an insert, it writes the generated row id back with setId. Every field is boxed or a
 * String, so null is a valid value and is stored as a database NULL.
 */
package android.drametro.core.db;

/**
 * Entity mapped to table MSG_DB_INFO.
 */
public class MsgDbInfo {

    /**
     * Null until the entity is inserted; the DAO then sets it to the row id SQLite assigned.
     */
    private Long id;
    private String from_user_id;
    private String to_user_id;
    private String group_type;
    private String room_id;
    private String content;
    private String msgType;
    /**
     * Kept as a String and stored as TEXT, so it must be parsed before it can be used as a number.
     */
    private String voiceTime;
    private String chatId;
    private Long chat_message_time;
    /**
     * These flags are stored as INTEGER 1 or 0 and read back as true for any nonzero value. Null
     * is kept as NULL, so each flag has three states.
     */
    private Boolean isRead;
    private Boolean showTime;
    private Boolean voiceIsRead;
    private Integer num;

    public MsgDbInfo() {
    }

    public MsgDbInfo(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the table's column order, which MsgDbInfoDao.readEntity relies on
     * when it passes columns 0 to 13 straight into this constructor.
     */
    public MsgDbInfo(Long id, String from_user_id, String to_user_id, String group_type, String room_id, String content, String msgType, String voiceTime, String chatId, Long chat_message_time, Boolean isRead, Boolean showTime, Boolean voiceIsRead, Integer num) {
        this.id = id;
        this.from_user_id = from_user_id;
        this.to_user_id = to_user_id;
        this.group_type = group_type;
        this.room_id = room_id;
        this.content = content;
        this.msgType = msgType;
        this.voiceTime = voiceTime;
        this.chatId = chatId;
        this.chat_message_time = chat_message_time;
        this.isRead = isRead;
        this.showTime = showTime;
        this.voiceIsRead = voiceIsRead;
        this.num = num;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public Long getChat_message_time() {
        return chat_message_time;
    }

    public void setChat_message_time(Long chat_message_time) {
        this.chat_message_time = chat_message_time;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Boolean getShowTime() {
        return showTime;
    }

    public void setShowTime(Boolean showTime) {
        this.showTime = showTime;
    }

    public Boolean getVoiceIsRead() {
        return voiceIsRead;
    }

    public void setVoiceIsRead(Boolean voiceIsRead) {
        this.voiceIsRead = voiceIsRead;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

}
