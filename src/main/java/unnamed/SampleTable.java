/*
 * Holds a track's samples as parallel arrays, with one entry per sample for offsets, sizes,
 * timestamps and flags, and finds sync samples by time. Lookups binary-search the timestamps,
 * which must be sorted, then walk to the nearest entry whose flag bit 1 is set.
 */
package unnamed;

public final class SampleTable {
    public final int sampleCount;
    public final long[] offsets;
    public final int[] sizes;
    public final int maxSampleSize;
    public final long[] timestamps;
    public final int[] flags;
    public final long durationUs;
    public final TrackInfo format;

    public SampleTable(TrackInfo format, long[] offsets, int[] sizes, int maximumSize, long[] timestamps, int[] flags, long durationUs) {
        // All four arrays must share one length so an index addresses each; sampleCount comes from
        // offsets.
        ArgumentChecks.checkArgument(sizes.length == timestamps.length);
        ArgumentChecks.checkArgument(offsets.length == timestamps.length);
        ArgumentChecks.checkArgument(flags.length == timestamps.length);
        this.format = format;
        this.offsets = offsets;
        this.sizes = sizes;
        this.maxSampleSize = maximumSize;
        this.timestamps = timestamps;
        this.flags = flags;
        this.durationUs = durationUs;
        this.sampleCount = offsets.length;
        // The caller's flags array is changed in place: bit 0x20000000 is set on its last entry,
        // and an empty array is left alone.
        if (flags.length > 0) {
            // Tag the last sample.
            flags[flags.length - 1] |= 0x20000000;
        }

    }

    public final int indexOfPreviousSyncSample(long timeUs) {
        // Scans backwards from binarySearchFloor's index; with timestamps 0, 10, 20 and only
        // sample 0 flagged, a time of 15 starts at index 1 and returns 0.
        for (int previousSampleIndex = SearchUtil.binarySearchFloor(this.timestamps, timeUs, true, false); previousSampleIndex >= 0; --previousSampleIndex) {
            if ((this.flags[previousSampleIndex] & 1) != 0) {
                return previousSampleIndex;
            }
        }

        // Reached when no flagged sample lies at or before the start index.
        return -1;
    }

    public final int indexOfNextSyncSample(long timeUs) {
        // Scans forward from binarySearchCeil's index and returns -1 if no flagged sample remains
        // before the end.
        for (int nextSampleIndex = SearchUtil.binarySearchCeil(this.timestamps, timeUs, true, false); nextSampleIndex < this.timestamps.length; ++nextSampleIndex) {
            if ((this.flags[nextSampleIndex] & 1) != 0) {
                return nextSampleIndex;
            }
        }

        return -1;
    }
}
