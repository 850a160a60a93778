/*
 * A binder interface for asking the OpenCV Manager service for its version, library paths and
 * library lists, and for asking it to install a version. A client turns the service's IBinder into
 * this interface with Stub.asInterface. Across processes each call goes through Proxy: it writes
 * the interface token and any string argument into a Parcel, transacts with a fixed code and reads
 * the reply. Stub.onTransact checks the token, calls the implementing method and writes the
 * no-exception marker followed by the result. Codes, argument order and reply layout must match
 * exactly on both sides.
 */
package org.opencv.engine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The OpenCV Manager service's interface; Stub receives its calls and Stub.Proxy sends them.
 */
public interface OpenCVEngineInterface extends IInterface
{
    /** Engine version. */
    int getEngineVersion() throws RemoteException;

    /** Path of the native libraries for a version. */
    String getLibPathByVersion(String version) throws RemoteException;

    /** Asks the manager to install a version. */
    boolean installVersion(String version) throws RemoteException;

    /** The libraries to load for a version. */
    String getLibraryList(String version) throws RemoteException;

    /**
     * Receiving side of the binder calls. Codes 1 to 4 and the argument order must match those that
     * Proxy sends.
     */
    public abstract static class Stub extends Binder implements OpenCVEngineInterface
    {
        /**
         * A null binder gives null, not a proxy.
         */
        public static OpenCVEngineInterface asInterface(IBinder ibinder)
        {
            if(ibinder == null)
            {
                return null;
            }
            // Non-null only when the binder is an object in this process attached under this
            // descriptor; calls on it then run directly, without Parcels.
            IInterface iinterface = ibinder.queryLocalInterface("org.opencv.engine.OpenCVEngineInterface");
            if(iinterface != null && (iinterface instanceof OpenCVEngineInterface))
                return (OpenCVEngineInterface)iinterface;
            // Otherwise the binder belongs to another process, and every call is sent through it.
            return new Proxy(ibinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            switch(code)
            {
            // The framework's descriptor query; it is answered with the descriptor alone, without
            // a no-exception marker.
            case INTERFACE_TRANSACTION:
                reply.writeString("org.opencv.engine.OpenCVEngineInterface");
                return true;
            case 1:
            {
                // Reads the token that Proxy writes first and throws SecurityException if it names
                // another interface.
                data.enforceInterface("org.opencv.engine.OpenCVEngineInterface");
                int result = getEngineVersion();
                // Written before the result because Proxy calls readException before it reads the result.
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 2:
            {
                data.enforceInterface("org.opencv.engine.OpenCVEngineInterface");
                // Reads the single string Proxy wrote after the token; a null the caller sent
                // arrives as null.
                String s = getLibPathByVersion(data.readString());
                reply.writeNoException();
                reply.writeString(s);
                return true;
            }
            case 3:
            {
                data.enforceInterface("org.opencv.engine.OpenCVEngineInterface");
                // The boolean travels as an int, 1 or 0; Proxy treats any non-zero value as true.
                int result = installVersion(data.readString()) ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case 4:
            {
                data.enforceInterface("org.opencv.engine.OpenCVEngineInterface");
                String s = getLibraryList(data.readString());
                reply.writeNoException();
                reply.writeString(s);
                return true;
            }
            default:
                // Unknown codes go to Binder, which handles the framework's own codes and returns
                // false for the rest.
                return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Proxy that sends each call over the stored binder. Codes and argument order must match
         * Stub.onTransact.
         */
        static final class Proxy
            implements OpenCVEngineInterface
        {

            /**
             * The binder every call transacts on; asBinder returns it as well.
             */
            private IBinder mRemote;

            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }

            @Override
            public final IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public final int getEngineVersion()
                throws RemoteException
            {
                // Both Parcels come from a shared pool and go back in the finally block, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    // The token must come first, since Stub's enforceInterface reads it before any
                    // argument.
                    data.writeInterfaceToken("org.opencv.engine.OpenCVEngineInterface");
                    // Flags 0 make the call synchronous: it blocks until the service has written
                    // the reply.
                    mRemote.transact(1, data, reply, 0);
                    // Rethrows an exception the service wrote; otherwise it consumes the
                    // no-exception marker so that readInt sees the result.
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
            public final String getLibPathByVersion(String s)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("org.opencv.engine.OpenCVEngineInterface");
                    data.writeString(s);
                    // Code 2 and a single string argument, matching case 2 of onTransact.
                    mRemote.transact(2, data, reply, 0);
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
            public final boolean installVersion(String s)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("org.opencv.engine.OpenCVEngineInterface");
                    data.writeString(s);
                    // Code 3 carries installVersion; the reply holds an int, not a boolean.
                    mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getLibraryList(String s)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("org.opencv.engine.OpenCVEngineInterface");
                    data.writeString(s);
                    mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    // The returned string may be null if the service wrote null.
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
