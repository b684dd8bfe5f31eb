// Stand-in for Fresco GenericDraweeHierarchy (com.facebook.fresco:fresco): served, but Fresco's
// native start fails on the JVM, so its views are stand-ins. Keeps the rounding and placeholder
// that SimpleDraweeView applies to its next load.
package com.facebook.drawee.generic;

public class GenericDraweeHierarchy {
    private RoundingParams roundingParams;
    private int placeholderImageId;

    public void setRoundingParams(RoundingParams roundingParams) {
        this.roundingParams = roundingParams;
    }

    public RoundingParams getRoundingParams() {
        return roundingParams;
    }

    public void setPlaceholderImage(int resourceId) {
        this.placeholderImageId = resourceId;
    }

    public int getPlaceholderImageId() {
        return placeholderImageId;
    }
}
