/*
 * Defines the step service's remote interface and its binder plumbing: a Stub the service extends,
 * and a Proxy that clients get from asInterface() when the service runs in another process.
 * Clients register an IStepCall Stub through registerStepCall(), which carries it as a binder so
 * the service can call back. Each Proxy method writes its arguments after the interface token from
 * start(), sends them through call(), and reads any result from the reply in the same order
 * onTransact() wrote it.
 */
package dq;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What the step service offers its clients through its binder: start over from a given count,
 * register for the counts, and read the current count or the saved counts of today.
 */
public interface IStepManager extends IInterface {

    void resetStepInfo(long stepsToday, int steps2timelength, float steps2kcal) throws RemoteException;

    void registerStepCall(IStepCall stepCall) throws RemoteException;

    void unregisterStepCall(IStepCall stepCall) throws RemoteException;

    long getCurrentTimeSportStep() throws RemoteException;

    String getTodaySportStepArray() throws RemoteException;

    abstract class Stub extends Binder implements IStepManager {

        private static final String DESCRIPTOR = "dq.IStepManager";
        /**
         * Transaction codes must match between Proxy and onTransact(); adding a method at the end
         * keeps the earlier codes in place.
         */
        static final int TRANSACTION_resetStepInfo = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerStepCall = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterStepCall = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getCurrentTimeSportStep = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getTodaySportStepArray = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, else a proxy that calls through the binder. */
        public static IStepManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A Stub in this process finds itself here and is used directly; a remote binder gets
            // a new Proxy each time.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IStepManager) {
                return (IStepManager) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_resetStepInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads long, int, float in the order the Proxy writes them; reordering either
                    // side mixes up the three values.
                    long stepsToday = data.readLong();
                    int steps2timelength = data.readInt();
                    resetStepInfo(stepsToday, steps2timelength, data.readFloat());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerStepCall:
                    data.enforceInterface(DESCRIPTOR);
                    // From a client in another process this gives a new Proxy on each call, so the
                    // object passed to unregisterStepCall() is not the one that was registered;
                    // the two match through asBinder(). A null callback arrives as null.
                    registerStepCall(IStepCall.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterStepCall:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterStepCall(IStepCall.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getCurrentTimeSportStep: {
                    data.enforceInterface(DESCRIPTOR);
                    long step = getCurrentTimeSportStep();
                    // writeNoException() goes before the result, because the Proxy's
                    // readException() reads that header first and readLong() after it.
                    reply.writeNoException();
                    reply.writeLong(step);
                    return true;
                }
                case TRANSACTION_getTodaySportStepArray: {
                    data.enforceInterface(DESCRIPTOR);
                    String steps = getTodaySportStepArray();
                    reply.writeNoException();
                    reply.writeString(steps);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IStepManager {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends the call; reply is left to the caller to read and both parcels are recycled. */
            private Parcel call(int code, Parcel data, Parcel reply) throws RemoteException {
                // On success the caller owns reply and must recycle it; on failure reply is
                // recycled here before the exception goes on. data is recycled either way, so
                // callers must not touch it after the call.
                try {
                    // Flags 0: a blocking call that waits for the service's reply.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Every request starts with the interface token, which enforceInterface() on the Stub
             * side checks.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void resetStepInfo(long stepsToday, int steps2timelength, float steps2kcal) throws RemoteException {
                Parcel data = start();
                data.writeLong(stepsToday);
                data.writeInt(steps2timelength);
                data.writeFloat(steps2kcal);
                // There is no result to read, so the reply is recycled straight away.
                call(TRANSACTION_resetStepInfo, data, Parcel.obtain()).recycle();
            }

            @Override
            public void registerStepCall(IStepCall stepCall) throws RemoteException {
                Parcel data = start();
                // The callback goes as its binder; a null callback is sent as a null binder.
                data.writeStrongBinder(stepCall == null ? null : stepCall.asBinder());
                call(TRANSACTION_registerStepCall, data, Parcel.obtain()).recycle();
            }

            @Override
            public void unregisterStepCall(IStepCall stepCall) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(stepCall == null ? null : stepCall.asBinder());
                call(TRANSACTION_unregisterStepCall, data, Parcel.obtain()).recycle();
            }

            @Override
            public long getCurrentTimeSportStep() throws RemoteException {
                Parcel reply = call(TRANSACTION_getCurrentTimeSportStep, start(), Parcel.obtain());
                try {
                    // Recycled in finally so the pooled reply goes back whether or not reading
                    // fails.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String getTodaySportStepArray() throws RemoteException {
                Parcel reply = call(TRANSACTION_getTodaySportStepArray, start(), Parcel.obtain());
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}
