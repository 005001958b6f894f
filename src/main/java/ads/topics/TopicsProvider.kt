/*
 * Gives callers a ListenableFuture view of the Topics API. The factory wraps a TopicsManager, and
 * each fetch runs the suspending getTopics call on a background dispatcher.
 */
package ads.topics

import android.content.Context

import kotlinx.coroutines.guava.asListenableFuture
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.TopicsManager

import com.google.common.util.concurrent.ListenableFuture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class TopicsProvider {
    abstract fun fetchTopics(request: GetTopicsRequest): ListenableFuture<*>
    companion object ProviderFactory {
        @JvmStatic
        fun create(context: Context): TopicsProvider? {
            val manager = TopicsManager.obtain(context)
            // Returns null when TopicsManager.obtain yields no manager, so callers must handle a
            // missing provider.
            return if (manager != null) TopicsProviderImpl(manager) else null
        }
    }
    private class TopicsProviderImpl(private val mTopicsManager: TopicsManager): TopicsProvider() {
        override fun fetchTopics(request: GetTopicsRequest): ListenableFuture<*> {
            // async starts getTopics on Dispatchers.Default, and asListenableFuture converts the
            // Deferred so its result or exception arrives through the returned future.
            return CoroutineScope(Dispatchers.Default).async { mTopicsManager.getTopics(request) }.asListenableFuture()
        }
    }
}
