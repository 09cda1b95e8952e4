package com.google.android.gms.maps.model.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Remote map model object. Every call crosses a binder and can throw RemoteException.
 */
public abstract interface p extends IInterface
{
	public abstract void a() throws RemoteException;
	public abstract void a(float value) throws RemoteException;
	public abstract void a(float x, float y) throws RemoteException;
	/**
	 * The parameter is com.google.android.gms.c.j, a different type from
	 * com.google.android.gms.maps.model.a.j.
	 */
	public abstract void a(com.google.android.gms.c.j wrapper) throws RemoteException;
	public abstract void a(LatLng latLng) throws RemoteException;
	public abstract void a(String text) throws RemoteException;
	public abstract void a(boolean flag) throws RemoteException;
	/**
	 * The equality check against another p is a remote call, not equals() on the proxy.
	 */
	public abstract boolean a(p other) throws RemoteException;
	public abstract String b() throws RemoteException;
	public abstract void b(float value) throws RemoteException;
	public abstract void b(float x, float y) throws RemoteException;
	public abstract void b(com.google.android.gms.c.j wrapper) throws RemoteException;
	public abstract void b(String text) throws RemoteException;
	public abstract void b(boolean flag) throws RemoteException;
	public abstract LatLng c() throws RemoteException;
	public abstract void c(float value) throws RemoteException;
	public abstract void c(boolean flag) throws RemoteException;
	public abstract String d() throws RemoteException;
	public abstract String e() throws RemoteException;
	public abstract boolean f() throws RemoteException;
	public abstract void g() throws RemoteException;
	public abstract void h() throws RemoteException;
	public abstract boolean i() throws RemoteException;
	public abstract boolean j() throws RemoteException;
	public abstract int k() throws RemoteException;
	public abstract boolean l() throws RemoteException;
	public abstract float m() throws RemoteException;
	public abstract float n() throws RemoteException;
	public abstract float o() throws RemoteException;
	/**
	 * Returns the com.google.android.gms.c.j wrapper type.
	 */
	public abstract com.google.android.gms.c.j p() throws RemoteException;
}
