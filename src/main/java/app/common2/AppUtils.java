package app.common2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import app.storage2.AppTypefaces;

public abstract class AppUtils {

    /**
     * Held between calls so that a lock taken without a time limit is released by the next call
     * instead of being kept for good.
     */
    private static PowerManager.WakeLock wakeLock;

    // ---------------------------------------------------------------------------------------------
    // Edition. This build is the lite edition: nothing here unlocks anything; paid features come
    // only from a purchase (InAppHelper / BillingManager).

    /**
     * True: this build is the lite edition.
     */
    public static boolean isLiteEdition(Context context) {
        return true;
    }

    /**
     * The test build whose purchases use the "test_" products. This build is not it.
     */
    public static boolean isNeverEnabled(Context context) {
        return false;
    }

    /**
     * The edition with every feature always on (a backup then carries the pro marker). Not this
     * build.
     */
    public static boolean isAlwaysEnabled(Context context) {
        return false;
    }

    public static boolean isProVersion(Context context) {
        return false;
    }

    public static boolean isFullVersion(Context context) {
        return false;
    }

    /**
     * The lite edition has no trial period that lifts its limits, so none has run out: the limits
     * of Xbb.shouldShowOnboarding stay until a purchase.
     */
    public static boolean isTrialExpired(Context context) {
        return false;
    }

    /**
     * Trial days left, shown in the drawer header when above 0. The lite edition grants none.
     */
    public static int getDefaultOffset(Context context) {
        return 0;
    }

    // ---------------------------------------------------------------------------------------------
    // Start

    /**
     * True until the home screen has been reached once (AppPreferences.saveLatestCodeVersionShowed).
     */
    public static boolean isFirstStart(Context context) {
        return AppPreferences.getIntWithDefault(context, AppPreferences.KEY_LATEST_CODE_VERSION_SHOWED, -1) == -1;
    }

    /**
     * True when the home screen was last reached by a build with another version code.
     */
    public static boolean isAppUpdated(Context context) {
        int shownVersion = AppPreferences.getIntWithDefault(context, AppPreferences.KEY_LATEST_CODE_VERSION_SHOWED, -1);
        return shownVersion != -1 && shownVersion != AppUtils2.getVersionCode();
    }

    // ---------------------------------------------------------------------------------------------
    // Language

    /**
     * The language index the data is stored in: 0 English, 1 Russian. A stored "defaultAppLang"
     * of 0 or 1 is used as is, any other stored value gives 0. With none stored (-1) the device
     * locale decides: Russian gives 1, anything else 0.
     */
    public static int getDefaultLanguage(Context context) {
        int val = AppPreferences.getIntWithDefault(context, "defaultAppLang", -1);
        if (val != -1) {
            return val == 1 ? 1 : 0;
        }
        return Locale.getDefault().getDisplayLanguage().toLowerCase().compareTo("русский") == 0 ? 1 : 0;
    }

    public static boolean isRussian(Context context) {
        return getDefaultLanguage(context) == 1;
    }

    // ---------------------------------------------------------------------------------------------
    // Numbers

    private static DecimalFormat decimalFormat(String pattern) {
        // '.' whatever the locale, so the text can be parsed back with Double.valueOf.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat format = new DecimalFormat(pattern, symbols);
        format.setGroupingUsed(false);
        return format;
    }

    /**
     * Up to two decimals without trailing zeros: 80.0 gives "80", 72.5 "72.5", 0.25 "0.25",
     * 12.345 "12.35".
     */
    public static String formatNumber(double value) {
        return decimalFormat("0.##").format(value);
    }

    /**
     * Always two decimals, for ratios: 0.8 gives "0.80".
     */
    public static String formatDecimal(double value) {
        return decimalFormat("0.00").format(value);
    }

    /**
     * The text put into an input field; the same form as formatNumber.
     */
    public static String toDisplayString(double value) {
        return formatNumber(value);
    }

    /**
     * Half up to one decimal: 12.34 gives 12.3, 12.35 gives 12.4.
     */
    public static double roundToTenth(double value) {
        return Math.round(value * 10.0) / 10.0;
    }

    public static float roundFloatToTenth(float value) {
        return Math.round(value * 10f) / 10f;
    }

