package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CertDataProxy
        extends RemoteProxy
        implements CertData
{
    CertDataProxy(IBinder binder)
    {
        // This descriptor must match the one in CertDataStub for the remote side to accept these
        // calls.
        super(binder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final CertificateWrapper getCertificate()
            throws RemoteException
    {
        // Code 1 must match the dispatch in CertDataStub. The reply parcel is recycled once it has
        // been read.
        Parcel reply = transact(1, obtainParcel());
        CertificateWrapper certificate = CertificateWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return certificate;
    }

    @Override
    public final int getCertificateType()
            throws RemoteException
    {
        Parcel reply = transact(2, obtainParcel());
        int type = reply.readInt();
        reply.recycle();
        return type;
    }
}
