package com.internet.radio.fm.podcast;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What PlayerService offers to the app through its binder. The service runs in the app's own
 * process, so the binder is handed over as it is and no call crosses a process.
 */
public interface IPlayerService extends IInterface {
    void showLockscreen(boolean show) throws RemoteException;

    abstract class Stub extends Binder implements IPlayerService {
        private static final String DESCRIPTOR = "com.internet.radio.fm.podcast.IPlayerService";

        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface can find it in this
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder of this process, or null for no binder or another one. */
        public static IPlayerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // This yields the interface only when it was attached under DESCRIPTOR, as the
            // constructor does. A binder from another process has no local interface and gives
            // null.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPlayerService ? (IPlayerService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
