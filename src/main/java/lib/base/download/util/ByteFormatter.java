/*
 * Turns a byte count into a short unit string, keeping one decimal place and using a US locale so
 * the decimal separator is always a dot.
 */
package lib.base.download.util;

import java.util.Locale;

/** Byte counts as short text: "512B", "1.5KB", "2.3MB", "1.1GB". */
public class ByteFormatter {

    private static final ByteFormatter INSTANCE = new ByteFormatter();

    public static ByteFormatter getInstance() {
        return INSTANCE;
    }

    public String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int i = -1;
        // Divides by 1024 until the value falls below 1024 or the unit reaches TB. For 1536 the
        // loop runs once, giving 1.5 and "1.5KB". Negative counts take the "B" branch.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[i]);
    }
}
