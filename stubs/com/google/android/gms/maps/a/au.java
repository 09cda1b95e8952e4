// Stand-in for a Play services maps internal callback type, named only by maps/a/z.java of the first commit.
package com.google.android.gms.maps.a;

public abstract class au { public static au a(android.os.IBinder b) { return null; } }
