/*
 * Maps short lookup keys to server API path strings and hands those paths out through static
 * getters. The key constants name one endpoint each, and the static initializer fills the shared
 * sPathMap once when the class loads. Each getter reads that map, either through getPath, which
 * passes the value through StringUtils.makeSafe, or with a bare sPathMap.get call. Paths that
 * contain SCHEMA_TAG are templates with one or more %s slots, which the caller fills in order
 * before sending a request. Every value starts at /api and holds no scheme or host, so it must be
 * joined onto a base address elsewhere.
 */
package android.drametro.core.configuration.net;

import android.drametro.core.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/*
 * This class contains all APIs
 */
final class UrlPathes {
    
    /**
     * Placeholder spliced into the templates. It is the java.util.Formatter string conversion, so
     * String.format("/api/v4/homeworks/%s/detail", 42) yields /api/v4/homeworks/42/detail, and a
     * template with two slots takes two arguments, filled left to right.
     */
    public static final String SCHEMA_TAG = "%s";
    public final static String TEST_1 = "test.1";
    // android.drametro.chat
    final static String MEDIA_CREATE = "chat.1";
    final static String RECORDS_QUERY = "chat.2";

    /**
     * Maps to the same path string as CHAT_CONTACTS, so the two keys return equal values.
     */
    final static String ADDRESS_BOOK = "address.1";
    
    /**
     * Resolves to the same /users/%s/profile template as PASSPORT_ACCOUNT_INFO_SELF, under a
     * separate key.
     */
    final static String V4_ACCOUNT_PROFILE = "new_account.1";
    final static String V4_ACCOUNT_CLASSES_LIST = "new_account.2";
    final static String V4_ACCOUNT_CLASS = "new_account.3";
    final static String V4_ACCOUNT_CLASS_KID = "new_account.4";
    /**
     * The numeric suffixes need not be contiguous or sorted, because lookup compares the whole
     * string. Only distinctness matters, and the same holds for the gaps in the management keys
     * further down.
     */
    final static String V4_ACCOUNT_SCHOOL_ASSOCIATE = "new_account.13";
    
    /**
     * Each quit pair and each join pair differ only in their last path segment, and every template
     * in the pair takes a single %s after /classes/.
     */
    final static String V4_ACCOUNT_CLASS_QUIT_REQUEST = "new_account.5";
    final static String V4_ACCOUNT_CLASS_QUIT_CONFIRM = "new_account.6";
    
    final static String V4_ACCOUNT_CLASS_JOIN_REQUEST = "new_account.7";
    final static String V4_ACCOUNT_CLASS_JOIN_CONFIRM = "new_account.8";
    
    final static String V4_ACCOUNT_CLASS_CREATE = "new_account.9";
    final static String V4_ACCOUNT_CLASS_MODIFY = "new_account.10";
    final static String V4_ACCOUNT_CLASS_KID_CREATE = "new_account.11";
    final static String V4_ACCOUNT_CLASS_KID_REMOVE = "new_account.12";
    
    // android.drametro.behavior
    final static String RECOMMEND_STUDENTS = "behavior.1";
    final static String REQUEST_PRAISE = "behavior.2";
    final static String PARENT_CREATE = "behavior.3";
    final static String TEACHER_CREATE = "behavior.4";
    /**
     * Resolves to a praise template with one slot between /praise/ and /create, so the string is
     * unusable until that slot is formatted.
     */
    final static String MESSAGE_ID = "behavior.5";   
    final static String BEHAVIOR_DETAIL_LIST = "behavior.6";
    final static String STUDENT_BEHAVIOR_INFO = "behavior.7";
    
    // android.drametro.passport
    final static String PASSPORT_LOGIN_VERIFY = "login.1";
    final static String PASSPORT_LOGIN_GET_SHORT_CODE = "login.2";
    final static String PASSPORT_SEND_PUSH_TOKEN_INFO = "login.3";
    
    final static String PASSPORT_REGISTER_VERIFY = "regist.1";
    final static String PASSPORT_REGISTER_GET_SHORT_CODE = "regist.2";
    
    /**
     * The key text is stored exactly as written. Inside this class it is read only through the
     * constant, so changing the literal keeps lookups working as long as it stays unique.
     */
    final static String PASSPORT_CHANGE_SAFE_VERIFY = "change_obile.1";
    final static String PASSPORT_CHANGE_SAFE_GET_CODE = "change_obile.2";
    final static String PASSPORT_CHANGE_NEW_VERIFY = "change_obile.3";
    final static String PASSPORT_CHANGE_NEW_GET_CODE = "change_obile.4";    

    /**
     * All six set_safe_mobile templates carry exactly one %s, right after /users/, so each needs
     * one argument when formatted.
     */
    final static String PASSPORT_SAFE_SET_VERIFY = "set_safe_mobile.1";
    final static String PASSPORT_SAFE_SET_GET_CODE= "set_safe_mobile.2";        
    final static String PASSPORT_SAFE_SET_NEW_VERIFY = "set_safe_mobile.3";
    final static String PASSPORT_SAFE_SET_NEW_GET_CODE = "set_safe_mobile.4";    
    final static String PASSPORT_SAFE_SET_OLD_VERIFY = "set_safe_mobile.5";
    final static String PASSPORT_SAFE_SET_OLD_GET_CODE = "set_safe_mobile.6";    
    
    /**
     * These two keys have no numeric suffix, which lookup does not require.
     */
    final static String PASSPORT_ACCOUNT_INFO_SELF = "passport_account_info_self";
    /**
     * Its path ends in a slash and contains no %s slot, unlike the self variant above.
     */
    final static String PASSPORT_ACCOUNT_INFO_OTHERS = "passport_account_info_others";
        
    /**
     * CONTACTS_INFO needs one slot filled after /users/. CHAT_CONTACTS maps to the same
     * address_book path as ADDRESS_BOOK.
     */
    final static String CONTACTS_INFO = "contacts.1";
    final static String CHAT_CONTACTS = "contacts.2";
    
