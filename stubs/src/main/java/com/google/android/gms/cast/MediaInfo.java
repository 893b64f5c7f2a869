package com.google.android.gms.cast;

/**
 * Stand-in for Cast's media item to load on a receiver.
 */
public final class MediaInfo {
    private final String contentId;
    private int streamType;
    private String contentType;
    private MediaMetadata metadata;
    private long streamDuration;

    private MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    /**
     * @return the stream's duration in ms
     */
    public long getStreamDuration() {
        return streamDuration;
    }

    @Override
    public String toString() {
        return "MediaInfo{" + contentId + ", stream type " + streamType + ", " + contentType + ", "
                + streamDuration + " ms, " + metadata + "}";
    }

    public static class Builder {
        private final MediaInfo info;

        /**
         * This stub accepts any content id, null or empty too; the Cast SDK's builder throws
         * IllegalArgumentException for those.
         */
        public Builder(String contentId) {
            info = new MediaInfo(contentId);
        }

        /**
         * @param streamType 1 buffered, 2 live
         */
        public Builder setStreamType(int streamType) {
            info.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            info.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            info.metadata = metadata;
            return this;
        }

        public Builder setStreamDuration(long duration) {
            info.streamDuration = duration;
            return this;
        }

        public MediaInfo build() {
            return info;
        }
    }
}
