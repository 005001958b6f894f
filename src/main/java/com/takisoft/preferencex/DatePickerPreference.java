/*
 * Dialog preference for a date, stored as a string in the fixed "MM/dd/yyyy" format. The
 * constructor parses the minimum, maximum and default dates from attributes, and reads a display
 * pattern and a summary template. M0 is the path that changes the value: it parses the string into
 * n0, clears both when parsing fails, then calls b0 and K. A() builds the summary from n0 unless a
 * provider from B() is set. Instance state carries n0 as a Serializable Date. The nested c_2 is a
 * shared summary provider that an attribute can install.
 */
package com.takisoft.preferencex;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.res.k_2;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.r_2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A {@link Preference} that displays a date picker as a dialog.
 *
 */
public class DatePickerPreference extends DialogPreference {

    /**
     * One format is used for both stored values and attribute dates; Locale.US keeps the digits
     * ASCII. Parsing is lenient by default, so "13/01/2020" rolls into January 2021 instead of
     * failing.
     */
    public static final SimpleDateFormat r0 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    /**
     * Whatever super.A() returns at construction; A() falls back to it when there is no date.
     */
    private CharSequence m0;

    /**
     * Each date attribute that is missing or unparseable leaves its field null; parse errors are
     * only printed.
     */
    private Date q0;
    private String k0;
    private CharSequence l0;
    private Date n0;
    private Date o0;
    private Date p0;

    static {
        com.takisoft.preferencex.b_2.g2(DatePickerPreference.class, com.takisoft.preferencex.a_2.class);
    }

