// Stand-in for the device SDK's task center (vendor, not served): the queue of device requests still
// waiting to be sent, which the network-config screen empties before each UDP round and on leaving.
// The stand-in sends requests at once (DeviceCommander), so nothing is ever waiting and clear() has nothing to drop.
package lib.device.task;

public class AppTaskCenter {
    private static final AppTaskCenter INSTANCE = new AppTaskCenter();

    public static AppTaskCenter getInstance() {
        return INSTANCE;
    }

    public void clear() {
    }
}
