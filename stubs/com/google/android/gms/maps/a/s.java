// Stand-in for a Play services maps internal binder type, named only by maps/a/z.java of the first commit.
package com.google.android.gms.maps.a;

public interface s extends android.os.IInterface {}
