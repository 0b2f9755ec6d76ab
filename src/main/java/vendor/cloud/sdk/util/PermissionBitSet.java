package vendor.cloud.sdk.util;

/**
 * A visitor's permission value as a bit set: bit i is permission item i (1 = granted). The share
 * screens start from a seed (5) or from the visitor's current value and flip one bit per switch.
 * The method names are the ones the share and visitor screens call.
 */
public class PermissionBitSet {

    public long value;
    /**
     * -1 has all 64 bits set; it applies when no support value is given.
     */
    public long supportValue = -1L;

    public PermissionBitSet(long value) {
        this.value = value;
    }

    public PermissionBitSet(long value, long supportValue) {
        this.value = value;
        this.supportValue = supportValue;
    }

    public void setPermission(int index, int state) {
        // Any state other than 1 clears the bit.
        if (state == 1) {
            // Valid indices are 0 to 63. Java uses only the low six bits of the shift count, so 64
            // acts like 0.
            value |= 1L << index;
        } else {
            value &= ~(1L << index);
        }
    }

    public int getPermission(int index) {
        // Seed 5 (binary 101) gives 1 for items 0 and 2 and 0 for item 1.
        return (int) ((value >> index) & 1L);
    }

    public long getValue() {
        return value;
    }

    /**
     * These aliases all read or change the same value.
     */
    public void setSwitch(int index, int state) {
        setPermission(index, state);
    }

    public void setSwitchState(int index, int state) {
        setPermission(index, state);
    }

    public void setPermissionState(int index, int state) {
        setPermission(index, state);
    }

    public int getSwitchState(int index) {
        return getPermission(index);
    }

    public int getPermissionState(int index) {
        return getPermission(index);
    }

    public long getPermission() {
        return value;
    }

    public long getPermissionValue() {
        return value;
    }
}
