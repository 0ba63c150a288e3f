// Stand-in for the Google Maps SDK (no Google Play services here): one element of a line pattern.
package com.google.android.gms.maps.model;

public class PatternItem {
}
