package com.google.android.gms.maps.model.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Remote map model object. Every call crosses a binder and can throw RemoteException.
 */
public abstract interface j extends IInterface
{
	public abstract void a() throws RemoteException;
	public abstract void a(float value) throws RemoteException;
	public abstract void a(float x, float y) throws RemoteException;
	/**
	 * This wrapper type is com.google.android.gms.c.j, not this package's j.
	 */
	public abstract void a(com.google.android.gms.c.j wrapper) throws RemoteException;
	public abstract void a(LatLng latLng) throws RemoteException;
	public abstract void a(LatLngBounds bounds) throws RemoteException;
	public abstract void a(boolean flag) throws RemoteException;
	/**
	 * The equality check is itself a remote call and can throw RemoteException.
	 */
	public abstract boolean a(j other) throws RemoteException;
	public abstract String b() throws RemoteException;
	public abstract void b(float value) throws RemoteException;
	public abstract void b(boolean flag) throws RemoteException;
	public abstract LatLng c() throws RemoteException;
	public abstract void c(float value) throws RemoteException;
	public abstract float d() throws RemoteException;
	public abstract void d(float value) throws RemoteException;
	public abstract float e() throws RemoteException;
	public abstract LatLngBounds f() throws RemoteException;
	public abstract float g() throws RemoteException;
	public abstract float h() throws RemoteException;
	public abstract boolean i() throws RemoteException;
	public abstract float j() throws RemoteException;
	public abstract int k() throws RemoteException;
	public abstract boolean l() throws RemoteException;
}
