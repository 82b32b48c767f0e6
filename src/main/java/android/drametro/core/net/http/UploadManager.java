/*
 * Each queued upload runs on one background thread shared by every caller, so a later uploadFile
 * call starts only after the earlier batch has ended. Both overloads end in the list overload. Its
 * task calls upload for each entity in turn, and upload lets the callback swap the file and edit
 * the form fields. It then sends the request and reads the body through readAll. Every outcome
 * goes back through sMainHandler, so a callback never runs on the upload thread.
 */
package android.drametro.core.net.http;

import android.drametro.core.common.utils.IOUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.ImageUploadCallback;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件上传：每个文件连同它的表单字段单独以 multipart/form-data POST 到 url
 * <p/>
 * 后台线程依次处理每个文件：onWrappingInBackground(本地路径) 得到实际上传的文件，
 * beforeWritingParamters / afterWritingParamters 在写入表单字段前后调用。
 * 主线程回调：每个文件上传完后 onProgress(该文件的 FileResponse)，全部完成后 callback
 * (有失败的文件时为第一个 ErroFileResponse，否则为最后一个 FileResponse)；
 * 连接或读写出错时 onError(异常)，其余文件不再上传。
 */
public class UploadManager {

    /**
     * Both values are in milliseconds. The connect timeout is 15 000 ms and the read timeout is 60
     * 000 ms, and the read timeout bounds each blocking read of the response.
     */
    private static final int TIMEOUT_CONNECT = 15 * 1000;
    private static final int TIMEOUT_READ = 60 * 1000;
    /**
     * The same charset encodes the text parts and the multipart headers and also decodes the
     * response bodies in readAll.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * There is a single worker, so files within a batch and separate batches never upload at the
     * same time. They go out in the order submitted.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    /**
     * Every callback is posted here, so onProgress, callback and onError all run on the main
     * thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 待上传的文件及其表单字段
     */
    public static class FileUploadEntity {
        public String path;
        public Map<String, String> params;

