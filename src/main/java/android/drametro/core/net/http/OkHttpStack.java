/*
 * Adds nothing to volley's HurlStack and behaves exactly like it.
 */
package android.drametro.core.net.http;

import com.android.volley.toolbox.HurlStack;

public class OkHttpStack extends HurlStack {
}
