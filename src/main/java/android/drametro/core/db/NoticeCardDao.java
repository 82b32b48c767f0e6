/*
 * Maps NoticeCard objects to the NOTICE_CARD SQLite table for greenDAO's AbstractDao, keyed by the
 * Long id stored in the _id column. createTable and dropTable manage the schema. On writes,
 * bindValues copies fields into a prepared statement, and after an insert updateKeyAfterInsert
 * stores the new row id. On reads, readKey and the two readEntity methods pull columns back from a
 * cursor. Properties, the CREATE statement, the bind indexes and the cursor offsets all repeat one
 * column order, 0 to 15, so a new field must be added to each of them in the same position.
 */
package android.drametro.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class NoticeCardDao extends AbstractDao<NoticeCard, Long> {

    public static final String TABLENAME = "NOTICE_CARD";

    /**
     * Properties of entity NoticeCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records its ordinal, Java type, field name, whether it is the primary key,
         * and its column name. Only Id is marked as the key, and it maps to the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Message_id = new Property(1, String.class, "message_id", false, "MESSAGE_ID");
        public final static Property Message_type = new Property(2, Integer.class, "message_type", false, "MESSAGE_TYPE");
        public final static Property Create_user_id = new Property(3, String.class, "create_user_id", false, "CREATE_USER_ID");
        public final static Property Create_user_name = new Property(4, String.class, "create_user_name", false, "CREATE_USER_NAME");
        public final static Property Create_user_avatar = new Property(5, String.class, "create_user_avatar", false, "CREATE_USER_AVATAR");
        public final static Property Message_send_time = new Property(6, Long.class, "message_send_time", false, "MESSAGE_SEND_TIME");
        public final static Property Period_name = new Property(7, String.class, "period_name", false, "PERIOD_NAME");
        public final static Property Period_id = new Property(8, String.class, "period_id", false, "PERIOD_ID");
        public final static Property Message_content = new Property(9, String.class, "message_content", false, "MESSAGE_CONTENT");
        public final static Property Read_count = new Property(10, Integer.class, "read_count", false, "READ_COUNT");
        public final static Property Has_read = new Property(11, Boolean.class, "has_read", false, "HAS_READ");
        public final static Property Msg_has_read = new Property(12, Boolean.class, "msg_has_read", false, "MSG_HAS_READ");
        public final static Property Parent_received_ids = new Property(13, String.class, "parent_received_ids", false, "PARENT_RECEIVED_IDS");
        public final static Property Parent_has_read_ids = new Property(14, String.class, "parent_has_read_ids", false, "PARENT_HAS_READ_IDS");
        /**
         * Ordinal 15 here matches bind index 16 and cursor offset 15 in the methods below.
         */
        public final static Property Has_been_deleted = new Property(15, Boolean.class, "has_been_deleted", false, "HAS_BEEN_DELETED");
    }


    public NoticeCardDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the one-argument form, but also passes the owning DaoSession to AbstractDao.
     */
    public NoticeCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS. Calling it on a
        // database that already has the table then does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Boolean fields get INTEGER columns holding 1 or 0. Because _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, SQLite hands out increasing row ids and does not reuse one freed by a
        // delete.
        db.execSQL("CREATE TABLE " + constraint + "'NOTICE_CARD' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'MESSAGE_ID' TEXT," + // 1: message_id
                "'MESSAGE_TYPE' INTEGER," + // 2: message_type
                "'CREATE_USER_ID' TEXT," + // 3: create_user_id
                "'CREATE_USER_NAME' TEXT," + // 4: create_user_name
                "'CREATE_USER_AVATAR' TEXT," + // 5: create_user_avatar
                "'MESSAGE_SEND_TIME' INTEGER," + // 6: message_send_time
                "'PERIOD_NAME' TEXT," + // 7: period_name
                "'PERIOD_ID' TEXT," + // 8: period_id
                "'MESSAGE_CONTENT' TEXT," + // 9: message_content
                "'READ_COUNT' INTEGER," + // 10: read_count
                "'HAS_READ' INTEGER," + // 11: has_read
                "'MSG_HAS_READ' INTEGER," + // 12: msg_has_read
                "'PARENT_RECEIVED_IDS' TEXT," + // 13: parent_received_ids
                "'PARENT_HAS_READ_IDS' TEXT," + // 14: parent_has_read_ids
                "'HAS_BEEN_DELETED' INTEGER);"); // 15: has_been_deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTICE_CARD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NoticeCard entity) {
        // The statement is reused from one entity to the next, so the previous bindings must be
        // cleared first. Otherwise a null field, which is skipped below, would keep the last
        // entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so NULL goes into _id and SQLite picks the next row id. For
        // example, after rows 1 to 5 it assigns 6.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String message_id = entity.getMessage_id();
        if (message_id != null) {
            stmt.bindString(2, message_id);
        }

        Integer message_type = entity.getMessage_type();
        if (message_type != null) {
            // SQLiteStatement has no int binder, so Integer values are widened to long. SQLite
            // stores them as INTEGER either way.
            stmt.bindLong(3, message_type);
        }

        String create_user_id = entity.getCreate_user_id();
        if (create_user_id != null) {
            stmt.bindString(4, create_user_id);
        }

        String create_user_name = entity.getCreate_user_name();
        if (create_user_name != null) {
            stmt.bindString(5, create_user_name);
        }

        String create_user_avatar = entity.getCreate_user_avatar();
        if (create_user_avatar != null) {
            stmt.bindString(6, create_user_avatar);
        }

        Long message_send_time = entity.getMessage_send_time();
        if (message_send_time != null) {
            stmt.bindLong(7, message_send_time);
        }

        String period_name = entity.getPeriod_name();
        if (period_name != null) {
            stmt.bindString(8, period_name);
        }

        String period_id = entity.getPeriod_id();
        if (period_id != null) {
            stmt.bindString(9, period_id);
        }

        String message_content = entity.getMessage_content();
        if (message_content != null) {
            stmt.bindString(10, message_content);
        }

        Integer read_count = entity.getRead_count();
        if (read_count != null) {
            stmt.bindLong(11, read_count);
        }

        Boolean has_read = entity.getHas_read();
        if (has_read != null) {
            // Booleans are written as 1L for true and 0L for false, the form the readers below
            // decode with getShort.
            stmt.bindLong(12, has_read ? 1L : 0L);
        }

        Boolean msg_has_read = entity.getMsg_has_read();
        if (msg_has_read != null) {
            stmt.bindLong(13, msg_has_read ? 1L : 0L);
        }

        String parent_received_ids = entity.getParent_received_ids();
        if (parent_received_ids != null) {
            stmt.bindString(14, parent_received_ids);
        }

        String parent_has_read_ids = entity.getParent_has_read_ids();
        if (parent_has_read_ids != null) {
            stmt.bindString(15, parent_has_read_ids);
        }

        Boolean has_been_deleted = entity.getHas_been_deleted();
        if (has_been_deleted != null) {
            // Index 16 is the last placeholder. Each bind index is the Property ordinal plus one,
            // because statement bindings start at 1 while cursor columns start at 0.
            stmt.bindLong(16, has_been_deleted ? 1L : 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so a joined query can place
        // them after another table's columns. The key is the _id column at offset + 0, and a NULL
        // there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public NoticeCard readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the full constructor, turning each NULL column into a null
        // field. For example, a row with HAS_READ = 1 and MSG_HAS_READ NULL gives has_read true
        // and msg_has_read null.
        NoticeCard entity = new NoticeCard(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // message_id
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // message_type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // create_user_id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // create_user_name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // create_user_avatar
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // message_send_time
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // period_name
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // period_id
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // message_content
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // read_count
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // has_read
                cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // msg_has_read
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // parent_received_ids
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // parent_has_read_ids
                cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0 // has_been_deleted
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NoticeCard entity, int offset) {
        // Overwrites every field of the given instance, including id, so values set before the
        // call do not survive. A NULL column sets its field to null rather than leaving the old
        // value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessage_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage_type(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCreate_user_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreate_user_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreate_user_avatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMessage_send_time(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setPeriod_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPeriod_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMessage_content(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRead_count(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // getShort(...) != 0 treats any nonzero stored value as true, so a stored 2 also loads as
        // true.
        entity.setHas_read(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setMsg_has_read(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setParent_received_ids(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setParent_has_read_ids(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHas_been_deleted(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NoticeCard entity, long rowId) {
        // Called after an insert with SQLite's row id. Storing it in the entity lets later update
        // or delete calls find the row, and the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(NoticeCard entity) {
        // A null entity yields a null key instead of a NullPointerException. An entity whose id
        // was never set also yields null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this entity, not only insert and
        // read them.
        return true;
    }

}
