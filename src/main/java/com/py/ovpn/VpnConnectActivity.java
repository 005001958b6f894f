/*
 * Binds to the VPN service each time the activity resumes and releases the binding on pause. When
 * the launch intent carries the boolean extra "param", it shows nothing, waits 300 ms, stops the
 * VPN through the bound interface if connected, stores the disconnected flag and finishes.
 * Otherwise it shows a non-dismissable choice dialog whose cancel closes the activity.
 */
package com.py.ovpn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import app.dialogs.ChoiceDialog;

import com.github.shadowsocks.bg.Ms;

import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.VpnStatus;

import core.AppContextHolder;

import app.settings.AppSettings;

public class VpnConnectActivity extends Activity {

    /**
     * Set by serviceConnection once the bind completes and reset to null on disconnect, so it is
     * null until the service connects.
     */
    private IOpenVPNServiceInternal service;
    private ChoiceDialog dialog;

    boolean startedFromParam = false;

    protected void onPause() {
        super.onPause();
        unbindService(this.serviceConnection);
        // The dialog is shown anew on each resume, so the one from this visit is closed here.
        if (dialog != null) dialog.dismiss();
    }

    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(this, Ms.class);
        intent.setAction("com.halleyvpn.freevpnSTART_SERVICE");
        bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        // Read again on every resume, so a relaunch with the same intent repeats the disconnect
        // path.
        startedFromParam = getIntent().getBooleanExtra("param", false);
        if (startedFromParam) {
            // Returning here skips creating the dialog, so this mode shows no dialog at all.
            disconnectAndFinish();
            return;
        }

        dialog = new ChoiceDialog(this, new ChoiceDialog.ChoiceListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void disconnectAndFinish() {

        // Created inside onResume on the main thread, so the runnable also runs on the main
        // looper.
        Handler handler = new Handler();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // If the binding has not connected within the delay, the VPN is not stopped and
                // the stored flag stays unchanged, but the activity still finishes.
                if (service != null) {
                    try {
                        service.stopVPN(false);
                        AppSettings.getStore().putBoolean(AppContextHolder.CONNECTED_KEY, false);
                    } catch (RemoteException e) {
                        VpnStatus.logException(e);
                    }
                }
                finish();
            }
        };

        // The delay gives the bind started in onResume a chance to deliver the service before
        // stopVPN is attempted.
        handler.postDelayed(runnable, 300);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the AIDL proxy used by disconnectAndFinish.
            VpnConnectActivity.this.service = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            VpnConnectActivity.this.service = null;
        }
    };
}
