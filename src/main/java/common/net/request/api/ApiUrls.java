package common.net.request.api;

/**
 * Addresses of the ad SDK's server: the release address (used when the app gives none) and the
 * paths of its requests.
 */
public class ApiUrls {
    public static final String RELEASE_URL = "https://adsdk.example/";
    /**
     * Paths have no leading slash. They are appended to the base URL, which always ends in "/".
     */
    public static final String INIT_INFO = "adv/sdk/initInfo";
    public static final String UPLOAD_SHOW_DATA = "adv/sdk/uploadShowData";
    public static final String AD_INFO = "adv/sdk/advInfo";
}
