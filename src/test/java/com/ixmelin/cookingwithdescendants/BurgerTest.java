/*
 * Drives the game activity under Robolectric and checks what it shows or hands to Android: the
 * game view with a black strip under the banner, the exit and unlock dialogs, interstitial
 * handling, the store link, and saving a screenshot to external storage. Each test builds and sets
 * up an activity before calling the static entry points. Dialogs and toasts are checked only after
 * the main looper is idled, and shownDialog bundles that idle with the title and message checks.
 */
package com.ixmelin.cookingwithdescendants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BurgerTest {

    @Test
    public void startShowsGameWithBlackStripAndBannerOverIt() {
        Burger burger = Robolectric.buildActivity(Burger.class).setup().get();
        ViewGroup content = burger.findViewById(android.R.id.content);

        // The order matters: game view first, then the strip container, then the banner container,
        // so the banner is drawn over the strip.
        assertEquals(3, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        View strip = ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        assertEquals(Color.BLACK, ((ColorDrawable) strip.getBackground()).getColor());
        // The strip is 10% taller than the banner; for a screen 640 dp high at density 1 the
        // banner is 50 px, and (int) (50 * 1.1) gives 55.
        assertEquals((int) (AdSize.SMART_BANNER.getHeightInPixels(burger) * 1.1), strip.getLayoutParams().height);
        assertTrue(((ViewGroup) content.getChildAt(2)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void backKeyAndNativeBackAskBeforeExitingAndNoKeepsPlaying() {
        Burger burger = Robolectric.buildActivity(Burger.class).setup().get();

        burger.onBackPressed();
        AlertDialog exit = shownDialog("Exit the Game", "Are you sure?");
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal run before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(burger.isFinishing());

        Burger.onKeyBackClicked();
        // A distinct dialog proves the native back call builds a new one rather than reshowing the
        // dismissed dialog.
        assertNotSame(exit, shownDialog("Exit the Game", "Are you sure?"));
    }

    @Test
    public void unlockDialogsTellWhatOpened() {
        Robolectric.buildActivity(Burger.class).setup();

        Burger.onAppearDialog1();
        shownDialog("Congratulations", "TimeAttack Opened");
        Burger.onAppearDialog2();
        shownDialog("Congratulations", "BurgerCreator Opened");
        Burger.onAppearDialog3();
        // This dialog has an empty title, and its message holds a newline.
        shownDialog("", "TimeAttack is opened When passed Level 3,\nBurgerCreator is opened When passed Level 5");
    }

    @Test
    public void showAdShowsLoadedInterstitialAndReplacesItElseLoadsOne() {
        Burger burger = Robolectric.buildActivity(Burger.class).setup().get();
        // The field is private, so it is read by reflection; setup has already loaded it.
        InterstitialAd loaded = ReflectionHelpers.getField(burger, "interstitial");

        // Showing clears loaded and fires onAdClosed, after which the field must hold a new,
        // loaded interstitial.
        Burger.showAd();
        InterstitialAd next = ReflectionHelpers.getField(burger, "interstitial");
        assertFalse(loaded.isLoaded());
        assertNotSame(loaded, next);
        assertTrue(next.isLoaded());

        // A fresh InterstitialAd reports not loaded, so showAd must load it in place instead of
        // showing or replacing it.
        InterstitialAd unloaded = new InterstitialAd(burger);
        ReflectionHelpers.setField(burger, "interstitial", unloaded);
        Burger.showAd();
        assertSame(unloaded, ReflectionHelpers.getField(burger, "interstitial"));
        assertTrue(unloaded.isLoaded());
    }

    @Test
    public void moreAppsOpensDeveloperPage() {
        Burger burger = Robolectric.buildActivity(Burger.class).setup().get();

        Burger.showMoreApps();
        Intent browser = shadowOf(burger).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"), browser.getData());
    }

    @Test
    public void processFileSavesPictureToGalleryElseReportsFailure() throws Exception {
        Burger burger = Robolectric.buildActivity(Burger.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // PNG is lossless, so one odd pixel lets sameAs catch a flipped or transposed copy.
        picture.setPixel(1, 2, Color.BLUE);
        // processFile takes a name relative to the app's files directory, so the picture is
        // written there first.
        try (FileOutputStream out = new FileOutputStream(new File(burger.getFilesDir(), "shot.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Burger.processFile("shot.png");
        shadowOf(Looper.getMainLooper()).idle();
        // Saved pictures go into a folder named after the package, and exactly one file must be
        // there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), burger.getPackageName()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Burger-\\d{14}\\.png"));
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(picture));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertEquals("Image Captured, Success to save", ShadowToast.getTextOfLatestToast());

        // A name with no file behind it must end in the failure toast, not an exception.
        Burger.processFile("missing.png");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Idles first so a show posted to the main looper has run, then checks the newest dialog is
     * open and returns it for button clicks.
     */
    private static AlertDialog shownDialog(String title, String message) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }
}
