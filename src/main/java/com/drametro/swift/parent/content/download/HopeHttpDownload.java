/*
 * Downloads one URL into a directory on a background thread and reports the outcome to a Listener
 * through a Handler rather than from the download thread. download starts a DownloadThread that
 * resolves the final URL and a file name on one connection, then fetches the body on a second
 * connection into name.download, resuming from that file's length when the server answers with a
 * partial response. Only when the received byte count matches Content-Length is the file renamed
 * to its final name and reported; a mismatch or I/O failure is reported as an error.
 */
package com.drametro.swift.parent.content.download;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Locale;

public class HopeHttpDownload {

    private static final String TAG = HopeHttpDownload.class.getName();
    private static final String METHOD_GET = "GET";
    /**
     * Milliseconds, applied to connect and read on the second connection only; the first
     * connection keeps the connection defaults.
     */
    private static final int DEFAULT_TIME_OUT = 5000;
    private String mUrl;
    private String mSavePath;
    private String mSaveName;
    private Handler mHandler;

    public HopeHttpDownload(String url, String savePath, String saveName,
            HopeHttpDownload.Listener listener) {
        this.mUrl = url;
        this.mSavePath = savePath;
        this.mSaveName = saveName;
        // The handler binds to the Looper of the thread running this constructor, so it must run
        // on a thread that has one; listener methods then run on that thread.
        this.mHandler = new HopeHttpDownloadHandler(listener);

        // 构造时初始化下载文件夹
        File path = new File(mSavePath);
        if (!path.exists()) {
            path.mkdirs();
        }
    }

    /**
     * Each call starts a new thread sharing this object's fields; the resolved name is written
     * back to mSaveName, so later calls reuse it.
     */
    public void download() {
        new DownloadThread().start();
    }

    /**
     * 手动测试入口
     *
     * @param args
     */
    public static void main(String[] args) {
        String url = "https://www.website.com/download/abc.apk";
        HopeHttpDownload downloader = new HopeHttpDownload(url, "d:\\", null, new Listener() {

            @Override
            public void onDownloaded(File file) {
                System.out.println("download finish.");
            }

            @Override
            public void onDownloadError(Exception e) {
                System.out.println("download error.");
            }
        });

        downloader.download();
    }

