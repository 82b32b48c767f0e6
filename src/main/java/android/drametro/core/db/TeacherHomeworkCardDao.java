/*
 * Maps TeacherHomeworkCard objects to rows of TEACHER_HOMEWORK_CARD through greenDAO's
 * AbstractDao, which calls the overrides here when it inserts, updates or loads rows. One column
 * order, 0 to 11, ties together the Properties ordinals, the CREATE TABLE columns, the 1-based
 * statement parameters in bindValues and the cursor offsets in both readEntity methods, so a
 * column that is added or moved must change in every place. Writing goes from entity to statement
 * through bindValues, and reading goes from cursor to entity through readEntity. readKey and
 * getKey give only the _id, and a null field is written as NULL and read back as null.
 */
package android.drametro.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TEACHER_HOMEWORK_CARD.
 */
public class TeacherHomeworkCardDao extends AbstractDao<TeacherHomeworkCard, Long> {

    /**
     * Must match the table name used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "TEACHER_HOMEWORK_CARD";

    /**
     * Properties of entity TeacherHomeworkCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * only Id is the key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Homework_id = new Property(1, String.class, "homework_id", false, "HOMEWORK_ID");
        public final static Property Homework_content = new Property(2, String.class, "homework_content", false, "HOMEWORK_CONTENT");
        public final static Property Class_name = new Property(3, String.class, "class_name", false, "CLASS_NAME");
        public final static Property Teacher_name = new Property(4, String.class, "teacher_name", false, "TEACHER_NAME");
        public final static Property Teacher_id = new Property(5, String.class, "teacher_id", false, "TEACHER_ID");
        public final static Property Publish_time = new Property(6, String.class, "publish_time", false, "PUBLISH_TIME");
        public final static Property Completed_num = new Property(7, Integer.class, "completed_num", false, "COMPLETED_NUM");
        public final static Property Msg_has_read = new Property(8, Boolean.class, "msg_has_read", false, "MSG_HAS_READ");
        public final static Property Source_name = new Property(9, String.class, "source_name", false, "SOURCE_NAME");
        public final static Property Attention = new Property(10, String.class, "attention", false, "ATTENTION");
        public final static Property Message_id = new Property(11, String.class, "message_id", false, "MESSAGE_ID");
    }


    public TeacherHomeworkCardDao(DaoConfig config) {
        super(config);
    }
    
    public TeacherHomeworkCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a second call does nothing; with false, SQLite raises an error if
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id means SQLite assigns a new, never reused row id when an insert
        // binds no id. The Boolean column is declared INTEGER because it holds 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "'TEACHER_HOMEWORK_CARD' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'HOMEWORK_ID' TEXT," + // 1: homework_id
                "'HOMEWORK_CONTENT' TEXT," + // 2: homework_content
                "'CLASS_NAME' TEXT," + // 3: class_name
                "'TEACHER_NAME' TEXT," + // 4: teacher_name
                "'TEACHER_ID' TEXT," + // 5: teacher_id
                "'PUBLISH_TIME' TEXT," + // 6: publish_time
                "'COMPLETED_NUM' INTEGER," + // 7: completed_num
                "'MSG_HAS_READ' INTEGER," + // 8: msg_has_read
                "'SOURCE_NAME' TEXT," + // 9: source_name
                "'ATTENTION' TEXT," + // 10: attention
                "'MESSAGE_ID' TEXT);"); // 11: message_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TEACHER_HOMEWORK_CARD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TeacherHomeworkCard entity) {
        // The statement is reused across entities, so a skipped null field would otherwise keep
        // the previous entity's bound value; after clearing, any unbound parameter is NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are 1-based, so each bind index is the Property ordinal plus one. With id
            // null nothing is bound here, and the insert gets a fresh row id.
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
 
        String class_name = entity.getClass_name();
        if (class_name != null) {
            stmt.bindString(4, class_name);
        }
 
        String teacher_name = entity.getTeacher_name();
        if (teacher_name != null) {
            stmt.bindString(5, teacher_name);
        }
 
        String teacher_id = entity.getTeacher_id();
        if (teacher_id != null) {
            stmt.bindString(6, teacher_id);
        }
 
        String publish_time = entity.getPublish_time();
        if (publish_time != null) {
            stmt.bindString(7, publish_time);
        }
 
        Integer completed_num = entity.getCompleted_num();
        if (completed_num != null) {
            stmt.bindLong(8, completed_num);
        }
 
        Boolean msg_has_read = entity.getMsg_has_read();
        if (msg_has_read != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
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
            // Index 12 is ordinal 11, the last column, message_id.
            stmt.bindString(12, message_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 holds _id; a row whose key is NULL gives null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TeacherHomeworkCard readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the column for ordinal k is
        // offset + k; with offset 3, homework_id comes from column 4. Each column is checked with
        // isNull first because the primitive getters cannot return null. msg_has_read is read as a
        // short, and any nonzero value counts as true.
        TeacherHomeworkCard entity = new TeacherHomeworkCard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // homework_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // homework_content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // class_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // teacher_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // teacher_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // publish_time
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // completed_num
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // msg_has_read
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // source_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // attention
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // message_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TeacherHomeworkCard entity, int offset) {
        // Fills an existing object in place with the same column mapping as the constructor form.
        // It overwrites every field, setting a field to null wherever its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHomework_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHomework_content(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClass_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTeacher_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTeacher_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPublish_time(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCompleted_num(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        // Same rule as the other readEntity: NULL gives null, 0 gives false and any other value
        // gives true.
        entity.setMsg_has_read(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setSource_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAttention(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMessage_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TeacherHomeworkCard entity, long rowId) {
        // Copies the row id SQLite assigned back into the object, so a later update or delete of
        // the same object finds its row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TeacherHomeworkCard entity) {
        // A null entity and an entity not yet inserted both give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks these objects as modifiable by the base class, which lets its
        // insert path write the new key back through updateKeyAfterInsert.
        return true;
    }
    
}
