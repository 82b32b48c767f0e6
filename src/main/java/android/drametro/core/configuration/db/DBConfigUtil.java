/*
 * Declares the greenDAO schema for the app's local SQLite store and, when run as a standalone Java
 * program, writes the generated entity and DAO sources into the core module. main creates one
 * Schema, and addSchema fills it through addCacheSchema and then addContentSchema. Only after both
 * have registered their entities does generateAll run, so every entity and relation has to be
 * added before generation. The builders share nothing but the Schema passed in: each addEntity
 * call registers one table-backed class, and each add...Property call appends a column in call
 * order. One-to-many links use addToMany, which takes the child's foreign-key Property object, so
 * that property is created on the child before each link.
 */
package android.drametro.core.configuration.db;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Property;
import de.greenrobot.daogenerator.Schema;

/**
 * Holds no state: everything happens inside main, and the private builders only add to the Schema
 * they are given.
 */
public class DBConfigUtil {

    /**
     * 配置DB的方法
     * 
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        // The first argument becomes the schema version that the generated DaoMaster hands to
        // SQLiteOpenHelper, so installed databases see an upgrade only when it is raised. The
        // second is the package for every generated class, which is why the output lands in
        // android.drametro.core.db under the output root.
        Schema schema = new Schema(77, "android.drametro.core.db");
        // The schema must be fully populated at this point, because generateAll only writes what
        // is registered when it runs.
        addSchema(schema);
        // The path is relative to the working directory, so this must be run from the project
        // root, and greenDAO refuses to write when the directory does not exist. Every run
        // regenerates the entity and DAO classes in android.drametro.core.db and overwrites any hand
        // edits in them.
        new DaoGenerator().generateAll(schema,
                "./core/src/main/java/");
    }

    /**
     * Calls the entity builders in a fixed order; a table is generated only if its builder is
     * reached from here, since main calls nothing else before generating.
     */
    private static void addSchema(Schema schema) {
        // You can remember to add all scheme you want to use here.
        addCacheSchema(schema);
        // Content entities are added after the cache ones; greenDAO keeps entities in the order
        // they were added, and the generated DaoMaster creates tables and the DaoSession registers
        // DAOs in that order.
        addContentSchema(schema);
    }


    /**
     * Use addCacheSchema(param) to configure more tables
     *
     * @param schema param to config DB
     */
    private static void addCacheSchema(Schema schema) {
        // Key/value table. addIdProperty adds a Long property named id, mapped to the _id column
        // as the primary key, and autoincrement adds SQLite AUTOINCREMENT so ids of deleted rows
        // are not handed out again.
        Entity classes1 = schema.addEntity("Cache");
        classes1.addIdProperty().autoincrement();
        // notNull puts a NOT NULL constraint on the key column, so a row without a key cannot be
        // stored, while value stays nullable.
        classes1.addStringProperty("key").notNull();
        classes1.addStringProperty("value");

        // Here the key is declared by hand as a Long property named _ID instead of through
        // addIdProperty, so the generated Java field and accessors carry that name rather than id;
        // primaryKey plus autoincrement still make it the row key.
        Entity classes2 = schema.addEntity("Cached_Objects");
        classes2.addLongProperty("_ID").primaryKey().autoincrement();
        classes2.addStringProperty("id");
        classes2.addStringProperty("type");
        classes2.addStringProperty("data");

        Entity flow = schema.addEntity("CachedFlow");
        flow.addIdProperty().autoincrement();
        flow.addStringProperty("cid");
        flow.addStringProperty("ctype");
        // Long and Integer properties added without notNull generate wrapper types in the entity,
        // so these columns may hold null and callers must unbox with care.
        flow.addLongProperty("ctimestamp");
        flow.addIntProperty("cstate");
        flow.addStringProperty("cdata");
        flow.addStringProperty("cmark");

        Entity draft = schema.addEntity("Draft");
        draft.addIdProperty().autoincrement();
        draft.addStringProperty("cid");
        draft.addStringProperty("ctype");
        draft.addLongProperty("ctimestamp");
        // groupId is the only property Draft has beyond the CachedFlow columns; greenDAO derives
        // the column name by splitting the camel case, giving GROUP_ID.
        draft.addLongProperty("groupId");
        draft.addIntProperty("cstate");
        draft.addStringProperty("cdata");
        draft.addStringProperty("cmark");

        // Rows get a generated Long id, while cid is a plain text column with no uniqueness
        // constraint, so the same cid can appear on several rows.
        Entity commercial = schema.addEntity("Commercial");
        commercial.addIdProperty().autoincrement();
        commercial.addStringProperty("cid");
        commercial.addStringProperty("imageUrl");
        commercial.addStringProperty("localPath");
        commercial.addStringProperty("linkUrl");
        commercial.addStringProperty("md5");
        commercial.addLongProperty("startTime");
        commercial.addLongProperty("endTime");

    }

