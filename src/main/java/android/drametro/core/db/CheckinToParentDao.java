/*
 * Maps CheckinToParent objects to the CHECKIN_TO_PARENT SQLite table for greenDAO's AbstractDao,
 * keyed by an auto-incremented Long in the _id column. The static methods create and drop the
 * table; bindValues copies fields into an insert or update statement, readKey and the readEntity
 * overloads rebuild a key or object from a cursor row, and updateKeyAfterInsert writes the new row
 * id back into the entity. Columns 0 to 10 share one order across Properties, the schema text, the
 * 1-based bind positions and the cursor offsets.
 */
package android.drametro.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHECKIN_TO_PARENT".
*/
public class CheckinToParentDao extends AbstractDao<CheckinToParent, Long> {

    public static final String TABLENAME = "CHECKIN_TO_PARENT";

    /**
     * Properties of entity CheckinToParent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id rather than ID, and the true flag marks it as the primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Student_id = new Property(1, String.class, "student_id", false, "STUDENT_ID");
        public final static Property Student_name = new Property(2, String.class, "student_name", false, "STUDENT_NAME");
        public final static Property Period_name = new Property(3, String.class, "period_name", false, "PERIOD_NAME");
        public final static Property Period_id = new Property(4, String.class, "period_id", false, "PERIOD_ID");
        public final static Property Check_period = new Property(5, String.class, "check_period", false, "CHECK_PERIOD");
        public final static Property Check_status = new Property(6, String.class, "check_status", false, "CHECK_STATUS");
        public final static Property Pre_check_status = new Property(7, String.class, "pre_check_status", false, "PRE_CHECK_STATUS");
        public final static Property Operation = new Property(8, String.class, "operation", false, "OPERATION");
        /**
         * Held in an INTEGER column as 1 or 0.
         */
        public final static Property Msg_has_read = new Property(9, Boolean.class, "msg_has_read", false, "MSG_HAS_READ");
        public final static Property Check_date = new Property(10, Long.class, "check_date", false, "CHECK_DATE");
    };

    public CheckinToParentDao(DaoConfig config) {
        super(config);
    }
    
    public CheckinToParentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Produces CREATE TABLE IF NOT EXISTS ... when ifNotExists is true, so the call does
        // nothing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the INTEGER primary key makes SQLite pick a new _id whenever NULL is
        // inserted there, never reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "'CHECKIN_TO_PARENT' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'STUDENT_ID' TEXT," + // 1: student_id
                "'STUDENT_NAME' TEXT," + // 2: student_name
                "'PERIOD_NAME' TEXT," + // 3: period_name
                "'PERIOD_ID' TEXT," + // 4: period_id
                "'CHECK_PERIOD' TEXT," + // 5: check_period
                "'CHECK_STATUS' TEXT," + // 6: check_status
                "'PRE_CHECK_STATUS' TEXT," + // 7: pre_check_status
                "'OPERATION' TEXT," + // 8: operation
                "'MSG_HAS_READ' INTEGER," + // 9: msg_has_read
                "'CHECK_DATE' INTEGER);"); // 10: check_date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHECKIN_TO_PARENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CheckinToParent entity) {
        // Clears the values of the previous row so that each field skipped below as null ends up
        // as NULL in SQLite.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A new entity has a null id, so position 1 stays NULL and the AUTOINCREMENT column
            // assigns the next key; a non-null id is stored as given.
            stmt.bindLong(1, id);
        }
 
        String student_id = entity.getStudent_id();
        if (student_id != null) {
            stmt.bindString(2, student_id);
        }
 
        String student_name = entity.getStudent_name();
        if (student_name != null) {
            stmt.bindString(3, student_name);
        }
 
        String period_name = entity.getPeriod_name();
        if (period_name != null) {
            stmt.bindString(4, period_name);
        }
 
        String period_id = entity.getPeriod_id();
        if (period_id != null) {
            stmt.bindString(5, period_id);
        }
 
        String check_period = entity.getCheck_period();
        if (check_period != null) {
            stmt.bindString(6, check_period);
        }
 
        String check_status = entity.getCheck_status();
        if (check_status != null) {
            stmt.bindString(7, check_status);
        }
 
        String pre_check_status = entity.getPre_check_status();
        if (pre_check_status != null) {
            stmt.bindString(8, pre_check_status);
        }
 
        String operation = entity.getOperation();
        if (operation != null) {
            stmt.bindString(9, operation);
        }
 
        Boolean msg_has_read = entity.getMsg_has_read();
        if (msg_has_read != null) {
            // Stores true as 1 and false as 0; readEntity maps any non-zero value back to true.
            stmt.bindLong(10, msg_has_read ? 1l: 0l);
        }
 
        Long check_date = entity.getCheck_date();
        if (check_date != null) {
            stmt.bindLong(11, check_date);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id at the start of this entity's columns; a NULL there returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CheckinToParent readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter because the cursor getters do not return null for a
        // NULL column; this keeps a missing id, read flag or date as null.
        CheckinToParent entity = new CheckinToParent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // student_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // student_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // period_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // period_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // check_period
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // check_status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pre_check_status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // operation
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // msg_has_read
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // check_date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CheckinToParent entity, int offset) {
        // Updates an existing object from the same offsets as the constructor form above; both
        // must stay in step with the column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStudent_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStudent_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPeriod_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPeriod_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCheck_period(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCheck_status(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPre_check_status(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOperation(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsg_has_read(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setCheck_date(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CheckinToParent entity, long rowId) {
        // Copies the SQLite row id of the new row into the entity and returns it as the key, so
        // after an insert the caller's object carries its _id; for example a fresh entity inserted
        // into a table that never held rows gets id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CheckinToParent entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that rows may be updated from these entities.
        return true;
    }

}
