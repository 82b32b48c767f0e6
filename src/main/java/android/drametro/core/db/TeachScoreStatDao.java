/*
 * Maps TeachScoreStat objects to the TEACH_SCORE_STAT table through the greenDAO AbstractDao base
 * class, whose insert, update, delete and query paths call these overrides. The overrides bind an
 * entity's fields to statement parameters and rebuild entities from cursor rows. The key is the
 * text column OWNER_ID, not the SQLite row id, so the key always comes from the entity itself,
 * before and after an insert. The Properties ordinals, the CREATE TABLE column order, the bind
 * indexes (ordinal plus one) and the cursor offsets describe one column layout and must change
 * together. No session is kept, and entities are not given one.
 */
package android.drametro.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TEACH_SCORE_STAT".
*/
public class TeachScoreStatDao extends AbstractDao<TeachScoreStat, String> {

    public static final String TABLENAME = "TEACH_SCORE_STAT";

    /**
     * Properties of entity TeachScoreStat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks owner_id as the primary key; its column name OWNER_ID also appears
         * verbatim in the table DDL.
         */
        public final static Property Owner_id = new Property(0, String.class, "owner_id", true, "OWNER_ID");
        public final static Property Score_today_count = new Property(1, Integer.class, "score_today_count", false, "SCORE_TODAY_COUNT");
        public final static Property Photo_pub_count = new Property(2, Integer.class, "photo_pub_count", false, "PHOTO_PUB_COUNT");
        public final static Property Lesson_time = new Property(3, Long.class, "lesson_time", false, "LESSON_TIME");
        public final static Property Photo_collected_count = new Property(4, Integer.class, "photo_collected_count", false, "PHOTO_COLLECTED_COUNT");
        public final static Property Homework_pub_count = new Property(5, Integer.class, "homework_pub_count", false, "HOMEWORK_PUB_COUNT");
        public final static Property Score_total_count = new Property(6, Integer.class, "score_total_count", false, "SCORE_TOTAL_COUNT");
        public final static Property Update_time = new Property(7, Long.class, "update_time", false, "UPDATE_TIME");
    };


    public TeachScoreStatDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes to the base class only; nothing in this class stores it.
     */
    public TeachScoreStatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is what lets the upgrade helper call this on a database that may already
        // have the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // OWNER_ID is TEXT PRIMARY KEY NOT NULL, so each owner has at most one row and a row
        // without an owner cannot be inserted; both the Integer and the Long fields use INTEGER
        // columns.
        db.execSQL("CREATE TABLE " + constraint + "'TEACH_SCORE_STAT' (" +
                "'OWNER_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: owner_id
                "'SCORE_TODAY_COUNT' INTEGER," + // 1: score_today_count
                "'PHOTO_PUB_COUNT' INTEGER," + // 2: photo_pub_count
                "'LESSON_TIME' INTEGER," + // 3: lesson_time
                "'PHOTO_COLLECTED_COUNT' INTEGER," + // 4: photo_collected_count
                "'HOMEWORK_PUB_COUNT' INTEGER," + // 5: homework_pub_count
                "'SCORE_TOTAL_COUNT' INTEGER," + // 6: score_total_count
                "'UPDATE_TIME' INTEGER);"); // 7: update_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TEACH_SCORE_STAT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TeachScoreStat entity) {
        // Clearing first keeps values bound for a previous entity from leaking into this one; any
        // parameter left unbound is written as NULL.
        stmt.clearBindings();
 
        String owner_id = entity.getOwner_id();
        // A null owner_id stays unbound, so inserting that entity fails the NOT NULL constraint
        // instead of writing a row.
        if (owner_id != null) {
            stmt.bindString(1, owner_id);
        }
 
        Integer score_today_count = entity.getScore_today_count();
        if (score_today_count != null) {
            // The Integer is widened to long for binding; readEntity narrows it back with getInt.
            stmt.bindLong(2, score_today_count);
        }
 
        Integer photo_pub_count = entity.getPhoto_pub_count();
        if (photo_pub_count != null) {
            stmt.bindLong(3, photo_pub_count);
        }
 
        Long lesson_time = entity.getLesson_time();
        if (lesson_time != null) {
            stmt.bindLong(4, lesson_time);
        }
 
        Integer photo_collected_count = entity.getPhoto_collected_count();
        if (photo_collected_count != null) {
            stmt.bindLong(5, photo_collected_count);
        }
 
        Integer homework_pub_count = entity.getHomework_pub_count();
        if (homework_pub_count != null) {
            stmt.bindLong(6, homework_pub_count);
        }
 
        Integer score_total_count = entity.getScore_total_count();
        if (score_total_count != null) {
            stmt.bindLong(7, score_total_count);
        }
 
        Long update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindLong(8, update_time);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key as text from the entity's first column, shifted by offset; a NULL column
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TeachScoreStat readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row, reading entity column i from cursor column offset + i;
        // NULL columns become null fields rather than 0.
        TeachScoreStat entity = new TeachScoreStat( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // owner_id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // score_today_count
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // photo_pub_count
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // lesson_time
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // photo_collected_count
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // homework_pub_count
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // score_total_count
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // update_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TeachScoreStat entity, int offset) {
        // Overwrites every field of an existing instance, the key included, instead of creating a
        // new one.
        entity.setOwner_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setScore_today_count(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPhoto_pub_count(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLesson_time(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPhoto_collected_count(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setHomework_pub_count(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setScore_total_count(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUpdate_time(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TeachScoreStat entity, long rowId) {
        // rowId is ignored and the entity is left unchanged: the key is the owner_id set before
        // the insert, and that same string is returned whatever row id SQLite assigned.
        return entity.getOwner_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TeachScoreStat entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getOwner_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class issue UPDATE statements, which find the row by
        // owner_id.
        return true;
    }
    
}
