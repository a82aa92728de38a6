// Stand-in for Google Play services (maps): callback told when a map fragment's GoogleMap is ready. Not Google's code.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
