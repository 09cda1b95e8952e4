// Stand-in for Google Play services maps: UiSettings, the map's UI controls (none are drawn).
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {}

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
