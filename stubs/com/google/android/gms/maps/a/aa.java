// Stand-in for the binder proxy of Play services maps' IStreetViewPanoramaViewDelegate, returned by maps/a/z.java of the first commit; no remote calls are made.
package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IBinder;

final class aa implements y {
  private final IBinder remote;
  aa(IBinder remote) { this.remote = remote; }
  public IBinder asBinder() { return remote; }
  public s a() { throw new UnsupportedOperationException(); }
  public void a(Bundle b) { throw new UnsupportedOperationException(); }
  public void b() { throw new UnsupportedOperationException(); }
  public void c() { throw new UnsupportedOperationException(); }
  public void d() { throw new UnsupportedOperationException(); }
  public void e() { throw new UnsupportedOperationException(); }
  public void b(Bundle b) { throw new UnsupportedOperationException(); }
  public com.google.android.gms.c.j f() { throw new UnsupportedOperationException(); }
  public void a(au callback) { throw new UnsupportedOperationException(); }
}