    // android.drametro.album
    final static String ALBUM_CREATE_TEACHER = "album.1";
    final static String ALBUM_CREATE_PARENT  = "album.2";
    /**
     * The favorite and unfavorite templates take two slots in order, album first and photo second.
     * For example, formatting with 7 and 9 yields /api/v4/albums/7/photos/9/favorite.
     */
    final static String ALBUM_PHOTO_FAVOR = "album.3";
    final static String ALBUM_PHOTO_UNFAVOR = "album.4";
    final static String ALBUM_PHOTO_FAVOR_LIST = "album.5";
    final static String ALBUM_PHOTO_LIST_PULL = "album.6";
    final static String ALBUM_PHOTO_DELETE = "album.7";
    
    // android.drametro.homework
    final static String HOMEWORK_TEACHER_PUBLISH = "homework.1";
    final static String HOMEWORK_TEACHER_SAHKE_PUBLISH = "homework.2";
    final static String HOMEWORK_DETAIL = "homework.3";
    final static String HOMEWORK_PARENT_SUBMIT = "homework.4";
    final static String HOMEWORK_LIST_PULL = "homework.5";
    
    // android.drametro.notice
    final static String NOTICE_DELETE = "notice.1";
    final static String NOTICE_SEND = "notice.2";
    final static String NOTICE_SEND_SCHOOL = "notice.4";
    final static String NOTICT_GET_NOTICE_DETAIL = "notice.6";
    final static String NOTICE_SEND_MESSAGE = "notice.7";
    /**
     * NOTICE_ACK and NOTICE_HAS_READ map to the identical /notice/%s/read template. Their numbers
     * sit out of sequence among the other notice keys, which lookup ignores.
     */
    final static String NOTICE_ACK = "notice.3";
    final static String NOTICE_HAS_READ = "notice.5";
    final static String NOTICE_LIST_PULL = "notice.8";
    
    // android.drametro.note
    final static String RECIPE_PUBLISH = "recipe.1";
    final static String RECIPE_UPDATE = "recipe.2";
    
    // android.drametro.management
    final static String MANAGEMENT_SCHOOL_INFO_MODIFY = "management.1";
    final static String MANAGEMENT_SCHOOL_INFO_GET = "management.2";
    final static String MANAGEMENT_CLASS_INFO_MODIFY = "management.3";
    final static String MANAGEMENT_SCHOOL_TEACHER_LIST_GET = "management.4";
    final static String MANAGEMENT_SCHOOL_MANAGER_DO_TEACHER_DELETE = "management.5";
    final static String MANAGEMENT_CLASS_LIST_GET = "management.6";
    final static String MANAGEMENT_CLASS_DELETE = "management.7";
    final static String MANAGEMENT_CLASS_TEACHER_DELETE = "management.8";
    final static String MANAGEMENT_CLASS_STUDENT_ADD = "management.9";
    final static String MANAGEMENT_CLASS_STUDENT_DELETE = "management.10";
    final static String MANAGEMENT_CLASS_STUDENT_LIST_GET = "management.11";
    final static String MANAGEMENT_CLASS_TEACHER_LIST_GET = "management.12";
    final static String MANAGEMENT_CLASS_TEACHER_ADD = "management.13";
    final static String MANAGEMENT_SCHOOL_TEACHER_ADD = "management.14";
    final static String MANAGEMENT_SCHOOL_MANAGER_DO_CLASS_ADD = "management.15";
    final static String MANAGEMENT_SCHOOL_MANAGER_DO_TEACHERS_ADD = "management.16";
    final static String MANAGEMENT_HEADMASTER_PAGE = "management.17";
    final static String MANAGEMENT_PARENT_REQUET_FOR_INVITATING = "management.19";
    final static String MANAGEMENT_TEACHER_MINEINFO_GET = "management.20";
    final static String MANAGEMENT_MODIFY_MINEINFO_POST = "management.21";
    final static String GUIDE_PARENT_ADD_BABY = "management.22";
    /**
     * Its template equals the one stored for V4_ACCOUNT_SCHOOL_ASSOCIATE. Both keys return
     * /classes/%s/connect_kindergarten.
     */
    final static String MANAGEMENT_CONNECT_KINDERGARTEN = "management.28";
    
    // android.drametro.setting
    final static String SETTING_PROTOCOL = "setting.1";
    final static String SETTING_UPDATE = "setting.2";
    final static String CANCLE_PUSH_TOKEN = "setting.3";
    
    // android.drametro.rollcall
    final static String ROLLCALL_TEACHER_SET_GET = "rollcall.1";
    final static String ROLLCALL_TEACHER_SET_TIME_POST = "rollcall.2";
    final static String ROLLCALL_TEACHER_UPDATE_NOON = "rollcall.3";
    final static String ROLLCALL_TEACHER_QUERY_STUDENT_STATUS_POST = "rollcall.4";
    final static String ROLLCALL_TEACHER_CREATE_POST = "rollcall.5";
    /**
     * This rollcall key is stored in init alongside the management entries rather than with the
     * other rollcall entries. The order of puts has no effect on lookup.
     */
    final static String ROLLCALL_TEACHER_OBTAIN_KID_FROM = "rollcall.6";
    final static String ROLLCALL_TEACHER_LIST_PULL = "rollcall.7";
    final static String ROLLCALL_PARENT_LIST_PULL = "rollcall.8";

    
    // android.drametro.grown
    final static String ALBUM_GROWN_CREATE_ALBUM = "album_grown.1";
    final static String ALBUM_GROWN_APPEND_PHOTO_ALBUM = "album_grown.2";
    
    // android.drametro.account
    final static String ACCOUNG_INVITAION_CONFIRM = "account.2";
    
    // android.drametro.config
    final static String CONFIGURATION_CITY_LIST  = "config.1";
    final static String CONFIGURATION_DISTRICT_LIST  = "config.2";
    final static String CONFIGURATION_COMMIT_AREA  = "config.3";    
    
    // android.drametro.upload
    final static String UPLOAD_ADD_FILE = "upload.1";
    final static String UPLOAD_PROFILE_AVATAR = "upload.2";
    
