/*
 * Fixed build constants: mediator name and tag strings, the OS type, the parent and teacher client
 * type names, and a debug flag set to true.
 */
package android.drametro.core.configuration.app;

public final class AppBuildConfig {
    public static final String MEDEIATOR_NAME = "NotifyInternal";
    public static final String MEDEIATOR_TAG = "NotifyInternal#Mediator";
    public static final String OS_TYPE          = "android";
    public static final String APP_CLIENT_TYPE_PARENT   = "parent";
    public static final String APP_CLIENT_TYPE_TEACHER  = "teacher";
    public static final boolean DEBUG    = true;
}
