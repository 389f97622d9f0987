/*
 * Client-side Binder proxy for the ICertData interface. Each method sends one transaction code, 1
 * or 2, with the request parcel produced by zza(), then reads its single result from the reply and
 * recycles that reply.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zzi;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zza;

public final class CertDataProxy
        extends zza
        implements zzi
{
    CertDataProxy(IBinder binder)
    {
        // This descriptor must match the one CertDataStub registers, or the remote side will not
        // accept the transaction.
        super(binder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final IObjectWrapper zzb()
            throws RemoteException
    {
        // Code 1 asks for the certificate; the stub answers it by writing a strong binder.
        Parcel reply = zza(1, zza());
        IObjectWrapper certificate = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The value is read out before recycling, because a recycled Parcel must not be read
        // again.
        reply.recycle();
        return certificate;
    }

    @Override
    public final int zzc()
            throws RemoteException
    {
        // Code 2 asks for an int, which the stub writes with writeInt.
        Parcel reply = zza(2, zza());
        int type = reply.readInt();
        reply.recycle();
        return type;
    }
}