    //android.drametro.coin
    final static String COIN_TASKS = "task.1";
    final static String COIN_GIFTS = "task.2";
    final static String ID_EXCHANGE = "task.3";
    
    
    //tvbox
    final static String TV_BOX_COURSE_LIST = "tv_box.1";
    final static String TV_BOX_SELECT_COURSE = "tv_box.2";
    final static String TV_BOX_IS_BOX_ONLINE = "tv_box.3";
    final static String V4_TV_BOX_UPLOAD_LESSON_TIME = "tv_box.4";
    
    
    
    final static String PAY_MENU_CHECK = "payment.1";
    
    //socket message
    final static String SOCKET_MESSGAGES = "socket_messeges.1";
    
    //score
    final static String SCORE_STATISTICS = "score_statistics.1";
    
    
    // hash
    static Map<String, String> sPathMap = new HashMap<String, String>();

    static {
        // Java runs static field initializers and static blocks in textual order. Because sPathMap
        // is declared above this block, it already holds an empty HashMap when init runs, and
        // class initialization finishes before any getter can be invoked.
        init();
    }
    
    /**
     * Fills sPathMap with one entry per key constant. Since put on an existing key overwrites its
     * value, calling init a second time leaves the contents unchanged. Entries are grouped by
     * feature, but the grouping has no effect on lookup.
     */
    static void init() {
        //chat
        sPathMap.put(MEDIA_CREATE, "/api/v4/chat/media/create");
        sPathMap.put(RECORDS_QUERY, "/api/v4/chat/records/query");
        sPathMap.put(ADDRESS_BOOK, "/api/v4/chat/address_book");
        
        //behavior
        sPathMap.put(RECOMMEND_STUDENTS, "/api/v4/behavior/recommend_students");
        sPathMap.put(REQUEST_PRAISE, "/api/v4/behavior/parent/request_praise");
        sPathMap.put(PARENT_CREATE, "/api/v4/behavior/parent/create");
        sPathMap.put(TEACHER_CREATE, "/api/v4/behavior/teacher/create");
        // The slot is concatenated into the string at init time as the literal %s. The value
        // stored is therefore /api/v4/behavior/praise/%s/create, not a finished path.
        sPathMap.put(MESSAGE_ID, "/api/v4/behavior/praise/" + SCHEMA_TAG + "/create");
        sPathMap.put(BEHAVIOR_DETAIL_LIST, "/api/v4/behavior/behavior_detail_list");
        sPathMap.put(STUDENT_BEHAVIOR_INFO, "/api/v4/behavior/student_behavior_info");
        
        //passport
        sPathMap.put(PASSPORT_LOGIN_VERIFY, "/api/v4/users/auth/verify");
        sPathMap.put(PASSPORT_LOGIN_GET_SHORT_CODE, "/api/v4/users/auth/request");
        sPathMap.put(PASSPORT_SEND_PUSH_TOKEN_INFO, "/api/v4/pushinfo/send");
        sPathMap.put(PASSPORT_REGISTER_VERIFY, "/api/v4/users/create/verify");
        sPathMap.put(PASSPORT_REGISTER_GET_SHORT_CODE, "/api/v4/users/create/request");
        
        sPathMap.put(PASSPORT_CHANGE_SAFE_VERIFY, "/api/v4/users/update/phone_no/verify_old");
        sPathMap.put(PASSPORT_CHANGE_SAFE_GET_CODE, "/api/v4/users/update/phone_no/request_old");
        sPathMap.put(PASSPORT_CHANGE_NEW_VERIFY, "/api/v4/users/update/phone_no/verify_new");
        sPathMap.put(PASSPORT_CHANGE_NEW_GET_CODE, "/api/v4/users/update/phone_no/request_new");
        
        // These templates share the /users/%s/secure_phone_no prefix. The set pair ends in
        // set/verify and set/request, and the update pairs split into _old and _new variants.
        sPathMap.put(PASSPORT_SAFE_SET_VERIFY, "/api/v4/users/" + SCHEMA_TAG + "/secure_phone_no/set/verify");
        sPathMap.put(PASSPORT_SAFE_SET_GET_CODE, "/api/v4/users/" + SCHEMA_TAG + "/secure_phone_no/set/request");
        sPathMap.put(PASSPORT_SAFE_SET_NEW_VERIFY, "/api/v4/users/" + SCHEMA_TAG + "/secure_phone_no/update/verify_new");
        sPathMap.put(PASSPORT_SAFE_SET_NEW_GET_CODE, "/api/v4/users/" + SCHEMA_TAG + "/secure_phone_no/update/request_new");
        sPathMap.put(PASSPORT_SAFE_SET_OLD_VERIFY, "/api/v4/users/" + SCHEMA_TAG + "/secure_phone_no/update/verify_old");
        sPathMap.put(PASSPORT_SAFE_SET_OLD_GET_CODE, "/api/v4/users/" + SCHEMA_TAG + "/secure_phone_no/update/request_old");
        
        // Identical to the template stored later under V4_ACCOUNT_PROFILE, so the passport and
        // account getters yield equal strings.
        sPathMap.put(PASSPORT_ACCOUNT_INFO_SELF, "/api/v4/users/" + SCHEMA_TAG + "/profile");
        sPathMap.put(PASSPORT_ACCOUNT_INFO_OTHERS, "/api/v4/profile/lookfor/");
        
        sPathMap.put(CONTACTS_INFO, "/api/v4/users/" + SCHEMA_TAG + "/address_book/android");
        sPathMap.put(CHAT_CONTACTS, "/api/v4/chat/address_book");
        
        //album
        sPathMap.put(ALBUM_CREATE_TEACHER, "/api/v4/albums/teacher_create");
        sPathMap.put(ALBUM_CREATE_PARENT, "/api/v4/albums/parent_create");
        // This template has two slots, so String.format needs both arguments. Missing format
        // arguments make String.format throw an exception.
        sPathMap.put(ALBUM_PHOTO_FAVOR, "/api/v4/albums/"+SCHEMA_TAG+"/photos/"+SCHEMA_TAG+"/favorite");
        sPathMap.put(ALBUM_PHOTO_UNFAVOR, "/api/v4/albums/"+SCHEMA_TAG+"/photos/"+SCHEMA_TAG+"/unfavorite");
        sPathMap.put(ALBUM_PHOTO_FAVOR_LIST, "/api/v4/albums/favorite_photos");
        sPathMap.put(ALBUM_PHOTO_LIST_PULL, "/api/v4/albums");
        sPathMap.put(ALBUM_PHOTO_DELETE, "/api/v4/albums/"+SCHEMA_TAG+"/teacher_withdraw");
        
        //homework
        sPathMap.put(HOMEWORK_TEACHER_PUBLISH, "/api/v4/homeworks/publish");
        sPathMap.put(HOMEWORK_TEACHER_SAHKE_PUBLISH, "/api/v4/homeworks/shake");
        sPathMap.put(HOMEWORK_DETAIL, "/api/v4/homeworks/"+SCHEMA_TAG+"/detail");
        sPathMap.put(HOMEWORK_PARENT_SUBMIT, "/api/v4/homeworks/"+SCHEMA_TAG+"/submit");
        sPathMap.put(HOMEWORK_LIST_PULL, "/api/v4/homeworks");
        
        //notice
        sPathMap.put(NOTICE_DELETE, "/api/v4/notice/"+SCHEMA_TAG+"/delete");
        sPathMap.put(NOTICE_SEND, "/api/v4/notice/send");
        // The read endpoint is registered under two keys, so getNoticeACKPath and
        // getNoticeHasReadPath return the same template.
        sPathMap.put(NOTICE_ACK, "/api/v4/notice/"+SCHEMA_TAG+"/read");
        sPathMap.put(NOTICE_HAS_READ, "/api/v4/notice/"+SCHEMA_TAG+"/read");
        
        sPathMap.put(NOTICE_SEND_SCHOOL, "/api/v4/notices/send_to_school");
        // The slot is the final segment, so the formatted result is /api/v4/notice/ followed
        // directly by the argument.
        sPathMap.put(NOTICT_GET_NOTICE_DETAIL, "/api/v4/notice/"+SCHEMA_TAG);
        sPathMap.put(NOTICE_SEND_MESSAGE, "/api/v4/notice/"+SCHEMA_TAG+"/send_message");
        sPathMap.put(NOTICE_LIST_PULL, "/api/v4/notice/list/query");
        
        //recipe
        sPathMap.put(RECIPE_PUBLISH, "/api/v4/recipes/publish");
        sPathMap.put(RECIPE_UPDATE, "/api/v4/recipes/"+SCHEMA_TAG+"/update");
        
        //management
        sPathMap.put(MANAGEMENT_SCHOOL_INFO_GET, "/api/v4/schools/"+SCHEMA_TAG+"/info");
        sPathMap.put(MANAGEMENT_SCHOOL_INFO_MODIFY, "/api/v4/schools/"+SCHEMA_TAG+"/update");
        sPathMap.put(MANAGEMENT_CLASS_INFO_MODIFY, "/api/v4/periods/"+SCHEMA_TAG+"/update");
        sPathMap.put(MANAGEMENT_SCHOOL_TEACHER_LIST_GET, "/api/v4/schools/"+SCHEMA_TAG+"/teacher_info");
        sPathMap.put(MANAGEMENT_SCHOOL_MANAGER_DO_TEACHER_DELETE, "/api/v4/schools/"+SCHEMA_TAG+"/remove_teacher");
        sPathMap.put(MANAGEMENT_CLASS_LIST_GET, "/api/v4/schools/"+SCHEMA_TAG+"/period_info");
        // This is the only template with a query string, and it has three slots: path id,
        // auth_token and session_id. Formatting with a, b and c gives
        // /api/v4/periods/a?auth_token=b&session_id=c. String.format inserts values as given
        // without percent-encoding, so arguments must already be URL-ready.
        sPathMap.put(MANAGEMENT_CLASS_DELETE, "/api/v4/periods/"+SCHEMA_TAG+"?auth_token="+SCHEMA_TAG+"&session_id="+SCHEMA_TAG);
        sPathMap.put(MANAGEMENT_CLASS_TEACHER_DELETE, "/api/v4/periods/"+SCHEMA_TAG+"/remove_teacher");
        sPathMap.put(MANAGEMENT_CLASS_STUDENT_ADD, "/api/v4/periods/"+SCHEMA_TAG+"/add_kid");
        sPathMap.put(MANAGEMENT_CLASS_STUDENT_DELETE, "/api/v4/periods/"+SCHEMA_TAG+"/remove_kid");
        sPathMap.put(MANAGEMENT_CLASS_STUDENT_LIST_GET, "/api/v4/periods/"+SCHEMA_TAG+"/kid_info");
        sPathMap.put(MANAGEMENT_CLASS_TEACHER_LIST_GET, "/api/v4/periods/"+SCHEMA_TAG+"/teacher_info");
        sPathMap.put(MANAGEMENT_CLASS_TEACHER_ADD, "/api/v4/periods/"+SCHEMA_TAG+"/add_teacher");
        sPathMap.put(MANAGEMENT_SCHOOL_TEACHER_ADD, "/api/v4/schools/"+SCHEMA_TAG+"/add_teacher");
        sPathMap.put(MANAGEMENT_SCHOOL_MANAGER_DO_CLASS_ADD, "/api/v4/periods/create");
        sPathMap.put(MANAGEMENT_SCHOOL_MANAGER_DO_TEACHERS_ADD, "/api/v4/schools/"+SCHEMA_TAG+"/add_teacher_batch");
        sPathMap.put(MANAGEMENT_HEADMASTER_PAGE, "/api/v4/master_teacher/"+SCHEMA_TAG+"/periods");
        sPathMap.put(MANAGEMENT_PARENT_REQUET_FOR_INVITATING, "/api/v4/invitation/create/parent_to_teacher");
        sPathMap.put(MANAGEMENT_TEACHER_MINEINFO_GET, "/api/v4/users/"+SCHEMA_TAG+"/profile_my");
        sPathMap.put(MANAGEMENT_MODIFY_MINEINFO_POST, "/api/v4/users/"+SCHEMA_TAG+"/edit_profile");
        // Stored here among the management entries. It is read back by
        // getRollCallEveryKidTimePath.
        sPathMap.put(ROLLCALL_TEACHER_OBTAIN_KID_FROM, "/api/v4/checkin/form");
        sPathMap.put(MANAGEMENT_CONNECT_KINDERGARTEN, "/api/v4/classes/"+SCHEMA_TAG+"/connect_kindergarten");
        sPathMap.put(GUIDE_PARENT_ADD_BABY, "/api/v4/classes/invitation_letter");
        
        //rollcall
        sPathMap.put(ROLLCALL_TEACHER_SET_GET, "/api/v4/checkin/setting");
        sPathMap.put(ROLLCALL_TEACHER_SET_TIME_POST, "/api/v4/checkin/setting/update/time");
        sPathMap.put(ROLLCALL_TEACHER_UPDATE_NOON, "/api/v4/checkin/setting/update/noon");
        sPathMap.put(ROLLCALL_TEACHER_QUERY_STUDENT_STATUS_POST, "/api/v4/checkin/status");
        sPathMap.put(ROLLCALL_TEACHER_CREATE_POST, "/api/v4/checkin/create");
        sPathMap.put(ROLLCALL_TEACHER_LIST_PULL, "/api/v4/checkin/list/teacher/query");
        sPathMap.put(ROLLCALL_PARENT_LIST_PULL, "/api/v4/checkin/list/parent/query");
        //grown
        sPathMap.put(ALBUM_GROWN_CREATE_ALBUM, "/api/v4/albums/create");
        // Needs one slot filled between /albums/ and /append. The create path above it takes no
        // slot.
        sPathMap.put(ALBUM_GROWN_APPEND_PHOTO_ALBUM, "/api/v4/albums/"+SCHEMA_TAG+"/append");
        
        //setting
        sPathMap.put(SETTING_PROTOCOL, "/api/v4/setting/terms");
        sPathMap.put(SETTING_UPDATE, "/api/v4/setting/check_update");
        sPathMap.put(CANCLE_PUSH_TOKEN, "/api/v4/pushinfo/cancel");
        
        //account
        sPathMap.put(ACCOUNG_INVITAION_CONFIRM, "/api/v4/invitation/ack/teacher_to_parent");
        
        //config
        sPathMap.put(CONFIGURATION_CITY_LIST, "/api/v4/area/province_list");
        sPathMap.put(CONFIGURATION_DISTRICT_LIST, "/api/v4/area/district_list");
        // The slot is the last segment, so the committed area value becomes the final part of the
        // path.
        sPathMap.put(CONFIGURATION_COMMIT_AREA,   "/api/v4/area/"+SCHEMA_TAG);
        
        //upload
        sPathMap.put(UPLOAD_ADD_FILE, "/api/v4/file/upload");
        // Both upload keys map to the same /file/upload path.
        sPathMap.put(UPLOAD_PROFILE_AVATAR, "/api/v4/file/upload");
        
        //coin
        sPathMap.put(COIN_TASKS, "/api/v4/coin/tasks");
        sPathMap.put(COIN_GIFTS, "/api/v4/coin/gifts");
        // Needs one slot between /gifts/ and /exchange.
        sPathMap.put(ID_EXCHANGE, "/api/v4/coin/gifts/"+SCHEMA_TAG+"/exchange");
        
        // These TV box entries use the v1 prefix and mixed-case segments, unlike the lowercase v4
        // paths.
        sPathMap.put(TV_BOX_COURSE_LIST, "/api/v1/getCourseInfoListByTeacher");
        sPathMap.put(TV_BOX_SELECT_COURSE, "/api/v1/SelectCourse");
        sPathMap.put(TV_BOX_IS_BOX_ONLINE, "/api/v1/isBoxOnline");
        
        sPathMap.put(PAY_MENU_CHECK, "/api/v4/plugin/payment/charge");
        
        sPathMap.put(SOCKET_MESSGAGES, "/api/v4/messages");
        
        //score
        sPathMap.put(SCORE_STATISTICS, "/api/v4/totalinfo/main");
        
        //new account content
        sPathMap.put(V4_ACCOUNT_PROFILE, "/api/v4/users/"+SCHEMA_TAG+"/profile");
        sPathMap.put(V4_ACCOUNT_CLASSES_LIST, "/api/v4/classes/manage");
        sPathMap.put(V4_ACCOUNT_CLASS, "/api/v4/classes/"+SCHEMA_TAG+"/manage");
        sPathMap.put(V4_ACCOUNT_CLASS_KID, "/api/v4/classes/"+SCHEMA_TAG+"/kid_parent");
        sPathMap.put(V4_ACCOUNT_CLASS_QUIT_REQUEST, "/api/v4/classes/"+SCHEMA_TAG+"/quit/request");
        sPathMap.put(V4_ACCOUNT_CLASS_QUIT_CONFIRM, "/api/v4/classes/"+SCHEMA_TAG+"/quit/confirm");
        
        sPathMap.put(V4_ACCOUNT_CLASS_JOIN_REQUEST, "/api/v4/classes/"+SCHEMA_TAG+"/join/request");
        sPathMap.put(V4_ACCOUNT_CLASS_JOIN_CONFIRM, "/api/v4/classes/"+SCHEMA_TAG+"/join/confirm");
        
        sPathMap.put(V4_ACCOUNT_CLASS_CREATE, "/api/v4/classes/create");
        sPathMap.put(V4_ACCOUNT_CLASS_MODIFY, "/api/v4/classes/"+SCHEMA_TAG+"/edit_profile");
        sPathMap.put(V4_ACCOUNT_CLASS_KID_CREATE, "/api/v4/classes/"+SCHEMA_TAG+"/create_kid");
        sPathMap.put(V4_ACCOUNT_CLASS_KID_REMOVE, "/api/v4/classes/"+SCHEMA_TAG+"/remove_kid");
        sPathMap.put(V4_ACCOUNT_SCHOOL_ASSOCIATE, "/api/v4/classes/"+SCHEMA_TAG+"/connect_kindergarten");
        
        // Although its key is numbered in the tv_box group, this path uses the v4 prefix and a
        // /courses/ segment.
        sPathMap.put(V4_TV_BOX_UPLOAD_LESSON_TIME, "/api/v4/courses/accomplish_record");
    }

