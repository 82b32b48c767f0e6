/*
 * Maps the interface names a page may import to JsInterface implementations. Each call builds a
 * new instance and binds it to the given JsContext. An unknown name returns null, which JsContext
 * treats as nothing to register.
 */
package com.drametro.swift.parent.content.js_native;

import com.drametro.swift.parent.content.js_native.js_impl.JsI_Native_Android_Account;
import com.drametro.swift.parent.content.js_native.js_impl.JsI_Native_Android_Alert;
import com.drametro.swift.parent.content.js_native.js_impl.JsI_Native_Android_App;
import com.drametro.swift.parent.content.js_native.js_impl.JsI_Native_Android_Camera;
import com.drametro.swift.parent.content.js_native.js_impl.JsI_Native_Android_Device;
import com.drametro.swift.parent.content.js_native.js_impl.JsI_Native_Android_Net;
import com.drametro.swift.parent.content.js_native.js_impl.JsI_Native_Android_Share;

public class JsLoadManager {

    public static JsInterface getJsInterface(final String name, JsContext hosted) {
        JsInterface impl = null;
        if ("native_android_net".equals(name)) {
            impl = new JsI_Native_Android_Net();
        } else if ("native_android_account".equals(name)) {
            impl = new JsI_Native_Android_Account();
        } else if ("native_android_app".equals(name)) {
            impl = new JsI_Native_Android_App();
        } else if ("native_android_device".equals(name)) {
            impl = new JsI_Native_Android_Device();
        } else if ("native_android_alert".equals(name)) {
            impl = new JsI_Native_Android_Alert();
        } else if ("native_android_camera".equals(name)) {
            impl = new JsI_Native_Android_Camera();
        } else if ("native_android_share".equals(name)) {
            impl = new JsI_Native_Android_Share();
        }

        // Only a created instance is initialized. Its init throws if hosted is null.
        if (impl != null) {
            impl.init(hosted);
        }

        return impl;
    }
}
