/*
 * Maps TeahcerBehaviorCard objects to TEAHCER_BEHAVIOR_CARD rows through greenDAO's AbstractDao,
 * using the same pattern as TeacherHomeworkCardDao with eight columns. The column order 0 to 7 is
 * shared by the Properties ordinals, the CREATE TABLE text, the 1-based parameters in bindValues
 * and the cursor offsets in readEntity, so all of them must change together. Entities go out
 * through bindValues and come back through readEntity. readKey and getKey expose only _id, and
 * updateKeyAfterInsert stores the new row id on the object.
 */
package android.drametro.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TEAHCER_BEHAVIOR_CARD.
 */
public class TeahcerBehaviorCardDao extends AbstractDao<TeahcerBehaviorCard, Long> {

    /**
     * Must agree with the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "TEAHCER_BEHAVIOR_CARD";

    /**
     * Properties of entity TeahcerBehaviorCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key; its column is _id, and the other properties use
         * upper-case column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property From_date = new Property(1, Long.class, "from_date", false, "FROM_DATE");
        public final static Property To_date = new Property(2, Long.class, "to_date", false, "TO_DATE");
        public final static Property Period_id = new Property(3, String.class, "period_id", false, "PERIOD_ID");
        public final static Property Period_name = new Property(4, String.class, "period_name", false, "PERIOD_NAME");
        public final static Property Student_list = new Property(5, String.class, "student_list", false, "STUDENT_LIST");
        public final static Property Star_list = new Property(6, String.class, "star_list", false, "STAR_LIST");
        public final static Property Msg_has_read = new Property(7, Boolean.class, "msg_has_read", false, "MSG_HAS_READ");
    }


    public TeahcerBehaviorCardDao(DaoConfig config) {
        super(config);
    }
    
    public TeahcerBehaviorCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call repeat without error; without it, an existing table makes
        // SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both dates are INTEGER columns, and msg_has_read is an INTEGER holding 0 or 1. _id gets
        // a fresh row id when an insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "'TEAHCER_BEHAVIOR_CARD' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'FROM_DATE' INTEGER," + // 1: from_date
                "'TO_DATE' INTEGER," + // 2: to_date
                "'PERIOD_ID' TEXT," + // 3: period_id
                "'PERIOD_NAME' TEXT," + // 4: period_name
                "'STUDENT_LIST' TEXT," + // 5: student_list
                "'STAR_LIST' TEXT," + // 6: star_list
                "'MSG_HAS_READ' INTEGER);"); // 7: msg_has_read
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TEAHCER_BEHAVIOR_CARD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TeahcerBehaviorCard entity) {
        // Clearing first stops a null field from inheriting the previous entity's binding on this
        // reused statement; unbound parameters are NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // The bind index is the ordinal plus one: id is 1, from_date is 2 and msg_has_read is
            // 8.
            stmt.bindLong(1, id);
        }
 
        Long from_date = entity.getFrom_date();
        if (from_date != null) {
            stmt.bindLong(2, from_date);
        }
 
        Long to_date = entity.getTo_date();
        if (to_date != null) {
            stmt.bindLong(3, to_date);
        }
 
        String period_id = entity.getPeriod_id();
        if (period_id != null) {
            stmt.bindString(4, period_id);
        }
 
        String period_name = entity.getPeriod_name();
        if (period_name != null) {
            stmt.bindString(5, period_name);
        }
 
        String student_list = entity.getStudent_list();
        if (student_list != null) {
            stmt.bindString(6, student_list);
        }
 
        String star_list = entity.getStar_list();
        if (star_list != null) {
            stmt.bindString(7, star_list);
        }
 
        Boolean msg_has_read = entity.getMsg_has_read();
        if (msg_has_read != null) {
            // true becomes 1 and false becomes 0; null leaves the parameter NULL.
            stmt.bindLong(8, msg_has_read ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id sits at offset + 0; a NULL key gives null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TeahcerBehaviorCard readEntity(Cursor cursor, int offset) {
        // The column for ordinal k is read at offset + k, each guarded by isNull because the
        // primitive getters cannot return null. msg_has_read is true for any nonzero short, so a
        // stored 2 also reads as true.
        TeahcerBehaviorCard entity = new TeahcerBehaviorCard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // from_date
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // to_date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // period_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // period_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // student_list
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // star_list
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // msg_has_read
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TeahcerBehaviorCard entity, int offset) {
        // Overwrites every field of the given object, including nulls for NULL columns, using the
        // same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFrom_date(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTo_date(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPeriod_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPeriod_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStudent_list(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStar_list(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsg_has_read(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TeahcerBehaviorCard entity, long rowId) {
        // Stores the assigned row id on the object so that later updates and deletes of it address
        // the right row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TeahcerBehaviorCard entity) {
        // Gives null for a null entity and for one never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the insert path write the key back through updateKeyAfterInsert.
        return true;
    }
    
}
