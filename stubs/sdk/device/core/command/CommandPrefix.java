// Stand-in for the device SDK's custom-frame prefix (byte 0 of the 12/15/49-byte frames sent with
// DeviceCommander.sendCustomData; the SDK is not available). The value is the stand-in's own choice.
package sdk.device.core.command;

public class CommandPrefix {
    public static final int PREFIX = 0xFA;
}
