package android.drametro.core.service.internal.db.impl;

/**
 * 属于未读消息清理服务。
 */
public interface DBHasReadService {

    //教师班级相册
    void cleanTeacherAlbumListHasRead();

    //家长班级相册
    void cleanParentAlbumListHasRead();

    //教师 作业
    void cleanTeacherHomeworkHasRead();

    //家长 作业
    void cleanParentHomeworkHasRead();

    //家长考勤
    void cleanParentRollcallHasRead();

    //教师周考勤
    void cleanTeacherRollcallHasRead();

    //教师 通知
    void cleanTeacherNoticeListHasRead();

    //家长 通知
    void cleanParentNoticeListHasRead();

    //教师 食谱
    void clearTeacherRecipeHasRead();

    //家长 食谱
    void clearParentRecipeHasRead();

    //教师 私信
    void clearTeacherLettersHasRead();

    //家长 私信
    void clearParentLettersHasRead();

    //教师表现
    void clearTeacherPerformanceHasRead();

     //家长表现
    void clearParentPerformanceHasRead();


}