    /**
     * HashMap.get returns null when the key is absent or null. That result goes to
     * StringUtils.makeSafe, and whatever it returns is handed back unchanged. Most getters below
     * delegate here with their own key constant.
     */
    static String getPath(String uniqueId) {
        return StringUtils.makeSafe(sPathMap.get(uniqueId));
    }
    /**
     * Unlike the V4 account getters that follow, this one goes through getPath, so its result
     * passes through makeSafe.
     */
    static String getV4TvBoxUploadLessonTimePath(){
        return getPath(V4_TV_BOX_UPLOAD_LESSON_TIME);
    }
    
    /**
     * Reads sPathMap directly without makeSafe, so a missing entry comes back as the raw null from
     * HashMap.get. The account and coin getters down to getIdExchange behave the same way.
     */
    static String getAccProfileV4Path(){
        return sPathMap.get(V4_ACCOUNT_PROFILE);
    }
    
    /**
     * Returns the raw connect_kindergarten template. postConnectKindergartenPath returns the same
     * string, but through getPath.
     */
    static String getAccSchoolAssociateV4Path(){
        return sPathMap.get(V4_ACCOUNT_SCHOOL_ASSOCIATE);
    }
    
    static String getAccClassesListV4Path(){
        return sPathMap.get(V4_ACCOUNT_CLASSES_LIST);
    }
    
