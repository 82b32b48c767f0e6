/*
 * Maps CheckinToParentModifyDetail objects to and from a two-column SQLite table through
 * greenDAO's AbstractDao, which calls bindValues to write a row and readEntity to read one. The
 * table has no primary key column, so the key type is Void and readKey, getKey and
 * updateKeyAfterInsert return null. Column positions follow the Properties ordinals: remark is 0
 * and checkinTP_id is 1, read at cursor offset plus 0 and 1 and bound at indexes 1 and 2.
 */
package android.drametro.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CHECKIN_TO_PARENT_MODIFY_DETAIL.
*/
public class CheckinToParentModifyDetailDao extends AbstractDao<CheckinToParentModifyDetail, Void> {

    /**
     * The quoted name in createTable and dropTable must stay identical to this constant.
     */
    public static final String TABLENAME = "CHECKIN_TO_PARENT_MODIFY_DETAIL";

    /**
     * Properties of entity CheckinToParentModifyDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 must match cursor offset plus 0 in readEntity and bind index 1 in bindValues.
         */
        public final static Property Remark = new Property(0, String.class, "remark", false, "REMARK");
        /**
         * A boxed Long, so an SQL NULL in CHECKIN_TP_ID can be read back as null.
         */
        public final static Property CheckinTP_id = new Property(1, Long.class, "checkinTP_id", false, "CHECKIN_TP_ID");
    };

    

    public CheckinToParentModifyDetailDao(DaoConfig config) {
        super(config);
    }
    
    public CheckinToParentModifyDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists, instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY, so identical rows can be stored more than once.
        db.execSQL("CREATE TABLE " + constraint + "'CHECKIN_TO_PARENT_MODIFY_DETAIL' (" + //
                "'REMARK' TEXT," + // 0: remark
                "'CHECKIN_TP_ID' INTEGER);"); // 1: checkinTP_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHECKIN_TO_PARENT_MODIFY_DETAIL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CheckinToParentModifyDetail entity) {
        // The statement is reused across entities, and a null field skips its bind, so clearing
        // first makes a skipped column go in as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        String remark = entity.getRemark();
        if (remark != null) {
            // SQLite bind indexes start at 1, one above the property ordinal.
            stmt.bindString(1, remark);
        }
 
        Long checkinTP_id = entity.getCheckinTP_id();
        if (checkinTP_id != null) {
            stmt.bindLong(2, checkinTP_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public CheckinToParentModifyDetail readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getLong would turn an SQL NULL into 0.
        CheckinToParentModifyDetail entity = new CheckinToParentModifyDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // remark
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // checkinTP_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CheckinToParentModifyDetail entity, int offset) {
        // Overwrites both fields of an existing instance in place, with the same NULL handling as
        // the constructing version.
        entity.setRemark(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCheckinTP_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(CheckinToParentModifyDetail entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(CheckinToParentModifyDetail entity) {
        // Every entity maps to a null key, since the table has no key column.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
