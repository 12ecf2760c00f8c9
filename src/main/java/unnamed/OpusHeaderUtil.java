package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public final class OpusHeaderUtil {

    /**
     * A little-endian 16-bit value at bytes 10 and 11. For example, bytes 0x38, 0x01 give 312.
     */
    public static int readPreSkip(byte[] bArr) {
        return (bArr[10] & 255) | ((bArr[11] & 255) << 8);
    }

    // Duration, in 48 kHz samples, of the packet found after the page headers
    public static int readSampleCount(ByteBuffer byteBuffer) {
        int headerLength;
        // When bit 2 of byte 5 is set, two pages are skipped before the packet. Each page length
        // is 27 plus a table byte and a size for each segment, starting from the segment count at
        // page offset 26. Counts and sizes are unsigned bytes.
        if ((byteBuffer.get(5) & 2) == 0) {
            headerLength = 0;
        } else {
            int firstSegmentCount = byteBuffer.get(26) & 0xFF;
            int secondPageLength = 27;
            int firstPageLength = 27;
            for (int i = 0; i < firstSegmentCount; i++) {
                firstPageLength += 1 + (byteBuffer.get(i + 27) & 0xFF);
            }
            int secondSegmentCount = byteBuffer.get(firstPageLength + 26) & 0xFF;
            for (int i = 0; i < secondSegmentCount; i++) {
                secondPageLength += 1 + (byteBuffer.get(firstPageLength + 27 + i) & 0xFF);
            }
            headerLength = firstPageLength + secondPageLength;
        }
        // Byte 26 of the page holding the packet is its segment count. The packet data follows the
        // 27-byte page header and that many table bytes.
        int packetStart = (byteBuffer.get(headerLength + 26) & 0xFF) + 27 + headerLength;
        // Microseconds become 48 kHz samples. For example, 20000 µs times 48000 / 1000000 gives
        // 960.
        return (int) ((computePacketDuration(byteBuffer.get(packetStart), byteBuffer.limit() - packetStart > 1 ? byteBuffer.get(packetStart + 1) : (byte) 0) * 48000L) / 1000000L);
    }

    public static int readFirstPacketDuration(ByteBuffer byteBuffer) {
        // The packet starts at offset 0. A one-byte buffer uses 0 as the frame-count byte.
        return (int) ((computePacketDuration(byteBuffer.get(0), byteBuffer.limit() > 1 ? byteBuffer.get(1) : (byte) 0) * 48000L) / 1000000L);
    }

    public static long readPacketDuration(byte[] bArr) {
        return computePacketDuration(bArr[0], bArr.length > 1 ? bArr[1] : 0);
    }

    /**
     * Returns three entries: the header bytes, the pre-skip in nanoseconds and 3840 samples in
     * nanoseconds. The last two are 8-byte longs. 3840 samples give 80,000,000 ns.
     */
    public static List buildCodecInitData(byte[] bArr) {
        long readPreSkip = (long) readPreSkip(bArr);
        long preSkipNanos = samplesToNanos(readPreSkip);
        List arrayList = new ArrayList(3);
        arrayList.add(bArr);
        arrayList.add(toBytes(preSkipNanos));
        arrayList.add(toBytes(samplesToNanos(3840)));
        return arrayList;
    }

    public static boolean isWithinSeekTolerance(long j, long j2) {
        // The limit is samplesToNanos(3840) / 1000 = 80,000. Only the amount by which j exceeds j2
        // is bounded, so any negative difference passes.
        return j - j2 <= samplesToNanos(3840) / 1000;
    }

    // Packet duration in microseconds, read from the TOC byte and, for code 3 packets, the frame count byte
    public static long computePacketDuration(byte b, byte b2) {
        int toc = (b & 0xFF);
        int frames;
        // The low two TOC bits give the frame count: 1, 2, or the low six bits of the second byte.
        switch (toc & 0x3) {
            case 0:
                frames = 1;
                break;
            case 1:
            case 2:
                frames = 2;
                break;
            default:
                frames = b2 & 0x3F;
                break;
        }
        // The top five bits select a frame size. Configs 16 and up give 2.5, 5, 10 or 20 ms.
        // Configs 12-15 give 10 or 20 ms, and lower configs give 10, 20, 40 or 60 ms.
        int config = toc >> 3;
        int shift = config & 0x3;
        int frameDurationUs;
        if (config >= 16) {
            frameDurationUs = 2500 << shift;
        } else if (config >= 12) {
            frameDurationUs = 10000 << (shift & 0x1);
        } else {
            if (shift == 0x3) {
                frameDurationUs = 60000;
            } else {
                frameDurationUs = 10000 << shift;
            }
        }

        // For example, TOC 0xFC has config 31 and one frame, giving 20000 µs. TOC 0x03 with a
        // second byte of 5 gives 5 x 10000 = 50000 µs.
        return frames * (long) frameDurationUs;
    }

    public static long samplesToNanos(long samples) {
        // For example, 312 samples give 6,500,000 ns. The product overflows past roughly 9.2
        // billion samples.
        return (samples * 1000000000L) / 48000L;
    }

    public static byte[] toBytes(long l) {
        // Written in the platform's native byte order, not big-endian.
        return ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(l).array();
    }
}
