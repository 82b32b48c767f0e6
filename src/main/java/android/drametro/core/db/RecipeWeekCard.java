package android.drametro.core.db;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "RECIPE_WEEK_CARD".
 */
public class RecipeWeekCard {

    /**
     * Primary key mapped to "_id". It stays null until insert, when updateKeyAfterInsert copies
     * the SQLite row id into it.
     */
    private Long id;
    private String recipe_week_id;
    private String publisher_id;
    private String week_end_date;
    private Long publish_time;
    private Long week_start_day;
    private String week_start_date;
    private Boolean msg_has_read;
    private String class_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RecipeWeekCardDao myDao;

    /**
     * Cached to-many list. Null means not loaded yet, so the next getDayCards call queries the
     * database.
     */
    private List<RecipeDayCard> dayCards;

    public RecipeWeekCard() {
    }

    public RecipeWeekCard(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order that RecipeWeekCardDao.readEntity reads from the
     * cursor.
     */
    public RecipeWeekCard(Long id, String recipe_week_id, String publisher_id, String week_end_date, Long publish_time, Long week_start_day, String week_start_date, Boolean msg_has_read, String class_id) {
        this.id = id;
        this.recipe_week_id = recipe_week_id;
        this.publisher_id = publisher_id;
        this.week_end_date = week_end_date;
        this.publish_time = publish_time;
        this.week_start_day = week_start_day;
        this.week_start_date = week_start_date;
        this.msg_has_read = msg_has_read;
        this.class_id = class_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw until the entity
        // is attached again.
        myDao = daoSession != null ? daoSession.getRecipeWeekCardDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecipe_week_id() {
        return recipe_week_id;
    }

    public void setRecipe_week_id(String recipe_week_id) {
        this.recipe_week_id = recipe_week_id;
    }

    public String getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(String publisher_id) {
        this.publisher_id = publisher_id;
    }

    public String getWeek_end_date() {
        return week_end_date;
    }

    public void setWeek_end_date(String week_end_date) {
        this.week_end_date = week_end_date;
    }

    public Long getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(Long publish_time) {
        this.publish_time = publish_time;
    }

    public Long getWeek_start_day() {
        return week_start_day;
    }

    public void setWeek_start_day(Long week_start_day) {
        this.week_start_day = week_start_day;
    }

    public String getWeek_start_date() {
        return week_start_date;
    }

    public void setWeek_start_date(String week_start_date) {
        this.week_start_date = week_start_date;
    }

    public Boolean getMsg_has_read() {
        return msg_has_read;
    }

    public void setMsg_has_read(Boolean msg_has_read) {
        this.msg_has_read = msg_has_read;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<RecipeDayCard> getDayCards() {
        // A list loaded before detachment is still returned. The session is only needed when the
        // cache is empty.
        if (dayCards == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RecipeDayCardDao targetDao = daoSession.getRecipeDayCardDao();
            // The query runs outside the lock, so two threads may both query. Only the first
            // result is kept.
            List<RecipeDayCard> dayCardsNew = targetDao._queryRecipeWeekCard_DayCards(id);
            synchronized (this) {
                // Check again under the lock so a list installed by another thread is not
                // replaced.
                if(dayCards == null) {
                    dayCards = dayCardsNew;
                }
            }
        }
        return dayCards;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDayCards() {
        // Synchronized to match the guarded assignment in getDayCards.
        dayCards = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
