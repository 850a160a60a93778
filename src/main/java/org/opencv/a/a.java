package org.opencv.a;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The OpenCV Manager service's interface; b receives its calls and c sends them.
 */
public interface a extends IInterface
{
    /** Engine version. */
    int a() throws RemoteException;

    /** Path of the native libraries for a version. */
    String a(String version) throws RemoteException;

    /** Asks the manager to install a version. */
    boolean b(String version) throws RemoteException;

    /** The libraries to load for a version. */
    String c(String version) throws RemoteException;
}