    /**
     * The templates returned from here through getAccClass_kid_remove_V4Path, apart from the
     * class-create one, need their single /classes/%s slot formatted first.
     */
    static String getAccClassV4Path(){
        return sPathMap.get(V4_ACCOUNT_CLASS);
    }
    
    static String getAccClass_Kid_info_V4Path(){
        return sPathMap.get(V4_ACCOUNT_CLASS_KID);
    }
    
    static String getAccClassQuitRequestV4Path(){
        return sPathMap.get(V4_ACCOUNT_CLASS_QUIT_REQUEST);
    }
    
    static String getAccClassQuitConfirmV4Path(){
        return sPathMap.get(V4_ACCOUNT_CLASS_QUIT_CONFIRM);
    }
    
    static String getAccJoinClassRequestV4Path(){
        return sPathMap.get(V4_ACCOUNT_CLASS_JOIN_REQUEST);
    }
    
    static String getAccJoinClassConfirmV4Path(){
        return sPathMap.get(V4_ACCOUNT_CLASS_JOIN_CONFIRM);
    }
    
    static String getAccClass_Create_V4Path(){
        return sPathMap.get(V4_ACCOUNT_CLASS_CREATE);
    }
    
    static String getAccClass_Modify_V4Path(){
        return sPathMap.get(V4_ACCOUNT_CLASS_MODIFY);
    }
    
