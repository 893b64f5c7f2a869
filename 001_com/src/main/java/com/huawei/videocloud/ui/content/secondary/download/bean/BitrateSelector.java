/*
 * Sorts streams into three height bands parsed from each resolution string and keeps, per band,
 * the index of the smallest stream. The constructor does all the work, and an index still at -1
 * means no stream fell in that band.
 */
package com.huawei.videocloud.ui.content.secondary.download.bean;

/**
 * Title : Bit rate selector.
 * <p>
 * Description : Bit rate selector
 */
public final class BitrateSelector {

    public int lowIndex = -1;
    public int midIndex = -1;
    public int highIndex = -1;

    private long lowMinSize;
    private long midMinSize;
    private long highMinSize;

    public BitrateSelector(StreamInfo[] streams) {
        selectBestIndexes(streams);
    }

    /**
     * For each band, keeps the stream with the smallest size; on equal sizes the earlier index
     * wins.
     */
    private void selectBestIndexes(StreamInfo[] streams) {
        for (int i = 0; i < streams.length; i++) {
            String resolution = streams[i].resolution;
            // Keeps the text after the first 'x', e.g. "1280x720" gives "720"; with no 'x',
            // indexOf is -1, so the whole string is parsed.
            resolution = resolution.substring(resolution.indexOf("x") + 1);
            int ch;
            try {
                ch = Integer.parseInt(resolution);
            } catch (NumberFormatException e) {
                // Unparsable heights count as 0 and so land in the low band.
                ch = 0;
            }
            StreamInfo stream = streams[i];
            // Below 600 is low, 600 to 899 is mid, and 900 and up is high, so "1280x720" lands in
            // mid and "1920x1080" in high.
            if (ch < 600) {
                if (-1 != lowIndex) {
                    if (stream.size < lowMinSize) {
                        lowIndex = i;
                        lowMinSize = stream.size;
                    }
                } else {
                    lowIndex = i;
                    lowMinSize = stream.size;
                }
            } else if (ch < 900) {
                if (-1 != midIndex) {
                    if (stream.size < midMinSize) {
                        midIndex = i;
                        midMinSize = stream.size;
                    }
                } else {
                    midIndex = i;
                    midMinSize = stream.size;
                }
            } else {
                if (-1 != highIndex) {
                    if (stream.size < highMinSize) {
                        highIndex = i;
                        highMinSize = stream.size;
                    }
                } else {
                    highIndex = i;
                    highMinSize = stream.size;
                }
            }
        }
    }
}
