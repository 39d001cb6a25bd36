/*
 * Boots the app under Robolectric the way a device launch would and reports what the first screen
 * shows. The billing bind intent is answered with a StoreBillingService, so BillingHelper's
 * startSetup finds a service during launch. The launcher class comes from the package manager's
 * launch intent rather than being named in the code. After setup and seven seconds of main-looper
 * work, print walks the decor view, and the same view is drawn into a bitmap at its laid-out size.
 */
package com.talverex.privacyviewprotector;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.StoreBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app with Robolectric as its host: grants the permissions an install grants, binds the
 * store's billing stand-in, launches the manifest's launcher activity, prints what the main screen
 * shows and writes target/screen.png. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric reports a permission as denied until it is granted through the shadow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Action and package must match the intent startSetup binds with, or the bind fails and
        // setup reports code 3.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "InAppBillingService"), new StoreBillingService());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Found through the manifest, so the run follows whichever activity is the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the main-looper tasks posted up to seven seconds ahead before the screen is read.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);

        View root = screen.getWindow().getDecorView();
        System.out.println("Launched " + launcher.getSimpleName() + "; the screen shows:");
        print(root, "  ");
        // NATIVE graphics mode makes the draw produce real pixels at the decor view's laid-out
        // size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped, together with everything below it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses print here too; a view with empty text prints
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof Spinner) {
            System.out.println(indent + "Spinner: " + ((Spinner) view).getSelectedItem());
        }
        // A Spinner's own children are skipped, since its selected item was already printed.
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
