package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK: the video options of a native ad.
 */
public class VideoOptions {
    final boolean startMuted;

    VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    /**
     * The builder of the video options; setStartMuted sets "start muted".
     */
    public static class Builder {
        private boolean startMuted;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
