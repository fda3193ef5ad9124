/*
 * Runs once under Robolectric with native graphics and reports what the launched app shows. The
 * Cast device and the billing binder are registered first, because setup() drives the new activity
 * through create, start and resume, and anything looked up then must already be in place. After
 * launch, printTexts walks the window's view tree, and the decor view is drawn into a bitmap that
 * is written to disk.
 */
package com.mivanex.matchcast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.google.android.gms.cast.CastDevice;
import com.google.android.libraries.cast.companionlibrary.cast.BaseCastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: plays the host's part under Robolectric. It makes the stand-in Cast device available,
 * binds the stand-in billing service where Android would find the Play Store, launches the app
 * through its launch intent, prints the texts the screen shows and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Kept in a static field, so a route button registered later picks this device when
        // clicked.
        BaseCastManager.setDeviceAvailable(new CastDevice("Living Room TV"));
        Intent bind = new Intent(PlayStoreBillingStandIn.BIND_ACTION).setPackage(PlayStoreBillingStandIn.PACKAGE);
        // Robolectric hands this binder to any bindService call whose intent matches this action
        // and package.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(PlayStoreBillingStandIn.PACKAGE, "PlayStoreBillingStandIn"), new PlayStoreBillingStandIn());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity comes from the manifest rather than a fixed class; asSubclass
        // throws ClassCastException if that class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        // The size comes from the layout pass that setup() triggered; a zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if the target folder is missing.
        File png = new File("target/matchcast-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
    }

    /**
     * Prints depth-first in child order; a view that is not VISIBLE hides its whole subtree, so
     * nothing under a GONE or INVISIBLE parent is printed.
     */
    private static void printTexts(View _view) {
        if (_view.getVisibility() != View.VISIBLE) return;
        if (_view instanceof TextView) {
            TextView text = (TextView) _view;
            // Empty text falls back to the hint in brackets; with no hint at all, string
            // concatenation prints [null].
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (_view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) _view).getChildCount(); i++) printTexts(((ViewGroup) _view).getChildAt(i));
        }
    }
}
