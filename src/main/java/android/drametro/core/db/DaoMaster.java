/*
 * Defines the greenDAO entry point for one SQLite schema of 40 entity tables. Static helpers
 * create or drop every table through each DAO's own static method. An instance registers each DAO
 * class so that sessions can be opened over an already opened database. The intended order is to
 * open the database through an OpenHelper subclass, wrap it in a DaoMaster, then call newSession
 * to reach the DAOs. The create, drop and register lists name the same 40 DAOs and must be changed
 * together when a table is added or removed.
 */
package android.drametro.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** Master of DAO (schema version 77): Creates underlying database table using DAOs. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Android compares this number with the version stored in the database file; raising it, say
     * from 76 to 77, makes SQLiteOpenHelper call onUpgrade with 76 and 77 on the next open.
     */
    public static final int SCHEMA_VERSION = 77;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each DAO issues its own CREATE TABLE statement. With ifNotExists true an existing table
        // is left alone; with false an existing table makes the statement fail and stops the
        // remaining calls.
        CacheDao.createTable(db, ifNotExists);
        Cached_ObjectsDao.createTable(db, ifNotExists);
        CachedFlowDao.createTable(db, ifNotExists);
        DraftDao.createTable(db, ifNotExists);
        CommercialDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        ProvinceDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        AreaDao.createTable(db, ifNotExists);
        KidDao.createTable(db, ifNotExists);
        PeriodDao.createTable(db, ifNotExists);
        AlbumItemDao.createTable(db, ifNotExists);
        PhotoDao.createTable(db, ifNotExists);
        NoticeCardDao.createTable(db, ifNotExists);
        TeacherHomeworkCardDao.createTable(db, ifNotExists);
        ParentHomeworkCardDao.createTable(db, ifNotExists);
        CautionDao.createTable(db, ifNotExists);
        ParentBehaviorCardDao.createTable(db, ifNotExists);
        TeahcerBehaviorCardDao.createTable(db, ifNotExists);
        AutoTaskDao.createTable(db, ifNotExists);
        InvitationToParentDao.createTable(db, ifNotExists);
        CheckinToParentDao.createTable(db, ifNotExists);
        CheckinDateTPDao.createTable(db, ifNotExists);
        P_ROCALLCARDDao.createTable(db, ifNotExists);
        P_ROLLCALL_DETAILDao.createTable(db, ifNotExists);
        RecipeWeekCardDao.createTable(db, ifNotExists);
        RecipeDayCardDao.createTable(db, ifNotExists);
        WeekCheckinDao.createTable(db, ifNotExists);
        DayCheckInItemsDao.createTable(db, ifNotExists);
        MsgDbInfoDao.createTable(db, ifNotExists);
        MemberDbInfoDao.createTable(db, ifNotExists);
        MessageItemDao.createTable(db, ifNotExists);
        DailyWorkFlowItemDao.createTable(db, ifNotExists);
        TeachScoreStatDao.createTable(db, ifNotExists);
        LessonScheduleDao.createTable(db, ifNotExists);
        LessonCategoryDao.createTable(db, ifNotExists);
        CourseLibraryDao.createTable(db, ifNotExists);
        CourseCategoryDao.createTable(db, ifNotExists);
        CourseTableDao.createTable(db, ifNotExists);
        CourseAssistDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Mirrors the create list table for table; with ifExists true a missing table is skipped
        // instead of raising an error, so a partly built schema can still be torn down.
        CacheDao.dropTable(db, ifExists);
        Cached_ObjectsDao.dropTable(db, ifExists);
        CachedFlowDao.dropTable(db, ifExists);
        DraftDao.dropTable(db, ifExists);
        CommercialDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        ProvinceDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        AreaDao.dropTable(db, ifExists);
        KidDao.dropTable(db, ifExists);
        PeriodDao.dropTable(db, ifExists);
        AlbumItemDao.dropTable(db, ifExists);
        PhotoDao.dropTable(db, ifExists);
        NoticeCardDao.dropTable(db, ifExists);
        TeacherHomeworkCardDao.dropTable(db, ifExists);
        ParentHomeworkCardDao.dropTable(db, ifExists);
        CautionDao.dropTable(db, ifExists);
        ParentBehaviorCardDao.dropTable(db, ifExists);
        TeahcerBehaviorCardDao.dropTable(db, ifExists);
        AutoTaskDao.dropTable(db, ifExists);
        InvitationToParentDao.dropTable(db, ifExists);
        CheckinToParentDao.dropTable(db, ifExists);
        CheckinDateTPDao.dropTable(db, ifExists);
        P_ROCALLCARDDao.dropTable(db, ifExists);
        P_ROLLCALL_DETAILDao.dropTable(db, ifExists);
        RecipeWeekCardDao.dropTable(db, ifExists);
        RecipeDayCardDao.dropTable(db, ifExists);
        WeekCheckinDao.dropTable(db, ifExists);
        DayCheckInItemsDao.dropTable(db, ifExists);
        MsgDbInfoDao.dropTable(db, ifExists);
        MemberDbInfoDao.dropTable(db, ifExists);
        MessageItemDao.dropTable(db, ifExists);
        DailyWorkFlowItemDao.dropTable(db, ifExists);
        TeachScoreStatDao.dropTable(db, ifExists);
        LessonScheduleDao.dropTable(db, ifExists);
        LessonCategoryDao.dropTable(db, ifExists);
        CourseLibraryDao.dropTable(db, ifExists);
        CourseCategoryDao.dropTable(db, ifExists);
        CourseTableDao.dropTable(db, ifExists);
        CourseAssistDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because SQLiteOpenHelper requires onUpgrade, which each subclass must supply;
     * only first-time creation is handled here.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // Passing SCHEMA_VERSION here ties the version stored in the file to this class and
            // decides whether onCreate or onUpgrade runs when the database is opened.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is enough because onCreate runs only for a database with no stored version,
            // where none of these tables exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with ifExists true tolerates tables an older schema never had. This must
            // come first, because onCreate then creates with ifNotExists false and would fail on
            // any table still present. For example, a file at version 76 opened here has all 40
            // tables dropped and rebuilt empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // The parent keeps the database and version. Each registerDaoClass call below adds a
        // config for that DAO to daoConfigMap, so a DAO left out of this list cannot be obtained
        // from a session even if its table exists.
        super(db, SCHEMA_VERSION);
        registerDaoClass(CacheDao.class);
        registerDaoClass(Cached_ObjectsDao.class);
        registerDaoClass(CachedFlowDao.class);
        registerDaoClass(DraftDao.class);
        registerDaoClass(CommercialDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(ProvinceDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(AreaDao.class);
        registerDaoClass(KidDao.class);
        registerDaoClass(PeriodDao.class);
        registerDaoClass(AlbumItemDao.class);
        registerDaoClass(PhotoDao.class);
        registerDaoClass(NoticeCardDao.class);
        registerDaoClass(TeacherHomeworkCardDao.class);
        registerDaoClass(ParentHomeworkCardDao.class);
        registerDaoClass(CautionDao.class);
        registerDaoClass(ParentBehaviorCardDao.class);
        registerDaoClass(TeahcerBehaviorCardDao.class);
        registerDaoClass(AutoTaskDao.class);
        registerDaoClass(InvitationToParentDao.class);
        registerDaoClass(CheckinToParentDao.class);
        registerDaoClass(CheckinDateTPDao.class);
        registerDaoClass(P_ROCALLCARDDao.class);
        registerDaoClass(P_ROLLCALL_DETAILDao.class);
        registerDaoClass(RecipeWeekCardDao.class);
        registerDaoClass(RecipeDayCardDao.class);
        registerDaoClass(WeekCheckinDao.class);
        registerDaoClass(DayCheckInItemsDao.class);
        registerDaoClass(MsgDbInfoDao.class);
        registerDaoClass(MemberDbInfoDao.class);
        registerDaoClass(MessageItemDao.class);
        registerDaoClass(DailyWorkFlowItemDao.class);
        registerDaoClass(TeachScoreStatDao.class);
        registerDaoClass(LessonScheduleDao.class);
        registerDaoClass(LessonCategoryDao.class);
        registerDaoClass(CourseLibraryDao.class);
        registerDaoClass(CourseCategoryDao.class);
        registerDaoClass(CourseTableDao.class);
        registerDaoClass(CourseAssistDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // With Session scope, loading the same row twice within one session returns the same
        // entity object; every session from this master uses its database and config map.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to skip
        // caching of loaded entities.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
