package share.platform;

/** Outcome of a share to a SharePlatform. */
public interface ShareCallback {

    /**
     * Does nothing by default, so an implementer needs only the three outcomes.
     */
    default void onStart() {
    }

    void onSuccess(Object result);

    void onError(Throwable throwable);

    void onCancel();
}
