// Stand-in for the P2P device SDK's debug settings: clearing them drops the debug P2P host kept by
// ConfigManager (the environment switch in the Me page).
package sdk.device.core.config;

public class DebugConfig {
    private static final DebugConfig INSTANCE = new DebugConfig();

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    public void clear() {
        ConfigManager.getInstance().setDebugHost("");
    }
}
