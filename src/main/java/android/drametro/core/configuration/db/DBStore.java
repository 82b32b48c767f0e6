/*
 * Constants shared by the local database layer and by server payloads: the database file name and
 * schema version, a default batch size for cached loads, message and render type strings,
 * roll-call codes, client types and album publish codes. Every field is public static and not
 * final, so any code can reassign these values at runtime and every later reader sees the change.
 */
package android.drametro.core.configuration.db;

public class DBStore {


    public static String DB_NAME = "tianyo.db";

    public static int DB_VERSION_CODE = 1;

    public static int DB_DEFAULT_CACHE_SAVE_AND_LOAD_AMOUNT = 20;

    /**
     * Message types mostly come in pairs: a base type and a "handle-" prefixed type for the same
     * event once it has been handled. Comparisons are by string value, so these must match the
     * server's spelling exactly. The parent-invites-teacher-to-create-class type has no handled
     * partner here.
     */
    public static class MessageItem {
        public static String MSG_TYPE_BE_INVITED_TO_CLASS_AS_TEACHER = "invite-teacher-into-class";
        public static String MSG_TYPE_BE_INVITED_TO_CLASS_AS_TEACHER_HANDLED = "handle-invite-teacher-into-class";

        public static String MSG_TYPE_BE_INVITED_TO_CLASS_AS_PARENT = "invite-parent-into-class";
        public static String MSG_TYPE_BE_INVITED_TO_CLASS_AS_PARENT_HANDLED = "handle-invite-parent-into-class";

        public static String MSG_TYPE_REQUET_JOIN_CLASS_AS_PARENT_HANDLED = "handle-parent-apply-into-class";
        public static String MSG_TYPE_REQUET_JOIN_CLASS_AS_PARENT = "parent-apply-into-class";
        public static String MSG_TYPE_REQUET_JOIN_CLASS_AS_TEACHER = "teacher-apply-into-class";
        public static String MSG_TYPE_REQUET_JOIN_CLASS_AS_TEACHER_HANDLED = "handle-teacher-apply-into-class";

        public static String MSG_TYPE_PARENT_REQUEST_CREATE_CLASS = "parent-invite-teacher-create-class";



        /**
         * Render types are a separate value set from the message types above, and a message type
         * string is never compared against them.
         */
        public static String RENDER_TYPE_STATIC = "static";
        public static String RENDER_TYPE_DYNAMIC = "dynamic";
        public static String RENDER_TYPE_DYNAMIC_HANDLE = "dynamic-handle";
    }

    public static class RollCall {




        /**
         * Periods are the consecutive integers 0 to 2.
         */
        public static class  CheckPeriod {
            public static int MORNING = 0;
            public static int NOON = 1;
            public static int EVENING = 2;
        }

        public static class  CheckStatus {
            /**
             * NO_RECORD lies outside both the 0/1 presence values and the 10/50/100 final values,
             * so it cannot be confused with any real status.
             */
            public static int NO_RECORD = 9999;

            public static int NOT_IN_THE_GARDEN = 0;
            public static int IN_THE_GARDEN = 1;

            /**
             * Final statuses use 10, 50 and 100, apart from the 0/1 presence values, so a stored
             * number alone shows which kind of status it is.
             */
            public static int FINAL_ALL_DAY = 100;
            public static int FINAL_HALF_DAY = 50;
            public static int FINAL_ABSENCE = 10;
        }

        public static class  CheckOperation {
            public static int ADD = 1;
            public static int MODIFY = 2;
        }
    }

    /**
     * Client type strings are compared by value, so they must match the server's spelling exactly.
     */
    public static class Passport {
        public static String CLIENT_TYPE_PARENT = "parent";
        public static String CLIENT_TYPE_TEACHER = "teacher";
    }

    /**
     * Publish states are the four distinct values 0 to 3, one per upload state.
     */
    public static class Album {
        public static int PUBLISH_STAUTS_DEFUALT = 0;
        public static int PUBLISH_STAUTS_UPLOADING = 1;
        public static int PUBLISH_STAUTS_UPLOAD_SUCCESS = 2;
        public static int PUBLISH_STAUTS_UPLOAD_FAILED = 3;

        public static class Scope {
            public static int TECHER_ONLY = 1;
            public static int SELF_ONLY = 1;
        }
    }


}
