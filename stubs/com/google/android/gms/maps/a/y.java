// Stand-in for Play services maps' IStreetViewPanoramaViewDelegate interface, implemented by maps/a/z.java of the first commit.
package com.google.android.gms.maps.a;

public interface y extends android.os.IInterface {
  s a(); void a(android.os.Bundle b); void b(); void c(); void d(); void e();
  void b(android.os.Bundle b); com.google.android.gms.c.j f(); void a(au callback);
}
