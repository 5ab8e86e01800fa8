// Stand-in for Google Maps' BitmapDescriptor (not the real library).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
