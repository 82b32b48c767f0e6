/*
 * Builds the absolute endpoint URLs the app calls by joining a host from UrlHosts with a path from
 * UrlPathes in makeUrl. Most getters use the main host. The TV box course, course-selection and
 * online-check URLs use the TV box host, and the socket and image getters return a bare host.
 * Getters that take an id fill the "%s" slot of the path through replacePathSchemaTag.
 * isSameOrigin compares a URL's scheme, host and port with a reference URL. Nothing is cached
 * here: each call asks UrlHosts again, so whatever host it returns at that moment is used.
 */
package android.drametro.core.configuration.net;

import android.drametro.core.common.utils.StringUtils;
import android.net.Uri;
import android.text.TextUtils;

public class AppUrlMaker {
    /**
     * Returns the socket host string itself with no path appended, unlike the getters built on
     * makeUrl.
     */
    public static String getWsSocketMainUrl() {
        return UrlHosts.getWsSocketHosts();
    }

    /**
     * Returned without any path, so the caller supplies whatever comes after the host.
     */
    public static String getImageHostsUrl() {
        return UrlHosts.getImageHosts();
    }

    /**
     * Login and registration each have two endpoints, one that requests a verification code and
     * one that submits the final request.
     */
    public static String getLoginCodeUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getLoginCodePath());
    }
    
    public static String getLoginUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getLoginPath());
    }
    
    public static String getRegisterCodeUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getRetisterCodePath());
    }
    
    public static String getRegisterUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getRegisterPath());
    }

    /**
     * The name starts with get, but the path comes from postPushTokenPath; the prefix says nothing
     * about the HTTP method.
     */
    public static String getPushTokenInfo() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.postPushTokenPath());
    }

    /**
     * The phone-number change steps come as pairs, an action URL and a matching code URL, so each
     * step has its own code request.
     */
    public static String getChangeSecureNoUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getChangeSecureNoPath());
    }

    public static String getChangeSecureNoCodeUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getChangeMobileSafeCodePath());
    }

    public static String getChangePhoneNoStep2Url() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getChangePhoneNoNewPath());
    }

    public static String getChangePhoneNoStep2CodeUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getChangePhoneNoNewCodePath());
    }

    public static String getSetSafePhoneNoUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getSetSafeMobilePath());
    }

    public static String getSetSafePhoneNoCodeUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getSetSafeMobileCodePath());
    }

    public static String getSafeOldMobileUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getSafeOldMobilePath());
    }

    public static String getSafeOldMobileCodeUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getSafeOldMobileCodePath());
    }

    public static String getSafeNewMobileUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getSafeNewMobilePath());
    }
    public static String getSafeNewMobileCodeUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getSafeNewMobileCodePath());
    }
    /**
     * Account info for the current user and for other users are separate endpoints.
     */
    public static String getPassportAccountInfoSelfUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getPassportAccountInfoSelfPath());
    }
    public static String getPassportAccountInfoOthersUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getPassportAccountInfoOthersPath());
    }
    public static String getContactsInfoUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getContactsInfoPath());
    }
    public static String getAllContactsInfoUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getAllContactsInfoPath());
    }

    /**
     * Teacher and parent album creation use different paths on the same main host.
     */
    public static String getAlbumCreateTeacherUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getAlbumCreateTeacherPath());
    }

    public static String getAlbumCreateParentUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getAlbumCreateParentPath());
    }


    public static String getPhotoFavorUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getPhotoFavorPath());
    }

    public static String getPhotoUnfavorUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getPhotoUnfavorPath());
    }

    public static String getPhotoFavorListUrl() {
        return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getPhotoFavorListPath());
    }

    /**
     * Homework endpoints cover teacher publishing, shake publishing, detail, parent submission and
     * list pulls, all on the main host.
     */
    public static String getHomeworkTeacherPublishUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getHomeworkTeacherPublishPath());}
    public static String getHomeworkTeacherShakePublishUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getHomeworkTeacherShakePublishPath());}
    public static String getHomeworkDetailUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getHomeworkDetailPath());}
    public static String getHomeworkParentSubmitUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getHomeworkParentSubmitPath());}
    public static String getHomeworkListPullUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getHomeworkListPullPath());}

    /**
     * Notice endpoints on the main host. getNoticeDetailUrl and getSendMessageUrl read
     * notice-prefixed paths even though their own names omit the word.
     */
    public static String getNoticeDeleteUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getNoticeDeletePath());}
    public static String getNoticeSendUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getNoticeSendPath());}
    public static String getNoticeSendSchoolUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getNoticeSendSchoolPath());}

    public static String getNoticeACKUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getNoticeACKPath());}
    public static String getNoticeHasReadUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getNoticeHasReadPath());}
    public static String getNoticeDetailUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getNoticeGetDetailPath());}
    public static String getSendMessageUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getNoticeSendMessagePath());}
    public static String getNoticeListPullUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getNoticeListPullPath());}

    public static String getAlbumGrownCreateAlbumUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getAlbumGrownCreateAlbumPath());}
    /**
     * Despite the Path suffix, this returns a full URL with the host already joined.
     */
    public static String getAlbumGrownAppendPhotoPath() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getAlbumGrownAppendPhotoPath());}
    public static String getAlbumListPullUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getAlbumPhotoListPullPath());}
    public static String getAlbumDeleteUrl(String albumId) {return replacePathSchemaTag(makeUrl(UrlHosts.getMainHosts(), UrlPathes.getAlbumDeletePath()), albumId);}
    public static String getRecipePublishUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getRecipePublishPath());}
    public static String getRecipeUpdateUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getRecipeUpdatePath());}

    /**
     * School and class management endpoints, all built on the main host with no id substitution.
     * Any target ids must travel outside the URL path.
     */
    public static String getManagementSchoolInfoModifyUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementSchoolInfoModifyPath());}
    public static String getManagementSchoolInfoGetUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementSchoolInfoGetPath());}
    public static String getManagementClassInfoModifyUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementClassInfoModifyPath());}
    public static String getManagementSchoolTeacherListGetUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementSchoolTeacherListGetPath());}
    public static String getManagementSchoolManagerDoDeleteTeacherUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementSchoolManagerDoDeleteTeacherPath());}

    public static String getManagementClassListGetUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementClassListGetPath());}
    public static String getManagementClassDeleteUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementClassDeletePath());}
    public static String getManagementClassTeacherDeleteUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementClassTeacherDeletePath());}
    public static String getManagementClassStudentAddUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementClassStudentAddPath());}
    public static String getManagementClassStudentDeleteUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementClassStudentDeletePath());}
    /**
     * Despite the Path suffix, this returns a full URL with the main host joined.
     */
    public static String getManagementClassStudentListGetPath() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementClassStudentListGetPath());}
    public static String getManagementClassTeacherListGetUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementClassTeacherListGetPath());}
    public static String getManagementClassTeacherAddUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementClassTeacherAddPath());}

    public static String getManagementSchoolTeacherAddUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementSchoolTeacherAddPath());}
    public static String getManagementSchoolManagerDoClassAddUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementSchoolManagerDoClassAddPath());}
    public static String getManagementSchoolManagerDoTeachersAddUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementSchoolManagerDoTeachersAddPath());}
    public static String getManagementHeadmasterPageUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementHeadmasterPagePath());}

    public static String getManagementParentAskForInvitingUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementParentAskForInvitingPath());}

    public static String getManagementMineInfoUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getManagementMineInfoPath());}
    public static String modifyManagementMineInfoUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.modifyManagementMineInfoPath());}

    public static String postConnectKindergartenUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.postConnectKindergartenPath());}

    /**
     * Roll-call endpoints for teacher settings, status posts, record creation, per-child times and
     * the teacher and parent list pulls. The post- prefixed getters build URLs the same way as the
     * get- ones.
     */
    public static String getRollCallSetUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getRollcallTeacherSetGetPath());}
    public static String postRollCallSetTime() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getRollcallTeacherSetTimePostPath());}
    public static String postRollCallSetNoon() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getRollcallTeacherUpdateNoonPath());}
    public static String postRollCallStatus() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.postRollCallStatusPath());}
    public static String postRollCallCreate() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.postRollCallCreatePath());}
    public static String getRollCallEveryKidTime() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getRollCallEveryKidTimePath());}
    public static String getRollCallTeacherListPullUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getRollcallTeacherListPullPath());}
    public static String getRollCallParentListPullUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getRollcallParentListPullPath());}

    /**
     * Settings protocol and update URLs use the main host like the rest of the non-TV-box
     * endpoints.
     */
    public static String getSettingProtocolUrl() {return makeUrl(UrlHosts.getMainHosts(),UrlPathes.getSettingProtocolPath());}
    public static String getSettingUpdateUrl() {return makeUrl(UrlHosts.getMainHosts(),UrlPathes.getSettingUpdatePath());}


    public static String getAccoungInvitaionConfirmUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getAccoungInvitaionConfirm());}


    /**
     * Area setup uses three endpoints: city list, district list and committing the chosen area.
     */
    public static String getConfigurationCityListUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getConfigurationCityList());}
    public static String getConfigurationDistrictListUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getConfigurationDistrictList());}
    public static String commitConfigurationAreaUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.commitConfigurationArea());}

    /**
     * Cancels a push token on the main host, the counterpart of getPushTokenInfo.
     */
    public static String canclePushToken() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getCanclePushTokenPath());}

    /**
     * These three use the TV box host instead of the main host, so changing the main host does not
     * move them.
     */
    public static String getTVBoxCourseListUrl() {return makeUrl(UrlHosts.getTvBoxHosts(), UrlPathes.getTvBoxCourseListPath());}
    public static String getTVBoxSelectCourseUrl() {return makeUrl(UrlHosts.getTvBoxHosts(), UrlPathes.getTvBoxSelectCoursePath());}
    public static String getTVBoxIsOnLineUrl() {return makeUrl(UrlHosts.getTvBoxHosts(), UrlPathes.getTvBoxIsBoxOnLinePath());}

    public static String getPayMenuCheckUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getPayMenuCheckPath());}


    /**
     * File and avatar uploads use separate paths.
     */
    public static String getUploadAddFileUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getUploadAddFilePath());}
    public static String getUploadProfileAvatarUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getUploadProfileAvatarPath());}

    /**
     * Recommendation, praise and parent or teacher creation endpoints, each a plain host-plus-path
     * join.
     */
    public static String getRecommendStudentsUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getRecommendStudentsPath());}
    public static String getRequestPraiseUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getRequestPraisePath());}
    public static String getParentCreateUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getParentCreatePath());}
    public static String getTeacherCreateUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getTeacherCreatePath());}


    public static String getMessageIdCreateUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getMessageIdCreatePath());}

    public static String getBehaviorDetailListUrl() {return makeUrl(UrlHosts.getMainHosts(),UrlPathes.getBehaviorDetailListPath());}


    public static String getStudentBehaviorInfoUrl() {return makeUrl(UrlHosts.getMainHosts(),UrlPathes.getStudentBehaviorInfo());}


    public static String getAddressBookUrl() {return makeUrl(UrlHosts.getMainHosts(),UrlPathes.getAddressBookPath());}


    public static String getRecordsQueryUrl() {return makeUrl(UrlHosts.getMainHosts(),UrlPathes.getRecordsQuery());}


    public static String getCoinTasksUrl() {return makeUrl(UrlHosts.getMainHosts(),UrlPathes.getCoinTasksPath());}


    public static String getCoinGiftsUrl() {return makeUrl(UrlHosts.getMainHosts(),UrlPathes.getCoinGifts());}


    public static String getIdExchangeUrl() {return makeUrl(UrlHosts.getMainHosts(),UrlPathes.getIdExchange());}


    public static String getMediaCreateUrl() {return makeUrl(UrlHosts.getMainHosts(),UrlPathes.getMediaCreate());}

    /**
     * Built on the main host through makeUrl, so it is a separate endpoint from the bare host
     * returned by getWsSocketMainUrl.
     */
    public static String getSocketMessageUrl() {return makeUrl(UrlHosts.getMainHosts(),UrlPathes.getSocketMessgagesPath());}

    public static String getScoreStatisticsUrl() {return makeUrl(UrlHosts.getMainHosts(),UrlPathes.getScoreStatisticsPath());}


    //V4  url
    public static String getAccSchoolAssociateV4Url(String classId) { return makeUrl(UrlHosts.getMainHosts(), replacePathSchemaTag(UrlPathes.getAccSchoolAssociateV4Path(), classId));}
    /**
     * The V4 getters that take an id substitute it into the path before joining the host, so only
     * the path goes through String.format. A path "/v4/classes/%s/profile" with id "42" becomes
     * "/v4/classes/42/profile", and the host is then put in front.
     */
    public static String getAccProfileV4Url(String classId) { return makeUrl(UrlHosts.getMainHosts(), replacePathSchemaTag(UrlPathes.getAccProfileV4Path(), classId));}
    public static String getAccClass_kid_info_V4Url(String classId) { return makeUrl(UrlHosts.getMainHosts(), replacePathSchemaTag(UrlPathes.getAccClass_Kid_info_V4Path(), classId));}


    //    class list
    public static String getAccClassesListV4Url() { return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getAccClassesListV4Path());}

    //    class info
    public static String getAccClassInfoV4Url(String classId) { return makeUrl(UrlHosts.getMainHosts(), replacePathSchemaTag(UrlPathes.getAccClassV4Path(), classId));}

    //    class quit-request
    public static String getAccClass_Quit_RequestV4Url(String classId) { return makeUrl(UrlHosts.getMainHosts(), replacePathSchemaTag(UrlPathes.getAccClassQuitRequestV4Path(), classId));}

    //    class quit-confirm
    public static String getAccClass_Quit_ConfirmV4Url(String classId) { return makeUrl(UrlHosts.getMainHosts(), replacePathSchemaTag(UrlPathes.getAccClassQuitConfirmV4Path(), classId));}

    //    class join-request
    public static String getAccClass_Join_RequestV4Url(String classId) { return makeUrl(UrlHosts.getMainHosts(), replacePathSchemaTag(UrlPathes.getAccJoinClassRequestV4Path(), classId));}

    //    class join-confirm
    public static String getAccClass_Join_ConfirmV4Url(String classId) { return makeUrl(UrlHosts.getMainHosts(), replacePathSchemaTag(UrlPathes.getAccJoinClassConfirmV4Path(), classId));}


    //   class create
    public static String getAccClass_Create_V4Url() { return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getAccClass_Create_V4Path());}

    //  class modify
    public static String getAccClass_Modify_V4Url(String classId) { return makeUrl(UrlHosts.getMainHosts(), replacePathSchemaTag(UrlPathes.getAccClass_Modify_V4Path(), classId));}






    //    class kid create
    public static String getAccClass_kid_create_V4Url(String classId) { return makeUrl(UrlHosts.getMainHosts(), replacePathSchemaTag(UrlPathes.getAccClass_kid_create_V4Path(), classId));}

    //      class kid remove
    public static String getAccClass_kid_remove_V4Url(String classId) { return makeUrl(UrlHosts.getMainHosts(), replacePathSchemaTag(UrlPathes.getAccClass_kid_remove_V4Path(), classId));}

    /**
     * This V4 TV box endpoint uses the main host, not the TV box host that the other TV box
     * getters use.
     */
    public static String getV4TvBoxUploadLessonTimeUrl() {return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getV4TvBoxUploadLessonTimePath());}

    private static String makeUrl(String host, String path) {
        return host + path;
    }

    /**
     * True when url has the scheme, host and port of trustedUrl. Pages and links from any other
     * origin get no token and no app download.
     */
    public static boolean isSameOrigin(String url, String trustedUrl) {
        // Both inputs pass through StringUtils.makeSafe before parsing, and the comparison then
        // uses only the scheme, host and port, never the path or query.
        Uri uri = Uri.parse(StringUtils.makeSafe(url)), trusted = Uri.parse(StringUtils.makeSafe(trustedUrl));
        return trusted.getHost() != null && trusted.getHost().equalsIgnoreCase(uri.getHost())
                && trusted.getPort() == uri.getPort() && TextUtils.equals(trusted.getScheme(), uri.getScheme());
    }

    /**
     * Fills "%s" slots in a URL or path with the given ids, in order.
     */
    public static String replacePathSchemaTag(String url, String... any_id) {
        String fixUrl = url;

        // Formatting happens only when the url is non-empty, at least one id is given and a "%s"
        // is present. Otherwise the input comes back unchanged, including when it is null or
        // empty.
        if (StringUtils.isNotEmpty(url) && any_id != null && any_id.length > 0 && fixUrl.contains("%s")) {
            // The cast passes the ids as the varargs array rather than as one argument. Extra ids
            // are ignored by String.format, too few for the placeholders throw
            // MissingFormatArgumentException, and a null id is written as "null".
            fixUrl = String.format(url, (Object[]) any_id);
        }
        return fixUrl;
    }

    /**
     * Returns the same value as getMainHosts, the main host with no path.
     */
    public static String DEBUG_HOST() {
        return UrlHosts.getMainHosts();
    }

    public static String getMainHosts() {
        return UrlHosts.getMainHosts();
    }

    /**
     * Built on the main host like the other plain getters, with no id substitution.
     */
    public static String getGuideInvitationListUrl(){return makeUrl(UrlHosts.getMainHosts(), UrlPathes.getGuideInvitationListPath());}
}