    private static void addContentSchema(Schema schema) {

        // User is keyed by the string user_id instead of a generated id. Callers must set it
        // before insert, and a second plain insert with the same value fails on the key
        // constraint; greenDAO's insertOrReplace overwrites the existing row instead.
        Entity user = schema.addEntity("User");
        user.addStringProperty("user_id").primaryKey();
        user.addStringProperty("phone_no");
        user.addStringProperty("secure_phone_no");
        user.addStringProperty("role");
        user.addStringProperty("gender");
        user.addStringProperty("user_name");
        user.addStringProperty("avatar_url");
        user.addStringProperty("province_name");
        user.addStringProperty("province_id");
        user.addStringProperty("city_name");
        user.addStringProperty("city_id");
        user.addStringProperty("area_name");
        user.addStringProperty("area_id");
        // Boolean properties are stored as SQLite INTEGER 0 or 1 and read back as a nullable
        // Boolean, so a row saved with no value yields null, not false.
        user.addBooleanProperty("is_active");
        user.addStringProperty("client_type");
        user.addStringProperty("avatar_local_path");
        user.addBooleanProperty("vip");

        Entity provinceList = schema.addEntity("Province");
		// Province is keyed by its string province_id, which is the value City rows reference
		// below.
		provinceList.addStringProperty("province_id").primaryKey()
				.getProperty();
      
        
        provinceList.addStringProperty("province_name");
        
        
        
        
        
        Entity city = schema.addEntity("City");
        city.addStringProperty("city_id").primaryKey();
        city.addStringProperty("city_name");
		// Keeps the Property object for City's province_id because addToMany needs the child-side
		// property itself, not just its name; it is a String to match Province's String key.
		Property province_id = city.addStringProperty("province_id")
				.getProperty();
		  // Gives Province a lazy cities list. On first access the generated getter queries City
		  // rows whose province_id equals this province's key, so province_id "11" returns every
		  // City stored with province_id "11". It caches the list on the entity until a reset
		  // method clears it, and the entity must be attached to a DaoSession.
		  provinceList.addToMany(city, province_id,"cities");

        Entity area = schema.addEntity("Area");
        area.addStringProperty("area_id").primaryKey();
        area.addStringProperty("area_name");
        
		// Same pattern one level down: Area's city_id is the foreign-key side and must exist
		// before the link is added.
		Property city_id = area.addStringProperty("city_id")
		.getProperty();
         // City gets a lazy areas list matched on Area.city_id, so Province, City and Area form a
         // three-level chain in which each level is loaded separately on demand.
         city.addToMany(area, city_id,"areas");
         
         
        // Kid is keyed by kid_id. Its period and parent ids are kept as single strings in
        // period_ids and parents_ids rather than as greenDAO relations, so no generated getter
        // resolves them and callers must parse them.
        Entity kid = schema.addEntity("Kid");
        kid.addStringProperty("kid_id").primaryKey();
        kid.addStringProperty("avatar_url");
        kid.addStringProperty("avatar_local_path");
        kid.addStringProperty("kid_avatar_file_id");
        kid.addStringProperty("kid_name");
        kid.addStringProperty("birthday");
        kid.addStringProperty("period_ids");
        kid.addStringProperty("parents_ids");
        kid.addStringProperty("gender");

        Entity periodLists = schema.addEntity("Period");
        periodLists.addStringProperty("period_id").primaryKey();
        periodLists.addStringProperty("period_name");
		// dominator_id lives on Period and holds a User's user_id; it is captured as a Property
		// for the link added after the remaining Period columns.
		Property dominator_id = periodLists.addStringProperty(
				"dominator_id").getProperty();
        periodLists.addStringProperty("members");
        periodLists.addStringProperty("teacher_ids");
        periodLists.addStringProperty("kid_ids");
        periodLists.addLongProperty("create_time");
        // The relation is declared from User even though Period is built later, since addToMany
        // only needs both entities registered; User's periods getter returns Period rows whose
        // dominator_id equals the user's user_id.
        user.addToMany(periodLists, dominator_id,"periods");

        Entity album_item = schema.addEntity("AlbumItem");
        // AlbumItem uses the generated Long id as its key, and that id, not the string album_id
        // column, is what Photo's album_id refers to.
        album_item.addIdProperty().autoincrement().primaryKey();
        album_item.addStringProperty("album_id");

        album_item.addStringProperty("content");
        album_item.addStringProperty("album_item_publisher");

        album_item.addLongProperty("publish_time");
        album_item.addIntProperty("publish_status");
        album_item.addStringProperty("period_id");
        album_item.addStringProperty("period_name");
        album_item.addStringProperty("from_type");
        album_item.addStringProperty("owner_id");
        album_item.addStringProperty("owner_name");
        album_item.addStringProperty("avatar_url");
        album_item.addStringProperty("claim_ids");
        album_item.addStringProperty("location_label");
        album_item.addBooleanProperty("msg_has_read");
        album_item.addIntProperty("claims_count");
        album_item.addIntProperty("scope");
        // isDeleted and deleteTime keep a deleted item as a flagged row, so queries that list
        // items have to filter on isDeleted themselves.
        album_item.addBooleanProperty("isDeleted");
        album_item.addLongProperty("deleteTime");


        Entity photo = schema.addEntity("Photo");
        photo.addIdProperty().primaryKey().autoincrement();
        photo.addStringProperty("photo_id");
        photo.addStringProperty("url");
        photo.addStringProperty("local_path");
        photo.addStringProperty("local_compressed_path");
        photo.addStringProperty("MD5");
        photo.addLongProperty("publish_time");
        photo.addDoubleProperty("latitude");
        photo.addDoubleProperty("longitude");
        // The calendar parts are separate Integer columns beside publish_time and must be filled
        // when a photo is saved; nothing in the schema derives them from publish_time.
        photo.addIntProperty("publish_year");
        photo.addIntProperty("publish_month");
        photo.addIntProperty("publish_day");
        photo.addIntProperty("publish_week");
        photo.addIntProperty("publish_week_day");
        photo.addIntProperty("publish_status");
        photo.addBooleanProperty("favored");
		// Photo's album_id is a Long to match AlbumItem's Long id. It is created before the link
		// and the remaining Photo columns come after it, which only affects column order.
		Property album_propty = photo.addLongProperty("album_id")
				.getProperty();
		// AlbumItem's photos getter lazily loads Photo rows whose album_id equals the item's id,
		// so an item with id 5 gets the photos stored with album_id 5; a photo with a null
		// album_id belongs to no item.
		album_item.addToMany(photo, album_propty,"photos");
		
        photo.addStringProperty("claimer_ids");
		photo.addIntProperty("claimer_num");
        

        // NoticeCard has a generated Long key, while message_id is a plain text column with no
        // uniqueness constraint, so only callers can keep duplicates out.
        Entity noticeCard = schema.addEntity("NoticeCard");
        noticeCard.addIdProperty().primaryKey().autoincrement();
        noticeCard.addStringProperty("message_id");
        noticeCard.addIntProperty("message_type");
        
        noticeCard.addStringProperty("create_user_id");
        noticeCard.addStringProperty("create_user_name");
        noticeCard.addStringProperty("create_user_avatar");
        
        noticeCard.addLongProperty("message_send_time");
        noticeCard.addStringProperty("period_name");
        noticeCard.addStringProperty("period_id");
        noticeCard.addStringProperty("message_content");
        
        noticeCard.addIntProperty("read_count");
        noticeCard.addBooleanProperty("has_read");
        noticeCard.addBooleanProperty("msg_has_read");
        
        //非结构化信息
        noticeCard.addStringProperty("parent_received_ids");//收到的 parentIds 以逗号间隔
        noticeCard.addStringProperty("parent_has_read_ids");//已读的parentIds 以逗号间隔
        
        noticeCard.addBooleanProperty("has_been_deleted");
        
        
        // TeacherHomeworkCard keeps publish_time as text, unlike the Long time columns of most
        // other entities, so ordering on it in a query compares strings.
        Entity t_homework_card=schema.addEntity("TeacherHomeworkCard");
        t_homework_card.addIdProperty().primaryKey().autoincrement();
        t_homework_card.addStringProperty("homework_id");
        t_homework_card.addStringProperty("homework_content");
        t_homework_card.addStringProperty("class_name");
        t_homework_card.addStringProperty("teacher_name");
        t_homework_card.addStringProperty("teacher_id");
        t_homework_card.addStringProperty("publish_time");
        t_homework_card.addIntProperty("completed_num");
        t_homework_card.addBooleanProperty("msg_has_read");
        t_homework_card.addStringProperty("source_name");
        t_homework_card.addStringProperty("attention");
        t_homework_card.addStringProperty("message_id");



        // ParentHomeworkCard carries per-child fields such as child_id and is_completed; it is a
        // separate table with no relation declared to the teacher card.
        Entity p_homework_card=schema.addEntity("ParentHomeworkCard");
        p_homework_card.addIdProperty().primaryKey().autoincrement();
        p_homework_card.addStringProperty("homework_id");
        p_homework_card.addStringProperty("homework_content");
        p_homework_card.addStringProperty("publish_time");
        p_homework_card.addStringProperty("child_id");
        p_homework_card.addStringProperty("period_id");
        p_homework_card.addStringProperty("child_name");
        p_homework_card.addBooleanProperty("is_completed");
        p_homework_card.addBooleanProperty("msg_has_read");
        p_homework_card.addStringProperty("source_name");
        p_homework_card.addStringProperty("attention");
        p_homework_card.addStringProperty("message_id");

        // Caution is keyed by the announce_id text, so storing the same announcement again needs
        // insertOrReplace or an update rather than a plain insert.
        Entity caution = schema.addEntity("Caution");
        caution.addStringProperty("announce_id").primaryKey();
        caution.addStringProperty("announce_force_push");
        caution.addStringProperty("announce_title");
        caution.addStringProperty("announce_content");
        caution.addStringProperty("announce_content_url");
        caution.addStringProperty("announce_picture_url");
        caution.addLongProperty("announce_publish_time");
        caution.addBooleanProperty("msg_has_read");
        caution.addStringProperty("announce_img_local_path");


        // ParentBehaviorCard stores from_date, to_date and create_date as Long values and adds
        // per-student and praise columns on top of the period fields.
        Entity behavior_parent = schema.addEntity("ParentBehaviorCard");
        behavior_parent.addIdProperty().autoincrement().primaryKey();
        behavior_parent.addStringProperty("message_id");
        behavior_parent.addLongProperty("from_date");
        behavior_parent.addLongProperty("to_date");
        behavior_parent.addLongProperty("create_date");

        behavior_parent.addStringProperty("period_id");
        behavior_parent.addStringProperty("period_name");
        behavior_parent.addStringProperty("student_id");
        behavior_parent.addStringProperty("student_name");
        behavior_parent.addStringProperty("source_type");
        behavior_parent.addStringProperty("content");
        behavior_parent.addStringProperty("flow_or_leaf");
        behavior_parent.addIntProperty("praise_num");
        behavior_parent.addBooleanProperty("is_praise");
        behavior_parent.addStringProperty("behavior_type");
        behavior_parent.addBooleanProperty("msg_has_read");
        behavior_parent.addStringProperty("leaf_status");

        // student_list and star_list each hold a whole list in one text column, so callers
        // serialize and parse them; nothing relates them to other tables.
        Entity behavior_teacher = schema.addEntity("TeahcerBehaviorCard");
        behavior_teacher.addIdProperty().autoincrement().primaryKey();
        behavior_teacher.addLongProperty("from_date");
        behavior_teacher.addLongProperty("to_date");
        behavior_teacher.addStringProperty("period_id");
        behavior_teacher.addStringProperty("period_name");
        behavior_teacher.addStringProperty("student_list");
        behavior_teacher.addStringProperty("star_list");
        behavior_teacher.addBooleanProperty("msg_has_read");

        
        // AutoTask is a generic key/value table like Cache, but here auto_key is nullable and
        // nothing makes it unique.
        Entity autoTask = schema.addEntity("AutoTask");
        autoTask.addIdProperty().autoincrement().primaryKey();
        autoTask.addStringProperty("auto_key");
        autoTask.addStringProperty("auto_value");


        // InvitationToParent is keyed by invitation_id text that the caller supplies, so the same
        // invitation cannot be inserted twice with a plain insert.
        Entity invitationTtP = schema.addEntity("InvitationToParent");

        invitationTtP.addStringProperty("invitation_id").primaryKey();
        invitationTtP.addStringProperty("teacher_user_id");          //老师的 user_id
        invitationTtP.addStringProperty("teacher_user_name");        //老师的 user_name
        invitationTtP.addStringProperty("parent_user_id");           //家长的 user_id 是否已经存在
        invitationTtP.addStringProperty("parent_phone_no");          //家长的 phone_no
        invitationTtP.addStringProperty("parent_name");              //家长的 user_name 称谓
        invitationTtP.addStringProperty("kid_id");                   //小孩的 kid_id
        invitationTtP.addStringProperty("kid_name");                 //小孩的 kid_name
        invitationTtP.addStringProperty("period_id");                //班级的 period_id
        invitationTtP.addStringProperty("period_name");              //班级的 period_name
        invitationTtP.addStringProperty("school_id");                //学校的 school_id
        invitationTtP.addStringProperty("school_name");              //学校的 school_name
        invitationTtP.addBooleanProperty("msg_has_read");            //是否已读



        // CheckinToParent keeps check_date as a Long while the check_period, check_status and
        // operation fields are text.
        Entity checkinTP = schema.addEntity("CheckinToParent");
        checkinTP.addIdProperty().autoincrement().primaryKey();
        checkinTP.addStringProperty("student_id");           //学生 的 student_id
        checkinTP.addStringProperty("student_name");  //学生 的 student_name
        checkinTP.addStringProperty("period_name");          //班级 的 period_name 称谓
        checkinTP.addStringProperty("period_id");            //班级 的 period_id
        checkinTP.addStringProperty("check_period");         //签到 的 check_period
        checkinTP.addStringProperty("check_status");         //签到 的 check_status
        checkinTP.addStringProperty("pre_check_status");     //签到 的 pre_check_status
        checkinTP.addStringProperty("operation");            //签到 的 operation
        checkinTP.addBooleanProperty("msg_has_read");        //是否已读标记字段
        checkinTP.addLongProperty("check_date");             //签到 的 check_date


        // CheckinDateTP stores check_date as text, while CheckinToParent and P_ROLLCALL_DETAIL
        // store a Long check_date, so values cannot be compared across these tables without
        // conversion.
        Entity checkinDateTP = schema.addEntity("CheckinDateTP");

        checkinDateTP.addIdProperty().primaryKey().autoincrement();
        checkinDateTP.addStringProperty("check_date");       //该日签到的check_date
        checkinDateTP.addStringProperty("remark");           //该日签到异常说明提示语,如果异常
        checkinDateTP.addStringProperty("date");             //该日签到的date
        checkinDateTP.addStringProperty("check_type");       //该日签到的check_type
        checkinDateTP.addStringProperty("check_status");     //该日签到的check_status
        checkinDateTP.addStringProperty("pre_check_status"); //该日签到的pre_check_status


        // P_ROCALLCARD is the parent side of the details relation declared below; its generated
        // Long id is the value each P_ROLLCALL_DETAIL row stores in rollcallCardId.
        Entity P_ROCALLCARD = schema.addEntity("P_ROCALLCARD");

        P_ROCALLCARD.addIdProperty().primaryKey().autoincrement();
        P_ROCALLCARD.addStringProperty("date");       //签到卡片的date
        P_ROCALLCARD.addStringProperty("student_id");           //签到卡片 的 student_id
        P_ROCALLCARD.addStringProperty("student_name");  //签到卡片 的 student_name
        P_ROCALLCARD.addStringProperty("period_name");          //签到卡片 的 period_name 称谓
        P_ROCALLCARD.addStringProperty("period_id");            //签到卡片 的 period_id
        P_ROCALLCARD.addIntProperty("check_morning");         //签到卡片头部 的 check_morning
        P_ROCALLCARD.addIntProperty("check_noon");         //签到卡片头部 的 check_noon
        P_ROCALLCARD.addIntProperty("check_evening");         //签到卡片头部 的 check_evening
        P_ROCALLCARD.addIntProperty("operation");     //签到卡片头部 的 operation
        P_ROCALLCARD.addBooleanProperty("msg_has_read");        //签到卡片头部 是否已读标记字段
        P_ROCALLCARD.addLongProperty("check_date");             //签到卡片头部 签到 的 check_date

        // P_ROLLCALL_DETAIL has columns named like those of CheckinDateTP, but stores check_type,
        // check_status and pre_check_status as Integer and check_date as a Long.
        Entity P_ROLLCALL_DETAIL = schema.addEntity("P_ROLLCALL_DETAIL");


        P_ROLLCALL_DETAIL.addIdProperty().primaryKey().autoincrement();
        P_ROLLCALL_DETAIL.addLongProperty("check_date");       //该日签到的check_date
        P_ROLLCALL_DETAIL.addStringProperty("remark");           //该日签到异常说明提示语,如果异常
        P_ROLLCALL_DETAIL.addIntProperty("check_type");             //该日签到的check_type
        P_ROLLCALL_DETAIL.addIntProperty("check_status");       //该日签到的check_status
        P_ROLLCALL_DETAIL.addIntProperty("pre_check_status");     //该日签到的pre_check_status
        P_ROLLCALL_DETAIL.addBooleanProperty("msg_has_read");     //该日签到的Msg_has_read
        P_ROLLCALL_DETAIL.addStringProperty("student_id");     //该日签到的student_id
        P_ROLLCALL_DETAIL.addStringProperty("period_id");     //该日签到的period_id
        P_ROLLCALL_DETAIL.addStringProperty("date");

		// rollcallCardId is the foreign-key column; since it is added after the data columns, it
		// is the last column of the table.
		Property detailProperty = P_ROLLCALL_DETAIL.addLongProperty("rollcallCardId")
				.getProperty();
		// P_ROCALLCARD's details getter lazily loads detail rows whose rollcallCardId equals the
		// card's id, so card 12 yields the details saved with rollcallCardId 12; a detail saved
		// without that value is returned by no card.
		P_ROCALLCARD.addToMany(P_ROLLCALL_DETAIL, detailProperty, "details");
        
        
      //点餐 ↓
        Entity recipeWeekCard = schema.addEntity("RecipeWeekCard");
        // RecipeWeekCard's generated id is the key its day cards point to through parent_id.
        recipeWeekCard.addIdProperty().autoincrement();
        recipeWeekCard.addStringProperty("recipe_week_id");
        recipeWeekCard.addStringProperty("publisher_id");
        recipeWeekCard.addStringProperty("week_end_date");
        recipeWeekCard.addLongProperty("publish_time");
        recipeWeekCard.addLongProperty("week_start_day");
        recipeWeekCard.addStringProperty("week_start_date");
        recipeWeekCard.addBooleanProperty("msg_has_read");
        recipeWeekCard.addStringProperty("class_id");

        Entity recipeDayCard = schema.addEntity("RecipeDayCard");

        // Each RecipeDayCard holds its meal slots as text, recipe_day_time as a Long and
        // day_of_week as an Integer.
        recipeDayCard.addIdProperty().autoincrement().primaryKey();
        recipeDayCard.addStringProperty("recipe_day_id");
        recipeDayCard.addStringProperty("recipe_breakfast");
        recipeDayCard.addStringProperty("recipe_ammeal");
        recipeDayCard.addStringProperty("recipe_lunch");
        recipeDayCard.addStringProperty("recipe_pmmeal");
        recipeDayCard.addStringProperty("recipe_dinner");
        recipeDayCard.addLongProperty("recipe_day_time");
        recipeDayCard.addIntProperty("day_of_week");
		// parent_id is a Long to match RecipeWeekCard's generated id.
		Property p = recipeDayCard.addLongProperty("parent_id").getProperty();
		// RecipeWeekCard's dayCards getter returns the day rows whose parent_id equals the week
		// card's id, loaded on first access and cached on the entity until reset.
		recipeWeekCard.addToMany(recipeDayCard, p,"dayCards");


      //点餐 ↑


      //签到统计
        Entity weekCheckin = schema.addEntity("WeekCheckin");

        // WeekCheckin keeps students_num as text and week_checkin_rate as a Float, which SQLite
        // stores as REAL.
        weekCheckin.addIdProperty().autoincrement().primaryKey();
        weekCheckin.addStringProperty("period_id");
        weekCheckin.addStringProperty("period_name");
        weekCheckin.addStringProperty("from_date");
        weekCheckin.addStringProperty("to_date");
        weekCheckin.addStringProperty("students_num");
        weekCheckin.addFloatProperty("week_checkin_rate");
        weekCheckin.addBooleanProperty("msg_has_read");

      //签到统计 ↓
        Entity dayItems = schema.addEntity("DayCheckInItems");

        // DayCheckInItems rows hang off a WeekCheckin through weekCheckinId, and also carry
        // period_id and from_date, so they can be queried without loading the week first.
        dayItems.addIdProperty().autoincrement().primaryKey();
        dayItems.addStringProperty("date");
        dayItems.addStringProperty("check_nums");
        dayItems.addFloatProperty("day_checkin_rate");
        dayItems.addStringProperty("period_id");
        dayItems.addStringProperty("from_date");
		// weekCheckinId is a Long to match WeekCheckin's generated id.
		Property property1 = dayItems.addLongProperty("weekCheckinId")
				.getProperty();
		// WeekCheckin's dayItems getter lazily loads the DayCheckInItems whose weekCheckinId
		// equals the week's id; the list is cached on the entity, so rows inserted later appear
		// only after it is reset.
		weekCheckin.addToMany(dayItems, property1,
                    "dayItems");
      //签到统计 ↑
      
      
      
            Entity msgdbInfo = schema.addEntity("MsgDbInfo");
            // Chat messages are flat rows with a generated key; no relation links them to
            // MemberDbInfo, so matching from_user_id to a member needs a query on user_id.
            msgdbInfo.addIdProperty().autoincrement();
            msgdbInfo.addStringProperty("from_user_id");
            msgdbInfo.addStringProperty("to_user_id");
            msgdbInfo.addStringProperty("group_type");
            msgdbInfo.addStringProperty("room_id");
            msgdbInfo.addStringProperty("content");
            msgdbInfo.addStringProperty("msgType");
            msgdbInfo.addStringProperty("voiceTime");
            msgdbInfo.addStringProperty("chatId");
            msgdbInfo.addLongProperty("chat_message_time");
            msgdbInfo.addBooleanProperty("isRead");
            msgdbInfo.addBooleanProperty("showTime");
            msgdbInfo.addBooleanProperty("voiceIsRead");
            msgdbInfo.addIntProperty("num");

            // MemberDbInfo uses a generated id, so nothing stops the same user_id from appearing
            // in several rows, for example once per class_id.
            Entity memberdbInfo = schema.addEntity("MemberDbInfo");
            memberdbInfo.addIdProperty().autoincrement();
            memberdbInfo.addStringProperty("user_id");
            memberdbInfo.addStringProperty("phone_no");
            memberdbInfo.addStringProperty("name");
            memberdbInfo.addStringProperty("avatar_url");
            memberdbInfo.addStringProperty("avatar_file_id");
            memberdbInfo.addIntProperty("type");
            memberdbInfo.addIntProperty("lable_type");
            memberdbInfo.addStringProperty("class_id");
            memberdbInfo.addStringProperty("class_name");
            
            
            
            Entity messagesItem = schema.addEntity("MessageItem");
            // MessageItem is keyed by the message_id text rather than a generated id, so each
            // message_id can be stored only once, while old_message_id is an ordinary column.
            messagesItem.addStringProperty("message_id").primaryKey();
            messagesItem.addStringProperty("message_type");
            messagesItem.addStringProperty("render_type");
            messagesItem.addStringProperty("title");
            messagesItem.addStringProperty("content");
            messagesItem.addLongProperty("time");
            messagesItem.addStringProperty("foot");
            messagesItem.addStringProperty("data_str");
            
            messagesItem.addStringProperty("old_message_id");
            messagesItem.addStringProperty("class_gis_tag");
            messagesItem.addIntProperty("class_parent_num");
            messagesItem.addIntProperty("class_teacher_num");
            messagesItem.addStringProperty("class_id");
            messagesItem.addStringProperty("class_name");
            messagesItem.addStringProperty("request_id");
            messagesItem.addStringProperty("purpose");
            
            messagesItem.addBooleanProperty("msg_has_read");
            messagesItem.addBooleanProperty("msg_has_update");
            
            Entity dailyworkflowItem = schema.addEntity("DailyWorkFlowItem");
            // DailyWorkFlowItem has a generated key and stores workflow_start and workflow_end as
            // Long values next to the user_id they belong to.
            dailyworkflowItem.addIdProperty().autoincrement().primaryKey();
            dailyworkflowItem.addStringProperty("workflow_name");
            dailyworkflowItem.addStringProperty("workflow_prompt");
            dailyworkflowItem.addLongProperty("workflow_start");
            dailyworkflowItem.addLongProperty("workflow_end");
            dailyworkflowItem.addStringProperty("user_id");
            dailyworkflowItem.addStringProperty("workflow_action");

            
            Entity scoreEntity = schema.addEntity("TeachScoreStat");
            // TeachScoreStat is keyed by owner_id, so there is at most one stats row per owner,
            // and saving fresh counts for the same owner needs an update or insertOrReplace.
            scoreEntity.addStringProperty("owner_id").primaryKey();
            scoreEntity.addIntProperty("score_today_count");
            scoreEntity.addIntProperty("photo_pub_count");
            scoreEntity.addLongProperty("lesson_time");
            scoreEntity.addIntProperty("photo_collected_count");
            scoreEntity.addIntProperty("homework_pub_count");
            scoreEntity.addIntProperty("score_total_count");
            scoreEntity.addLongProperty("update_time");




        // LessonSchedule and CourseLibrary declare largely the same lesson columns, but
        // LessonSchedule gets a generated Long key.
        Entity lessonSchedule = schema.addEntity("LessonSchedule");
        lessonSchedule.addIdProperty().autoincrement().primaryKey();
        lessonSchedule.addStringProperty("old_lesson_id");
        lessonSchedule.addStringProperty("resource_url");
        lessonSchedule.addStringProperty("name");
        lessonSchedule.addStringProperty("teacher_pic_url");
        lessonSchedule.addStringProperty("parent_pic_url");
        lessonSchedule.addStringProperty("lesson_url");
        lessonSchedule.addStringProperty("new_lesson_id");
        lessonSchedule.addStringProperty("box_id");
        lessonSchedule.addStringProperty("old_course_id");
        lessonSchedule.addIntProperty("version");
        lessonSchedule.addStringProperty("category_id");
        lessonSchedule.addStringProperty("theme_id");
        lessonSchedule.addIntProperty("type");
        lessonSchedule.addLongProperty("time");
        lessonSchedule.addIntProperty("priority");

        Entity lessonCategoryEntity = schema.addEntity("LessonCategory");
        lessonCategoryEntity.addIdProperty().autoincrement().primaryKey();
        lessonCategoryEntity.addStringProperty("lesson_category_id");
        lessonCategoryEntity.addStringProperty("lesson_category_name");
        lessonCategoryEntity.addStringProperty("box_id");
        lessonCategoryEntity.addIntProperty("priority");
        lessonCategoryEntity.addStringProperty("pic_id");
        lessonCategoryEntity.addStringProperty("pic_url");

        // CourseLibrary, like CourseCategory below, marks no primary key, so greenDAO generates
        // its DAO without a key to load or delete by; rows are reached through queries, and its id
        // property is an ordinary text column.
        Entity courseLibrary = schema.addEntity("CourseLibrary");
        courseLibrary.addIntProperty("version");
        courseLibrary.addStringProperty("parent_pic_url");
        courseLibrary.addStringProperty("lesson_url");
        courseLibrary.addStringProperty("id");
        courseLibrary.addStringProperty("name");
        courseLibrary.addStringProperty("teacher_pic_url");
        courseLibrary.addStringProperty("old_course_id");
        courseLibrary.addIntProperty("priority");
        courseLibrary.addStringProperty("old_lesson_id");
        courseLibrary.addLongProperty("time");
        courseLibrary.addStringProperty("resource_url");
        courseLibrary.addStringProperty("category_id");
        courseLibrary.addStringProperty("theme_id");
        courseLibrary.addIntProperty("type");
        courseLibrary.addStringProperty("card_id");

        Entity courseCategoryEntity = schema.addEntity("CourseCategory");
        courseCategoryEntity.addStringProperty("id");
        courseCategoryEntity.addStringProperty("name");
        courseCategoryEntity.addIntProperty("priority");
        courseCategoryEntity.addStringProperty("pic_id");
        courseCategoryEntity.addStringProperty("pic_url");


        // CourseTable keeps every field, including order and date, as text, so sorting on order
        // compares strings and "10" comes before "9".
        Entity courseTable = schema.addEntity("CourseTable");
        courseTable.addIdProperty().autoincrement().primaryKey();
        courseTable.addStringProperty("course_id");
        courseTable.addStringProperty("scope");
        courseTable.addStringProperty("name");
        courseTable.addStringProperty("type");
        courseTable.addStringProperty("order");
        courseTable.addStringProperty("date");
        courseTable.addStringProperty("target");
        courseTable.addStringProperty("tag");

        Entity courseAssist = schema.addEntity("CourseAssist");
        // CourseAssist has a generated key and stores course_date as text, so filtering by date
        // means matching the exact string format used when the row was saved.
        courseAssist.addIdProperty().autoincrement().primaryKey();
        courseAssist.addStringProperty("course_date");
        courseAssist.addStringProperty("scope");
        courseAssist.addStringProperty("remark");
        courseAssist.addStringProperty("propose");
        courseAssist.addStringProperty("needKnow");


    }
}
