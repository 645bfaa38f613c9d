// Stand-in for the TakePhoto library's compression settings (with the mark text this app's copy of the library adds).
package com.jph.takephoto.compress;

public class CompressConfig {
    /** Longest side in pixels after compression. */
    public final int maxPixel;
    /** Largest size of the written JPEG in bytes. */
    public final int maxSize;
    /** Text drawn on the image, or null; its size in pixels, colours, and top-left corner in pixels. */
    public final String markText;
    public final int markTextSize, markTextColor, markBackgroundColor, markX, markY;

    private CompressConfig(Builder b) {
        maxPixel = b.maxPixel;
        maxSize = b.maxSize;
        markText = b.markText;
        markTextSize = b.markTextSize;
        markTextColor = b.markTextColor;
        markBackgroundColor = b.markBackgroundColor;
        markX = b.markX;
        markY = b.markY;
    }

    public static class Builder {
        private int maxPixel = 1200;
        private int maxSize = 100 * 1024;
        private String markText;
        private int markTextSize, markTextColor, markBackgroundColor, markX, markY;

        public Builder setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMark(String text, int textSize, int textColor, int backgroundColor, int x, int y) {
            markText = text;
            markTextSize = textSize;
            markTextColor = textColor;
            markBackgroundColor = backgroundColor;
            markX = x;
            markY = y;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(this);
        }
    }
}
