package com.valtavo.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import app.R
import app.util.ConnectionRequestEvent

import com.github.shadowsocks.bg.Ms

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen. A ConnectionRequestEvent (a server was picked) starts the VPN service.
 */
class HomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        registerEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectionRequest(event: ConnectionRequestEvent) {
        startService(Intent(this, Ms::class.java).setAction(Ms.ACTION_START))
    }

    companion object {
        fun getPartnerId(c: Context): String = c.packageName
    }
}
