/*
 * Declares one handler per WebSocket message kind that incoming data can be routed to. Every
 * method takes the message payload as a list of strings and returns nothing, so implementations
 * act only through side effects such as database writes. How the strings are parsed is left to
 * each implementation.
 */
package android.drametro.core.service.internal.biz;

import java.util.List;

/**
 * <p/>
 * WebSocket 调用的 分发
 */
public interface WebSocketDispatcherService {
    void ReceiveChat_Message(List<String> data);

    void Class_Change_Notify(List<String> data);

    void Invitation_Teacher_To_Parent(List<String> data);

    // 教师端 删除指定的消息 指定的 消息ID (班级的桌面消息)
    void T_Delete_Notice(List<String> data);

    void T_Notification_Feed_Back(List<String> data);

    void TP_Notification_List(List<String> data);

    void TP_InvalidAuthToken(List<String> data);

    // 老师 标记消息调用
    void T_Notification_Has_Read(List<String> data);

    void P_Praise_Num(List<String> data);

    void Recipe_UPD(List<String> data);

    void Recipe_Pub(List<String> data);

    void P_Checkin_Everyday_Card(List<String> data);

    void T_Checkin_Week_Card(List<String> data);

    void P_Behavior_Week_Star(List<String> data);

    void T_Behavior_Week_Star(List<String> data);

    // 每个人获得 花和 叶子
    void P_Everyone_Get_Flower_Or_Leaf(List<String> data);

    void User_Import_Message(List<String> data);

    void System_Caution(List<String> data);

    void P_SubHomework(List<String> data);

    // (老师端)
    void T_PubHomework(List<String> data);

    void Coin_Accomplish_Message(List<String> data);

    void P_AlbumList(List<String> data);

    void T_AlbumList(List<String> data);

    void Album_Delete(List<String> data);

    /**
     * The album handlers receive the same List<String> shape that AlbumDBService's socket save
     * methods accept.
     */
    void P_AlbumClaims(List<String> data);
}
