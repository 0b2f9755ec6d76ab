// Stand-in for the P2P SDK's configuration (native P2P library, not served): the debug P2P server
// host that the developer switch sets (P2pHostStore) and the settings page reads and clears. Plain
// stand-in: the host is only kept in memory.
package sdk.device.core.config;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private String debugHost = "";

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getDebugHost() {
        return debugHost;
    }

    public void setDebugHost(String host) {
        debugHost = host;
    }
}
