/*
 * Declares three public string constants for user, device and client type; instances carry no
 * state.
 */
package android.drametro.core.app.module;

import java.io.Serializable;

public class InvalidAuthToken implements Serializable {
    public static final String USER_ID = "user_id";
    public static final String DEVICE_ID = "device_id";
    public static final String CLIENT_TYPE = "client_type";
}
