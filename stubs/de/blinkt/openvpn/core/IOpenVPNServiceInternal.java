// Stand-in for the VPN engine's service interface (the engine is not rebuilt here): stopVPN(false)
// disconnects. Stub is the binder side, asInterface(binder) gives the interface of a local binder.
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOpenVPNServiceInternal extends IInterface {
    void stopVPN(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNServiceInternal {
        public static IOpenVPNServiceInternal asInterface(IBinder binder) {
            // A remote binder gives null; AIDL-generated code would return a proxy.
            return binder instanceof IOpenVPNServiceInternal ? (IOpenVPNServiceInternal) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
