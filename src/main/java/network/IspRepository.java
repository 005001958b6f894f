/*
 * Fetches ISP details on a new thread by a GET to the server domain's "/isp" path, reusing
 * ServerRepository's request and main-thread helpers. The callback gets the parsed IspInfo on the
 * main thread. A network error, a non-200 answer, bad JSON or an empty body that Gson reads as
 * null all reach onFailure.
 */
package network;

import com.google.gson.Gson;
import com.py.eu.models.IspInfo;

import app.settings.AppSettings;
import server.ServerRepository;

/**
 * Looks up the ISP of this connection at the backend's server domain.
 */
public abstract class IspRepository extends ServerRepository {
    public static void fetchIsp(IspCallback callback) {
        String domain = AppSettings.getServerDomain();
        new Thread(() -> {
            try {
                IspInfo info = new Gson().fromJson(request(domain + "/isp", null), IspInfo.class);
                if (info == null) throw new IllegalStateException("empty answer");
                onMainThread(() -> callback.onSuccess(info));
            } catch (Exception e) {
                onMainThread(callback::onFailure);
            }
        }).start();
    }
}
