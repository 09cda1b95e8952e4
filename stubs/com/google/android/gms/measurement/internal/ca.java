// Stand-in for a Play services measurement type, named only by com/google/firebase/a/a.java of the first commit.
package com.google.android.gms.measurement.internal;

public final class ca {}
