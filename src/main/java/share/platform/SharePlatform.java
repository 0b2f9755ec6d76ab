package share.platform;

/** Apps a picture or link can be sent to directly, by their package names. */
public enum SharePlatform {
    LINE("jp.naver.line.android"),
    WHATSAPP("com.whatsapp");

    /**
     * Passed to Intent.setPackage, so it must match the installed app's package name exactly.
     */
    public final String packageName;

    SharePlatform(String packageName) {
        this.packageName = packageName;
    }
}
