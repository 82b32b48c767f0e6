/*
 * Builds absolute endpoint URLs. Each public getter passes a path constant, plus an id for paths
 * containing %s, to makeUrl. makeUrl prefixes the main host supplied by AppUrlMaker and fills the
 * placeholder. The host is fetched anew on every call rather than cached in this class.
 * getValidateUserUrl is the one exception: it chooses its host from a stored preference or a fixed
 * fallback and never calls makeUrl.
 */
package com.drametro.swift.parent.configuration.net;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.configuration.net.AppUrlMaker;

public class URLS {
    /**
     * Joined to a host only in getValidateUserUrl; makeUrl never receives it.
     */
    private final static String VALIDATE_USER = "/sdkapi/validate_user";//验证用户身份

    private final static String HOME_KANKAN = "/api/v4/totalinfo/main";
    // 成长汇总

    private final static String HOMESS_FLOW = "/api/v4/growth_archive/flow";//获取成长流
    private final static String HOMESS_ADVER = "/api/v4/advertisement/list";//获取广告列表
    /**
     * Paths holding %s, like this one, are filled by String.format with the single id their getter
     * passes. A null id becomes the text "null" in the path. A template called without its
     * argument would throw MissingFormatArgumentException.
     */
    private final static String HOMESS_XUNZHANG = "/api/v4/study/kid/%s/medals/current";
    private final static String HOMESS_PAY_CHECK = "/api/v4/payment/state";//获取小孩购买状态

    private final static String FLOW_BEHAVIOR = "/api/v4/behavior/parent/list/query";
    private final static String LEAF_ACCELERATE = "/api/v4/behavior/accelerate/list";
    private final static String FLOW_CHECKIN = "/api/v4/checkin/list/parent/query";

    private final static String FLOW_HOMWORK_DTAIL_COMMITTED_LIST = "/api/v4/homeworks/%s/detail";


    private final static String HOMEWORK_DELETE_SUBMIT = "/api/v4/homeworks/%s/withdraw";//作业提交之后撤销

    private final static String HOMEWORK_ZAN = "/api/v4/homeworks/zan";
    private final static String HOMEWORK_UNZAN = "/api/v4/homeworks/unzan";

    private final static String COURSE_BOX_STATE = "/api/v4/course/box/state";
    private final static String HOME_XUEXUE_STATE = "/api/v4/xuexue/state";
    private final static String HOME_XUEXUE_COURSE_LIST = "/api/v4/xuexue/course_list";

    private final static String COURSE_DETAIL = "/api/v4/growth_archive/course/%s";


    /**
     * Study topic and activity endpoints. Among the participation paths, the id sits mid-path for
     * commend and comments, but at the end for comment deletion.
     */
    private final static String STUDY_TOPICS = "/api/v4/study/topics";
    private final static String STUDY_TOPICS_ACTIVITIES = "/api/v4/study/topics/%s/activities";
    private final static String STUDY_ACTIVITIES = "/api/v4/study/topics/activities/%s";
    private final static String STUDY_ACTIVITIES_NOTPARTAKED = "/api/v4/study/activities/notpartaked";
    private final static String STUDY_ACTIVITIES_MORE = "/api/v4/study/topics/activities/%s/participation/get";
    private final static String STUDY_ACTIVITIES_PARTICIPATION_DELETE = "/api/v4/study/topics/activities/participation/del";
    private final static String STUDY_ACTIVITIES_PARTICIPATION_COMMEND = "/api/v4/study/topics/activities/participation/%s/commend";
    private final static String STUDY_ACTIVITIES_PARTICIPATION_COMMEND_CANCEL = "/api/v4/study/topics/activities/participation/%s/commend/cancel";
    private final static String STUDY_ACTIVITIES_PARTICIPATION_COMMENTS = "/api/v4/study/topics/activities/participation/%s/comments";
    private final static String STUDY_ACTIVITIES_PARTICIPATION_COMMENTS_DELETE = "/api/v4/study/topics/activities/participation/comments/%s";
    private final static String STUDY_ACTIVITIES_PARTICIPATION_ISPARTAKED_CHECH = "/api/v4/study/topics/activities/partaken/check";
    private final static String STUDY_ACTIVITIES_NOT_PARTAKE_COUNT = "/api/v4/study/activities/notpartaked/count";    //获取家长板块未提交的数量
    private final static String NEW_PARTICIPATION_LIST = "/api/v4/study/new_participation_list";
    private final static String STUDY_ACTIVITIES_PARTICIPATION = "/api/v4/study/topics/activities/%s/participation/add";
    private final static String NEW_MESSAGE = "/api/v4/news";
    private final static String CHECK_NEW_VERSION = "/api/v4/setting/update_resource";

    /**
     * Example: id "12" yields host + "/api/v4/homeworks/12/withdraw".
     */
    public static String getHomeworkDeleteSubmitUrl(String homeworkId) {
        return makeUrl(HOMEWORK_DELETE_SUBMIT, homeworkId);
    }

    public static String getHomessPayCheckUrl() {
        return makeUrl(HOMESS_PAY_CHECK);
    }

    /**
     * The kid id becomes the only segment between /kid/ and /medals.
     */
    public static String getHomessXunZhangUrl(String kid_id) {
        return makeUrl(HOMESS_XUNZHANG, kid_id);
    }

    public static String getHomessAdverUrl() {
        return makeUrl(HOMESS_ADVER);
    }

    public static String getHomessFlowUrl() {
        return makeUrl(HOMESS_FLOW);
    }

    public static String getNewMessageUrl() {
        return makeUrl(NEW_MESSAGE);
    }

