/*
 * Maps Caution objects to the CAUTION SQLite table for greenDAO's AbstractDao, keyed by the
 * announce_id string. createTable and dropTable manage the schema; bindValues writes an entity's
 * fields into an insert or update statement, while readKey and both readEntity overloads turn a
 * cursor row back into a key or an object. All these methods rely on one shared column order, 0 to
 * 8, which the Properties indexes, the CREATE TABLE text, the bind positions (shifted by one) and
 * the cursor offsets must keep in step.
 */
package android.drametro.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CAUTION".
*/
public class CautionDao extends AbstractDao<Caution, String> {

    public static final String TABLENAME = "CAUTION";

    /**
     * Properties of entity Caution.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index used by readEntity and bindValues, and the true
         * flag marks announce_id as the primary key.
         */
        public final static Property Announce_id = new Property(0, String.class, "announce_id", true, "ANNOUNCE_ID");
        public final static Property Announce_force_push = new Property(1, String.class, "announce_force_push", false, "ANNOUNCE_FORCE_PUSH");
        public final static Property Announce_title = new Property(2, String.class, "announce_title", false, "ANNOUNCE_TITLE");
        public final static Property Announce_content = new Property(3, String.class, "announce_content", false, "ANNOUNCE_CONTENT");
        public final static Property Announce_content_url = new Property(4, String.class, "announce_content_url", false, "ANNOUNCE_CONTENT_URL");
        public final static Property Announce_picture_url = new Property(5, String.class, "announce_picture_url", false, "ANNOUNCE_PICTURE_URL");
        public final static Property Announce_publish_time = new Property(6, Long.class, "announce_publish_time", false, "ANNOUNCE_PUBLISH_TIME");
        /**
         * Declared as Boolean but held in an INTEGER column as 1 or 0.
         */
        public final static Property Msg_has_read = new Property(7, Boolean.class, "msg_has_read", false, "MSG_HAS_READ");
        public final static Property Announce_img_local_path = new Property(8, String.class, "announce_img_local_path", false, "ANNOUNCE_IMG_LOCAL_PATH");
    };

    public CautionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors only hand their arguments to AbstractDao; this class sets no state of its
     * own here.
     */
    public CautionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'CAUTION' (...),
        // so repeating it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CAUTION' (" +
                "'ANNOUNCE_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: announce_id
                "'ANNOUNCE_FORCE_PUSH' TEXT," + // 1: announce_force_push
                "'ANNOUNCE_TITLE' TEXT," + // 2: announce_title
                "'ANNOUNCE_CONTENT' TEXT," + // 3: announce_content
                "'ANNOUNCE_CONTENT_URL' TEXT," + // 4: announce_content_url
                "'ANNOUNCE_PICTURE_URL' TEXT," + // 5: announce_picture_url
                "'ANNOUNCE_PUBLISH_TIME' INTEGER," + // 6: announce_publish_time
                "'MSG_HAS_READ' INTEGER," + // 7: msg_has_read
                "'ANNOUNCE_IMG_LOCAL_PATH' TEXT);"); // 8: announce_img_local_path
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CAUTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Caution entity) {
        // Statements are reused across rows, so old values must be cleared first; a parameter left
        // unbound is NULL in SQLite, which is how each null field below becomes a NULL column
        // rather than the previous row's value.
        stmt.clearBindings();
 
        String announce_id = entity.getAnnounce_id();
        if (announce_id != null) {
            // SQLite parameters are 1-based, so column index 0 binds at position 1, and so on up
            // to index 8 at position 9.
            stmt.bindString(1, announce_id);
        }
 
        String announce_force_push = entity.getAnnounce_force_push();
        if (announce_force_push != null) {
            stmt.bindString(2, announce_force_push);
        }
 
        String announce_title = entity.getAnnounce_title();
        if (announce_title != null) {
            stmt.bindString(3, announce_title);
        }
 
        String announce_content = entity.getAnnounce_content();
        if (announce_content != null) {
            stmt.bindString(4, announce_content);
        }
 
        String announce_content_url = entity.getAnnounce_content_url();
        if (announce_content_url != null) {
            stmt.bindString(5, announce_content_url);
        }
 
        String announce_picture_url = entity.getAnnounce_picture_url();
        if (announce_picture_url != null) {
            stmt.bindString(6, announce_picture_url);
        }
 
        Long announce_publish_time = entity.getAnnounce_publish_time();
        if (announce_publish_time != null) {
            stmt.bindLong(7, announce_publish_time);
        }
 
        Boolean msg_has_read = entity.getMsg_has_read();
        if (msg_has_read != null) {
            // true becomes 1 and false 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(8, msg_has_read ? 1l: 0l);
        }
 
        String announce_img_local_path = entity.getAnnounce_img_local_path();
        if (announce_img_local_path != null) {
            stmt.bindString(9, announce_img_local_path);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Caution readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because the cursor getters do not yield null
        // for a NULL column; without the check a missing publish time or read flag could not be
        // told apart from a stored value.
        Caution entity = new Caution( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // announce_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // announce_force_push
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // announce_title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // announce_content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // announce_content_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // announce_picture_url
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // announce_publish_time
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // msg_has_read
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // announce_img_local_path
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Caution entity, int offset) {
        // Fills an existing object in place from the same offsets as the constructor version, so
        // the two methods must change together.
        entity.setAnnounce_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAnnounce_force_push(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAnnounce_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAnnounce_content(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAnnounce_content_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAnnounce_picture_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAnnounce_publish_time(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setMsg_has_read(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setAnnounce_img_local_path(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Caution entity, long rowId) {
        // The key is the caller-supplied announce_id rather than SQLite's rowId, so rowId is
        // ignored and the entity is left unchanged; inserting a Caution with a null id would break
        // the NOT NULL primary key.
        return entity.getAnnounce_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Caution entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getAnnounce_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows from these entities.
        return true;
    }

}
