/*
 * Dialog preference for a color. The constructor reads a color list, a label list, the selected
 * color, two integer settings and a flag from styled attributes. The selected color lives in m0,
 * and N0 is the path that changes it: it calls a0, repaints the preview image through M0 and calls
 * K. O captures the preview view when the item is bound and paints it, so a color set before
 * binding appears once a view exists. Saved instance state carries m0 in the nested parcelable
 * unless H() returns true, and restoring sends it back through L0.
 */
package com.takisoft.preferencex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.res.k_2;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.m_2;

/**
 * A {@link Preference} that displays a color picker dialog.
 *
 */
public class ColorPickerPreference extends DialogPreference {

    static {
        // Runs once when the class is loaded, passing this class together with oa.a_2 to b_2.g2.
        com.takisoft.preferencex.b_2.g2(ColorPickerPreference.class, oa.a_2.class);
    }

    /**
     * Color values from the resource array; stays null when the resolved array id is 0.
     */
    private int[] k0;
    private CharSequence[] l0;
    private int m0;
    private int n0;
    private int o0;
    private boolean p0;

    private ImageView q0;

    public ColorPickerPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The default style resource passed here is 0, not defStyleRes.
        TypedArray a = context.obtainStyledAttributes(attrs, qa.f_2.u, defStyleAttr, 0);
        // qa.a_2.a is the fallback array id when the attribute is not set.
        int resId = a.getResourceId(qa.f_2.w, qa.a_2.a);

        if (resId != 0) {
            k0 = context.getResources().getIntArray(resId);
        }

        l0 = a.getTextArray(qa.f_2.v);
        // Defaults when an attribute is absent: color 0, n0 0, o0 2, p0 false.
        m0 = a.getColor(qa.f_2.y, 0);
        n0 = a.getInt(qa.f_2.x, 0);
        o0 = a.getInt(qa.f_2.z, 2);
        p0 = a.getBoolean(qa.f_2.A, false);
        a.recycle();

        t0(qa.e_2.a);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        // The defStyleAttr comes from k_2.a, given qa.b_2.a with the platform
        // dialogPreferenceStyle as its fallback.
        this(context, attrs, k_2.a(context, qa.b_2.a,
                android.R.attr.dialogPreferenceStyle));
    }

    private void M0(int selectedColor) {
        // The preview view exists only after O has run; earlier calls do nothing, and O repaints
        // with m0.
        if (q0 == null) {
            return;
        }

        Drawable preview = androidx.core.content.a_2.e(l(), qa.c_2.a);
        Drawable[] layers = {preview};
        // A new c_2 is built from the preview drawable and the color on every call.
        q0.setImageDrawable(new com.takisoft.colorpicker.c_2(layers, selectedColor));
    }

    private void N0(int color, boolean notifyChanged) {
        // With v(0) returning 5, L0(5) passes false and nothing happens, while X passes true and
        // always runs the update.
        if (v(0) != color || notifyChanged) {
            m0 = color;
            a0(color);
            M0(color);
            K();
        }
    }

    /**
     * Returns the selected color.
     *
     * @return The selected color.
     */
    public int F0() {
        return m0;
    }

    public CharSequence[] G0() {
        return l0;
    }

    public int[] H0() {
        return k0;
    }

    public int I0() {
        return n0;
    }

    public int J0() {
        return o0;
    }

    public boolean K0() {
        return p0;
    }

    /**
     * Sets the current color preference value.
     *
     * @param color Current color preference value.
     */
    public void L0(int color) {
        N0(color, false);
    }

    @Override
    public void O(m_2 holder) {
        super.O(holder);

        q0 = (ImageView) holder.X(qa.d_2.a);
        // Repaints with the current color because the bound view may be new.
        M0(m0);
    }

    @Override
    protected Object S(TypedArray a, int index) {
        // The XML default value is taken as a string.
        return a.getString(index);
    }

    /**
     * The initial-value hook: loads the saved color, or the XML color when none is saved, once the
     * preference is attached.
     */
    @Override
    protected void X(Object defaultValue) {
        // At this point m0 still holds the color read from attributes, and true forces the update
        // even when the value is unchanged.
        N0(v(m0), true);
    }

    @Override
    protected void V(Parcelable state) {
        // Only an exact a_2 instance is unpacked; any other state goes to the superclass
        // unchanged.
        if (state != null && state.getClass().equals(a_2.class)) {
            // Restore the instance state
            a_2 myState = (a_2) state;
            super.V(myState.getSuperState());
            // L0 passes false, so restoring a color equal to v(0) makes no change.
            L0(myState.r);
        } else {
            // Restore the original instance state
            super.V(state);
        }
    }

    @Override
    protected Parcelable W() {
        final Parcelable superState = super.W();
        // When H() is true, only the superclass state is kept and no color is saved.
        if (H()) {
            return superState;
        }

        // Save the instance state
        final a_2 myState = new a_2(superState);
        myState.r = F0();
        return myState;
    }

    private static class a_2 extends Preference.b_2 {
        public static final Parcelable.Creator<a_2> CREATOR =
                new Parcelable.Creator<a_2>() {
                    @Override
                    public a_2 createFromParcel(Parcel in) {
                        return new a_2(in);
                    }

                    @Override
                    public a_2[] newArray(int size) {
                        return new a_2[size];
                    }
                };
        /**
         * The saved color.
         */
        private int r;

        public a_2(Parcel source) {
            super(source);
            // Must read in the same order writeToParcel writes: superclass fields first, then this
            // int.
            r = source.readInt();
        }

        public a_2(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(r);
        }
    }
}
