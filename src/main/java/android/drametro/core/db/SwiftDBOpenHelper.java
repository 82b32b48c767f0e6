/*
 * Upgrades the app's SQLite schema step by step when the stored version is older than the new one,
 * building on the DaoMaster open helper that creates the schema. Each step is guarded by
 * oldVersion being below a threshold, and the guards are tested in ascending order. An upgrade
 * from 43 therefore runs every step from the 44 threshold up to 77 in sequence, while an upgrade
 * from below 41 rebuilds the whole schema and stops.
 */
package android.drametro.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SwiftDBOpenHelper extends DaoMaster.OpenHelper {

	public SwiftDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// When the versions are equal or the new version is lower, this method changes nothing.
		if (newVersion > oldVersion) {

			// onCreate builds the current schema, so the return skips every later step, all of
			// which are written against older schemas.
			if (oldVersion < 41) {
				// reset db when upgrading from a version before 41
				DaoMaster.dropAllTables(db, true);
				onCreate(db);
				return;
			}

			// Dropping and recreating a table discards all of its rows and gives it the current
			// column set.
			if (oldVersion < 42) {
				CautionDao.dropTable(db, true);
				CautionDao.createTable(db, true);
			}

			if (oldVersion < 43) {
				// ADD COLUMN with DEFAULT 0 gives rows that already exist the value 0 in the new
				// column.
				final String addClaimerColumn = "ALTER TABLE Photo ADD COLUMN claimer_num INTEGER DEFAULT 0";
				db.execSQL(addClaimerColumn);
			}
			if (oldVersion < 44){
				final String addClaimerColumn = "ALTER TABLE NOTICE_CARD ADD COLUMN has_been_deleted INTEGER DEFAULT 0";
				db.execSQL(addClaimerColumn);
			}
			if (oldVersion < 45) {
				DailyWorkFlowItemDao.dropTable(db, true);
				DailyWorkFlowItemDao.createTable(db, true);
			}
			if (oldVersion < 46) {
				final String addVIPColumn = "ALTER TABLE USER ADD COLUMN VIP INTEGER DEFAULT 0";
				db.execSQL(addVIPColumn);
			}
			if (oldVersion < 47) {
				// IF NOT EXISTS keeps this step from failing when the table already exists.
				TeachScoreStatDao.createTable(db, true);
			}
			if (oldVersion < 48) {
				Cached_ObjectsDao.createTable(db, true);
			}
            // Photo is recreated here, so an upgrade from 42 first adds claimer_num at the 43 step
            // and then replaces the whole table, with its rows.
            if (oldVersion < 51) {
			    AlbumItemDao.dropTable(db, true);
			    AlbumItemDao.createTable(db, true);
			    PhotoDao.dropTable(db, true);
			    PhotoDao.createTable(db, true);
            }
            // createTable with true leaves a table that already exists untouched, so these steps
            // do not fail when the table is already there.
            if (oldVersion < 60) {
				CachedFlowDao.createTable(db, true);
				DraftDao.createTable(db, true);
            }
            if (oldVersion < 63) {
                TeacherHomeworkCardDao.dropTable(db, true);
                TeacherHomeworkCardDao.createTable(db, true);
                ParentHomeworkCardDao.dropTable(db, true);
                ParentHomeworkCardDao.createTable(db, true);
            }
            if (oldVersion < 64) {
				LessonCategoryDao.createTable(db, true);
				LessonScheduleDao.createTable(db, true);
            }
            // CachedFlow is created at the 60 step and recreated here and again at 70, so an
            // upgrade from 59 builds it three times, empty each time.
            if(oldVersion < 65) {
                CachedFlowDao.dropTable(db, true);
                CachedFlowDao.createTable(db, true);
            }
            if (oldVersion < 68) {
                CourseTableDao.createTable(db, true);
                CourseAssistDao.createTable(db, true);
            }
            if (oldVersion < 70) {
                CachedFlowDao.dropTable(db, true);
                CachedFlowDao.createTable(db, true);
                DraftDao.dropTable(db, true);
                DraftDao.createTable(db, true);
            }
            if (oldVersion < 71) {
                CautionDao.dropTable(db, true);
                CautionDao.createTable(db, true);
            }
            if (oldVersion < 72) {
                CommercialDao.createTable(db, true);
            }
            if (oldVersion < 76) {
                LessonScheduleDao.dropTable(db, true);
                LessonScheduleDao.createTable(db, true);
            }
            // This is the last step; a step for a new schema version belongs after it, keeping the
            // guards in ascending order.
            if (oldVersion < 77) {
                CourseCategoryDao.createTable(db, true);
                CourseLibraryDao.createTable(db, true);
            }
		}
	}

}
