/*
 * Home-screen widget provider that shows today's water and calorie totals against their targets
 * and opens MainActivity when tapped. Other code calls updateWidgetManually, which sends an
 * explicit update broadcast back to this provider. onReceive turns that broadcast into
 * refreshWidget, which looks up every placed instance and hands them to onUpdate. onUpdate reads
 * one set of day totals from the data component and falls back to saved defaults for missing
 * targets. It then pushes the same RemoteViews content to each instance, with a click broadcast
 * that returns to onReceive.
 */
package bridetec.ui.homeScreenWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import app.common2.AppLog;
import app.common2.AppPreferences;

import app.holder.IntHolder;

import com.bridetec.lite.R;

import bridetec.ui.MainActivity;
import bridetec.ui.Xbb;

public class WaterAndKalWidget extends AppWidgetProvider {
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    private void refreshWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Collects all instances of this provider, not only the ones named in an incoming
        // broadcast, so a manual update refreshes every copy on the home screen.
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), WaterAndKalWidget.class.getName()));
        onUpdate(context, appWidgetManager, ids);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.trace("WaterAndKalWidget", "WaterAndKalWidget#onReceive()");
        if (intent.getAction().equals("com.bridetec.openEating")) {
            AppLog.trace("WaterAndKalWidget", "EXTRA_DATA_OPEN_EATING");
            Intent opeEatingIntent = new Intent(context, MainActivity.class);
            // The receiver's context is not an Activity, so starting one from here needs
            // FLAG_ACTIVITY_NEW_TASK.
            opeEatingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(opeEatingIntent);
        } else if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            AppLog.trace("WaterAndKalWidget", "ACTION_APPWIDGET_UPDATE");
            refreshWidget(context);
        }
        // Still passed to the base class so that standard widget broadcasts reach the lifecycle
        // callbacks.
        super.onReceive(context, intent);
    }

    public static void updateWidgetManually(Context ctx) {
        AppLog.trace("WaterAndKalWidget", "updateWidgetManualThrowCatch()");
        Intent intent = new Intent(ctx, WaterAndKalWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // An explicit intent with request code 0 and FLAG_UPDATE_CURRENT reuses one pending
        // intent, and FLAG_IMMUTABLE is added from API 23 on. Sending it delivers the update
        // broadcast straight away.
        PendingIntent pIntent = PendingIntent.getBroadcast(ctx, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent
                        .FLAG_UPDATE_CURRENT);
        try {
            pIntent.send();
        } catch (PendingIntent.CanceledException ex) {
            // A cancelled pending intent is reported to the Xbb error handler instead of being
            // thrown.
            Xbb.getInstance().onError(ex);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppLog.trace("WaterAndKalWidget", "WidgetTodayLessons#onUpdate()");
        AppLog.trace("WaterAndKalWidget", "appWidgetIds.length: " + appWidgetIds.length);

        // Fetched once and shared by all instances: fourth feeds the calorie total, third the
        // calorie measure, second the water total and first the water measure.
        IntHolder p2 = Xbb.getInstance().getDataComponent().getDayFoodTotals();

        for (int i = 0; i < appWidgetIds.length; i++) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.water_and_kal_widget);

            int kcalTotal = p2.getFourth();
            int kCalMeasure = p2.getThird();
            // A measure of zero or less falls back to the stored defaultPFCkcal preference,
            // truncated to int. If that is also zero, the text below shows only the total.
            kCalMeasure = (kCalMeasure > 0) ? kCalMeasure : (int) AppPreferences.getFloatWithDefault(context, "defaultPFCkcal", 0.0f);

            // A negative water total is shown as 0.
            int waterTotal = Math.max(0, p2.getSecond());
            int waterMeasure = p2.getFirst();
            waterMeasure = (waterMeasure > 0) ? waterMeasure :
                    AppPreferences.getIntWithDefault(context, "defaultPFCwater", 0);

            // Example: total 1200 and measure 2000 fill the widget_water format with "1200" and
            // "2000", while measure 0 gives just "1200".
            String tvWater = (waterMeasure > 0) ? String.format(context.getString(R.string.widget_water), String.valueOf(waterTotal), String.valueOf(waterMeasure)) :
                    String.valueOf(waterTotal);
            remoteViews.setTextViewText(R.id.tvWater, tvWater);

            String tvKal = (kCalMeasure > 0) ? String.format(context.getString(R.string.widget_kal), String.valueOf(kcalTotal), String.valueOf(kCalMeasure)) :
                    String.valueOf(kcalTotal);
            remoteViews.setTextViewText(R.id.tvKal, tvKal);
            AppLog.trace("WaterAndKalWidget", "waterTotal: " + waterTotal + ", waterMeasure: " + waterMeasure + ", kCalTotal: " + kcalTotal +
                    ", kCalMeasure: " + kCalMeasure + ", water: " + tvWater + ", kCal: " + tvKal);

            // Click to open MainActivity
            Intent openEating = new Intent(context, WaterAndKalWidget.class);
            openEating.setAction("com.bridetec.openEating");
            // Tapping the root layout sends the custom action back to this provider, and its
            // onReceive launches MainActivity.
            remoteViews.setOnClickPendingIntent(R.id.llRoot, PendingIntent.getBroadcast(context, 0, openEating,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent
                            .FLAG_UPDATE_CURRENT));

            // Update
            appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
