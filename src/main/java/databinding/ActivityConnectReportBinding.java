/*
 * Inflates activity_connect_report and looks up its views once, exposing them as fields so that a
 * screen can call setContentView with getRoot and then use the fields directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.willy.ratingbar.BaseRatingBar;

import app.R;

/**
 * View binding of activity_connect_report.
 */
public final class ActivityConnectReportBinding {
    private final ConstraintLayout root;
    public final View adArea;
    public final LinearLayout adContainer;
    public final TextView serverName;
    public final ImageView serverFlag;
    public final View rateCard;
    public final BaseRatingBar ratingBar;
    public final TextView connectionTime;
    public final TextView downloadSpeed;
    public final TextView uploadSpeed;

    private ActivityConnectReportBinding(ConstraintLayout root) {
        this.root = root;
        // findViewById returns null for an id the layout lacks, so a missing view shows up as a
        // null field rather than an error here.
        adArea = root.findViewById(R.id.ad_area);
        adContainer = root.findViewById(R.id.ad_container);
        serverName = root.findViewById(R.id.server_name);
        serverFlag = root.findViewById(R.id.server_flag);
        rateCard = root.findViewById(R.id.rate_card);
        ratingBar = root.findViewById(R.id.rating_bar);
        connectionTime = root.findViewById(R.id.connection_time);
        downloadSpeed = root.findViewById(R.id.download_speed);
        uploadSpeed = root.findViewById(R.id.upload_speed);
    }

    public static ActivityConnectReportBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout params from XML take effect only once it
        // is attached, as by setContentView; the root must be a ConstraintLayout or the cast
        // throws.
        return new ActivityConnectReportBinding((ConstraintLayout) inflater.inflate(R.layout.activity_connect_report, null, false));
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