    static String getAccClass_kid_create_V4Path(){
        return sPathMap.get(V4_ACCOUNT_CLASS_KID_CREATE);
    }
    
    static String getAccClass_kid_remove_V4Path(){
        return sPathMap.get(V4_ACCOUNT_CLASS_KID_REMOVE);
    }
    

    
    /**
     * Coin getters bypass makeSafe as well. getIdExchange returns a template with one open slot.
     */
    static String getCoinTasksPath(){
        return sPathMap.get(COIN_TASKS);
    }
    
    static String getCoinGifts(){
        return sPathMap.get(COIN_GIFTS);
    }
    
    static String getIdExchange(){
        return sPathMap.get(ID_EXCHANGE);
    }
    
    // android.drametro.chat
    static String getMediaCreate() {
        // Like most getters here, this one returns a ready path without slots, so no formatting
        // step is needed.
        return getPath(MEDIA_CREATE);
    }
    
    static String getRecordsQuery() {
        return getPath(RECORDS_QUERY);
    }
    
    /**
     * Returns the same string as getAllContactsInfoPath, since both keys map to
     * /chat/address_book.
     */
    static String getAddressBookPath(){
        return getPath(ADDRESS_BOOK);
    }   
    
    // android.drametro.behavior
    static String getRecommendStudentsPath() {
        return getPath(RECOMMEND_STUDENTS);
    }
    
    static String getRequestPraisePath() {
        return getPath(REQUEST_PRAISE);
    }
    
    static String getParentCreatePath() {
        return getPath(PARENT_CREATE);
    }
    
    static String getTeacherCreatePath() {
        return getPath(TEACHER_CREATE);
    }
    
    static String getMessageIdCreatePath() {
        // The returned string still contains %s. Callers format it with the praise target before
        // use.
        return getPath(MESSAGE_ID);
    }
    
    static String getBehaviorDetailListPath() {
        return getPath(BEHAVIOR_DETAIL_LIST);
    }
    
    static String getStudentBehaviorInfo() {
        return getPath(STUDENT_BEHAVIOR_INFO);
    }
    
    // android.drametro.passport
    static String getLoginPath() {
        return getPath(PASSPORT_LOGIN_VERIFY);
    }
    
    static String getLoginCodePath() {
        // The request path under /users/auth. getLoginPath returns the matching verify path.
        return getPath(PASSPORT_LOGIN_GET_SHORT_CODE);
    }
    
    static String getRegisterPath() {
        return getPath(PASSPORT_REGISTER_VERIFY);
    }
    
    static String getRetisterCodePath() {
        return getPath(PASSPORT_REGISTER_GET_SHORT_CODE);
    }
    
    /**
     * Returns the push-token send path. The post prefix in the name does not select an HTTP
     * method, since only the path string is returned.
     */
    static String postPushTokenPath(){
        return getPath(PASSPORT_SEND_PUSH_TOKEN_INFO);
    }
    
    static String getChangeSecureNoPath() {
        return getPath(PASSPORT_CHANGE_SAFE_VERIFY);
    }
    
    static String getChangeMobileSafeCodePath() {
        return getPath(PASSPORT_CHANGE_SAFE_GET_CODE);
    }
    
    static String getChangePhoneNoNewPath() {
        return getPath(PASSPORT_CHANGE_NEW_VERIFY);
    }
    
