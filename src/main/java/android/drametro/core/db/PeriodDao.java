/*
 * Maps Period objects to rows of the PERIOD SQLite table for greenDAO's AbstractDao, keyed by the
 * String period_id rather than a generated number. createTable and dropTable manage the schema;
 * bindValues, readKey, both readEntity overloads and updateKeyAfterInsert are called by the base
 * class and share one column order matching the Properties ordinals. _queryUser_Periods looks up
 * the periods whose DOMINATOR_ID equals a given value, building its Query once and caching it in
 * user_PeriodsQuery for later calls.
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
 * DAO for table "PERIOD".
 */
public class PeriodDao extends AbstractDao<Period, String> {

    public static final String TABLENAME = "PERIOD";

    /**
     * Properties of entity Period.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Period_id is the primary key and lives in a column of the same name, not _id, so the key
         * is whatever text the caller puts in the entity.
         */
        public final static Property Period_id = new Property(0, String.class, "period_id", true, "PERIOD_ID");
        public final static Property Period_name = new Property(1, String.class, "period_name", false, "PERIOD_NAME");
        public final static Property Dominator_id = new Property(2, String.class, "dominator_id", false, "DOMINATOR_ID");
        public final static Property Members = new Property(3, String.class, "members", false, "MEMBERS");
        public final static Property Teacher_ids = new Property(4, String.class, "teacher_ids", false, "TEACHER_IDS");
        public final static Property Kid_ids = new Property(5, String.class, "kid_ids", false, "KID_IDS");
        public final static Property Create_time = new Property(6, Long.class, "create_time", false, "CREATE_TIME");
    }
    ;

    /**
     * Built on first use by _queryUser_Periods and reused afterwards; its creation is guarded by
     * synchronized(this).
     */
    private Query<Period> user_PeriodsQuery;

    public PeriodDao(DaoConfig config) {
        super(config);
    }

    public PeriodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PERIOD_ID is TEXT PRIMARY KEY NOT NULL, so SQLite never generates it: a row with a null
        // period_id is rejected, and a second row with the same period_id breaks the primary-key
        // constraint.
        db.execSQL("CREATE TABLE " + constraint + "'PERIOD' (" + //
                "'PERIOD_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: period_id
                "'PERIOD_NAME' TEXT," + // 1: period_name
                "'DOMINATOR_ID' TEXT," + // 2: dominator_id
                "'MEMBERS' TEXT," + // 3: members
                "'TEACHER_IDS' TEXT," + // 4: teacher_ids
                "'KID_IDS' TEXT," + // 5: kid_ids
                "'CREATE_TIME' INTEGER);"); // 6: create_time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PERIOD'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Period entity) {
        // Clears old bindings first; indices left unbound become NULL, so a null period_id is sent
        // as NULL and refused by the NOT NULL key.
        stmt.clearBindings();

        String period_id = entity.getPeriod_id();
        if (period_id != null) {
            stmt.bindString(1, period_id);
        }

        String period_name = entity.getPeriod_name();
        if (period_name != null) {
            stmt.bindString(2, period_name);
        }

        String dominator_id = entity.getDominator_id();
        if (dominator_id != null) {
            stmt.bindString(3, dominator_id);
        }

        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(4, members);
        }

        String teacher_ids = entity.getTeacher_ids();
        if (teacher_ids != null) {
            stmt.bindString(5, teacher_ids);
        }

        String kid_ids = entity.getKid_ids();
        if (kid_ids != null) {
            stmt.bindString(6, kid_ids);
        }

        // create_time is a Long stored in an INTEGER column; null leaves index 7 unbound, which
        // writes NULL.
        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(7, create_time);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text at the entity's first column, offset; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Period readEntity(Cursor cursor, int offset) {
        // Column offset + i feeds constructor argument i, so the Period constructor's argument
        // order must stay aligned with the Properties ordinals.
        Period entity = new Period( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // period_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // period_name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dominator_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // members
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // teacher_ids
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // kid_ids
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // create_time
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Period entity, int offset) {
        entity.setPeriod_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPeriod_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDominator_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMembers(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTeacher_ids(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKid_ids(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreate_time(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(Period entity, long rowId) {
        // rowId is not used: the key is the caller-supplied period_id, which the insert leaves
        // unchanged, so the entity's own value is returned.
        return entity.getPeriod_id();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Period entity) {
        if (entity != null) {
            return entity.getPeriod_id();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Internal query for the periods whose dominator_id matches the given one.
     */
    public List<Period> _queryUser_Periods(String dominator_id) {
        // Only the lazy build is synchronized, so two threads calling at once cannot both build
        // the query; later calls find it already set.
        synchronized (this) {
            if (user_PeriodsQuery == null) {
                QueryBuilder<Period> queryBuilder = queryBuilder();
                // eq(null) only creates the slot for parameter 0; the real value is set on each
                // call below, so the one built query serves every dominator_id.
                queryBuilder.where(Properties.Dominator_id.eq(null));
                user_PeriodsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a Query instance for this thread, so setting parameter 0 here
        // does not change the value another thread is using with the shared query.
        Query<Period> query = user_PeriodsQuery.forCurrentThread();
        query.setParameter(0, dominator_id);
        // Runs the query and returns every matching row as a Period; with no match the list is
        // empty.
        return query.list();
    }

}
