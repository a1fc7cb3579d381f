/*
 * Keeps the app's counters and flags as typed constants over one private SharedPreferences file,
 * reached through ContextCarrier. No entry can be read or written before the application has set
 * that context. A read looks up the raw stored value and falls back to the constant's default. A
 * write chooses the put method from the runtime type of the value.
 */
package com.cylatra.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A typed entry of the app's SharedPreferences; an entry never written reads as its default.
 */
public class TornadoAppPreferences<T> {

    /**
     * Each constant's type must match its default and every value written, because getValue casts
     * the stored object without a check.
     */
    public static final TornadoAppPreferences<Integer> USER_NO_RUN = new TornadoAppPreferences<>("user_no_run", 0);
    public static final TornadoAppPreferences<Long> USER_INITIAL_TIME = new TornadoAppPreferences<>("user_initial_time", -1L);
    public static final TornadoAppPreferences<Integer> USER_NO_DAY = new TornadoAppPreferences<>("user_no_day", 0);
    public static final TornadoAppPreferences<Integer> USER_NO_IMPRESSION = new TornadoAppPreferences<>("user_no_impression", 0);
    public static final TornadoAppPreferences<Boolean> USER_FIRST_RUN = new TornadoAppPreferences<>("user_first_run", true);
    public static final TornadoAppPreferences<Boolean> USER_ENTERED_CUSTOMIZE_SCREEN = new TornadoAppPreferences<>("user_entered_customize_screen", false);
    public static final TornadoAppPreferences<Integer> USER_RATE = new TornadoAppPreferences<>("user_rate", 0);

    private final String mKey;
    private final T mDefault;

    private TornadoAppPreferences(String key, T defaultValue) {
        mKey = key;
        mDefault = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        Object value = preferences().getAll().get(mKey);
        // The cast is erased at runtime, so a stored value of another type fails only where the
        // caller unboxes it.
        return value == null ? mDefault : (T) value;
    }

    public void setValue(T value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Integer) {
            editor.putInt(mKey, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(mKey, (Long) value);
        } else {
            // Only Integer, Long and Boolean are written; any other type fails this cast with a
            // ClassCastException.
            editor.putBoolean(mKey, (Boolean) value);
        }
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getValue right after this sees the new value.
        editor.apply();
    }

    private static SharedPreferences preferences() {
        return ContextCarrier.get().getSharedPreferences("tornado_preferences", Context.MODE_PRIVATE);
    }
}
