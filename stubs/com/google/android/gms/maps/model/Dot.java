// Stand-in for the Google Maps SDK (no Google Play services here): a dot in a line pattern.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
    public Dot() {
    }
}
