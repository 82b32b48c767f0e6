/*
 * Maps RecipeDayCard objects to and from the RECIPE_DAY_CARD SQLite table for the AbstractDao base
 * class. The ten Properties ordinals, 0 to 9, tie the methods together: createTable declares the
 * columns in that order, bindValues binds each field at ordinal + 1, and the readEntity methods
 * read cursor column offset + ordinal. A card inserted without an id receives the generated row id
 * through updateKeyAfterInsert. _queryRecipeWeekCard_DayCards builds one cached query on PARENT_ID
 * and runs a per-thread copy of it for each lookup.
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
 * DAO for table RECIPE_DAY_CARD.
*/
public class RecipeDayCardDao extends AbstractDao<RecipeDayCard, Long> {

    public static final String TABLENAME = "RECIPE_DAY_CARD";

    /**
     * Properties of entity RecipeDayCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the first argument. bindValues uses ordinal + 1 and readEntity uses
         * offset + ordinal, so each ordinal must match the column's place in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Recipe_day_id = new Property(1, String.class, "recipe_day_id", false, "RECIPE_DAY_ID");
        public final static Property Recipe_breakfast = new Property(2, String.class, "recipe_breakfast", false, "RECIPE_BREAKFAST");
        public final static Property Recipe_ammeal = new Property(3, String.class, "recipe_ammeal", false, "RECIPE_AMMEAL");
        public final static Property Recipe_lunch = new Property(4, String.class, "recipe_lunch", false, "RECIPE_LUNCH");
        public final static Property Recipe_pmmeal = new Property(5, String.class, "recipe_pmmeal", false, "RECIPE_PMMEAL");
        public final static Property Recipe_dinner = new Property(6, String.class, "recipe_dinner", false, "RECIPE_DINNER");
        public final static Property Recipe_day_time = new Property(7, Long.class, "recipe_day_time", false, "RECIPE_DAY_TIME");
        public final static Property Day_of_week = new Property(8, Integer.class, "day_of_week", false, "DAY_OF_WEEK");
        /**
         * Compared against the value given to _queryRecipeWeekCard_DayCards to find the matching
         * cards.
         */
        public final static Property Parent_id = new Property(9, Long.class, "parent_id", false, "PARENT_ID");
    };

    /**
     * Built on first use and then shared by all threads; each call runs a per-thread copy.
     */
    private Query<RecipeDayCard> recipeWeekCard_DayCardsQuery;

    public RecipeDayCardDao(DaoConfig config) {
        super(config);
    }
    
    public RecipeDayCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added, so an existing table is left as it is
        // instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Changing this column list needs matching changes in Properties, bindValues and both
        // readEntity methods. AUTOINCREMENT on _id assigns a key when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "'RECIPE_DAY_CARD' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'RECIPE_DAY_ID' TEXT," + // 1: recipe_day_id
                "'RECIPE_BREAKFAST' TEXT," + // 2: recipe_breakfast
                "'RECIPE_AMMEAL' TEXT," + // 3: recipe_ammeal
                "'RECIPE_LUNCH' TEXT," + // 4: recipe_lunch
                "'RECIPE_PMMEAL' TEXT," + // 5: recipe_pmmeal
                "'RECIPE_DINNER' TEXT," + // 6: recipe_dinner
                "'RECIPE_DAY_TIME' INTEGER," + // 7: recipe_day_time
                "'DAY_OF_WEEK' INTEGER," + // 8: day_of_week
                "'PARENT_ID' INTEGER);"); // 9: parent_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RECIPE_DAY_CARD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RecipeDayCard entity) {
        // Clearing first stops a reused statement from carrying the previous card's values into
        // parameters whose field is null here.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving parameter 1 unbound for a null id makes SQLite generate the key.
            stmt.bindLong(1, id);
        }
 
        String recipe_day_id = entity.getRecipe_day_id();
        if (recipe_day_id != null) {
            stmt.bindString(2, recipe_day_id);
        }
 
        String recipe_breakfast = entity.getRecipe_breakfast();
        if (recipe_breakfast != null) {
            stmt.bindString(3, recipe_breakfast);
        }
 
        String recipe_ammeal = entity.getRecipe_ammeal();
        if (recipe_ammeal != null) {
            stmt.bindString(4, recipe_ammeal);
        }
 
        String recipe_lunch = entity.getRecipe_lunch();
        if (recipe_lunch != null) {
            stmt.bindString(5, recipe_lunch);
        }
 
        String recipe_pmmeal = entity.getRecipe_pmmeal();
        if (recipe_pmmeal != null) {
            stmt.bindString(6, recipe_pmmeal);
        }
 
        String recipe_dinner = entity.getRecipe_dinner();
        if (recipe_dinner != null) {
            stmt.bindString(7, recipe_dinner);
        }
 
        Long recipe_day_time = entity.getRecipe_day_time();
        if (recipe_day_time != null) {
            stmt.bindLong(8, recipe_day_time);
        }
 
        Integer day_of_week = entity.getDay_of_week();
        if (day_of_week != null) {
            // day_of_week is widened from Integer to long for bindLong.
            stmt.bindLong(9, day_of_week);
        }
 
        Long parent_id = entity.getParent_id();
        if (parent_id != null) {
            // Parameter 10 is the last one, one for each declared column.
            stmt.bindLong(10, parent_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecipeDayCard readEntity(Cursor cursor, int offset) {
        // In a joined row with offset 2, _id comes from column 2 and PARENT_ID from column 11.
        // NULL columns give null fields. The arguments must stay in the order of the RecipeDayCard
        // constructor's parameters.
        RecipeDayCard entity = new RecipeDayCard(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // recipe_day_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // recipe_breakfast
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // recipe_ammeal
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // recipe_lunch
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // recipe_pmmeal
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // recipe_dinner
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // recipe_day_time
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // day_of_week
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // parent_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecipeDayCard entity, int offset) {
        // Overwrites every field of an existing card, setting null for NULL columns, so none of
        // its earlier values remain.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecipe_day_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRecipe_breakfast(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecipe_ammeal(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRecipe_lunch(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecipe_pmmeal(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecipe_dinner(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRecipe_day_time(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDay_of_week(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setParent_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RecipeDayCard entity, long rowId) {
        // rowId is the key SQLite produced for the insert; storing it means getKey returns the new
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecipeDayCard entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows.
        return true;
    }
    
    /** Internal query to resolve the "dayCards" to-many relationship of RecipeWeekCard. */
    public List<RecipeDayCard> _queryRecipeWeekCard_DayCards(Long parent_id) {
        // Only one thread builds the cached query; the null check inside the lock prevents a
        // second build when two callers arrive together.
        synchronized (this) {
            if (recipeWeekCard_DayCardsQuery == null) {
                QueryBuilder<RecipeDayCard> queryBuilder = queryBuilder();
                // Parameter 0 of this condition is set on each call below.
                queryBuilder.where(Properties.Parent_id.eq(null));
                recipeWeekCard_DayCardsQuery = queryBuilder.build();
            }
        }
        // Setting the parameter on a per-thread instance keeps concurrent callers from changing
        // each other's parent_id.
        Query<RecipeDayCard> query = recipeWeekCard_DayCardsQuery.forCurrentThread();
        query.setParameter(0, parent_id);
        // Lists every card whose PARENT_ID equals parent_id.
        return query.list();
    }

}
