package library.base.common.host;

import sdk.device.core.config.ConfigManager;

/**
 * Developer switch of the P2P server host ("|"-prefixed host list), handed to the P2P SDK's
 * ConfigManager as its debug host; the settings page shows the environment switch while one is set.
 */
public class P2pHostStore {
    private static final P2pHostStore INSTANCE = new P2pHostStore();

    public static P2pHostStore getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is kept in this class; the host goes straight to ConfigManager as given.
     */
    public void addP2pHost(String host) {
        ConfigManager.getInstance().setDebugHost(host);
    }
}
