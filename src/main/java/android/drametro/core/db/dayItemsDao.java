/*
 * Maps dayItems objects to the DAY_ITEMS table for greenDAO and looks up the rows tied to one
 * WeekCheckin. The table has no primary key column, so the key type is Void: readKey, getKey and
 * updateKeyAfterInsert all return null and no row id is ever stored on an entity. bindValues
 * writes and the readEntity methods read in the column order DATE, CHECK_NUMS, MSG_HAS_READ,
 * WEEK_CHECKIN_ID, and _queryWeekCheckin_DayItems selects rows by the last of these.
 */
package android.drametro.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "DAY_ITEMS".
*/
public class dayItemsDao extends AbstractDao<dayItems, Void> {

    public static final String TABLENAME = "DAY_ITEMS";

    /**
     * Properties of entity dayItems.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Date = new Property(0, String.class, "date", false, "DATE");
        public final static Property Check_nums = new Property(1, String.class, "check_nums", false, "CHECK_NUMS");
        public final static Property Msg_has_read = new Property(2, String.class, "msg_has_read", false, "MSG_HAS_READ");
        /**
         * WEEK_CHECKIN_ID holds the _id of a WEEK_CHECKIN row; it is the only column the per-week
         * query filters on.
         */
        public final static Property WeekCheckinId = new Property(3, Long.class, "weekCheckinId", false, "WEEK_CHECKIN_ID");
    }

    /**
     * Null until the first per-week lookup builds it; after that the same query is reused for
     * every call.
     */
    private Query<dayItems> weekCheckin_DayItemsQuery;

    public dayItemsDao(DaoConfig config) {
        super(config);
    }
    
    public dayItemsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No _id column is declared, so the only identity rows carry is SQLite's implicit row id.
        db.execSQL("CREATE TABLE " + constraint + "'DAY_ITEMS' (" + //
                "'DATE' TEXT," + // 0: date
                "'CHECK_NUMS' TEXT," + // 1: check_nums
                "'MSG_HAS_READ' TEXT," + // 2: msg_has_read
                "'WEEK_CHECKIN_ID' INTEGER);"); // 3: weekCheckinId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DAY_ITEMS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, dayItems entity) {
        // Clearing first means a null field stays unbound and is stored as SQL NULL instead of
        // keeping the previous row's value.
        stmt.clearBindings();
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(1, date);
        }
 
        String check_nums = entity.getCheck_nums();
        if (check_nums != null) {
            stmt.bindString(2, check_nums);
        }
 
        String msg_has_read = entity.getMsg_has_read();
        if (msg_has_read != null) {
            stmt.bindString(3, msg_has_read);
        }
 
        Long weekCheckinId = entity.getWeekCheckinId();
        if (weekCheckinId != null) {
            stmt.bindLong(4, weekCheckinId);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read and the offset is ignored.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public dayItems readEntity(Cursor cursor, int offset) {
        dayItems entity = new dayItems( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // date
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // check_nums
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msg_has_read
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // weekCheckinId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, dayItems entity, int offset) {
        entity.setDate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCheck_nums(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsg_has_read(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWeekCheckinId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(dayItems entity, long rowId) {
        // rowId is dropped, so the entity is unchanged by an insert.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(dayItems entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query for the day items belonging to a WeekCheckin. */
    public List<dayItems> _queryWeekCheckin_DayItems(Long weekCheckinId) {
        // The lock makes concurrent first calls build the shared query only once.
        synchronized (this) {
            if (weekCheckin_DayItemsQuery == null) {
                QueryBuilder<dayItems> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real id is set on each call below.
                queryBuilder.where(Properties.WeekCheckinId.eq(null));
                weekCheckin_DayItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not alter one another thread is running.
        Query<dayItems> query = weekCheckin_DayItemsQuery.forCurrentThread();
        query.setParameter(0, weekCheckinId);
        // For weekCheckinId 5 this returns every DAY_ITEMS row whose WEEK_CHECKIN_ID is 5, or an
        // empty list if there are none.
        return query.list();
    }

}
