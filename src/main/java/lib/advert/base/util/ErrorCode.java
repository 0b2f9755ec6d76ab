/*
 * Defines the fixed set of load errors the ad views report, each pairing a numeric code with a
 * short English message; listeners receive the two values as onError(code, message).
 */
package lib.advert.base.util;

/**
 * Load errors of the ad views (splash, banner, floating banner), reported to their listeners as
 * code and message.
 */
public enum ErrorCode {
    ERROR_CODE_1000(1000, "app id is null"),
    ERROR_CODE_1001(1001, "ad container is null"),
    ERROR_CODE_1002(1002, "activity is null"),
    ERROR_CODE_1003(1003, "position id is null"),
    ERROR_CODE_1004(1004, "ad request failed"),
    ERROR_CODE_1005(1005, "no ad"),
    ERROR_CODE_1006(1006, "ad server refused the request"),
    ERROR_CODE_1007(1007, "not a splash position"),
    ERROR_CODE_1008(1008, "unsupported file type"),
    ERROR_CODE_1009(1009, "unsupported file format"),
    ERROR_CODE_1010(1010, "ad material failed to load"),
    ERROR_CODE_1011(1011, "ad is still loading"),
    ERROR_CODE_1012(1012, "not a banner position"),
    ERROR_CODE_1013(1013, "not a floating banner position");

    /**
     * For every constant the code equals the number in its name (ERROR_CODE_1004 has 1004), so the
     * name alone tells what a listener will receive.
     */
    public int code;
    public String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
