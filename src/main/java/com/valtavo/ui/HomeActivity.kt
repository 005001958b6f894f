/*
 * Runs the home screen: its button opens ServerListActivity, and it subscribes to
 * ConnectionRequestEvent to start the Ms service with ACTION_START.
 */
package com.valtavo.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import app.R
import app.util.ConnectionRequestEvent

import com.github.shadowsocks.bg.Ms

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen. Its button opens the server list; a ConnectionRequestEvent (a server was picked) starts the VPN service.
 */
class HomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        registerEventBus()
        findViewById<View>(R.id.pick_server).setOnClickListener { ServerListActivity.start(this) }
    }

    /**
     * MAIN makes EventBus deliver on the UI thread whatever thread posted the event; the event
     * carries no data, so the start intent holds only the action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectionRequest(event: ConnectionRequestEvent) {
        startService(Intent(this, Ms::class.java).setAction(Ms.ACTION_START))
    }

    companion object {
        fun getPartnerId(c: Context): String = c.packageName
    }
}
