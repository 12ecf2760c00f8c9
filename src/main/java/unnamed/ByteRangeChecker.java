/*
 * Narrows a long in 0–255 to a byte, so 200 comes back as -56.
 */
package unnamed;

public final class ByteRangeChecker {
    public static byte toByteChecked(long i) {
        ArgumentChecks.checkArgument(i >> 8 == 0, "out of range: %s", i);
        return (byte) ((int) i);
    }
}
