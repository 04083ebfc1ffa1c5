package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.common.MessageCallback;
import extra.persian.picker.calendar.PersianCalendar;

/**
 * Small helpers shared by the screens: text, enabling, keyboard, network and number/date formats.
 */
public final class DisplayUtils {

    /**
     * The pattern of the server's formatted times.
     */
    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DisplayUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The trimmed text of the view.
     */
    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    public static boolean isEmpty(TextView view) {
        return getText(view).isEmpty();
    }

    /**
     * A disabled view is also drawn half transparent, so its state shows.
     */
    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.5f);
    }

    public static void onTextChanged(TextView view, MessageCallback callback) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                callback.onMessage(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Disables the view whenever one of the fields' text changes, e.g. a send button whose price
     * quote the change has made stale.
     */
    public static void disableOnTextChanged(View view, TextView... fields) {
        for (TextView field : fields) {
            onTextChanged(field, text -> setEnabled(view, false));
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows a stored phone such as 989121234567 as 0912 123 4567.
     */
    public static String formatPhone(String phone) {
        String digits = normalizeDigits(phone).replaceAll("\\D+", "");
        if (digits.startsWith("98")) {
            digits = "0" + digits.substring(2);
        }
        if (digits.length() != 11) {
            return digits;
        }
        return digits.substring(0, 4) + " " + digits.substring(4, 7) + " " + digits.substring(7);
    }

    /**
     * Groups thousands with commas, e.g. 1250000 gives 1,250,000.
     */
    public static String formatPrice(long price) {
        return new DecimalFormat("#,###").format(price);
    }

    /**
     * Regroups a price given as text, e.g. "1250000" or "۱,۲۵۰,۰۰۰" gives 1,250,000.
     */
    public static String formatPriceText(String price) {
        return formatPrice(Long.parseLong(normalizeDigits(price).replaceAll("\\D+", "")));
    }

    /**
     * Turns Persian and Arabic-Indic digits into ASCII ones; everything else stays.
     */
    public static String normalizeDigits(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c >= '۰' && c <= '۹') {
                c = (char) ('0' + c - '۰');
            } else if (c >= '٠' && c <= '٩') {
                c = (char) ('0' + c - '٠');
            }
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * Formats a unix time in seconds as the Persian year/month/day -- hh:mm, as the order screens
     * show a picked time.
     */
    public static String formatDate(long unixSeconds) {
        PersianCalendar calendar = new PersianCalendar();
        calendar.setTimeInMillis(unixSeconds * 1000);
        return calendar.year + "/" + (calendar.month + 1) + "/" + calendar.day + " -- "
                + String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Reads a time the server formatted with DATE_PATTERN; null when it does not parse.
     */
    public static Date parseDate(String text) {
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
