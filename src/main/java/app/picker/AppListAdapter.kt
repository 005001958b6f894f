/*
 * Shows the installed apps that hold the internet permission in a RecyclerView, with one checkbox
 * per app, and saves the unchecked apps as a disallowed set through AppSettings. loadApps must run
 * before any bind, because it initializes the lateinit disallowed set and builds the sorted list,
 * which it swaps in on the UI thread. The filter narrows allApps to those whose label contains the
 * query, ignoring case. The result goes into filteredApps, which the item count, ids and binds all
 * read.
 */
package app.picker

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import app.settings.AppSettings

import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.Vector

/**
 * Adapter Class to publish a collection of applications onto a viewList
 */
class AppListAdapter(c: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable, CompoundButton.OnCheckedChangeListener {
	private val inflater: LayoutInflater
	private val packageManager: PackageManager
	/**
	 * Package names whose checkbox is unchecked. It is assigned only in loadApps, so reading it
	 * before then throws UninitializedPropertyAccessException.
	 */
	private lateinit var mDisallowedApps: HashSet<String>
	private var allApps = Vector<ApplicationInfo>() // set of all applications
	/**
	 * The list the view shows. It starts as the same object as allApps and is replaced by filter
	 * results or by a fresh load.
	 */
	private var filteredApps: Vector<ApplicationInfo>
	private val filter = AppFilter()

	init {
		filteredApps = allApps
		inflater = LayoutInflater.from(c)
		packageManager = c.packageManager
		// Stable ids come from getItemId, which hashes the package name, so an app keeps its id
		// whether or not a filter is applied.
		setHasStableIds(true)
	}
	fun bindHolder(holder: AppViewHolder, position: Int) {
		bindApp(position, holder)
	}
	fun bindApp(position: Int, viewHolder: AppViewHolder) {
		viewHolder.appInfo = filteredApps[position] // assign current record
		val current: ApplicationInfo = filteredApps[position]
		// update the name
		val name: CharSequence = current.loadLabel(packageManager)
		// Falls back to the package name when the label is empty.
		viewHolder.appName.text = if (TextUtils.isEmpty(name)) current.packageName else name
		// update the icon
		viewHolder.appIcon.setImageDrawable(current.loadIcon(packageManager))
		// put some user values
		viewHolder.checkBox.tag = current.packageName
		// A click listener rather than onCheckedChanged means the programmatic isChecked
		// assignment below does not trigger a save. On a user click, checked removes the package
		// from the disallowed set, unchecked adds it, and the whole set is saved.
		viewHolder.checkBox.setOnClickListener {
			val key = current.packageName
			val allow = viewHolder.checkBox.isChecked
			if (allow) mDisallowedApps.remove(key) else mDisallowedApps.add(key)
			AppSettings.saveCachedList(ArrayList(mDisallowedApps))
		}
		// set the checkbox
		viewHolder.checkBox.isChecked = !mDisallowedApps.contains(current.packageName)
	}
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		bindHolder(holder as AppViewHolder, position)
	}
	override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
	}
	override fun onCreateViewHolder(parent: ViewGroup, i: Int): AppViewHolder {
		return AppViewHolder.create(inflater, parent)
	}
	fun loadApps(c: Activity) {
		// Rereads the saved disallowed list on every load, so checkbox state reflects AppSettings
		// at load time.
		mDisallowedApps = HashSet(AppSettings.getCachedList())
		val allAppsSet = Vector<ApplicationInfo>()
		try {
			val apps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA)

			// uid of the android system package, which is left out of the list
			var sysuid = 0
			try {
				val systemInfo = packageManager.getApplicationInfo("android", PackageManager.GET_META_DATA)
				sysuid = systemInfo.uid
			} catch (ignore: PackageManager.NameNotFoundException) {
			}

			val appsToSkip = AppSettings.getAllowedPackages()
			for (app in apps) {
				// Keeps an app only if it holds INTERNET, does not share the system uid and is not
				// among AppSettings' allowed packages.
				if (packageManager.checkPermission("android.permission.INTERNET", app.packageName) == PackageManager.PERMISSION_GRANTED && app.uid != sysuid && !appsToSkip.contains(app.packageName)) {
					allAppsSet.add(app)
				}
			}
		} catch (e: Exception) {
		}
		// Sorts by display label with the platform comparator before publishing.
		Collections.sort(allAppsSet, ApplicationInfo.DisplayNameComparator(packageManager))
		// The list is swapped on the UI thread, together with the notify, so the view never sees it
		// change between layouts.
		c.runOnUiThread {
			allApps = allAppsSet
			filteredApps = allAppsSet
			notifyDataSetChanged()
		}
	}
	override fun getItemCount(): Int {
		return filteredApps.size
	}
	override fun getItemId(position: Int): Long {
		return filteredApps[position].packageName.hashCode().toLong()
	}
	override fun getFilter(): Filter {
		return filter
	}
	private inner class AppFilter : Filter() {
		override fun performFiltering(constraint: CharSequence): FilterResults {
			// An empty constraint gives an empty query, which every name contains, so all apps
			// pass.
			val query: String = (constraint.toString()).lowercase(Locale.getDefault())
			val results = FilterResults()
			val count: Int = allApps.size
			val newItems = Vector<ApplicationInfo>(count)
			var info: ApplicationInfo
			var name: CharSequence
			for (i in 0 until count) {
				info = allApps[i]
				name = info.loadLabel(packageManager)
				// Uses the same package-name fallback as bindApp, so matching runs against the
				// text the user sees.
				if (TextUtils.isEmpty(name)) name = info.packageName
				if (name is String) {
					if ((name.lowercase(Locale.getDefault())).contains(query)) newItems.add(info)
				} else {
					if ((name.toString().lowercase(Locale.getDefault())).contains(query)) newItems.add(info)
				}
			}
			results.values = newItems
			results.count = newItems.size
			return results
		}
		override fun publishResults(constraint: CharSequence, results: FilterResults) {
			@Suppress("UNCHECKED_CAST")
			filteredApps = results.values as Vector<ApplicationInfo>
			this@AppListAdapter.notifyDataSetChanged()
		}
	}
}
