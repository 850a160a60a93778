package org.opencv.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of the binder calls. Codes 1 to 4 and the argument order must match those that c
 * sends.
 */
public abstract class b extends Binder implements a
{
    public static a a(IBinder ibinder)
    {
        // A null binder gives null.
        if(ibinder == null)
        {
            return null;
        }
        IInterface iinterface = ibinder.queryLocalInterface("org.opencv.engine.OpenCVEngineInterface");
        // A binder in the same process returns its local object directly, with no parceling.
        if(iinterface != null && (iinterface instanceof a))
            return (a)iinterface;
        return new c(ibinder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        switch(code)
        {
        // Answers with the descriptor only, without checking an interface token.
        case 1598968902:
            reply.writeString("org.opencv.engine.OpenCVEngineInterface");
            return true;
        case 1:
        {
            // A call whose token does not match the descriptor is rejected with a
            // SecurityException.
            data.enforceInterface("org.opencv.engine.OpenCVEngineInterface");
            int result = a();
            // Written before the result because c calls readException before it reads the result.
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }
        case 2:
        {
            data.enforceInterface("org.opencv.engine.OpenCVEngineInterface");
            String s = a(data.readString());
            reply.writeNoException();
            reply.writeString(s);
            return true;
        }
        case 3:
        {
            data.enforceInterface("org.opencv.engine.OpenCVEngineInterface");
            // The boolean travels as an int, 1 or 0; c treats any non-zero value as true.
            int result = b(data.readString()) ? 1 : 0;
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }
        case 4:
        {
            data.enforceInterface("org.opencv.engine.OpenCVEngineInterface");
            String s = c(data.readString());
            reply.writeNoException();
            reply.writeString(s);
            return true;
        }
        default:
            return super.onTransact(code, data, reply, flags);
        }
    }
}