    public static String getStudyActivitiesNotPartakeCountUrl() {
        return makeUrl(STUDY_ACTIVITIES_NOT_PARTAKE_COUNT);

    }

    public static String getCourseDetailUrl(String courseId) {
        return makeUrl(COURSE_DETAIL, courseId);
    }

    public static String getHomeKankanUrl() {
        return makeUrl(HOME_KANKAN);
    }

    public static String getHomeXueXueStateUrl() {
        return makeUrl(HOME_XUEXUE_STATE);
    }

    public static String getHomeXueXueListUrl() {
        return makeUrl(HOME_XUEXUE_COURSE_LIST);
    }

    public static String getFlowBehaviorUrl() {
        return makeUrl(FLOW_BEHAVIOR);
    }

    public static String getLeafAccelerateUrl() {
        return makeUrl(LEAF_ACCELERATE);
    }

    public static String getFlowCheckinUrl() {
        return makeUrl(FLOW_CHECKIN);
    }

    public static String getFlowHomworkSubmitListUrl(String homeworkId) {
        return makeUrl(FLOW_HOMWORK_DTAIL_COMMITTED_LIST, homeworkId);
    }

    public static String getHomeworkZanUrl() {
        return makeUrl(HOMEWORK_ZAN);
    }

    public static String getHomeworkUnzanUrl() {
        return makeUrl(HOMEWORK_UNZAN);
    }

    public static String getStudyTopicsUrl() {
        return makeUrl(STUDY_TOPICS);
    }

    public static String getStudyTopicsActivitiesUrl(String topicId) {
        return makeUrl(STUDY_TOPICS_ACTIVITIES, topicId);
    }

    public static String getStudyActivitiesNotpartakedUrl() {
        return makeUrl(STUDY_ACTIVITIES_NOTPARTAKED);
    }

    public static String getStudyActivitiesIsPartakedUrl() {
        return makeUrl(STUDY_ACTIVITIES_PARTICIPATION_ISPARTAKED_CHECH);
    }

    public static String getStudyActivitiesUrl(String activityId) {
        return makeUrl(STUDY_ACTIVITIES, activityId);
    }

    public static String getStudyActivitiesMoreUrl(String activityId) {
        return makeUrl(STUDY_ACTIVITIES_MORE, activityId);
    }

    /**
     * Takes the activity id, not a participation id.
     */
    public static String getStudyActivitiesParticipationUrl(String activityId) {
        return makeUrl(STUDY_ACTIVITIES_PARTICIPATION, activityId);
    }

    public static String getStudyActivitiesParticipationCommendUrl(String participationId) {
        return makeUrl(STUDY_ACTIVITIES_PARTICIPATION_COMMEND, participationId);
    }

    /**
     * Uses the same participation id as the commend URL; only the /cancel suffix differs.
     */
    public static String getStudyActivitiesParticipationCommendCancelUrl(String participationId) {
        return makeUrl(STUDY_ACTIVITIES_PARTICIPATION_COMMEND_CANCEL, participationId);
    }

    /**
     * The path has no placeholder, so the URL carries no participation id.
     */
    public static String deleteStudyActivitiesParticipationUrl() {
        return makeUrl(STUDY_ACTIVITIES_PARTICIPATION_DELETE);
    }


    public static String getStudyActivitiesParticipationCommentsUrl(String participationId) {
        return makeUrl(STUDY_ACTIVITIES_PARTICIPATION_COMMENTS, participationId);
    }

    /**
     * Takes a comment id, not a participation id.
     */
    public static String getStudyActivitiesParticipationCommentsDeleteUrl(String commentId) {
        return makeUrl(STUDY_ACTIVITIES_PARTICIPATION_COMMENTS_DELETE, commentId);
    }

    public static String getCourseBoxStateUrl() {
        return makeUrl(COURSE_BOX_STATE);
    }

    public static String getNewParticipationListUrl() {
        return makeUrl(NEW_PARTICIPATION_LIST);
    }


    /**
     * Delegates on every call, so each URL uses whatever host AppUrlMaker returns at that moment.
     */
    private static String getHost() {
        return AppUrlMaker.getMainHosts();
    }

    /**
     * The host is joined before formatting, so the whole string is the format pattern. Called with
     * only a path, Java passes an empty array, so String.format still runs and returns the text
     * unchanged. Example: COURSE_DETAIL with "42" gives host + "/api/v4/growth_archive/course/42".
     */
    private static String makeUrl(String url, Object... objects) {
        url = getHost() + url;
        // False only when a caller passes an explicit null array. A single null id still arrives
        // wrapped in a one-element array.
        if (objects != null) {
            url = String.format(url, objects);
        }
        return url;
    }

    public static String getCheckNewVersionUrl() {
        return makeUrl(CHECK_NEW_VERSION);
    }

    /**
     * 若sharedPreference中保存了测试服链接，返回测试服地址，否则返回线上地址
     *
     * @return
     */
    public static String getValidateUserUrl() {
        // This ignores the main host from AppUrlMaker. Any non-empty value under this key selects
        // the test server, and that stored host is placed into the URL.
        String main_api = BaseAppCtx.getBaseInstance()
                .getSharedPrefencesValue("key_test_main_url_new");

        // A stored host H yields H + "/sdk-web/sdkapi/validate_user", so a trailing slash on H
        // would produce a double slash.
        if (StringUtils.isEmpty(main_api)) {
            return "http://opensdk.app.example/sdk-web" + VALIDATE_USER;
        } else {
            return main_api + "/sdk-web" + VALIDATE_USER;
        }
    }

}
