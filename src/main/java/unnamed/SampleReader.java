/*
 * Reads per-sample sizes packed as 4, 8 or 16 bit entries from a box's data buffer. The
 * constructor moves the buffer to offset 12 and reads the entry width and sample count. Each
 * readSample call then consumes the next entry in order.
 */
package unnamed;

public final class SampleReader implements SampleSizeBox {
    public final ByteReader buffer;
    public final int sampleSizeBits;
    public final int sampleCount;
    public int nibbleCounter;
    public int currentByte;

    public SampleReader(LeafBox stsz) {
        this.buffer = stsz.data;
        this.buffer.setPosition(12);
        // Only the low byte of this word is kept as the width; any value other than 8 or 16 is
        // read as 4-bit entries.
        this.sampleSizeBits = this.buffer.readUnsignedIntToInt() & 255;
        this.sampleCount = this.buffer.readUnsignedIntToInt();
    }

    @Override
    public final int getSampleSize() {
        // Returns -1 whatever the data holds; sizes are only available one at a time through
        // readSample.
        return -1;
    }

    @Override
    public final int getSampleCount() {
        return this.sampleCount;
    }

    @Override
    public final int readSample() {
        int sampleSize = this.sampleSizeBits;
        if (sampleSize == 8) {
            return this.buffer.readUnsignedByte();
        } else if (sampleSize == 16) {
            return this.buffer.readUnsignedShort();
        } else {
            // Two 4-bit sizes per byte, high nibble first.
            if (this.nibbleCounter++ % 2 == 0) {
                this.currentByte = this.buffer.readUnsignedByte();
                // For a byte 0xA3, this call returns 10, and the next call returns 3 from
                // currentByte without reading the buffer.
                return (this.currentByte & 240) >> 4;
            } else {
                return this.currentByte & 15;
            }
        }
    }
}