        public FileUploadEntity(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    /**
     * 单个文件的上传结果
     */
    public static class FileResponse {
        /**
         * 调用方给出的本地路径
         */
        public String path;
        /**
         * 实际上传的文件路径(onWrappingInBackground 的结果)
         */
        public String compressPath;
        /**
         * 服务端返回的内容
         */
        public String response;
    }

    /**
     * 服务端返回非 2xx 状态时的结果，response 为返回内容(可能为 "")
     */
    public static class ErroFileResponse extends FileResponse {
        public int statusCode;
    }

    /**
     * @param files 本地路径 -> 该文件的表单字段，按 Map 的迭代顺序上传
     */
    public static void uploadFile(String url, String fileParamName, Map<String, ? extends Map<String, String>> files,
                                  ImageUploadCallback<String, FileResponse> callback) {
        // A null map gives an empty list. The background task then has nothing to upload and posts
        // callback(null), if a callback was given.
        List<FileUploadEntity> entities = new ArrayList<FileUploadEntity>();
        if (files != null) {
            for (Map.Entry<String, ? extends Map<String, String>> entry : files.entrySet()) {
                entities.add(new FileUploadEntity(entry.getKey(), entry.getValue()));
            }
        }
        uploadFile(url, fileParamName, entities, callback);
    }

    /**
     * @param fileParamName 文件部分的字段名
     */
    public static void uploadFile(final String url, final String fileParamName, final List<FileUploadEntity> entities,
                                  final ImageUploadCallback<String, FileResponse> callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // This stays null when there are no entities, and that null is what the final
                // callback receives.
                FileResponse result = null;
                try {
                    for (FileUploadEntity entity : entities) {
                        FileResponse response = upload(url, fileParamName, entity, callback);
                        // Progress is posted for every file, including those the server rejected,
                        // before the batch result is decided.
                        deliverProgress(callback, response);
                        // The first ErroFileResponse sticks. For example, ok, then 500, then ok
                        // gives the 500 response as the result. If every file succeeds, the result
                        // is the last response.
                        if (!(result instanceof ErroFileResponse)) {
                            result = response;
                        }
                    }
                } catch (final IOException e) {
                    deliverError(callback, e);
                    return;
                }
                deliverResult(callback, result);
            }
        });
    }

    private static FileResponse upload(String url, String fileParamName, FileUploadEntity entity,
                                       ImageUploadCallback<String, FileResponse> callback) throws IOException {
        // This hook runs on the upload thread and may return another file to send in place of the
        // original. A null or empty answer, or a null callback, means the original path is used.
        String uploadPath = callback == null ? null : callback.onWrappingInBackground(entity.path);
        if (StringUtils.isEmpty(uploadPath)) {
            uploadPath = entity.path;
        }
        FileResponse fileResponse = new FileResponse();
        fileResponse.path = entity.path;
        fileResponse.compressPath = uploadPath;

        // The fields are copied into a fresh map, so the hooks can change them without touching
        // the caller's map. The copy keeps the caller's iteration order.
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (entity.params != null) {
            params.putAll(entity.params);
        }
        MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(UTF_8);
        if (callback != null) {
            callback.beforeWritingParamters(uploadPath, fileResponse, params);
        }
        ContentType textType = ContentType.create("text/plain", UTF_8);
        for (Map.Entry<String, String> param : params.entrySet()) {
            // An entry with a null key or a null value is left out of the body.
            if (param.getKey() != null && param.getValue() != null) {
                builder.addTextBody(param.getKey(), param.getValue(), textType);
            }
        }
        // The text parts are already in the builder at this point, so changes this hook makes to
        // params do not reach the request.
        if (callback != null) {
            callback.afterWritingParamters(uploadPath, fileResponse, params);
        }
        // The file part always comes after the text fields. Its type is guessed from the file
        // name's extension, and a name the JDK can't map is sent as application/octet-stream.
        File file = new File(uploadPath);
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        builder.addBinaryBody(fileParamName, file,
                mimeType == null ? ContentType.APPLICATION_OCTET_STREAM : ContentType.create(mimeType), file.getName());
        HttpEntity httpEntity = builder.build();

        // disconnect in the finally block runs on success, on a non-2xx status and when an
        // exception is thrown.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_CONNECT);
            conn.setReadTimeout(TIMEOUT_READ);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // The header value carries the boundary the builder generated, and that boundary must
            // match the one written into the body.
            conn.setRequestProperty("Content-Type", httpEntity.getContentType().getValue());
            // Closing the output stream ends the request body before getResponseCode waits for the
            // reply.
            OutputStream os = conn.getOutputStream();
            try {
                httpEntity.writeTo(os);
            } finally {
                IOUtils.close(os);
            }
            // Any status from 200 to 299 is success and its body comes from the input stream. Any
            // other status, such as 404, gives an ErroFileResponse with that code and the
            // error-stream body.
            int statusCode = conn.getResponseCode();
            if (statusCode >= 200 && statusCode < 300) {
                fileResponse.response = readAll(conn.getInputStream());
                return fileResponse;
            }
            ErroFileResponse erro = new ErroFileResponse();
            erro.path = fileResponse.path;
            erro.compressPath = fileResponse.compressPath;
            erro.statusCode = statusCode;
            erro.response = readAll(conn.getErrorStream());
            return erro;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * A null stream gives "". Otherwise the bytes are gathered in 4096-byte reads and decoded only
     * once at the end, so a UTF-8 character split across two reads still decodes whole. The stream
     * is closed in every case.
     */
    private static String readAll(InputStream is) throws IOException {
        if (is == null) {
            return "";
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return new String(baos.toByteArray(), UTF_8);
        } finally {
            IOUtils.close(is);
        }
    }

    /**
     * With no callback nothing is posted. The three deliver methods post to one main-thread
     * handler, so each file's progress arrives before the final callback or onError.
     */
    private static void deliverProgress(final ImageUploadCallback<String, FileResponse> callback, final FileResponse response) {
        if (callback == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(response);
            }
        });
    }

    private static void deliverResult(final ImageUploadCallback<String, FileResponse> callback, final FileResponse response) {
        if (callback == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.callback(response);
            }
        });
    }

    private static void deliverError(final ImageUploadCallback<String, FileResponse> callback, final Exception e) {
        if (callback == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }
}
