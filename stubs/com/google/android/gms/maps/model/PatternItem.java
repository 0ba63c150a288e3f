// Stand-in for the Google Maps SDK (no Google Play services here): one element of a line pattern.
package com.google.android.gms.maps.model;

public class PatternItem {
    private final float length;

    PatternItem(float length) {
        this.length = length;
    }

    public float getLength() {
        return length;
    }
}
