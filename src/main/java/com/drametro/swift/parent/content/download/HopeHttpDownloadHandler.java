/*
 * Relays download outcomes from the worker thread to a HopeHttpDownload.Listener on the Looper
 * thread this handler was created on, choosing the listener method by the message's what code.
 */
package com.drametro.swift.parent.content.download;

import android.os.Handler;
import android.os.Message;

import java.io.File;

public class HopeHttpDownloadHandler extends Handler {

    public static final int HANDLE_DOWNLOADED = 1;
    public static final int HANDLE_DOWNLOAD_ERROR = 2;

    private HopeHttpDownload.Listener listener;

    public HopeHttpDownloadHandler(HopeHttpDownload.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other what codes are ignored; obj is cast to the type that matches the code.
        switch (msg.what) {
            case HANDLE_DOWNLOADED:
                listener.onDownloaded((File) msg.obj);
                break;
            case HANDLE_DOWNLOAD_ERROR:
                listener.onDownloadError((Exception) msg.obj);
                break;
        }
    }
}
