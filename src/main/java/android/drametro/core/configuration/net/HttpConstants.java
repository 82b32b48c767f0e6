/*
 * Groups the network layer's request constants: a retry count, header key names, the API version
 * value and result codes for each kind of request. Each result-code interface extends Status, so
 * it inherits SUCCESS 0, FAILED 1, SERVER_ERROR 5 and MOBILE_FORMAT_ERROR 6 and adds its own codes
 * at 3, 7 or 8. Those added numbers mean different things in different interfaces, so read a code
 * against the interface of the request that returned it.
 */
package android.drametro.core.configuration.net;

/**
 * ============================================
 * <p/>
 * 应用程序配置
 * <p/>
 * ============================================
 */
public interface HttpConstants {


    /**
     * 失败重载次数
     */
    int RETRY_TIMES = 2;

    /**
     * 消息头
     */
    interface COMMON extends HEADERS {

    }

    /**
     * http basic headers constants
     */
    interface HEADERS {

        //client type
        String KEY_CLIENT_TYPE = "client_type";
        //OS type
        String KEY_OS_TYPE = "os_type";
        //API 版本号
        String KEY_API_VERSION = "api_version";

    }

    /**
     * http basic values constants
     */
    interface VESION {
        String API_VERSION = "v2";
    }

    /**
     * 请求响应代码定义
     */
    interface Status {

        int AUTH_TOKEN_INVALID = 403;

        /**
         * 成功
         */
        int SUCCESS = 0;
        /**
         * 失败
         */
        int FAILED = 1;
        /**
         * 服务器错误
         */
        int SERVER_ERROR = 5;
        /**
         * 手机号码错误
         */
        int MOBILE_FORMAT_ERROR = 6;
    }

    /**
     * 登录状态
     */
    interface LoginStatus extends Status {
        int NOT_REGISTER = 3;
    }

    /**
     * 注册状态
     */
    interface RegisterStatus extends Status {
        int ALREADY_REGISTERED = 3;

    }

    /**
     * 修改/设置安全号码状态
     */
    interface SecureNoStatus extends Status {
        /**
         * Code 3 matches ChangeSecureNoStatus, but 7 and 8 mean different things there, so the
         * same number cannot be read the same way across the two.
         */
        int ALREADY_USED_SECURE_NO = 3;
        int EQUALS_LOGIN_NO = 7;
        int ALREADY_SET = 8;
    }

    /**
     * 修改安全号码状态
     */
    interface ChangeSecureNoStatus extends Status {
        int ALREADY_USED_SECURE_NO = 3;
        int EQUALS_ORIGIN_SECURE_NO = 7;
        int EQUALS_ORIGIN_PHONE_NO = 8;
    }


    /**
     * 获取用户相关信息
     */
    interface GetUserInfoStatus extends Status {
    }


    /**
     * 修改/手机号码状态
     */
    interface ChangePhoneNoStatus extends Status {
        int INVALID_SECURE_NO = 3;
        int PHONE_NO_OCCUPIED = 7;
        int NEW_NO_EQUALS_SECURE_NO = 8;
    }


    /**
     * 通知
     */
    interface Notice extends Status {
        /**
         * The Notice direction is an int, 1 or -1, while PhotoAlbum sends the strings forward and
         * backward, so one cannot stand in for the other.
         */
        long QUERY_OFFSET_DEFUALT = 0;
        int QUERY_TYPE_NEW = 1;
        int QUERY_TYPE_OLD = -1;
    }

    /**
     * 相册
     */
    interface PhotoAlbum extends Status {
        long QUERY_OFFSET_DEFUALT = 0;
        String QUERY_TYPE_NEW = "forward";
        String QUERY_TYPE_OLD = "backward";
    }
}
