/*
 * Application entry point that, at process start, sets up shared helpers and Prefs, syncs the
 * filter and auto services, seeds a default Settings rule and listens for screen on/off. Static
 * helpers read Prefs and the static screenOff flag to start or stop FilterService, refresh the
 * ongoing notification under id 7641, and load or hide ads. updateService is the hub: it switches
 * the filter service, broadcasts actionUpdateActive, then calls updateNotification, which calls
 * buildNotification.
 */
package com.talverex.privacyviewprotector;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.talverex.privacyviewprotector.util.DensityUtils;
import com.talverex.privacyviewprotector.util.FontCache;
import com.talverex.privacyviewprotector.util.Logger;
import com.talverex.privacyviewprotector.util.Toaster;
import com.talverex.privacyviewprotector.receiver.NotificationReceiver;
import com.talverex.privacyviewprotector.receiver.ScreenReceiver;
import com.talverex.privacyviewprotector.service.FilterAutoService;
import com.talverex.privacyviewprotector.service.FilterService;
import com.talverex.privacyviewprotector.ui.MainAcivity;

import java.util.ArrayList;
import java.util.List;

public class PlusApplication extends Application {


    /**
     * Set in onCreate; buildNotification passes it to RemoteViews, so it stays empty until the
     * application has been created.
     */
    public static String packageName = "";
    /**
     * onCreate seeds this from PowerManager.isScreenOn; while it is true, updateService skips its
     * normal work.
     */
    private static boolean screenOff = false;
    /**
     * Package name plus a fixed suffix; updateService broadcasts it after each screen-on service
     * update.
     */
    public static final String actionUpdateActive = PlusApplication.class.getPackage().getName() + "._ACTION_UPDATE_ACTIVE";
    private ScreenReceiver screenReceiver;


