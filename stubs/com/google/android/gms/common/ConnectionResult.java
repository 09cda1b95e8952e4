// Stand-in for Google Play services base: ConnectionResult, the reason a GoogleApiClient failed (the stand-in never fails).
package com.google.android.gms.common;

public final class ConnectionResult {

    private ConnectionResult() {}
}
