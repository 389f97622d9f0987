/*
 * Server side of the ICertData interface. A subclass supplies zzb and zzc. The zza override turns
 * incoming transaction codes into calls to those methods and writes their results in the order
 * CertDataProxy reads them. asInterface picks between an in-process object and a proxy.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zzi;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;

public abstract class CertDataStub
        extends zzb
        implements zzi
{
    public CertDataStub()
    {
        super("com.google.android.gms.common.internal.ICertData");
    }

    public static zzi asInterface(IBinder binder)
    {
        // queryLocalInterface returns the object itself when the binder lives in this process, so
        // local callers skip Parcel marshalling.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        if ((localInterface instanceof zzi)) {
            return (zzi)localInterface;
        }
        // Otherwise the binder belongs to another process and calls go through the proxy.
        return new CertDataProxy(binder);
    }

    @Override
    public final boolean zza(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        switch (code)
        {
            default:
                // Returning false reports the code as not handled by this switch.
                return false;
            case 1:
                IObjectWrapper certificate = zzb();
                // The no-exception marker is written before the result, so the reply holds a
                // status followed by the value.
                reply.writeNoException();
                // The certificate wrapper is written into the reply by zzc.zza, which
                // CertDataProxy reads back with readStrongBinder.
                zzc.zza(reply, certificate);
                break;
            case 2:
                int type = zzc();
                reply.writeNoException();
                reply.writeInt(type);
                break;
        }
        return true;
    }
}
