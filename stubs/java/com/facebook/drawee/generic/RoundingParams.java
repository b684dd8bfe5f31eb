// Stand-in for Fresco RoundingParams (com.facebook.fresco:fresco): served, but Fresco's native
// start fails on the JVM, so its views are stand-ins. Keeps the rounding the app asks for.
package com.facebook.drawee.generic;

public class RoundingParams {
    private float cornersRadius;
    private boolean roundAsCircle;
    private int borderColor;
    private float borderWidth;

    public static RoundingParams fromCornersRadius(float radius) {
        RoundingParams params = new RoundingParams();
        params.cornersRadius = radius;
        return params;
    }

    public RoundingParams setBorder(int color, float width) {
        this.borderColor = color;
        this.borderWidth = width;
        return this;
    }

    public RoundingParams setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        return this;
    }

    public float getCornersRadius() {
        return cornersRadius;
    }

    public boolean getRoundAsCircle() {
        return roundAsCircle;
    }
}