    /**
     * Builds one AppInfo per installed package. When withUnnamed is false, packages with no
     * versionName are skipped, so the list can be shorter than getInstalledPackages.
     */
    public static ArrayList getInstalledApps(Context context,boolean withUnnamed) {

        ArrayList installedApps = new ArrayList();
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo p = packageInfos.get(i);

            if(!withUnnamed && p.versionName == null){
                continue ;
            }

            AppInfo appInfo = new AppInfo();
            appInfo.setLabel(p.applicationInfo.loadLabel(context.getPackageManager()).toString());
            appInfo.setPackageName(p.packageName);
            appInfo.setVersionName(p.versionName);
            appInfo.setVersionCode(p.versionCode);
            appInfo.setPackageInfo(p);

            installedApps.add(appInfo);
        }
        return installedApps;
    }


    public static void updateNotification( Context context) {

        Logger.debug("---updateNotification---");

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);



        // Mode 0 posts the notification only while the filter is off and leaves it untouched while
        // on. Mode 2 cancels it while on and reposts it while off. Modes 1 and 3 always cancel it,
        // and any other value does nothing.
        if (  Prefs.getNotificationMode() == 0) {
            if (! Prefs.isFilterEnabled() ) {
                mNotificationManager.cancel(7641);

                mNotificationManager.notify(7641, buildNotification(context));
            }

        } else if(  Prefs.getNotificationMode()   == 2){
            if ( Prefs.isFilterEnabled() ) {
                mNotificationManager.cancel(7641);
            }else{
                mNotificationManager.cancel(7641);
                mNotificationManager.notify(7641, buildNotification(context));
            }

        }else if(  Prefs.getNotificationMode() == 1){
            mNotificationManager.cancel(7641);

        }else if(  Prefs.getNotificationMode() == 3){
            mNotificationManager.cancel(7641);
        }

    }


    /**
     * Premium users get the view hidden, emptied and destroyed. Everyone else gets a request that
     * marks the emulator and two listed devices as test devices, then an AdEventListener is
     * attached.
     */
    public static void loadAd(final AdView ad){
        if(Prefs.isPremium()){
            ad.setVisibility(View.GONE);
            ad.removeAllViews();
            ad.removeAllViewsInLayout();
            ad.destroy();
        }else{
            ad.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("64FD557813544C3280CF4237E9FC45DA").addTestDevice("E1567FA06262E0666E1615BD86B34EFD").build());
            ad.setAdListener(new AdEventListener());
        }
    }


    public static void setScreenOff(boolean screen){
        screenOff = screen;
    }

    public static boolean isScreenOff(){
        return screenOff;
    }


    /**
     * Starts FilterAutoService when auto mode is on in Prefs, and stops it otherwise.
     */
    public static void updateAutoService(Context context) {
        if(Prefs.isAutoEnabled())
            context.startService(new Intent(context.getApplicationContext(), FilterAutoService.class));
        else
            context.stopService(new Intent(context.getApplicationContext(), FilterAutoService.class));
    }



    /**
     * With the screen on, an enabled filter starts FilterService and a disabled one stops it; the
     * broadcast and the notification refresh follow either way. With the screen off, only an
     * enabled filter is acted on, by stopping the service, and nothing is broadcast or refreshed.
     */
    public static void updateService(Context context) {


        if(!screenOff) {
            Logger.info("serviceUpdate Active " + Prefs.isFilterEnabled() + " Preview " + Prefs.isAppInForeground() );
            if (Prefs.isFilterEnabled()) {
                // While the app itself is in the foreground the service is not started, but one
                // that is already running is not stopped either.
                if (!Prefs.isAppInForeground()) {

                    Intent intent = new Intent(context.getApplicationContext(), FilterService.class);
                    context.getApplicationContext().startService(intent);

                }
            } else {
                Intent intent = new Intent(context.getApplicationContext(), FilterService.class);
                context.getApplicationContext().stopService(intent);
            }

            context.getApplicationContext().sendBroadcast(new Intent(PlusApplication.actionUpdateActive));
            updateNotification(context.getApplicationContext());
        }else{
            if(Prefs.isFilterEnabled()) {
                Intent intent = new Intent(context.getApplicationContext(), FilterService.class);
                context.getApplicationContext().stopService(intent);
                Logger.info("----SLEEP OFF FILTER -----");
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Notification buildNotification(Context context) {

        String title;
        String subTitle;
        int icon;

        if ( Prefs.isFilterEnabled() ) {

            title = context.getString(R.string.noti_activate);
            subTitle = context.getString(R.string.noti_activate_sub);
            icon = R.drawable.icon_protected;

        } else {

            title = context.getString(R.string.noti_deactivate);
            subTitle = context.getString(R.string.noti_deactivate_sub);
            icon = R.drawable.icon_unprotected;
        }

        RemoteViews rv = new RemoteViews(packageName, R.layout.notification);

        rv.setTextViewText(R.id.textTitle, title);
        rv.setTextViewText(R.id.textSubTitle, subTitle);
        rv.setImageViewResource(R.id.iconSetting, R.drawable.icon_setting);

        // Click Setting Button to Mainactivity
        Intent settingIntent = new Intent(context, MainAcivity.class);
        PendingIntent settingPendingIntent = PendingIntent.getActivity(context, 0, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.iconSetting, settingPendingIntent);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(icon) //
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher)).setContentTitle(title).setContentText(subTitle).setContent(rv).setOngoing(true);



        Intent switchIntent = new Intent(NotificationReceiver.notificationAction);
        // Request code 7641 with FLAG_UPDATE_CURRENT makes each build update the same broadcast
        // PendingIntent rather than add another.
        PendingIntent switchPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 7641, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(switchPendingIntent);


        Notification notification = builder.build();
        // FLAG_NO_CLEAR, together with setOngoing, keeps the user from swiping or clearing the
        // notification away.
        notification.flags |= Notification.FLAG_NO_CLEAR;



        return notification;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        packageName = getPackageName();
        screenOff = !((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn();
        DensityUtils.init(getApplicationContext());
        FontCache.loadDefaultFont(getApplicationContext());
        Toaster.setContext(getApplicationContext());

        Prefs.init(getApplicationContext());

        updateService(getApplicationContext());
        updateAutoService(getApplicationContext());

        // The default rule for com.android.settings with mode 1 is added only once; the flag
        // stored in Prefs prevents duplicates on later starts.
        if(!Prefs.isDefaultRuleAdded()){
            Prefs.addTrigger(new FilterRule("com.android.settings","Settings",1));
            Prefs.setDefaultRuleAdded(true);
        }

        // Screen on and off broadcasts reach only receivers registered at runtime, so this one is
        // registered here rather than declared statically.
        screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);

    }
}