    static String getChangePhoneNoNewCodePath() {
        return getPath(PASSPORT_CHANGE_NEW_GET_CODE);
    }
    
    static String getSetSafeMobilePath() {
        // The secure-phone getters from here to getSafeNewMobileCodePath each return a template
        // with one /users/%s slot.
        return getPath(PASSPORT_SAFE_SET_VERIFY);
    }
    static String getSetSafeMobileCodePath() {
        return getPath(PASSPORT_SAFE_SET_GET_CODE);
    }
    
    static String getSafeOldMobilePath() {
        return getPath(PASSPORT_SAFE_SET_OLD_VERIFY);
    }
    static String getSafeOldMobileCodePath() {
        return getPath(PASSPORT_SAFE_SET_OLD_GET_CODE);
    }
    
    static String getSafeNewMobilePath() {
        return getPath(PASSPORT_SAFE_SET_NEW_VERIFY);
    }
    static String getSafeNewMobileCodePath() {
        return getPath(PASSPORT_SAFE_SET_NEW_GET_CODE);
    }
    
    static String getPassportAccountInfoSelfPath() {
        // Returns a template that needs its /users/%s slot formatted.
        return getPath(PASSPORT_ACCOUNT_INFO_SELF);
    }
    
    static String getPassportAccountInfoOthersPath() {
        // The path returned here ends in a slash and has no slot to format.
        return getPath(PASSPORT_ACCOUNT_INFO_OTHERS);
    }
    
    static String getContactsInfoPath() {
        return getPath(CONTACTS_INFO);
    }
    
    static String getAllContactsInfoPath() {
        return getPath(CHAT_CONTACTS);
    }
    
    // android.drametro.album
    static String getAlbumCreateTeacherPath() {
        return getPath(ALBUM_CREATE_TEACHER);
    }
    
    static String getAlbumCreateParentPath() {
        return getPath(ALBUM_CREATE_PARENT);
    }
    
    static String getPhotoFavorPath(){
        // Returns a two-slot template. Supply the album argument before the photo argument.
        return getPath(ALBUM_PHOTO_FAVOR);
    }
    static String getPhotoUnfavorPath(){
        return getPath(ALBUM_PHOTO_UNFAVOR);
    }
    static String getPhotoFavorListPath() {
        return getPath(ALBUM_PHOTO_FAVOR_LIST);
    }
    
    static String getAlbumPhotoListPullPath() {
        return getPath(ALBUM_PHOTO_LIST_PULL);
    }
    
    static String getAlbumDeletePath() {
        // Returns the teacher_withdraw template, which needs one album slot formatted.
        return getPath(ALBUM_PHOTO_DELETE);
    }
    
    // android.drametro.homework
    static String getHomeworkTeacherPublishPath() {
        return getPath(HOMEWORK_TEACHER_PUBLISH);
    }
    
    static String getHomeworkTeacherShakePublishPath() {
        return getPath(HOMEWORK_TEACHER_SAHKE_PUBLISH);
    }
    
    static String getHomeworkDetailPath() {
        // Detail and submit paths each carry one /homeworks/%s slot, while publish, shake and the
        // list path carry none.
        return getPath(HOMEWORK_DETAIL);
    }
    
    static String getHomeworkParentSubmitPath() {
        return getPath(HOMEWORK_PARENT_SUBMIT);
    }
    
    static String getHomeworkListPullPath() {
        return getPath(HOMEWORK_LIST_PULL);
    }
    
    // android.drametro.notice
    static String getNoticeDeletePath() {
        return getPath(NOTICE_DELETE);
    }
    
    static String getNoticeSendPath() {
        return getPath(NOTICE_SEND);
    }
    
    static String getNoticeSendSchoolPath(){
        return getPath(NOTICE_SEND_SCHOOL);
    }
    
    static String getNoticeGetDetailPath() {
        // The returned template ends with its slot, so the formatted path ends with the argument.
        return getPath(NOTICT_GET_NOTICE_DETAIL);
    }
    
    static String getNoticeSendMessagePath() {
        return getPath(NOTICE_SEND_MESSAGE);
    }

    static String getNoticeACKPath() {
        // Returns the same template as getNoticeHasReadPath.
        return getPath(NOTICE_ACK);
    }
    
    static String getNoticeHasReadPath() {
        return getPath(NOTICE_HAS_READ);
    }
    
    static String getNoticeListPullPath(){
        return getPath(NOTICE_LIST_PULL);
    }
    
    // android.drametro.recipe
    static String getRecipePublishPath() {
        return getPath(RECIPE_PUBLISH);
    }
    
    static String getRecipeUpdatePath() {
        // Needs one /recipes/%s slot formatted. The publish path above takes none.
        return getPath(RECIPE_UPDATE);
    }
    
    
    // android.drametro.management
    static String getManagementSchoolInfoModifyPath(){
        return getPath(MANAGEMENT_SCHOOL_INFO_MODIFY);
    }
    
    static String getManagementSchoolInfoGetPath(){
        return getPath(MANAGEMENT_SCHOOL_INFO_GET);
    }
    
    static String getManagementClassInfoModifyPath(){
        return getPath(MANAGEMENT_CLASS_INFO_MODIFY);
    }
    
    static String getManagementSchoolTeacherListGetPath(){
        return getPath(MANAGEMENT_SCHOOL_TEACHER_LIST_GET);
    }
    
    static String getManagementSchoolManagerDoDeleteTeacherPath(){
        return getPath(MANAGEMENT_SCHOOL_MANAGER_DO_TEACHER_DELETE);
    }
    
    static String getManagementClassListGetPath(){
        return getPath(MANAGEMENT_CLASS_LIST_GET);
    }
    
    static String getManagementClassDeletePath(){
        // Returns the three-slot template with the query string. All three values must be supplied
        // in the order they appear in the string.
        return getPath(MANAGEMENT_CLASS_DELETE);
    }
    
    static String getManagementClassTeacherDeletePath(){
        return getPath(MANAGEMENT_CLASS_TEACHER_DELETE);
    }
    
    static String getManagementClassStudentAddPath(){
        return getPath(MANAGEMENT_CLASS_STUDENT_ADD);
    }

