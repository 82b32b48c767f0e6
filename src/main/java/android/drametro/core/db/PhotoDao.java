/*
 * Maps Photo objects to and from the PHOTO SQLite table for the AbstractDao base class. Properties
 * lists nineteen columns with ordinals 0 to 18, and those ordinals drive the other methods:
 * createTable declares the columns in that order, bindValues writes entity fields to statement
 * indices ordinal + 1, and both readEntity methods read cursor column offset + ordinal. An insert
 * leaves _id unbound when the entity has no id, and updateKeyAfterInsert then copies the new row
 * id back into the entity. _queryAlbumItem_Photos builds one shared query on ALBUM_ID on first use
 * and gives each thread its own copy to run.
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
 * DAO for table PHOTO.
*/
public class PhotoDao extends AbstractDao<Photo, Long> {

    /**
     * Table name, the same literal used in createTable and dropTable.
     */
    public static final String TABLENAME = "PHOTO";

    /**
     * Properties of entity Photo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's ordinal. It must equal the column's position in
         * createTable, because bindValues binds at ordinal + 1 and readEntity reads at offset +
         * ordinal. Id is the only property marked as primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Photo_id = new Property(1, String.class, "photo_id", false, "PHOTO_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Local_path = new Property(3, String.class, "local_path", false, "LOCAL_PATH");
        public final static Property Local_compressed_path = new Property(4, String.class, "local_compressed_path", false, "LOCAL_COMPRESSED_PATH");
        public final static Property MD5 = new Property(5, String.class, "MD5", false, "MD5");
        public final static Property Publish_time = new Property(6, Long.class, "publish_time", false, "PUBLISH_TIME");
        public final static Property Latitude = new Property(7, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(8, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Publish_year = new Property(9, Integer.class, "publish_year", false, "PUBLISH_YEAR");
        public final static Property Publish_month = new Property(10, Integer.class, "publish_month", false, "PUBLISH_MONTH");
        public final static Property Publish_day = new Property(11, Integer.class, "publish_day", false, "PUBLISH_DAY");
        public final static Property Publish_week = new Property(12, Integer.class, "publish_week", false, "PUBLISH_WEEK");
        public final static Property Publish_week_day = new Property(13, Integer.class, "publish_week_day", false, "PUBLISH_WEEK_DAY");
        public final static Property Publish_status = new Property(14, Integer.class, "publish_status", false, "PUBLISH_STATUS");
        /**
         * Held as a Boolean on the entity but stored in an INTEGER column as 1 or 0, converted in
         * bindValues and in both readEntity methods.
         */
        public final static Property Favored = new Property(15, Boolean.class, "favored", false, "FAVORED");
        public final static Property Album_id = new Property(16, Long.class, "album_id", false, "ALBUM_ID");
        public final static Property Claimer_ids = new Property(17, String.class, "claimer_ids", false, "CLAIMER_IDS");
        public final static Property Claimer_num = new Property(18, Integer.class, "claimer_num", false, "CLAIMER_NUM");
    };

    /**
     * Built on the first call to _queryAlbumItem_Photos and reused by every later call; it is
     * built while holding this object's lock.
     */
    private Query<Photo> albumItem_PhotosQuery;

    public PhotoDao(DaoConfig config) {
        super(config);
    }
    
    public PhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'PHOTO' (...), so
        // calling it when the table exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the ordinals, so adding, removing or moving a column needs the
        // same change in Properties, bindValues and both readEntity methods. _id is AUTOINCREMENT,
        // so SQLite assigns it when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PHOTO' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'PHOTO_ID' TEXT," + // 1: photo_id
                "'URL' TEXT," + // 2: url
                "'LOCAL_PATH' TEXT," + // 3: local_path
                "'LOCAL_COMPRESSED_PATH' TEXT," + // 4: local_compressed_path
                "'MD5' TEXT," + // 5: MD5
                "'PUBLISH_TIME' INTEGER," + // 6: publish_time
                "'LATITUDE' REAL," + // 7: latitude
                "'LONGITUDE' REAL," + // 8: longitude
                "'PUBLISH_YEAR' INTEGER," + // 9: publish_year
                "'PUBLISH_MONTH' INTEGER," + // 10: publish_month
                "'PUBLISH_DAY' INTEGER," + // 11: publish_day
                "'PUBLISH_WEEK' INTEGER," + // 12: publish_week
                "'PUBLISH_WEEK_DAY' INTEGER," + // 13: publish_week_day
                "'PUBLISH_STATUS' INTEGER," + // 14: publish_status
                "'FAVORED' INTEGER," + // 15: favored
                "'ALBUM_ID' INTEGER," + // 16: album_id
                "'CLAIMER_IDS' TEXT," + // 17: claimer_ids
                "'CLAIMER_NUM' INTEGER);"); // 18: claimer_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PHOTO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Photo entity) {
        // The statement may be reused for another entity, so earlier values are cleared first. A
        // null field is then skipped and its parameter stays NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, which lets the AUTOINCREMENT column assign a
            // fresh key on insert.
            stmt.bindLong(1, id);
        }
 
        String photo_id = entity.getPhoto_id();
        if (photo_id != null) {
            stmt.bindString(2, photo_id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(4, local_path);
        }
 
        String local_compressed_path = entity.getLocal_compressed_path();
        if (local_compressed_path != null) {
            stmt.bindString(5, local_compressed_path);
        }
 
        String MD5 = entity.getMD5();
        if (MD5 != null) {
            stmt.bindString(6, MD5);
        }
 
        Long publish_time = entity.getPublish_time();
        if (publish_time != null) {
            stmt.bindLong(7, publish_time);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(8, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(9, longitude);
        }
 
        Integer publish_year = entity.getPublish_year();
        if (publish_year != null) {
            // Integer fields are widened to long, since bindLong is the only integer binding
            // SQLiteStatement offers.
            stmt.bindLong(10, publish_year);
        }
 
        Integer publish_month = entity.getPublish_month();
        if (publish_month != null) {
            stmt.bindLong(11, publish_month);
        }
 
        Integer publish_day = entity.getPublish_day();
        if (publish_day != null) {
            stmt.bindLong(12, publish_day);
        }
 
        Integer publish_week = entity.getPublish_week();
        if (publish_week != null) {
            stmt.bindLong(13, publish_week);
        }
 
        Integer publish_week_day = entity.getPublish_week_day();
        if (publish_week_day != null) {
            stmt.bindLong(14, publish_week_day);
        }
 
        Integer publish_status = entity.getPublish_status();
        if (publish_status != null) {
            stmt.bindLong(15, publish_status);
        }
 
        Boolean favored = entity.getFavored();
        if (favored != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(16, favored ? 1l: 0l);
        }
 
        Long album_id = entity.getAlbum_id();
        if (album_id != null) {
            stmt.bindLong(17, album_id);
        }
 
        String claimer_ids = entity.getClaimer_ids();
        if (claimer_ids != null) {
            stmt.bindString(18, claimer_ids);
        }
 
        Integer claimer_num = entity.getClaimer_num();
        if (claimer_num != null) {
            // Parameter 19 is the last one, so there is one parameter for each of the nineteen
            // columns declared in createTable.
            stmt.bindLong(19, claimer_num);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, the first of this entity's columns, and returns null when the
        // key is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Photo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the same code can read a
        // joined row. With offset 3, _id is read from column 3, PHOTO_ID from column 4 and
        // CLAIMER_NUM from column 21. Each NULL column becomes a null field rather than 0 or
        // false. The arguments are positional and must follow the order of the Photo constructor's
        // parameters.
        Photo entity = new Photo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // photo_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // local_path
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // local_compressed_path
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // MD5
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // publish_time
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // latitude
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // longitude
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // publish_year
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // publish_month
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // publish_day
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // publish_week
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // publish_week_day
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // publish_status
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // favored
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // album_id
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // claimer_ids
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18) // claimer_num
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Photo entity, int offset) {
        // Fills an existing Photo instead of creating one. Every field is overwritten, with null
        // where the column is NULL, so no earlier value remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhoto_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocal_path(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocal_compressed_path(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMD5(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPublish_time(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLatitude(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setLongitude(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setPublish_year(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPublish_month(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPublish_day(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setPublish_week(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setPublish_week_day(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setPublish_status(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        // Uses the same 0/1 encoding as bindValues, so any nonzero stored value reads as true.
        entity.setFavored(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setAlbum_id(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setClaimer_ids(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setClaimer_num(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Photo entity, long rowId) {
        // Receives the row id SQLite returned for the insert; writing it into the entity means a
        // Photo inserted with a null id carries its generated key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Photo entity) {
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
        // Returning true lets the base class run updates on Photo rows.
        return true;
    }
    
    /** Internal query to resolve the "photos" to-many relationship of AlbumItem. */
    public List<Photo> _queryAlbumItem_Photos(Long album_id) {
        // The lock ensures only one thread builds the shared query, and the null check inside the
        // block stops a second build when two callers arrive together.
        synchronized (this) {
            if (albumItem_PhotosQuery == null) {
                QueryBuilder<Photo> queryBuilder = queryBuilder();
                // The value passed to eq becomes query parameter 0, which each call sets below
                // with setParameter before running the query.
                queryBuilder.where(Properties.Album_id.eq(null));
                albumItem_PhotosQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter here
        // cannot change the value another thread is using.
        Query<Photo> query = albumItem_PhotosQuery.forCurrentThread();
        query.setParameter(0, album_id);
        // Returns every Photo whose ALBUM_ID equals album_id, loaded as a list.
        return query.list();
    }

}
