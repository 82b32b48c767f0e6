/*
 * Connects a WebView page with native code. It holds the host activity and optional fragment, the
 * WebView set by init, the names of interfaces already registered, and a list of lifecycle
 * attachers. Every lifecycle call it receives is forwarded to those attachers in the order they
 * were attached. The page calls _import or _import_s to have JsLoadManager build JsInterface
 * objects by name and register them on the WebView. Native code reaches back into the page through
 * executeJsRemote, which posts a javascript: URL onto the WebView's thread. init must run first,
 * because executeJsRemote stays a no-op until it does.
 */
package com.drametro.swift.parent.content.js_native;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.drametro.core.common.utils.StringUtils;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.WebView;

import com.drametro.swift.parent.content.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class JsContext extends HSimpleAttacher {
    private final static String TAG = "JsContext";
    /**
     * Null until init is called.
     */
    private WebView mContainer;
    /**
     * Names already passed to addJavascriptInterface. They are checked so the same name is not
     * registered twice on this WebView.
     */
    private List<String> mAddedInterfaces = new ArrayList<String>();
    private Activity mNativeContext;
    private Fragment mNativeFragment;
    /**
     * Attach order is also the order in which each lifecycle call is forwarded.
     */
    private List<IActLifeAttacher> mAttachers = new ArrayList<>();

    public JsContext(Activity ctx) {
        LogHelper.d("WebTest", "JsContext new");
        mNativeContext = ctx;
    }

    public JsContext(Fragment ctx) {
        LogHelper.d("WebTest", "JsContext new");
        // getActivity is read once, here. A fragment not yet attached to an activity gives null,
        // which leaves healthy false and executeJsRemote inert.
        this.mNativeContext = ctx.getActivity();
        mNativeFragment = ctx;
    }

    public void init(WebView container) {
        this.mContainer = container;
    }

    @Override
    public void onPreCreate(@NonNull Activity act, Bundle inState) {
        LogHelper.d("WebTest", "JsContext onPreCreate");
        for (IActLifeAttacher attacher : mAttachers) {
            attacher.onPreCreate(act, inState);
        }
    }

    @Override
    public void onCreate(@NonNull Activity act, Bundle inState) {
        LogHelper.d("WebTest", "JsContext onCreate");

        for (IActLifeAttacher attacher : mAttachers) {
            attacher.onCreate(act, inState);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Activity act, Bundle inState) {
        LogHelper.d("WebTest", "JsContext onSaveInstanceState");

        for (IActLifeAttacher attacher : mAttachers) {
            attacher.onSaveInstanceState(act, inState);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Activity act, @NonNull Bundle outState) {
        LogHelper.d("WebTest", "JsContext onRestoreInstanceState");

        for (IActLifeAttacher attacher : mAttachers) {
            attacher.onRestoreInstanceState(act, outState);
        }
    }

    @Override
    public void onActivityResult(@NonNull Activity act, int requestCode, int resultCode, Intent
            data) {
        LogHelper.d("WebTest", "JsContext onActivityResult");

        for (IActLifeAttacher attacher : mAttachers) {
            attacher.onActivityResult(act, requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume(@NonNull Activity act) {
        LogHelper.d("WebTest", "JsContext onResume");

        for (IActLifeAttacher attacher : mAttachers) {
            attacher.onResume(act);
        }
    }

    @Override
    public void onPause(@NonNull Activity act) {
        LogHelper.d("WebTest", "JsContext onPause");

        for (IActLifeAttacher attacher : mAttachers) {
            attacher.onPause(act);
        }
    }

    @Override
    public void onStop(@NonNull Activity act) {
        LogHelper.d("WebTest", "JsContext onStop");

        for (IActLifeAttacher attacher : mAttachers) {
            attacher.onStop(act);
        }
    }

    @Override
    public void onDestroy(@NonNull Activity act) {
        for (IActLifeAttacher attacher : mAttachers) {
            attacher.onDestroy(act);
        }
    }

    /**
     * A null attacher is ignored. A new attacher has missed the real onCreate, so it gets one at
     * once with a null bundle. An attacher already in the list, by equals, is neither created
     * again nor added twice.
     */
    public void attach(IActLifeAttacher attacher) {
        if (attacher == null) {
            return;
        }

        if (!mAttachers.contains(attacher)) {
            attacher.onCreate(getNativeActivity(), null);
            this.mAttachers.add(attacher);
        }
    }

    /**
     * Returns the same activity as getNativeActivity, typed as a Context.
     */
    public Context getNativeContext() {
        return mNativeContext;
    }

    public Activity getNativeActivity() {
        return mNativeContext;
    }

    public final void executeJsRemote(final String function, final Object params) {
        executeJsRemote(function, params, false);
    }

    public final void executeJsRemote(final String function, final Object params, final boolean
            isParamObject) {
        // Does nothing without an activity, a WebView, or a non-empty function name.
        if (mNativeContext == null || mContainer == null || !StringUtils.isNotEmpty(function
        )) {
            return;
        }
        // Posting to the WebView lets this be called from any thread, including JavaScript
        // interface threads.
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                String p;
                // When isParamObject is true, params.toString() is inserted unquoted as a JS
                // expression, such as a JSON object. Otherwise it becomes a single-quoted string.
                // Example: function cb with params it's gives javascript:cb('it\'s'). A null
                // params gives cb().
                if (isParamObject) {
                    p = params == null ? "" : params.toString();
                } else {
                    p = params == null ? "" : ("'" + escapeJsString(params.toString()) + "'");
                }

                String url = "javascript:" + function + "(" + p + ")";
                Log.d("JsContext", "executeJsRemote url=[" + url + "]");
                // 存在竞态，防崩溃处理
                try {
                    mContainer.loadUrl(url);
                } catch (Exception e) {
                    Log.e(TAG, "mContainer is null", e);
                }
            }
        });
    }

    /**
     * Escapes the characters that would end a single-quoted JS literal or break its line. U+2028
     * and U+2029 count as line terminators in JavaScript. Example: the two characters a and
     * newline become a\n written as source text.
     */
    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * True once both the activity and the WebView are present.
     */
    public boolean healthy() {
        return mNativeContext != null && (mContainer != null);
    }

    public Fragment getNativeFragment() {
        return mNativeFragment;
    }

    /**
     * ------------------------------------------------- 对外暴露的 JS 接口
     * -------------------------------
     */
    @SuppressLint({
            "JavascriptInterface", "AddJavascriptInterface"
    })
    public void _import(final String name, final String callback) {
        // An empty name is ignored, and the callback is not run either.
        if (StringUtils.isEmpty(name)) {
            return;
        }

        Runnable adding = new Runnable() {
            @Override
            public void run() {
                // A name already added is not registered again, but the callback below still runs.
                boolean s = mAddedInterfaces.contains(name);
                if (!s) {
                    // JsLoadManager returns null for unknown names, and then nothing is
                    // registered.
                    JsInterface impl = JsLoadManager.getJsInterface(name, JsContext.this);
                    if (mContainer != null && !StringUtils.isEmpty(name) && impl != null) {
                        Log.d(TAG, "addJavascriptInterface with: name = [" + name + "], callback = ["
                                + callback + "]");
                        mContainer.addJavascriptInterface(impl, name);
                        mAddedInterfaces.add(name);
                    }
                }

                // The callback receives its own name as a quoted string argument, whether or not
                // an interface was added.
                executeJsRemote(callback, callback);
            }
        };
        // 主线程（页面加载前的导入）立即添加，JS线程的导入交给主线程
        if (Looper.myLooper() == Looper.getMainLooper()) {
            adding.run();
        } else {
            mContainer.post(adding);
        }
    }

    @SuppressLint({
            "JavascriptInterface", "AddJavascriptInterface"
    })
    public void _import_s(final String[] names, final String callback) {

        // Registration always runs on the WebView's thread, and the callback receives a bracketed
        // list of names. Example: names {native_android_net}, not yet added, gives i 0 appending [
        // and the name, then ], so the callback gets '[native_android_net]'. A null array gives
        // '[]'.
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                StringBuilder added = new StringBuilder();
                if (names != null) {
                    for (int i = 0; i < names.length; i++) {
                        if (i == 0) {
                            added.append("[");
                        }

                        String name = names[i];

                        // Names already added and empty names contribute nothing between the
                        // brackets.
                        if (!mAddedInterfaces.contains(name) && !StringUtils.isEmpty(name)) {
                            JsInterface impl = JsLoadManager.getJsInterface(name, JsContext.this);

                            if (impl != null) {
                                if (mContainer != null && !StringUtils.isEmpty(name)) {
                                    mContainer.addJavascriptInterface(impl, name);
                                    mAddedInterfaces.add(name);
                                    added.append(name);
                                }

                                if (i < names.length - 1) {
                                    added.append(",");
                                }
                            }
                        }

                        if (i == names.length - 1) {
                            added.append("]");
                        }
                    }
                } else {
                    added.append("[]");
                }
                // The list is passed as a quoted string, not as a JS array.
                executeJsRemote(callback, added.toString());
            }
        });
    }

}
