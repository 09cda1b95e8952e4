package com.sollator.geocode;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers shared by the screens: fonts, dates and times, photos and device state.
 *
 * Timestamps are wall-clock strings in timestampPattern form. The "local" members read and write
 * them in the device's time zone (the real instant); parseTime, formatTime and getDayStartMillis
 * use UTC, so a time there is the wall clock's position in its day. Unparsable input parses as 0.
 */
public final class AppUtils {

    /** One day in milliseconds; a long, so "days * millisPerDay" cannot overflow. */
    public static final long millisPerDay = 86400000L;
    /** The day key of the history screens and of the database day filters. */
    public static final String datePattern = "yyyy-MM-dd";
    /** Every stored timestamp; it starts with its datePattern day. */
    public static final String timestampPattern = "yyyy-MM-dd HH:mm:ss";

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private AppUtils() {
    }

    /**
     * Asset path of a font, e.g. "AvenirLTStd-Book" gives "fonts/AvenirLTStd-Book.ttf".
     */
    public static String fontAssetPath(String fontName) {
        return "fonts/" + fontName + ".ttf";
    }

    private static long parse(String text, String pattern, TimeZone zone) {
        if (text == null) {
            return 0L;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    private static String format(long millis, String pattern, TimeZone zone, Locale locale) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(zone);
        return format.format(new Date(millis));
    }

    /**
     * A timestamp read as UTC.
     */
    public static long parseTime(String timestamp) {
        return parse(timestamp, timestampPattern, UTC);
    }

    /**
     * A timestamp read in the device's time zone.
     */
    public static long parseLocalTime(String timestamp) {
        return parse(timestamp, timestampPattern, TimeZone.getDefault());
    }

    /**
     * Formats in UTC, the zone of parseTime: formatTime(parseTime(t), timestampPattern) is t.
     */
    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern, UTC, Locale.US);
    }

    /**
     * Formats in the device's time zone, the zone of parseLocalTime.
     */
    public static String formatLocalTime(long millis, String pattern) {
        return format(millis, pattern, TimeZone.getDefault(), Locale.US);
    }

    /**
     * 00:00 of a datePattern day, in UTC like formatTime.
     */
    public static long getDayStartMillis(String day) {
        return parse(day, datePattern, UTC);
    }

    /**
     * The day key of a moment, in the device's time zone (the user's "today"). Digits stay ASCII
     * in every locale, since the result is a database key.
     */
    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern, TimeZone.getDefault(), Locale.US);
    }

    /**
     * Title of a history day: "Today", "Yesterday", else the weekday and date.
     */
    public static String formatDayLabel(Context context, long millis) {
        long now = System.currentTimeMillis();
        String day = formatDate(millis, datePattern);
        if (day.equals(formatDate(now, datePattern)) || day.equals(formatDate(now - millisPerDay, datePattern))) {
            return DateUtils.getRelativeTimeSpanString(millis, now, DateUtils.DAY_IN_MILLIS).toString();
        }
        return DateUtils.formatDateTime(context, millis,
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_DATE);
    }

    /**
     * Time of day for display, following the device's 24-hour setting.
     */
    public static String getTimeFormatPattern(Context context) {
        return DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a";
    }

    /**
     * The locale's short numeric date.
     */
    public static String getDateFormatPattern(Context context) {
        return DateFormat.getBestDateTimePattern(Locale.getDefault(), "yMd");
    }

    /**
     * Formats a time of day given as milliseconds after midnight, so 34200000 gives 09:30.
     */
    public static String formatDateUtcLocale(long millisOfDay, String pattern) {
        return format(millisOfDay, pattern, UTC, Locale.getDefault());
    }

    /**
     * For display: the device's time zone and locale.
     */
    public static String formatDateDefaultLocale(long millis, String pattern) {
        return format(millis, pattern, TimeZone.getDefault(), Locale.getDefault());
    }

    /**
     * How long ago a timestamp was, e.g. "5 minutes ago"; abbreviated ("5 min. ago") when
     * abbreviated is true.
     */
    public static String formatRelativeTime(Context context, String timestamp, boolean abbreviated) {
        return DateUtils.getRelativeTimeSpanString(parseLocalTime(timestamp), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, abbreviated ? DateUtils.FORMAT_ABBREV_RELATIVE : 0).toString();
    }

    /**
     * A duration given in milliseconds, as formatDurationSeconds shows it.
     */
    public static String formatDuration(Context context, long millis) {
        return formatDurationSeconds(context, millis / 1000L);
    }

    /**
     * A duration given in seconds: "1h 05m" from one hour on, else "5m 30s", else "30s".
     */
    public static String formatDurationSeconds(Context context, long seconds) {
        long hours = seconds / 3600L;
        long minutes = (seconds % 3600L) / 60L;
        long rest = seconds % 60L;
        if (hours > 0) {
            return String.format(Locale.US, "%dh %02dm", hours, minutes);
        } else if (minutes > 0) {
            return String.format(Locale.US, "%dm %02ds", minutes, rest);
        }
        return String.format(Locale.US, "%ds", rest);
    }

    /**
     * Image bytes (photos, icons, favicons) as a drawable; null for null or undecodable bytes.
     */
    public static Drawable bytesToDrawable(Context context, byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * The drawable rendered at its own size and compressed as PNG.
     */
    public static byte[] drawableToPng(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Draws a view that is not attached to a window (an inflated marker layout) at its wrapped
     * size.
     */
    public static Bitmap captureView(Context context, View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getMeasuredWidth(), 1),
                Math.max(view.getMeasuredHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The folder of the temporary profile photos (crop output, "resized_photo", edited photos),
     * created when missing.
     */
    public static File getProfilePhotoDir(Context context) {
        File dir = new File(context.getCacheDir(), "profile_photos");
        dir.mkdirs();
        return dir;
    }

    /**
     * Opens a chooser of the apps that pick an image; the result comes back under requestCode.
     * The returned Uri names the fallback file in the profile photo folder that the caller reads
     * when the result has no data. The chooser offers picking only, so nothing writes that file and
     * such a result ends in the caller's "photo cannot be used" warning.
     */
    public static Uri startPhotoPicker(Context context, Activity activity, int requestCode) {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(pickIntent, null), requestCode);
        return Uri.fromFile(new File(getProfilePhotoDir(context), "picked_photo"));
    }

    /**
     * Scales the image to width x height into "resized_photo" in the profile photo folder (PNG)
     * and returns that file's Uri; null when the source cannot be read.
     */
    public static Uri resizePhoto(Context context, Uri source, int width, int height) {
        Bitmap bitmap;
        try {
            InputStream stream = context.getContentResolver().openInputStream(source);
            try {
                bitmap = BitmapFactory.decodeStream(stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        File file = new File(getProfilePhotoDir(context), "resized_photo");
        if (!writePng(Bitmap.createScaledBitmap(bitmap, width, height, true), file)) {
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * Rotates the image file behind a file Uri in place by degrees (clockwise).
     */
    public static void rotatePhoto(Context context, Uri photo, float degrees) {
        if (photo == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        writePng(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true),
                new File(photo.getPath()));
    }

    private static boolean writePng(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Renames directoryPath/fromName to directoryPath/toName and returns the new file's Uri.
     */
    public static Uri renameFile(String directoryPath, String fromName, String toName) {
        File target = new File(directoryPath, toName);
        new File(directoryPath, fromName).renameTo(target);
        return Uri.fromFile(target);
    }

    /**
     * The identifier this device registers with.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * True when network or GPS location is switched on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Always true: the maps and location classes here are a stand-in that needs no Play services
     * app.
     */
    public static boolean isPlayServicesAvailable(Context context) {
        return true;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether this app holds usage access (Lollipop and later). The flag does not change the
     * check.
     */
    public static boolean hasUsageStatsAccess(Context context, boolean flag) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * True while the lock screen is showing or the device is locked.
     */
    public static boolean isKeyguardActive(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }

    /**
     * Opens this app's page in the system settings; the return comes under requestCode.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the home screen.
     */
    public static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
