// Stand-in for the P2P device SDK's built-in defaults: the shop ("mall") address; none is configured.
package sdk.device.core.defaults;

public class DefaultConfig {
    public static String mall = "";
}
