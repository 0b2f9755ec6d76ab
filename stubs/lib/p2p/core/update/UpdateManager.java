// Stand-in for the P2P SDK's app-update checker (native P2P library, not served): asks the maker's
// update service whether a newer app exists. Plain stand-in: no update is known, so no info text.
package lib.p2p.core.update;

import android.content.Context;

public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public boolean checkNeedUpdate(Context context, String userId) {
        return false;
    }

    public String getUpdateInfo(Context context, String userId) {
        return "";
    }

    public String getUpdateInfoZh(Context context, String userId) {
        return "";
    }
}