    /**
     * Day count on the scale of the SQL date filters in MainDataBaseHelper (month 1-based; January
     * and February count as months 13 and 14 of the year before). 15 March 2020 gives 43903.
     */
    public static int julianDayNumber(int day, int month, int year) {
        if (month < 3) {
            month += 12;
            year -= 1;
        }
        return (day + (153 * month - 457) / 5 + 365 * year + year / 4 - year / 100 + year / 400 - 306) - 693596;
    }

    // ---------------------------------------------------------------------------------------------
    // Time

    /**
     * The instant as an android.text.format.Time in the default time zone.
     */
    public static Time toTime(long millis) {
        Time time = new Time();
        time.set(millis);
        return time;
    }

    /**
     * Adds one zero below 10 only: 5 gives "05".
     */
    public static String padZero(int value) {
        return DateTimeUtils.padTwoDigits(value);
    }

    /**
     * MM:SS, minutes not wrapped: 60000 ms gives "01:00".
     */
    public static String formatStopwatch(long millis) {
        return DateTimeUtils.formatMinuteSecond(millis);
    }

    /**
     * HH:MM:SS: 3725000 ms gives "01:02:05".
     */
    public static String formatDuration(long millis) {
        return DateTimeUtils.formatDuration(millis);
    }

    public static int getHours(long millis) {
        return DateTimeUtils.millisToHours(millis);
    }

    /**
     * Whole hours of the duration: 5400000 ms gives "1".
     */
    public static String formatHours(long millis) {
        return String.valueOf(getHours(millis));
    }

    /**
     * Minutes within the hour: 5400000 ms gives "30".
     */
    public static String formatMinutes(long millis) {
        return String.valueOf(DateTimeUtils.millisToMinutes(millis) % 60);
    }

    /**
     * Date and time, e.g. "05.03.2020 07:05".
     */
    public static String formatDate(Calendar calendar) {
        long millis = calendar.getTimeInMillis();
        return DateTimeUtils.formatDayMonthYear(millis) + " " + DateTimeUtils.formatHourMinute(millis);
    }

    // ---------------------------------------------------------------------------------------------
    // Screen and images

    /**
     * The text size factor chosen in the settings ("appFontSize": 0 is 115%, 1 100%, 2 95%, 3 85%,
     * 4 75%, 5 65%). With nothing stored it is the index the settings screen shows then.
     */
    public static float getFontScale(Context context) {
        int fontSizeIndex = AppPreferences.getIntWithDefault(context, "appFontSize", AppTypefaces.getFontCount());
        switch (fontSizeIndex) {
            case 0:
                return 1.15f;
            case 2:
                return 0.95f;
            case 3:
                return 0.85f;
            case 4:
                return 0.75f;
            case 5:
                return 0.65f;
            case 1:
            default:
                return 1f;
        }
    }

    /**
     * Density-independent pixels to whole pixels, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * {width, height} of the display in pixels.
     */
    public static int[] getScreenSize(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * The largest power of 2 that keeps both sides at or above the requested size; 1 when the
     * image is not larger. options must hold the bounds from an inJustDecodeBounds pass.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes a drawable resource sampled down to about the requested size.
     */
    public static Bitmap decodeScaledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    // ---------------------------------------------------------------------------------------------
    // Device

    public static boolean isNetworkAvailable(Context context) {
        return AppUtils2.isNetworkConnected(context);
    }

    /**
     * Vibrates once with the pattern (pauses and vibrations alternating, starting with a pause).
     */
    public static void vibratePattern(Context context, long[] pattern) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
        } else {
            vibrator.vibrate(pattern, -1);
        }
    }

    public static void cancelVibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Turns the screen on and keeps it on for timeoutMillis. A timeout of 0 or less keeps it on
     * until the next call, which releases the lock held before.
     */
    public static void acquireWakeLock(Context context, long timeoutMillis) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return;
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "bridetec:AppUtils");
        if (timeoutMillis > 0) {
            wakeLock.acquire(timeoutMillis);
        } else {
            wakeLock.acquire();
        }
    }

    /**
     * Its one caller turns the hidden signature hash back into text. Hidden data is not decoded in this build,
     * so this refuses instead of XOR-ing.
     */
    public static byte[] xorBytes(byte[] data, byte[] key) {
        throw new UnsupportedOperationException("hidden data is not decoded in this build");
    }
}
