package org.opencv.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy that sends each call over the stored binder. Codes and argument order must match
 * b.onTransact.
 */
final class c
    implements a
{

    private IBinder a;

    c(IBinder ibinder)
    {
        a = ibinder;
    }

    @Override
    public final IBinder asBinder()
    {
        return a;
    }

    @Override
    public final int a()
        throws RemoteException
    {
        // Both parcels come from the pool and are recycled in finally, even when transact or
        // readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("org.opencv.engine.OpenCVEngineInterface");
            // With flags 0 the call blocks until the reply is filled.
            a.transact(1, data, reply, 0);
            // Rethrows an exception written by the remote side before the result is read.
            reply.readException();
            return reply.readInt();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final String a(String s)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("org.opencv.engine.OpenCVEngineInterface");
            data.writeString(s);
            a.transact(2, data, reply, 0);
            reply.readException();
            return reply.readString();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final boolean b(String s)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("org.opencv.engine.OpenCVEngineInterface");
            data.writeString(s);
            a.transact(3, data, reply, 0);
            reply.readException();
            // Any non-zero value counts as true.
            return reply.readInt() != 0;
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final String c(String s)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("org.opencv.engine.OpenCVEngineInterface");
            data.writeString(s);
            a.transact(4, data, reply, 0);
            reply.readException();
            return reply.readString();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }
}
