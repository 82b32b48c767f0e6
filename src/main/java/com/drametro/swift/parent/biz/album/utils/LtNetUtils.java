/*
 * Static helpers that pair the current auth token and session id from AppCtx with album and
 * homework requests. Most methods forward straight to the album or homework service on AppCtx. The
 * postImage overloads instead run their own multipart HTTP upload on a new thread, compressing
 * each image first and reporting through an LtNetWorkCallback. The short postImage overloads
 * funnel into the five-argument one, which homeworkCommit also uses with extra form fields.
 * getParams turns a list of paths into the single comma-joined string a service call takes.
 */
package com.drametro.swift.parent.biz.album.utils;

import android.content.Context;
import android.drametro.core.common.utils.BitmapUtils;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.FileUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.HAppCallback;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.content.ut.UT;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class LtNetUtils {
    private static final String TAG = "LtNetUtils#";

    /**
     * Read from AppCtx on every call, so each request uses whatever token AppCtx holds at that
     * moment.
     */
    private static String getAuthToken() {
        return AppCtx.getInstance().getAuthToken();
    }

    public static String getSessionId() {
        return AppCtx.getInstance().getSessionId();
    }

    /**
     * Joins the items with commas and then drops the single trailing comma, so {"a","b"} gives
     * "a,b", one item gives itself and an empty array gives an empty string; a null item is
     * appended as the text null.
     */
    private static String getParams(String[] params) {
        StringBuffer paramStr = new StringBuffer();
        for (String param : params) {
            paramStr.append(param + ",");
        }
        if (paramStr.length() > 0 && paramStr.charAt(paramStr.length() - 1) == ',') {
            paramStr.deleteCharAt(paramStr.length() - 1);
        }
        return paramStr.toString();
    }

    /**
     * Same joining as the array overload, for lists; publishImageMessage uses it to turn photo
     * paths into one comma-separated value.
     */
    private static String getParams(List<String> params) {
        StringBuffer paramStr = new StringBuffer();
        for (String param : params) {
            paramStr.append(param + ",");
        }
        if (paramStr.length() > 0 && paramStr.charAt(paramStr.length() - 1) == ',') {
            paramStr.deleteCharAt(paramStr.length() - 1);
        }
        return paramStr.toString();
    }

    /**
     * Builds the upload URL by appending auth_token and session_id as query parameters, with the
     * values inserted as they are, and uploads with no extra form fields.
     */
    public static void postImage(final Context ctx, List<String> paths, LtNetWorkCallback callback) {
        StringBuffer url = new StringBuffer(AppUrlMaker.getUploadAddFileUrl());
        url.append("?auth_token=").append(getAuthToken());
        url.append("&session_id=").append(getSessionId());
        postImage(ctx, url.toString(), paths, callback);
    }

    /**
     * Passes a null map, so each request carries only the file part.
     */
    public static void postImage(final Context ctx, final String url, final List<String> paths, LtNetWorkCallback callback) {
        postImage(ctx, url, paths, null, callback);
    }

    /**
     * @param ctx      上下文
     * @param url      路径
     * @param paths    文件列表
     * @param map      添加post其他参数
     * @param callback 请求回调
     */
    public static void postImage(final Context ctx, final String url,
                                 final List<String> paths, final HashMap<String, String> map,
                                 final LtNetWorkCallback callback) {
        // A list that CheckUtils reports as empty returns at once, and no callback fires at all,
        // not even onFinished.
        if (CheckUtils.isEmptyList(paths)) return;
        /*
         * 异步访问网络
         */
        final String tUrl = url;
        // The uploads run one after another on a single new thread, so onProgress, onFinished and
        // every errorCallback except the 403 one are invoked off the main thread; UI work in them
        // has to be posted to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop continues only after a successful upload or an empty path; every other
                // outcome leaves run() through a return, so onFinished is reached only when every
                // path was handled without error.
                for (final String path : paths) {
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    // Each path gets its own client and POST, and the finally block shuts that
                    // client's connection manager down after the attempt.
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(tUrl);

                    File cachefile = FileUtils.getCacheDir(ctx);
                    if (TextUtils.isEmpty(path)) continue;
                    if (path.startsWith(cachefile.getAbsolutePath())) return;
                    // The image is compressed and rotated into a thumbnail file first, and that
                    // file, not the original path, is what gets sent under the part name file.
                    File uploadFile = BitmapUtils.compressAndRotateToBitmapThumbFile(ctx, Uri.fromFile(new File(path)));
                    MultipartEntity multipartEntity = new MultipartEntity();
                    if (uploadFile != null && uploadFile.exists()) {
                        FileBody fileBody = new FileBody(uploadFile);
                        multipartEntity.addPart("file", fileBody);
                        // Extra fields are added as UTF-8 text parts next to the file; null values
                        // are skipped, and the fields are only added when a compressed file
                        // exists.
                        if (map != null) {
                            Set<String> set = map.keySet();
                            for (String key : set) {
                                String data = map.get(key);
                                if (data != null) {
                                    try {
                                        StringBody stringBody = new StringBody(data, Charset.forName("UTF-8"));
                                        multipartEntity.addPart(key, stringBody);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    httpPost.setEntity(multipartEntity);

                    try {
                        HttpResponse response = httpClient.execute(httpPost);

                        HttpEntity responseEntity = response.getEntity();
                        int code = response.getStatusLine().getStatusCode(); // 服务端返回码
                        // On a 403, the error callback and then AppCtx.exitToLogin run on the main
                        // looper; the return ends the thread, so onFinished never fires.
                        if (code == 403) {
                            Handler ha = new Handler(Looper.getMainLooper());
                            ha.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.errorCallback(path, "您的帐号已经在其他地方登录了");
                                    AppCtx.getInstance().exitToLogin();
                                }
                            });
                            return;
                        }
                        // Any other status outside 2xx is reported as an error and stops the
                        // upload.
                        if (code < 200 || code >= 300) {
                            callback.errorCallback(path, "服务器错误：" + code);
                            LogUtils.i(TAG, "服务器错误：" + code);
                            return;
                        }
                        // A 2xx status that has a body counts as success, and the raw body goes to
                        // onProgress.
                        if (responseEntity != null) {
                            String strResponse = EntityUtils.toString(responseEntity, "utf-8");
                            LogUtils.i(TAG, strResponse);
                            callback.onProgress(path, strResponse);
                            LogUtils.i(TAG, path + "文件 上传成功！");
                            // continue skips the return at the end of the loop body, so the next
                            // path is uploaded.
                            continue;
                        } else {
                            // A 2xx reply with no entity is reported as an error and, like the
                            // other failures, ends the run at the return below.
                            callback.errorCallback(path, "服务器无响应！");
                            LogUtils.i(TAG, "服务器无响应！");
                        }
                    } catch (IOException e) {
                        // Network or read failures report the exception message for this path and
                        // also stop the remaining uploads.
                        callback.errorCallback(path, e.getMessage());
                        LogUtils.e(TAG, "exception:" + e.getMessage());
                        e.printStackTrace();
                    } finally {
                        httpClient.getConnectionManager().shutdown();
                    }
                    // Reached after a missing body or an IOException; later paths are not sent and
                    // onFinished is not called.
                    return;
                }
                callback.onFinished();
            }
        }).start();
    }

    /**
     * @param ctx       上下文
     * @param childId   孩子id
     * @param classId   班级id
     * @param hwid      作业hash
     * @param imagePath 图像路径
     * @param callback  请求回调
     */
    public static void homeworkCommit(Context ctx, String childId, String classId,
                                      String hwid, String imagePath, LtNetWorkCallback callback) {
        // The submit URL and hwid go through AppUrlMaker.replacePathSchemaTag to form the request
        // URL; unlike the short postImage overload, the token travels as a form field rather than
        // as a query parameter.
        StringBuffer requestUrl = new StringBuffer(
                AppUrlMaker.replacePathSchemaTag(
                        AppUrlMaker.getHomeworkParentSubmitUrl(), hwid));
        // The single image is wrapped in a one-item list, and kid_id is sent as an extra text part
        // beside it.
        List<String> data = new ArrayList<String>();
        data.add(imagePath);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("auth_token", getAuthToken());
        params.put("kid_id", childId);
        postImage(ctx, requestUrl.toString(), data, params, callback);
    }

    /**
     * 发布图片消息
     *
     * @param ctx      上下文
     * @param pics     图片列表，以逗号拼接后提交
     * @param message  照片描述
     * @param scope    发布范围
     * @param callback 请求回调
     */
    public static void publishImageMessage(Context ctx, List<String> pics,
                                           String message, int scope, HAppCallback<String> callback) {
        // The service takes scope before message, the reverse of this method's parameter order.
        AppCtx.getInstance().getAlbumService().publishImageMessage(ctx,
                getAuthToken(), getSessionId(), getParams(pics), scope, message, callback);
    }

    /**
     * 照片收藏
     *
     * @param ctx      上下文
     * @param id       照片id
     * @param album_id 相册id
     * @param favorite 是否为喜欢
     * @param kid_id   孩子id
     * @param callback 请求回调
     */
    public static void favoritePhoto(Context ctx, String id, String album_id,
                                     boolean favorite, String kid_id, HAppCallback<String> callback) {
        // Each branch logs its own UT event before calling the favorite or unfavorite service
        // method with the same arguments.
        if (favorite) {
            UT.event(ctx, "home_kan_photo_add_favorite");
            AppCtx.getInstance().getAlbumService().favoritePhoto(ctx,
                    getAuthToken(), getSessionId(), id, album_id, kid_id, callback);
        } else {
            UT.event(ctx, "home_kan_favorite_cancel");
            AppCtx.getInstance().getAlbumService().unFavoritePhoto(ctx,
                    getAuthToken(), getSessionId(), id, album_id, kid_id, callback);
        }
    }

    /**
     * 喜欢照片列表
     *
     * @param ctx      上下文
     * @param count    每一页的条数
     * @param time     时间戳
     * @param kidId    孩子ID
     * @param callback 请求回调
     */
    public static void favoriteList(Context ctx, int count, long time, String kidId, HAppCallback<String> callback) {
        // Forwards the paging values unchanged, adding the token and session id read from AppCtx
        // at call time.
        AppCtx.getInstance().getAlbumService().favoriteList(ctx,
                getAuthToken(), getSessionId(), count, time, kidId, callback);

    }

    /**
     * 作业详情
     *
     * @param ctx        上下文
     * @param homeworkId 作业id
     * @param count      每一页的条数
     * @param time       时间戳
     * @param callback   请求回调
     */
    public static void getHomeworkDetail(Context ctx, String homeworkId, int count, long time,
                                         HAppCallback<String> callback) {
        // Same delegation pattern for the homework service, with the current token and session id
        // read from AppCtx on each call.
        AppCtx.getInstance().getHomeworkService().getHomeworkDetail(ctx, getAuthToken(), getSessionId(),
                homeworkId, count, time, callback);
    }
}