    static String getManagementClassStudentDeletePath(){
        return getPath(MANAGEMENT_CLASS_STUDENT_DELETE);
    }
    
    static String getManagementClassStudentListGetPath(){
        return getPath(MANAGEMENT_CLASS_STUDENT_LIST_GET);
    }
    
    static String getManagementClassTeacherListGetPath(){
        return getPath(MANAGEMENT_CLASS_TEACHER_LIST_GET);
    }
    
    static String getManagementClassTeacherAddPath(){
        return getPath(MANAGEMENT_CLASS_TEACHER_ADD);
    }
    
    static String getManagementSchoolTeacherAddPath(){
        return getPath(MANAGEMENT_SCHOOL_TEACHER_ADD);
    }
    
    static String getManagementSchoolManagerDoClassAddPath(){
        // Class creation posts to /periods/create, which has no slot, unlike the other class-level
        // management paths.
        return getPath(MANAGEMENT_SCHOOL_MANAGER_DO_CLASS_ADD);
    }
      
    static String getManagementSchoolManagerDoTeachersAddPath(){
        return getPath(MANAGEMENT_SCHOOL_MANAGER_DO_TEACHERS_ADD);
    }
    
    static String getManagementHeadmasterPagePath(){
        return getPath(MANAGEMENT_HEADMASTER_PAGE);
    }
    
    static String getManagementParentAskForInvitingPath(){
        // Maps to the parent_to_teacher invitation path, which takes no slot.
        return getPath(MANAGEMENT_PARENT_REQUET_FOR_INVITATING);
    }
    
  
    // android.drametro.setting
    static String getSettingProtocolPath(){
        return getPath(SETTING_PROTOCOL);
    }
    
    static String getSettingUpdatePath(){
        return getPath(SETTING_UPDATE);
    }
    
    static String getCanclePushTokenPath(){
        // Returns the push-token cancel path, the counterpart of postPushTokenPath.
        return getPath(CANCLE_PUSH_TOKEN);
    }
    
    // android.drametro.account
    static String getAccoungInvitaionConfirm(){
        return getPath(ACCOUNG_INVITAION_CONFIRM);
    }
    
    // android.drametro.config
    static String getConfigurationCityList(){
        return getPath(CONFIGURATION_CITY_LIST);
    }
    
    static String getConfigurationDistrictList(){
        return getPath(CONFIGURATION_DISTRICT_LIST);
    }
    
    static String getManagementMineInfoPath(){
        // Reads a management key although it sits among the config getters. The returned template
        // needs its /users/%s slot formatted.
        return getPath(MANAGEMENT_TEACHER_MINEINFO_GET);
    }
    
    static String commitConfigurationArea(){
        // The returned template ends with its slot, so the area value forms the last segment.
        return getPath(CONFIGURATION_COMMIT_AREA);
    }
    
    
    static String modifyManagementMineInfoPath(){
        return getPath(MANAGEMENT_MODIFY_MINEINFO_POST);
    }
    
    static String postConnectKindergartenPath(){
       // Equal to getAccSchoolAssociateV4Path's value, but this one passes through getPath and so
       // through makeSafe.
       return getPath(MANAGEMENT_CONNECT_KINDERGARTEN);
    }
    
    // android.drametro.grown
    static String getAlbumGrownCreateAlbumPath(){
        return getPath(ALBUM_GROWN_CREATE_ALBUM);
    }
    
    static String getAlbumGrownAppendPhotoPath(){
        return getPath(ALBUM_GROWN_APPEND_PHOTO_ALBUM);
    }
    
    // android.drametro.rollcall
    static String getRollcallTeacherSetGetPath(){
        return getPath(ROLLCALL_TEACHER_SET_GET);
    }
    
    static String getRollcallTeacherSetTimePostPath(){
        return getPath(ROLLCALL_TEACHER_SET_TIME_POST);
    }
    
    static String getRollcallTeacherUpdateNoonPath(){
        return getPath(ROLLCALL_TEACHER_UPDATE_NOON);
    }
    
    static String postRollCallStatusPath(){
        return getPath(ROLLCALL_TEACHER_QUERY_STUDENT_STATUS_POST);
    }
    
    static String postRollCallCreatePath(){
        return getPath(ROLLCALL_TEACHER_CREATE_POST);
    }
    
    static String getRollCallEveryKidTimePath(){
        // Returns the /checkin/form path stored among the management entries.
        return getPath(ROLLCALL_TEACHER_OBTAIN_KID_FROM);
    }
    
    static String getRollcallTeacherListPullPath(){
        return getPath(ROLLCALL_TEACHER_LIST_PULL);
    }
    
    static String getRollcallParentListPullPath(){
        return getPath(ROLLCALL_PARENT_LIST_PULL);
    }
    
    static String getTvBoxCourseListPath(){
        // The three TV box getters return /api/v1 paths. V4 upload of lesson time lives in
        // getV4TvBoxUploadLessonTimePath near the top.
        return getPath(TV_BOX_COURSE_LIST);
    }
    
    static String getTvBoxSelectCoursePath(){
        return getPath(TV_BOX_SELECT_COURSE);
    }
    
    static String getTvBoxIsBoxOnLinePath(){
        return getPath(TV_BOX_IS_BOX_ONLINE);
    }
    
    static String getPayMenuCheckPath(){
        return getPath(PAY_MENU_CHECK);
    }
    
    static String getUploadAddFilePath(){
        // Both upload getters return the same /file/upload path.
        return getPath(UPLOAD_ADD_FILE);
    }
    
    static String getUploadProfileAvatarPath(){
        return getPath(UPLOAD_PROFILE_AVATAR);
    }
    
    static String getGuideInvitationListPath(){
        // Returns the path stored under GUIDE_PARENT_ADD_BABY, which is /classes/invitation_letter
        // with no slot.
        return getPath(GUIDE_PARENT_ADD_BABY);
    }
    
    static String getSocketMessgagesPath(){
        return getPath(SOCKET_MESSGAGES);
    }
       
    static String getScoreStatisticsPath(){
        // Returns /totalinfo/main, which needs no formatting.
        return getPath(SCORE_STATISTICS);
    }
   
}
