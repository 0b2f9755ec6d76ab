// Stand-in for the device SDK's custom-frame codes (byte 1 of the frames sent with
// DeviceCommander.sendCustomData; the SDK is not available). Values are the stand-in's own choice.
package sdk.device.core.command;

public class CommandCode {
    /** Arm/disarm, byte 3 = 1 (arm) or 2 (disarm). */
    public static final byte SET_DEFENCE = 0x70;
    /** 15-byte guard setting frame. */
    public static final byte GUARD_SETTING = 0x71;
    /** 49-byte guard plan frame. */
    public static final byte GUARD_PLAN = 0x72;
    /** Garage light frame. */
    public static final byte HEAD = 0x73;
    /** White light schedule frame: byte 2 = count, then hour, minute, on/off, enabled, reserve per schedule. */
    public static final byte WHITE_LIGHT_SCHEDULE = 0x74;
}