    public DatePickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DatePickerPreference(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Taken before any date is set.
        m0 = super.A();

        TypedArray a = context.obtainStyledAttributes(attrs, ra.b_2.z, defStyleAttr, 0);

        final String minDateString = a.getString(ra.b_2.C);
        final String maxDateString = a.getString(ra.b_2.B);
        final String defaultDateString = a.getString(ra.b_2.A);

        if (a.getBoolean(ra.b_2.F, false)) {
            // Passes the shared c_2 instance to q0.
            q0(c_2.b());
        }

        if (!TextUtils.isEmpty(minDateString)) {
            try {
                o0 = r0.parse(minDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(maxDateString)) {
            try {
                p0 = r0.parse(maxDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(defaultDateString)) {
            try {
                q0 = r0.parse(defaultDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // k0 is an optional SimpleDateFormat pattern for the summary; l0 is an optional format
        // template.
        k0 = a.getString(ra.b_2.D);
        l0 = a.getText(ra.b_2.E);

        a.recycle();
    }

    public DatePickerPreference(Context context, AttributeSet attrs) {
        this(context, attrs, k_2.a(context, ra.a_2.a,
                android.R.attr.dialogPreferenceStyle));
    }

    private void M0(String date, boolean force) {
        final String oldValue = w(null);
        // True when the value differs in either direction, null included, or when forced. For
        // example, old "01/02/2020" and new "01/02/2020" with force false skip everything.
        if ((oldValue != null && !oldValue.equals(date)) || (date != null && !date.equals(oldValue)) || force) {
            if (!TextUtils.isEmpty(date)) {
                try {
                    n0 = r0.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    n0 = null;
                    // Clearing date as well keeps the stored string consistent with the null n0.
                    date = null;
                }
            } else {
                n0 = null;
            }
            // b0 always receives a non-null string; a cleared date becomes "".
            b0(date == null ? "" : date);
            K();
        }
    }

    @Override
    public CharSequence A() {
        if (B() != null) {
            // Let the provider handle the summary.
            return B().a(this);
        }

        if (n0 == null) {
            return m0;
        }

        final DateFormat df;
        if (k0 == null) {
            df = android.text.format.DateFormat
                    .getLongDateFormat(l());
        } else {
            // A custom pattern is applied in the device's default locale.
            df = new SimpleDateFormat(k0, Locale.getDefault());
        }
        Calendar cl = Calendar.getInstance();
        cl.setTime(n0);
        String date = df.format(cl.getTime());

        final CharSequence template = l0;

        String summary = null;
        if (template != null && date != null) {
            // The template must contain a format specifier for the date. For example, "Due %s"
            // with "January 2, 2020" gives "Due January 2, 2020".
            summary = String.format(template.toString(), date);
        } else if (date != null) {
            summary = date;
        }

        return summary != null ? summary : m0;
    }

    public Date G0() {
        return n0;
    }

    public Date H0() {
        return q0;
    }

    public Date I0() {
        return p0;
    }

    public Date J0() {
        return o0;
    }

    /**
     * month is zero-based as in Calendar.MONTH: K0(2020, 0, 15) stores "01/15/2020". The time of
     * day is taken from now, but the format drops it.
     */
    public void K0(int year, int month, int day) {
        final Calendar cl = Calendar.getInstance();
        cl.set(Calendar.YEAR, year);
        cl.set(Calendar.MONTH, month);
        cl.set(Calendar.DAY_OF_MONTH, day);
        M0(r0.format(cl.getTime()), false);
    }

    /**
     * A null date clears the value.
     */
    public void L0(Date date) {
        if (date == null) {
            M0(null, false);
        } else {
            final Calendar cl = Calendar.getInstance();
            cl.setTime(date);
            M0(r0.format(cl.getTime()), false);
        }
    }


    @Override
    protected Object S(TypedArray a, int index) {
        return a.getString(index);
    }


    /**
     * The initial-value hook: loads the saved date, or the XML default when none is saved, once the
     * preference is attached.
     */
    @Override
    protected void X(Object defaultValue) {
        // force makes M0 run even when the stored string already equals the value, because n0 is
        // still null after construction and has to be parsed.
        M0(w((String) defaultValue), true);
    }

    @Override
    protected void V(Parcelable state) {
        // Only an exact b_2 instance is unpacked.
        if (state == null || !state.getClass().equals(b_2.class)) {
            // Not our saved state
            super.V(state);
            return;
        }

        // Restore the instance state
        b_2 myState = (b_2) state;
        super.V(myState.getSuperState());
        // A null saved date clears the value through L0.
        L0(myState.r);
    }

    @Override
    protected Parcelable W() {
        final Parcelable superState = super.W();
        if (H()) {
            return superState;
        }

        // Save the instance state
        final b_2 myState = new b_2(superState);
        // Saves the parsed date, not the raw string.
        myState.r = G0();
        return myState;
    }

    /**
     * Immutable year, month and day held in a, b and c in that order.
     */
    public static class a_2 {
        public final int a;
        public final int b;
        public final int c;

        public a_2(int year, int month, int day) {
            this.a = year;
            this.b = month;
            this.c = day;
        }
    }


    private static class b_2 extends Preference.b_2 {
        public static final Creator<b_2> CREATOR = new Creator<b_2>() {
            @Override
            public b_2 createFromParcel(final Parcel source) {
                return new b_2(source);
            }

            @Override
            public b_2[] newArray(final int size) {
                return new b_2[size];
            }
        };
        private Date r;

        public b_2(final Parcel source) {
            super(source);
            // Mirrors writeSerializable below; a null date is written and read back as null.
            r = (Date) source.readSerializable();
        }

        public b_2(final Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            dest.writeSerializable(r);
        }
    }

    /**
     * A summary provider for date preferences.
     */
    public static final class c_2 implements Preference.f_2 {
        /**
         * Created on the first call to b() and then reused.
         */
        private static c_2 a;

        private c_2() {
        }

        public static c_2 b() {
            if (a == null) {
                a = new c_2();
            }
            return a;
        }

        @Override
        public CharSequence a(Preference preference) {
            // Any other Preference type fails this cast with a ClassCastException.
            return c((DatePickerPreference) preference);
        }

        public CharSequence c(DatePickerPreference preference) {
            CharSequence summary;
            // With no date, this shows the string resource r_2.c. Otherwise it uses the system
            // long date format, ignoring k0 and l0.
            if (preference.n0 == null) {
                summary = preference.l().getString(r_2.c);
            } else {
                summary = android.text.format.DateFormat.getLongDateFormat(preference.l()).format(preference.n0);
            }
            return summary;
        }
    }
}
