/*
 * Base activity for the app's screens. It keeps a context field that is live between onCreate and
 * onDestroy, and tracks every broadcast receiver registered through registerActionReceiver so that
 * onDestroy unregisters them. It also undoes EventBus registration there when registerEventBus was
 * called. It offers a single reusable loading dialog with a delayed dismiss, action bar title
 * helpers, inset padding, and a custom transition on every startActivity and finish. onStart calls
 * resetEvents through onStartCompat each time the screen becomes visible.
 */
package com.valtavo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.LoadingDialog;

import listeners.ActionListener;

import app.R;

import app.util.SystemUtils;

public abstract class BaseActivity extends AppCompatActivity

{
	
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null outside that span.
	 */
	protected Context context;
	Handler handler = new Handler();
    /**
     * Receivers added by registerActionReceiver; onDestroy unregisters and clears them.
     */
    private List receivers = new ArrayList();
    /**
     * Lets onDestroy unregister from EventBus only when registerEventBus was called.
     */
    boolean eventBusRegistered = false;

    void onStartCompat() {
        resetEvents();
    }

    public void hideKeyboard() {
        // The content root's window token identifies the window whose keyboard is hidden.
        View view = findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    LoadingDialog progressDialog;
    /**
     * Dismissal happens 1000 ms later, and the showing check is repeated inside the runnable
     * because the dialog may already be closed by then. Exceptions on both paths are ignored.
     */
    protected void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {

                        }
                    }
                }, 1000);
            }
        } catch (Exception e) {

        }
    }

    public void registerActionReceiver(final String action, final ActionListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already restricts delivery to this action, so this check repeats it.
                if (intent.getAction().equals(action)) {
                    listener.onAction(intent);
                }
            }
        };

        // Kept before registering so that onDestroy can unregister it.
        receivers.add(receiver);

        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(action), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(action));
        }
    }


    /**
     * Pads the view with the given id, inside root, by the system bars' insets.
     */
    protected void setupEdgeToEdge(View root, int id) {
        // The listener is set on the child view with the given id, not on root. It returns the
        // insets unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(root.findViewById(id), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
    }

    protected void registerEventBus() {
        EventBus.getDefault().register(this);
        eventBusRegistered = true;
    }

    void resetEvents() {
        SystemUtils.hasVpnInterface();
    }
    

    /**
     * Needs an action bar: getSupportActionBar returns null without one, and these calls would
     * then throw.
     */
    public void setToolbarTitle(String title) {
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowCustomEnabled(false);
        actionbar.setDisplayShowTitleEnabled(true);
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);
        actionbar.setTitle(title);
    }

    public void setToolbarTitle(String title, final boolean isShowBack) {
        ActionBar actionbar = getSupportActionBar();
        // When false, only the title changes and the existing display flags stay as they were.
        if(isShowBack) {
            actionbar.setDisplayShowCustomEnabled(false);
            actionbar.setDisplayShowTitleEnabled(true);
            actionbar.setDisplayShowHomeEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
        }

        actionbar.setTitle(title);
    }

    protected void showProgressDialog() {
        try {
            // Created once and reused, and set non-cancelable so the user cannot close it while
            // loading.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(this);
                progressDialog.setCancelable(false);
            }

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartCompat();
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
    
    @Override 
	public void finish() {
      super.finish();
      // Applied after every finish, including the one from the home button.
      overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }
	
    @Override
    public void startActivity(Intent intent) {
    	super.startActivity(intent);
    	// Every startActivity(Intent) from a subclass gets the same transition.
    	overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         //Action bar button presses
    	if(item.getItemId() == android.R.id.home) {
    		// Home or up closes this screen instead of navigating to a parent activity.
    		finish();
            return true;
    	}
        return super.onOptionsItemSelected(item);    
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		context = this;
	}
    
    
    @Override
	protected void onDestroy() {
		context = null;
        if(eventBusRegistered) {
            EventBus.getDefault().unregister(this);
        }

        if (receivers != null) {
            for(Object obj : receivers) {
                try {
                     // Each unregister has its own try, so one failure does not skip the rest.
                     unregisterReceiver((BroadcastReceiver) obj);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            receivers.clear();
        }
		super.onDestroy();
	}
    
}
