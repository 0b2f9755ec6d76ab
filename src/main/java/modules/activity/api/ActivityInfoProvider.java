package modules.activity.api;

/**
 * A picture-viewing screen (ImageSeeActivity): reports its screen number like every BaseActivity
 * and toggles its share button.
 */
public interface ActivityInfoProvider {

    /**
     * Screen number, the same value every BaseActivity reports for itself.
     */
    int getActivityInfo_2();

    /**
     * hideShare and showShare form a pair; neither reports the button's current state.
     */
    void hideShare();

    void showShare();
}
