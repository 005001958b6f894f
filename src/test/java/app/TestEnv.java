/*
 * Helpers shared by the Robolectric tests. They start a local BackendServer with fixed answers and
 * write the JSON file that FirebaseFirestore reads through its DATA_PROPERTY system property. They
 * also move the main looper's clock while background threads run, follow the activity a screen
 * started, and lay out recycler views so that rows can be read and clicked. remoteConfig and
 * noRemoteConfig must be paired, since the property outlives a test, and the values written here
 * are the ones SplashTest expects back.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.util.CryptoUtils;

/**
 * Runs the app's screens as the device would: the backend stand-in, a remote config that points at
 * it, the main looper's clock, and the chain of started screens.
 */
public final class TestEnv {
    private TestEnv() {
    }

    public static BackendServer backend() throws Exception {
        // Answers the ISP lookup and a server fetch with one server, id 7, which SplashTest finds
        // stored after the splash has run.
        return new BackendServer("{\"country_name\":\"Testland\",\"city\":\"Testville\",\"org\":\"Test ISP\",\"ip\":\"127.0.0.2\"}",
                "{\"level\":\"1\",\"id\":\"u1\",\"pl_list\":[{\"server_id\":7,\"countryShort\":\"DE\"}]}");
    }

    /** The remote config's "info" document, with the server list and the server domain at the backend. */
    public static Map<String, Object> info(BackendServer backend) {
        Map<String, Object> info = new HashMap<>();
        info.put("flag2", true);
        // Holds two entries joined by ';' and encrypted with CryptoUtils; the app is expected to
        // keep only the http /servers one.
        info.put("realserver_list", CryptoUtils.encrypt(backend.url() + "/servers;ftp://ignored"));
        // iac_k carries the backend's base address, which the app stores as its server domain.
        info.put("iac_k", backend.url());
        info.put("update_message", "Version 9 is out");
        info.put("update_path", "https://example.com/app.apk");
        info.put("version_code", "9");
        info.put("update_mode", "1");
        // Comma-separated package names, stored as a two-item allowed-packages list.
        info.put("t_list", "com.allowed.one,com.allowed.two");
        info.put("fb_mode", "0");
        return info;
    }

    /** The remote config's "slist" document: address pools and ad ids. */
    public static Map<String, Object> slist() {
        Map<String, Object> slist = new HashMap<>();
        slist.put("flag2", true);
        slist.put("kl1_1", "10.0.0.1:2,10.0.0.2:1");
        slist.put("a_i1", "app-id");
        slist.put("b_11", "banner-1");
        slist.put("i_01", "inter-1");
        slist.put("i_11", "inter-3");
        slist.put("i_21", "inter-4");
        slist.put("a_type1", "0");
        return slist;
    }

    /** Writes the documents of collection "main" where the Firestore stand-in reads them. */
    public static void remoteConfig(Map<String, Object> info, Map<String, Object> slist) throws Exception {
        Map<String, Object> main = new HashMap<>();
        main.put("info", info);
        main.put("slist", slist);
        File file = File.createTempFile("firestore", ".json");
        file.deleteOnExit();
        // The file's layout is {"main": {"info": ..., "slist": ...}}; getBytes here uses the
        // platform's default charset.
        Files.write(file.toPath(), new Gson().toJson(Map.of("main", main)).getBytes());
        // The property is JVM-wide, so it stays set until noRemoteConfig clears it. deleteOnExit
        // removes the file only when the JVM ends.
        System.setProperty(FirebaseFirestore.DATA_PROPERTY, file.getPath());
    }

    public static void noRemoteConfig() {
        System.clearProperty(FirebaseFirestore.DATA_PROPERTY);
    }

    /** Lets the main looper's clock run, 100 ms a step, while other threads work, until done. */
    public static boolean waitUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
        // With maxMillis 40 000 this makes 400 steps: up to 40 s of looper time, but only about 8
        // s of real sleep plus the checks.
        for (long t = 0; t < maxMillis; t += 100) {
            // Runs every main-looper task due within the next 100 ms of looper time, including
            // delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            // A short real sleep lets background threads, such as HTTP calls to the backend, make
            // progress between steps.
            Thread.sleep(20);
        }
        // A last check, since the condition may have turned true during the final sleep.
        return done.getAsBoolean();
    }

    /** The screen that the given one started, once it has started one within maxMillis. */
    public static Activity next(Activity from, long maxMillis) throws InterruptedException {
        // peek leaves the intent in place. The wait's result is ignored because
        // getNextStartedActivity below returns null when nothing was started.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null, maxMillis);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Builds the named activity with the same intent, so its extras reach the new screen,
            // and runs it through setup.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen's recycler_view, laid out on a tall screen so that each row is bound. */
    public static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // An explicit measure and layout binds rows now instead of waiting for a layout pass; rows
        // that do not fit in 4000 px get no view.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** The text of the view with the given id in each row of the screen's list. */
    public static List<String> rowTexts(Activity a, int id) {
        RecyclerView rv = list(a);
        List<String> texts = new ArrayList<>();
        // Child order is on-screen order, and only rows bound by the layout are counted. Each row
        // must hold a TextView with the given id.
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The screen as a person sees it: class, action bar title and texts. */
    public static String describe(Activity a) {
        // Builds "class | title: T | text | text ...", adding the title only for an
        // AppCompatActivity that has an action bar.
        StringBuilder out = new StringBuilder(a.getClass().getName());
        if (a instanceof AppCompatActivity && ((AppCompatActivity) a).getSupportActionBar() != null) {
            out.append(" | title: ").append(((AppCompatActivity) a).getSupportActionBar().getTitle());
        }
        texts(a.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        // Walks the view tree depth-first. Only shown TextViews with text add a " | " part, and
        // buttons count too, since they are TextViews.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.append(" | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
