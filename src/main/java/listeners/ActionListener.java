/*
 * Receives the broadcast Intent; having one method lets a lambda serve.
 */
package listeners;

import android.content.Intent;

/**
 * Hears a broadcast that BaseActivity.registerActionReceiver registered for.
 */
public interface ActionListener {
    void onAction(Intent intent);
}
