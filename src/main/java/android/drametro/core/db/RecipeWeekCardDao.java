/*
 * Maps RecipeWeekCard objects to rows of the RECIPE_WEEK_CARD SQLite table through the greenDAO
 * AbstractDao base class. That base class calls the overrides below to bind an entity into an
 * insert or update statement, to rebuild an entity from a cursor row, and to read or assign its
 * Long key. The Properties ordinals, the CREATE TABLE column order, the statement bind indexes
 * (ordinal plus one) and the cursor offsets all describe one column layout, so all four must
 * change together. The session held here is handed to each entity this DAO attaches, and that
 * entity needs it to load its day cards and to delete, update or refresh itself.
 */
package android.drametro.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RECIPE_WEEK_CARD".
*/
public class RecipeWeekCardDao extends AbstractDao<RecipeWeekCard, Long> {

    /**
     * Table name for this entity; the SQL strings below repeat it literally rather than reading
     * this constant, so renaming the table means changing both.
     */
    public static final String TABLENAME = "RECIPE_WEEK_CARD";

    /**
     * Properties of entity RecipeWeekCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key: it maps to _id, the SQLite row id, and the true flag marks it as
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Recipe_week_id = new Property(1, String.class, "recipe_week_id", false, "RECIPE_WEEK_ID");
        public final static Property Publisher_id = new Property(2, String.class, "publisher_id", false, "PUBLISHER_ID");
        public final static Property Week_end_date = new Property(3, String.class, "week_end_date", false, "WEEK_END_DATE");
        public final static Property Publish_time = new Property(4, Long.class, "publish_time", false, "PUBLISH_TIME");
        public final static Property Week_start_day = new Property(5, Long.class, "week_start_day", false, "WEEK_START_DAY");
        public final static Property Week_start_date = new Property(6, String.class, "week_start_date", false, "WEEK_START_DATE");
        /**
         * Held as INTEGER 1 or 0 because SQLite has no boolean type; bindValues and readEntity do
         * the conversion in each direction.
         */
        public final static Property Msg_has_read = new Property(7, Boolean.class, "msg_has_read", false, "MSG_HAS_READ");
        public final static Property Class_id = new Property(8, String.class, "class_id", false, "CLASS_ID");
    };

    /**
     * Stays null when the one-argument constructor is used; attachEntity then gives entities a
     * null session, and their getDayCards, delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;


    public RecipeWeekCardDao(DaoConfig config) {
        super(config);
    }
    
    public RecipeWeekCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so
        // upgrade code can call it on databases that may already have the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id means a row inserted with a NULL id gets a fresh row id, and ids of
        // deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "'RECIPE_WEEK_CARD' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'RECIPE_WEEK_ID' TEXT," + // 1: recipe_week_id
                "'PUBLISHER_ID' TEXT," + // 2: publisher_id
                "'WEEK_END_DATE' TEXT," + // 3: week_end_date
                "'PUBLISH_TIME' INTEGER," + // 4: publish_time
                "'WEEK_START_DAY' INTEGER," + // 5: week_start_day
                "'WEEK_START_DATE' TEXT," + // 6: week_start_date
                "'MSG_HAS_READ' INTEGER," + // 7: msg_has_read
                "'CLASS_ID' TEXT);"); // 8: class_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RECIPE_WEEK_CARD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RecipeWeekCard entity) {
        // The statement is reused, so clearing first keeps a value bound for the previous entity
        // from surviving where this entity has null; an unbound parameter is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so an insert writes NULL into _id and SQLite chooses the new
        // row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String recipe_week_id = entity.getRecipe_week_id();
        if (recipe_week_id != null) {
            stmt.bindString(2, recipe_week_id);
        }
 
        String publisher_id = entity.getPublisher_id();
        if (publisher_id != null) {
            stmt.bindString(3, publisher_id);
        }
 
        String week_end_date = entity.getWeek_end_date();
        if (week_end_date != null) {
            stmt.bindString(4, week_end_date);
        }
 
        Long publish_time = entity.getPublish_time();
        if (publish_time != null) {
            stmt.bindLong(5, publish_time);
        }
 
        Long week_start_day = entity.getWeek_start_day();
        if (week_start_day != null) {
            stmt.bindLong(6, week_start_day);
        }
 
        String week_start_date = entity.getWeek_start_date();
        if (week_start_date != null) {
            stmt.bindString(7, week_start_date);
        }
 
        Boolean msg_has_read = entity.getMsg_has_read();
        if (msg_has_read != null) {
            // true is stored as 1 and false as 0; a null flag stays NULL rather than becoming
            // false.
            stmt.bindLong(8, msg_has_read ? 1L: 0L);
        }
 
        String class_id = entity.getClass_id();
        if (class_id != null) {
            stmt.bindString(9, class_id);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(RecipeWeekCard entity) {
        super.attachEntity(entity);
        // After the base attach step, the entity is given the session and its DAO; without this
        // its getDayCards, delete, update and refresh would throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the entity's first column; offset shifts every read when the entity's
        // columns do not start at cursor column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecipeWeekCard readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row, reading entity column i from cursor column offset + i;
        // a NULL column becomes a null field, never 0 or an empty string.
        RecipeWeekCard entity = new RecipeWeekCard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // recipe_week_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // publisher_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // week_end_date
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // publish_time
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // week_start_day
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // week_start_date
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // msg_has_read
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // class_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecipeWeekCard entity, int offset) {
        // Overwrites every field of an instance the caller already holds, the id included, instead
        // of creating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecipe_week_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPublisher_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWeek_end_date(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPublish_time(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setWeek_start_day(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setWeek_start_date(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero stored value reads as true, so 1 gives true, 0 gives false and NULL gives
        // null.
        entity.setMsg_has_read(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setClass_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RecipeWeekCard entity, long rowId) {
        // The row id SQLite returned for the insert becomes the entity's id and is also returned
        // as the key; an entity inserted with a null id holds 7 afterwards if the new row got row
        // id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecipeWeekCard entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this entity type.
        return true;
    }
    
}
