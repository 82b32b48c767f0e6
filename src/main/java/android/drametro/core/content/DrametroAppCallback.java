package android.drametro.core.content;

/**
 * No-op AppCallback whose two notifications ignore their argument, so a subclass overrides only
 * the one it needs.
 */
public class DrametroAppCallback<T> implements AppCallback<T> {
    @Override
    public void onError(Exception exception) {
        //EMPTY
    }

    @Override
    public void callback(T result) {
        //EMPTY
    }
}
