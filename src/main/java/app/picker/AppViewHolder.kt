/*
 * Holds the views of one app row. create inflates the row layout, looks up the name, icon and
 * checkbox views, and stores the holder as the root view's tag.
 */
package app.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.content.pm.ApplicationInfo

import androidx.recyclerview.widget.RecyclerView

import app.R

class AppViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
	lateinit var appName: TextView
	lateinit var appIcon: ImageView
	lateinit var checkBox: CompoundButton
	/**
	 * Set by AppListAdapter.bindApp to the record this row currently shows; null until the row is
	 * first bound.
	 */
	var appInfo: ApplicationInfo? = null

    companion object ViewHolderFactory {
		fun create(inflater: LayoutInflater, parent: ViewGroup): AppViewHolder {
			// attachToRoot is false because RecyclerView attaches the row itself.
			val rootView = inflater.inflate(R.layout.aem_appsitem, parent, false)
			val holder = AppViewHolder(rootView)
			holder.appName = holder.rootView.findViewById(R.id.app_name)
			holder.appIcon = holder.rootView.findViewById(R.id.app_icon)
			holder.checkBox = holder.rootView.findViewById(R.id.check_box)
			holder.rootView.tag = holder

			return holder
		}
	}
}
