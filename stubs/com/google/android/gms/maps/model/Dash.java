// Stand-in for the Google Maps SDK (no Google Play services here): a drawn stretch of a line pattern.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    public Dash(float length) {
    }
}
