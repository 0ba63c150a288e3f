// Stand-in for the Google Maps SDK (no Google Play services here): an empty stretch of a line pattern.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public Gap(float length) {
    }
}
