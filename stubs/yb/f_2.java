// Stand-in for the VPN engine's service interface (the engine is not rebuilt here): j0(false)
// disconnects. a_2 is the binder side, Y(binder) gives the interface of a local binder.
package yb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface f_2 extends IInterface {
    void j0(boolean connect) throws RemoteException;

    abstract class a_2 extends Binder implements f_2 {
        public static f_2 Y(IBinder binder) {
            return binder instanceof f_2 ? (f_2) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
