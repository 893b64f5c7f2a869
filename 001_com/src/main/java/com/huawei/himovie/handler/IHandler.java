/*
 * Binder interface with a name query and a call that carries three ints. Stub is the receiving
 * side: onTransact maps transaction 1 to getName and 2 to remoteMessage. asInterface gives callers
 * the local Stub when the binder is in this process, or else a HandlerProxy that marshals
 * arguments into parcels and calls transact with the same codes. Both sides must therefore agree
 * on the codes, the descriptor and the argument order.
 */
package com.huawei.himovie.handler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHandler extends IInterface {
    String getName() throws RemoteException;

    void remoteMessage(int i, int i2, int i3) throws RemoteException;

    public abstract class Stub extends Binder implements IHandler {
        /**
         * The proxy writes this with writeInterfaceToken and the stub checks it with
         * enforceInterface on each transaction; a mismatch makes the stub throw instead of
         * dispatching.
         */
        private static final String DESCRIPTOR = "com.huawei.himovie.base.IHandler";
        static final int TRANSACTION_getName = 1;
        static final int TRANSACTION_remoteMessage = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a same-process Stub is returned directly, so its calls then
         * run without parceling.
         */
        public static IHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IHandler)) {
                return new HandlerProxy(obj);
            }
            return (IHandler) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    String name = getName();
                    reply.writeNoException();
                    reply.writeString(name);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read left to right as what, arg1 and arg2, matching the order
                    // in which the proxy writes them.
                    remoteMessage(data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                // Answers this code with only the descriptor string and does not check an
                // interface token.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class HandlerProxy implements IHandler {
            private IBinder remote;

            HandlerProxy(IBinder remote2) {
                this.remote = remote2;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // com.huawei.himovie.handler.IHandler
            public final String getName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flags 0 makes transact block until the reply arrives; readException rethrows
                    // any exception the stub wrote into the reply.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.huawei.himovie.handler.IHandler
            public final void remoteMessage(int what, int arg1, int arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(what);
                    _data.writeInt(arg1);
                    _data.writeInt(arg2);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
