// Stand-in for the SimpleRatingBar library's BaseRatingBar (not served here): Android's RatingBar
// with the stars drawn from the given empty and filled drawables, and a listener that hears each
// change and whether the user made it.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class BaseRatingBar extends RatingBar {
    private int emptyRes;
    private int filledRes;

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyDrawableRes(int res) {
        emptyRes = res;
        applyStars();
    }

    public void setFilledDrawableRes(int res) {
        filledRes = res;
        applyStars();
    }

    private void applyStars() {
        if (emptyRes == 0 || filledRes == 0) return;
        LayerDrawable stars = new LayerDrawable(new Drawable[]{
                getContext().getDrawable(emptyRes), getContext().getDrawable(filledRes)});
        stars.setId(0, android.R.id.background);
        stars.setId(1, android.R.id.progress);
        setProgressDrawableTiled(stars);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        // Takes over RatingBar's own change listener, so a later setOnRatingBarChangeListener call
        // drops this one.
        setOnRatingBarChangeListener((bar, rating, fromUser) -> listener.onRatingChange(this, rating, fromUser));
    }
}
