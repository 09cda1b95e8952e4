package com.google.firebase.a;

import com.google.android.gms.measurement.internal.ca;

public final class a
{
  /**
   * The argument is passed to android.support.a.a.a and not stored.
   */
  public a(ca measurement)
  {
    android.support.a.a.a(measurement);
  }
}
