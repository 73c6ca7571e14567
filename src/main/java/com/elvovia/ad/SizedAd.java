/*
 * Pairs an AdData with the ad format it is shown in and the pixel geometry for laying it out: the
 * ad unit's size, the movie's area within the unit, the movie's own size and the crop area taken
 * from the movie. It picks the format spec matching its format from preview content and chooses
 * which movie URL to use. SizePx and AreaPx hold the sizes and rectangles.
 */
package com.elvovia.ad;

class SizedAd {
    private static String TAG = SizedAd.class.getName();

    final AdData ad;
    final FiveAdFormat adFormat;
    /**
     * The geometry fields are not final, so they can be replaced after construction. ad, adFormat
     * and isContentDelivery cannot.
     */
    SizePx adUnitSizePx;
    AreaPx movieUnitAreaPx;
    SizePx movieSizePx;
    AreaPx cropAreaOfMoviePx;
    final boolean isContentDelivery;
    /**
     * 0 until assigned; this class never sets it.
     */
    long impressionTimestampMs = 0;

    SizedAd(AdData ad, FiveAdFormat adFormat, SizePx adUnitSizePx, AreaPx movieUnitAreaPx, SizePx movieSizePx, AreaPx cropAreaOfMoviePx) {
        this.ad = ad;
        this.adFormat = adFormat;
        this.adUnitSizePx = adUnitSizePx;
        this.movieUnitAreaPx = movieUnitAreaPx;
        this.movieSizePx = movieSizePx;
        this.cropAreaOfMoviePx = cropAreaOfMoviePx;
        // The field is final and this constructor sets it false, so getUrl returns ad.movie.url
        // for every object built here.
        this.isContentDelivery = false;
    }

    /**
     * Returns null for null preview content, for a format with no case below, or when the matching
     * per-format entry is null; otherwise it returns that entry's formatSpec. Example: adFormat
     * IN_FEED with previewContent.inFeed null gives null.
     */
    public final AdData.AdContent.FormatSpec getFormatSpec(AdData.AdContent previewContent) {
        AdData.AdContent.FormatSpec formatSpec = null;
        if (previewContent == null) {
            return formatSpec;
        }

        // Each case reads only the entry named after its format, and a format without a case
        // leaves formatSpec null.
        switch (adFormat) {
            case INTERSTITIAL_LANDSCAPE:
                formatSpec = previewContent.interstitialLandscape != null ? previewContent.interstitialLandscape.formatSpec : null;
                break;
            case INTERSTITIAL_PORTRAIT:
                formatSpec = previewContent.interstitialPortrait != null ? previewContent.interstitialPortrait.formatSpec : null;
                break;
            case IN_FEED:
                formatSpec = previewContent.inFeed != null ? previewContent.inFeed.formatSpec : null;
                break;
            case BOUNCE:
                formatSpec = previewContent.bounce != null ? previewContent.bounce.formatSpec : null;
                break;
            case W320_H180:
                formatSpec = previewContent.w320H180 != null ? previewContent.w320H180.formatSpec : null;
                break;
            case W300_H250:
                formatSpec = previewContent.w300H250 != null ? previewContent.w300H250.formatSpec : null;
                break;
        }

        return formatSpec;
    }

    public final String getUrl() {
        // Picks contentDeliveryUrl only when isContentDelivery is true.
        return isContentDelivery ? ad.movie.contentDeliveryUrl : ad.movie.url;
    }

    @Override
    public String toString() {
        return "SizedAd{" +
                "ad=" + ad +
                ", adFormat=" + adFormat +
                ", adUnitSizePx=" + adUnitSizePx +
                ", movieUnitAreaPx=" + movieUnitAreaPx +
                ", movieSizePx=" + movieSizePx +
                ", cropAreaOfMoviePx=" + cropAreaOfMoviePx +
                ", isContentDelivery=" + isContentDelivery +
                ", impressionTimestampMs=" + impressionTimestampMs +
                '}';
    }

    /**
     * Immutable width and height in pixels.
     */
    static final class SizePx {
        final int widthPx;
        final int heightPx;

        SizePx(int width, int height) {
            this.widthPx = width;
            this.heightPx = height;
        }

        @Override
        public final String toString() {
            return "SizePx{" +
                    "width=" + widthPx +
                    ", height=" + heightPx +
                    '}';
        }
    }

    /**
     * Immutable pixel rectangle given by its top-left corner and its size; toString labels left
     * and top as x and y.
     */
    static final class AreaPx {
        final int left;
        final int top;
        final int width;
        final int height;

        AreaPx(int x, int y, int width, int height) {
            this.left = x;
            this.top = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public final String toString() {
            return "AreaPx{" +
                    "x=" + left +
                    ", y=" + top +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }
}
