package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CertDataStub
        extends BinderStub
        implements CertData
{
    public CertDataStub()
    {
        super("com.google.android.gms.common.internal.ICertData");
    }

    public static CertData asInterface(IBinder binder)
    {
        // A binder in the same process returns its local object directly; any other binder is
        // wrapped in a proxy.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        if ((localInterface instanceof CertData)) {
            return (CertData)localInterface;
        }
        return new CertDataProxy(binder);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        switch (code)
        {
            // Unknown codes return false so the caller can handle them.
            default:
                return false;
            // Codes 1 and 2 must match those sent by CertDataProxy. The exception header is
            // written before the result.
            case 1:
                CertificateWrapper certificate = getCertificate();
                reply.writeNoException();
                ParcelWriter.write(reply, certificate);
                break;
            case 2:
                int type = getCertificateType();
                reply.writeNoException();
                reply.writeInt(type);
                break;
        }
        return true;
    }
}
