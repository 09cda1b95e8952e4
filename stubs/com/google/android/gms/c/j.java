// Stand-in for a Play services internal binder type, named only by the obfuscated maps files of the first commit.
package com.google.android.gms.c;

public interface j extends android.os.IInterface {}
