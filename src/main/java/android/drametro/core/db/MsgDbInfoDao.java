/*
 * Maps MsgDbInfo objects to rows of the SQLite table MSG_DB_INFO for the greenDAO AbstractDao base
 * class, which drives inserts, loads and queries and calls back into the hooks here. Writing goes
 * through bindValues, which copies each non-null field into a prepared statement. Reading goes
 * through readKey and the two readEntity methods, which pull columns from a cursor by position.
 * Column positions are shared by the Properties ordinals, the CREATE TABLE column order, and the
 * bind and read indices, so all three must change together. The key is the Long id, which SQLite
 * generates on insert and updateKeyAfterInsert copies back into the entity.
 */
package android.drametro.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table MSG_DB_INFO.
*/
public class MsgDbInfoDao extends AbstractDao<MsgDbInfo, Long> {

    /**
     * The SQL below spells out the table name literally, so renaming the table means editing those
     * strings as well as this constant.
     */
    public static final String TABLENAME = "MSG_DB_INFO";

    /**
     * Properties of entity MsgDbInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the column position, Java type, field name, primary-key flag and
         * column name. The position must equal the index that readEntity adds to offset. The key
         * column is named _id, the name that Android cursor adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property From_user_id = new Property(1, String.class, "from_user_id", false, "FROM_USER_ID");
        public final static Property To_user_id = new Property(2, String.class, "to_user_id", false, "TO_USER_ID");
        public final static Property Group_type = new Property(3, String.class, "group_type", false, "GROUP_TYPE");
        public final static Property Room_id = new Property(4, String.class, "room_id", false, "ROOM_ID");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property MsgType = new Property(6, String.class, "msgType", false, "MSG_TYPE");
        public final static Property VoiceTime = new Property(7, String.class, "voiceTime", false, "VOICE_TIME");
        public final static Property ChatId = new Property(8, String.class, "chatId", false, "CHAT_ID");
        public final static Property Chat_message_time = new Property(9, Long.class, "chat_message_time", false, "CHAT_MESSAGE_TIME");
        public final static Property IsRead = new Property(10, Boolean.class, "isRead", false, "IS_READ");
        public final static Property ShowTime = new Property(11, Boolean.class, "showTime", false, "SHOW_TIME");
        public final static Property VoiceIsRead = new Property(12, Boolean.class, "voiceIsRead", false, "VOICE_IS_READ");
        public final static Property Num = new Property(13, Integer.class, "num", false, "NUM");
    };


    /**
     * Both constructors just pass their arguments to AbstractDao; the second also hands it the
     * DaoSession.
     */
    public MsgDbInfoDao(DaoConfig config) {
        super(config);
    }
    
    public MsgDbInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set to true, creation is skipped when the table already exists. With
        // false, a second call makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite assign a new id that is never reused whenever _id is NULL.
        // Boolean fields use INTEGER columns that hold 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "'MSG_DB_INFO' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'FROM_USER_ID' TEXT," + // 1: from_user_id
                "'TO_USER_ID' TEXT," + // 2: to_user_id
                "'GROUP_TYPE' TEXT," + // 3: group_type
                "'ROOM_ID' TEXT," + // 4: room_id
                "'CONTENT' TEXT," + // 5: content
                "'MSG_TYPE' TEXT," + // 6: msgType
                "'VOICE_TIME' TEXT," + // 7: voiceTime
                "'CHAT_ID' TEXT," + // 8: chatId
                "'CHAT_MESSAGE_TIME' INTEGER," + // 9: chat_message_time
                "'IS_READ' INTEGER," + // 10: isRead
                "'SHOW_TIME' INTEGER," + // 11: showTime
                "'VOICE_IS_READ' INTEGER," + // 12: voiceIsRead
                "'NUM' INTEGER);"); // 13: num
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set to true, dropping a missing table does nothing instead of raising an
        // error. The table's rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MSG_DB_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MsgDbInfo entity) {
        // Resets every parameter to NULL first, because an SQLiteStatement keeps its bindings
        // between uses. Without this, a null field would be written with the value bound for an
        // earlier entity.
        stmt.clearBindings();
 
        // Bind positions start at 1, so column ordinal n is bound at n + 1: _id at 1 and num at
        // 14. A null id stays unbound, so the insert passes NULL and SQLite generates the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String from_user_id = entity.getFrom_user_id();
        if (from_user_id != null) {
            stmt.bindString(2, from_user_id);
        }
 
        String to_user_id = entity.getTo_user_id();
        if (to_user_id != null) {
            stmt.bindString(3, to_user_id);
        }
 
        String group_type = entity.getGroup_type();
        if (group_type != null) {
            stmt.bindString(4, group_type);
        }
 
        String room_id = entity.getRoom_id();
        if (room_id != null) {
            stmt.bindString(5, room_id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(7, msgType);
        }
 
        String voiceTime = entity.getVoiceTime();
        if (voiceTime != null) {
            stmt.bindString(8, voiceTime);
        }
 
        String chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindString(9, chatId);
        }
 
        Long chat_message_time = entity.getChat_message_time();
        if (chat_message_time != null) {
            stmt.bindLong(10, chat_message_time);
        }
 
        // Booleans are written as 1 or 0; for example, isRead = false binds 0 at position 11. Null
        // leaves the column NULL, so the unset state survives a round trip.
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(11, isRead ? 1l: 0l);
        }
 
        Boolean showTime = entity.getShowTime();
        if (showTime != null) {
            stmt.bindLong(12, showTime ? 1l: 0l);
        }
 
        Boolean voiceIsRead = entity.getVoiceIsRead();
        if (voiceIsRead != null) {
            stmt.bindLong(13, voiceIsRead ? 1l: 0l);
        }
 
        Integer num = entity.getNum();
        if (num != null) {
            // num is widened from Integer to long for binding and is read back with getInt.
            stmt.bindLong(14, num);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, which is 0 for a plain
        // table query. A NULL _id yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MsgDbInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset + 13, in constructor order. Each
        // column is checked with isNull first, because getLong or getShort cannot return null.
        // Boolean columns turn any nonzero value into true, so a stored 2 reads as true.
        MsgDbInfo entity = new MsgDbInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // from_user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // to_user_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // group_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // room_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // msgType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // voiceTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chatId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // chat_message_time
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isRead
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // showTime
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // voiceIsRead
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // num
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgDbInfo entity, int offset) {
        // Overwrites every field of an existing entity, including id, using the same column
        // mapping as the readEntity above. A field whose column is NULL becomes null rather than
        // keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFrom_user_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTo_user_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroup_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRoom_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVoiceTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChatId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChat_message_time(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setIsRead(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setShowTime(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setVoiceIsRead(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setNum(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MsgDbInfo entity, long rowId) {
        // rowId is the id SQLite generated for the new row. Storing it makes getKey return it, so
        // later operations on this same object address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MsgDbInfo entity) {
        // Returns null both for a null entity and for an entity whose id has not been set yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, telling the base class that MsgDbInfo objects can be changed in place, as
        // updateKeyAfterInsert and the second readEntity do.
        return true;
    }
    
}