    /**
     * Canonical paths resolve '..' and symbolic links before comparing, and the trailing separator
     * keeps a sibling such as /sdcard/dl2/a from matching the directory /sdcard/dl.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    public interface Listener {

        void onDownloaded(File localFile);

        void onDownloadError(Exception e);
    }

    private class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
                URL url = new URL(mUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // 发起请求，使连接跟随跳转，随后取得最终 url
                conn.getResponseCode();
                // 获取保存文件名
                url = conn.getURL();
                // Name order: the given saveName, then the filename of the Content-Disposition header, then
                // the last path segment of the final redirected URL, then that of the original
                // URL.
                if (null == mSaveName || mSaveName.length() == 0) {
                    // For example, attachment; filename="a.apk"; size=9 leaves "a.apk" after
                    // cutting at the first ';', and trimming plus removing quotes gives a.apk. The
                    // search runs on a lowercased copy so FILENAME= also matches.
                    String disposition = conn.getHeaderField("Content-Disposition");
                    int nameIdx = disposition == null ? -1
                            : disposition.toLowerCase(Locale.ROOT).indexOf("filename=");
                    if (nameIdx >= 0) {
                        String name = disposition.substring(nameIdx + "filename=".length());
                        int nameEnd = name.indexOf(';');
                        if (nameEnd >= 0) {
                            name = name.substring(0, nameEnd);
                        }
                        mSaveName = name.trim().replace("\"", "");
                    }
                }
                if (null == mSaveName || mSaveName.length() == 0) {
                    // A final URL ending in '/' yields an empty name here, which falls through to
                    // the original URL.
                    mSaveName = url.toString().substring(url.toString().lastIndexOf('/') + 1);
                }
                if (null == mSaveName || mSaveName.length() == 0) {
                    mSaveName = mUrl.substring(mUrl.lastIndexOf('/') + 1);
                }

                // 正在下载的文件
                File downloadingFile = new File(mSavePath + "/" + mSaveName + ".download");
                // 保存下载文件的文件
                File downloadFile = new File(mSavePath + "/" + mSaveName);
                File saveDir = new File(mSavePath);
                // A name such as ../x that would land outside the save directory stops the
                // download; the IOException is reported by the IOException handler below.
                if (!isInsideDir(saveDir, downloadingFile) || !isInsideDir(saveDir, downloadFile)) {
                    throw new IOException("Invalid file name: " + mSaveName);
                }
                // Clears an earlier finished copy so the rename at the end does not meet an
                // existing file.
                if (downloadFile.exists()) {
                    downloadFile.delete();
                }

                // 开启新的连接，因为前一个连接为中间连接了
                conn.disconnect();
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod(METHOD_GET);
                conn.setConnectTimeout(DEFAULT_TIME_OUT);
                conn.setReadTimeout(DEFAULT_TIME_OUT);

                // 设置已经下载的字节数，实现断点续传
                if (downloadingFile.exists()) {
                    // For example, 4096 bytes on disk sends "Range: bytes=4096-". The output
                    // stream appends to that file only when the server answers 206 Partial Content.
                    long downloadedLength = downloadingFile.length();
                    String begin = "bytes=" + downloadedLength + "-";
                    conn.addRequestProperty("Range", begin);
                }

                InputStream is = conn.getInputStream();
                // Content-Length is -1 when the server omits it, which makes the final size check
                // fail. On a 206 reply it is the remaining length, matching recvedLen, which
                // counts only this session: 4096 bytes on disk of a 10000-byte file gives 5904 on
                // both sides.
                int contentLen = conn.getContentLength();
                // Without 206 the server sent the whole body, so the file is written from the start.
                boolean append = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;

                int recvedLen = 0;
                try {
                    OutputStream os = new FileOutputStream(downloadingFile, append);
                    try {
                        byte[] b = new byte[1024 * 10];
                        int readLen = 0;

                        while ((readLen = is.read(b)) > 0) {
                            recvedLen += readLen;
                            os.write(b, 0, readLen);
                            os.flush();
                        }
                    } finally {
                        os.close();
                    }
                } finally {
                    is.close();
                    conn.disconnect();
                }

                // On a mismatch the .download file stays in place, so the next download call
                // resumes from its length.
                if (contentLen == recvedLen) {
                    downloadingFile.renameTo(downloadFile);

                    // Sending the outcome as a Message hands it to the handler's thread instead of
                    // calling the listener from this worker thread.
                    Message msg = new Message();
                    msg.what = HopeHttpDownloadHandler.HANDLE_DOWNLOADED;
                    msg.obj = downloadFile;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = HopeHttpDownloadHandler.HANDLE_DOWNLOAD_ERROR;
                    msg.obj = new Exception("Some error occurred during downloading: " + mUrl);
                    mHandler.sendMessage(msg);
                }
            } catch (MalformedURLException e) {
                // MalformedURLException and ProtocolException are IOException subtypes and are
                // handled the same way: log, then report the exception as a download error.
                HopeTrack.e(TAG, e.getMessage(), e);

                Message msg = new Message();
                msg.what = HopeHttpDownloadHandler.HANDLE_DOWNLOAD_ERROR;
                msg.obj = e;
                mHandler.sendMessage(msg);
            } catch (ProtocolException e) {
                HopeTrack.e(TAG, e.getMessage(), e);

                Message msg = new Message();
                msg.what = HopeHttpDownloadHandler.HANDLE_DOWNLOAD_ERROR;
                msg.obj = e;
                mHandler.sendMessage(msg);
            } catch (IOException e) {
                HopeTrack.e(TAG, e.getMessage(), e);

                Message msg = new Message();
                msg.what = HopeHttpDownloadHandler.HANDLE_DOWNLOAD_ERROR;
                msg.obj = e;
                mHandler.sendMessage(msg);
            }
        }
    }
}
