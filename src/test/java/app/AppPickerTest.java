/*
 * Robolectric tests for the app picker in ProfileListActivity. setUp installs made-up packages
 * with different uids, labels and INTERNET requests, and saves an allowed list. The tests then
 * check which apps appear and in what order, how search narrows the list, and that unticking an
 * app persists it in AppSettings. Rows fill in after the activity opens rather than during setup,
 * so the helpers poll the adapter before reading rows.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.ui.ProfileListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.picker.AppListAdapter;
import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class AppPickerTest {

    /**
     * Registers a PackageInfo with Robolectric's package manager; INTERNET is requested only when
     * the flag is set.
     */
    private static void install(String pkg, String label, int uid, boolean internet) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        if (internet) info.requestedPermissions = new String[]{"android.permission.INTERNET"};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void setUp() {
        // Uid 1000 entries, the offline Notes app and the allowed package all act as exclusions;
        // the first test expects none of them listed.
        install("android", "Android System", 1000, true);
        install("com.settings", "Settings", 1000, true);
        install("com.zebra.browser", "Zebra Browser", 10001, true);
        install("com.apple.mail", "Apple Mail", 10002, true);
        install("com.offline.notes", "Notes", 10003, false);
        install("com.allowed.one", "Allowed", 10004, true);
        install("com.mango.chat", "Mango Chat", 10005, true);
        AppSettings.saveAllowedPackages("com.allowed.one");
    }

    private static RecyclerView list(ProfileListActivity a) throws InterruptedException {
        // Polls for up to 5 seconds until the adapter has rows.
        TestEnv.waitUntil(() -> ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0, 5000);
        return TestEnv.list(a);
    }

    private static List<String> names(ProfileListActivity a) throws InterruptedException {
        list(a);
        return TestEnv.rowTexts(a, R.id.app_name);
    }

    private static ProfileListActivity open() {
        return Robolectric.buildActivity(ProfileListActivity.class).setup().get();
    }

    @Test
    public void listsInternetAppsOutsideTheSystemUidAndAllowedListByLabel() throws Exception {
        // Sorted by label. The "VPN" row is expected even though setUp installs no package with
        // that label.
        assertEquals(List.of("Apple Mail", "Mango Chat", "VPN", "Zebra Browser"), names(open()));
    }

    @Test
    public void aReloadOffTheUiThreadChangesTheListOnlyOnTheUiThread() throws Exception {
        ProfileListActivity a = open();
        AppListAdapter adapter = (AppListAdapter) list(a).getAdapter();
        install("com.kiwi.maps", "Kiwi Maps", 10006, true);
        // loadApps runs on a worker thread and is joined. The adapter still shows 4 rows, so the
        // new app reaches the list only via the UI thread, and it appears once names waits for the
        // list.
        Thread load = new Thread(() -> adapter.loadApps(a));
        load.start();
        load.join();
        assertEquals(4, adapter.getItemCount());
        assertTrue(names(a).contains("Kiwi Maps"));
    }

    @Test
    public void searchNarrowsTheListAndClosingRestoresIt() throws Exception {
        ProfileListActivity a = open();
        int all = names(a).size();
        MenuBuilder menu = new MenuBuilder(a);
        a.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The search view must be expanded before a query takes effect.
        search.setIconified(false);

        // An uppercase query still matches "Mango Chat", so matching ignores case.
        search.setQuery("MANGO", false);
        TestEnv.waitUntil(() -> ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1, 5000);
        assertEquals(List.of("Mango Chat"), names(a));

        // Clearing the query and then pressing close must bring back the full list.
        search.setQuery("", false);
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        TestEnv.waitUntil(() -> ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == all, 5000);
        assertEquals(all, names(a).size());
    }

    @Test
    public void untickingAnAppSavesItAsDisallowed() throws Exception {
        ProfileListActivity a = open();
        RecyclerView rv = list(a);
        int row = names(a).indexOf("Mango Chat");
        // Uses the row index as a child index, which holds while every row is laid out.
        CheckBox box = rv.getChildAt(row).findViewById(R.id.check_box);
        // Apps not in the saved list start ticked.
        assertTrue(box.isChecked());
        box.performClick();
        // Unticking stores the package name, not the label.
        assertEquals(List.of("com.mango.chat"), AppSettings.getCachedList());

        // A new activity must read the saved choice back: Mango Chat stays unticked and the others
        // stay ticked.
        ProfileListActivity again = open();
        RecyclerView rv2 = list(again);
        assertFalse(((CheckBox) rv2.getChildAt(names(again).indexOf("Mango Chat")).findViewById(R.id.check_box)).isChecked());
        assertTrue(((CheckBox) rv2.getChildAt(names(again).indexOf("Apple Mail")).findViewById(R.id.check_box)).isChecked());
    }
}
