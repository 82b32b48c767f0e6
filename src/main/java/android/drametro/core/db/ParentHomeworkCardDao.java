/*
 * Maps ParentHomeworkCard objects to rows of the PARENT_HOMEWORK_CARD SQLite table for greenDAO's
 * AbstractDao, keyed by a Long id. The static createTable and dropTable manage the schema. The
 * overridden hooks are called by the base class: bindValues fills an insert or update statement
 * from an entity, readKey and readEntity rebuild values from a cursor, and updateKeyAfterInsert
 * writes the generated row id back. All of them rely on one column order, given by the Properties
 * ordinals and the CREATE TABLE statement, so adding or moving a column means changing every
 * method together.
 */
package android.drametro.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PARENT_HOMEWORK_CARD".
*/
public class ParentHomeworkCardDao extends AbstractDao<ParentHomeworkCard, Long> {

    public static final String TABLENAME = "PARENT_HOMEWORK_CARD";

    /**
     * Properties of entity ParentHomeworkCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the cursor column index, relative to offset, that readEntity uses, and
         * the key column is named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Homework_id = new Property(1, String.class, "homework_id", false, "HOMEWORK_ID");
        public final static Property Homework_content = new Property(2, String.class, "homework_content", false, "HOMEWORK_CONTENT");
        public final static Property Publish_time = new Property(3, String.class, "publish_time", false, "PUBLISH_TIME");
        public final static Property Child_id = new Property(4, String.class, "child_id", false, "CHILD_ID");
        public final static Property Period_id = new Property(5, String.class, "period_id", false, "PERIOD_ID");
        public final static Property Child_name = new Property(6, String.class, "child_name", false, "CHILD_NAME");
        public final static Property Is_completed = new Property(7, Boolean.class, "is_completed", false, "IS_COMPLETED");
        public final static Property Msg_has_read = new Property(8, Boolean.class, "msg_has_read", false, "MSG_HAS_READ");
        public final static Property Source_name = new Property(9, String.class, "source_name", false, "SOURCE_NAME");
        public final static Property Attention = new Property(10, String.class, "attention", false, "ATTENTION");
        public final static Property Message_id = new Property(11, String.class, "message_id", false, "MESSAGE_ID");
    };


    public ParentHomeworkCardDao(DaoConfig config) {
        super(config);
    }
    
    public ParentHomeworkCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with a null id lets SQLite pick
        // the next id, and ids of deleted rows are not reused; every other column may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PARENT_HOMEWORK_CARD' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'HOMEWORK_ID' TEXT," + // 1: homework_id
                "'HOMEWORK_CONTENT' TEXT," + // 2: homework_content
                "'PUBLISH_TIME' TEXT," + // 3: publish_time
                "'CHILD_ID' TEXT," + // 4: child_id
                "'PERIOD_ID' TEXT," + // 5: period_id
                "'CHILD_NAME' TEXT," + // 6: child_name
                "'IS_COMPLETED' INTEGER," + // 7: is_completed
                "'MSG_HAS_READ' INTEGER," + // 8: msg_has_read
                "'SOURCE_NAME' TEXT," + // 9: source_name
                "'ATTENTION' TEXT," + // 10: attention
                "'MESSAGE_ID' TEXT);"); // 11: message_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PARENT_HOMEWORK_CARD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ParentHomeworkCard entity) {
        // The statement may be reused, and null fields below are skipped rather than bound, so
        // without clearing a value from the previous entity would stay at that index; after
        // clearing, an unbound index is written as NULL.
        stmt.clearBindings();
 
        // A null id stays unbound, so the insert writes NULL into _id and SQLite assigns a new id;
        // bind indices are 1-based, one more than the Properties ordinal.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String homework_id = entity.getHomework_id();
        if (homework_id != null) {
            stmt.bindString(2, homework_id);
        }
 
        String homework_content = entity.getHomework_content();
        if (homework_content != null) {
            stmt.bindString(3, homework_content);
        }
 
        String publish_time = entity.getPublish_time();
        if (publish_time != null) {
            stmt.bindString(4, publish_time);
        }
 
        String child_id = entity.getChild_id();
        if (child_id != null) {
            stmt.bindString(5, child_id);
        }
 
        String period_id = entity.getPeriod_id();
        if (period_id != null) {
            stmt.bindString(6, period_id);
        }
 
        String child_name = entity.getChild_name();
        if (child_name != null) {
            stmt.bindString(7, child_name);
        }
 
        // Booleans are stored as integers: true binds 1, false binds 0, and null stays unbound and
        // becomes NULL, so all three states survive the round trip.
        Boolean is_completed = entity.getIs_completed();
        if (is_completed != null) {
            stmt.bindLong(8, is_completed ? 1L: 0L);
        }
 
        Boolean msg_has_read = entity.getMsg_has_read();
        if (msg_has_read != null) {
            stmt.bindLong(9, msg_has_read ? 1L: 0L);
        }
 
        String source_name = entity.getSource_name();
        if (source_name != null) {
            stmt.bindString(10, source_name);
        }
 
        String attention = entity.getAttention();
        if (attention != null) {
            stmt.bindString(11, attention);
        }
 
        String message_id = entity.getMessage_id();
        if (message_id != null) {
            stmt.bindString(12, message_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so with offset 0 the
        // key is column 0 and with offset 5 it is column 5; a NULL key gives null rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ParentHomeworkCard readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 11 in Properties order, checking isNull first so
        // NULL gives null instead of a default; a boolean column reads true for any non-zero
        // value, so a stored 2 also gives true.
        ParentHomeworkCard entity = new ParentHomeworkCard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // homework_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // homework_content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // publish_time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // child_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // period_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // child_name
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // is_completed
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // msg_has_read
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // source_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // attention
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // message_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ParentHomeworkCard entity, int offset) {
        // Same mapping as the other readEntity, but it overwrites every field of an existing
        // entity, id included, and a NULL column sets that field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHomework_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHomework_content(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPublish_time(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChild_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPeriod_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChild_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIs_completed(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setMsg_has_read(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setSource_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAttention(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMessage_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ParentHomeworkCard entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY it holds the same value as the SQLite row id
        // returned by the insert, so copying rowId keeps the entity's id equal to its row's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ParentHomeworkCard entity) {
        // Returns null both for a null entity and for one not yet inserted, whose id is still
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
