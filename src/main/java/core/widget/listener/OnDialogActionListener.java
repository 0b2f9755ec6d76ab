package core.widget.listener;

/**
 * Share-button visibility of a picture viewer (ScreenShotDialog): hidden while a video plays or
 * for non-shareable records, shown again otherwise.
 */
public interface OnDialogActionListener {

    /**
     * The two calls toggle one button, so each call undoes the other.
     */
    void hideShare();

    void showShare();
}
