package device.sdk.core.common;

/**
 * Stand-in for the P2P SDK's ACK command constants (native P2P library, not served).
 * The real values come with the SDK; these placeholders keep the 1000-wide ranges FishAckUtils.getACKCmd expects.
 */
public class CryptoHelper {
    public static final int FIRST_ACK_CMD = 1000;
    public static final int SECOND_ACK_CMD = 2000;
    public static final int THIRD_ACK_CMD = 3000;
    public static final int FOURTH_ACK_CMD = 4000;
    public static final int FIFTH_ACK_CMD = 5000;
    public static final int SIXTH_ACK_CMD = 6000;
    public static final int SEVENTH_ACK_CMD = 7000;
    public static final int EIGHTH_ACK_CMD = 8000;
    public static final int NINTH_ACK_CMD = 9000;
    public static final int TENTH_ACK_CMD = 10000;
    public static final int ELEVENTH_ACK_CMD = 11000;
    public static final int TWELFTH_ACK_CMD = 12000;
    public static final int THIRTEENTH_ACK_CMD = 13000;
    public static final int FOURTEENTH_ACK_CMD = 14000;
    public static final int FIFTEENTH_ACK_CMD = 15000;
    public static final int SIXTEENTH_ACK_CMD = 16000;
    public static final int SEVENTEENTH_ACK_CMD = 17000;
    public static final int EIGHTEENTH_ACK_CMD = 18000;
    public static final int NINETEENTH_ACK_CMD = 19000;
    public static final int TWENTIETH_ACK_CMD = 20000;
    public static final int TWENTY_FIRST_ACK_CMD = 21000;
    public static final int TWENTY_SECOND_ACK_CMD = 22000;
    public static final int TWENTY_THIRD_ACK_CMD = 23000;
}
