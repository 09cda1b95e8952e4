package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder-side stub for the delegate. Each transaction code becomes one call on y, and the reply
 * always carries the exception header first, then any result.
 */
public abstract class z extends Binder
  implements y
{
  /**
   * Returns null for a null binder. A binder from this process comes back as its own y, so calls
   * skip parceling. Anything else is wrapped in aa.
   */
  public static y a(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
    if ((localInterface != null) && ((localInterface instanceof y)))
      return (y)localInterface;
    return new aa(binder);
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    case 1:
    {
      // enforceInterface throws SecurityException if the caller wrote another descriptor, so each
      // code checks it before reading arguments.
      data.enforceInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
      s panorama = a();
      reply.writeNoException();
      // A null result is sent as a null binder, so the caller receives null.
      reply.writeStrongBinder(panorama != null ? panorama.asBinder() : null);
      return true;
    }
    case 2:
      data.enforceInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
      // An int flag comes before the optional Bundle: 0 means null, and nonzero means a parcelled
      // Bundle follows.
      a(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
      reply.writeNoException();
      return true;
    case 3:
      data.enforceInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
      b();
      reply.writeNoException();
      return true;
    case 4:
      data.enforceInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
      c();
      reply.writeNoException();
      return true;
    case 5:
      data.enforceInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
      d();
      reply.writeNoException();
      return true;
    case 6:
      data.enforceInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
      e();
      reply.writeNoException();
      return true;
    case 7:
    {
      data.enforceInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
      Bundle state = null;
      if (data.readInt() != 0)
        state = Bundle.CREATOR.createFromParcel(data);
      b(state);
      reply.writeNoException();
      // The bundle is written back to the caller after it was filled
      if (state != null)
      {
        // Uses the same 1/0 flag layout as the request. Flag 1 is PARCELABLE_WRITE_RETURN_VALUE.
        reply.writeInt(1);
        state.writeToParcel(reply, 1);
      }
      else
      {
        reply.writeInt(0);
      }
      return true;
    }
    case 8:
    {
      data.enforceInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
      com.google.android.gms.c.j view = f();
      reply.writeNoException();
      reply.writeStrongBinder(view != null ? view.asBinder() : null);
      return true;
    }
    case 9:
      data.enforceInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
      // The argument arrives as a strong binder and goes through au.a before the call.
      a(au.a(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    // This is IBinder.INTERFACE_TRANSACTION. It answers descriptor queries without
    // enforceInterface.
    case 1598968902:
      reply.writeString("com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
      return true;
    default:
      // Binder handles its own system codes and returns false for unknown ones.
      return super.onTransact(code, data, reply, flags);
    }
  }
}
