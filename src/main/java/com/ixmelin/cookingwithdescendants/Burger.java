/*
 * Hosts the native game engine in an Android activity and acts as the bridge the game calls into
 * through static methods. Those methods either post a what-code to a main-thread Handler, which
 * shows the exit or unlock dialog, or run work on the UI thread through selfRef, so onCreate must
 * set both before any call arrives. onCreate also builds a bottom banner over a black strip and an
 * interstitial that is rebuilt after each close. It schedules the Receiver1 and Receiver2 reminder
 * alarms only while their SharedPreferences flags are unset. processFile copies a PNG from
 * internal storage to external storage and reports the result in a toast.
 */
package com.ixmelin.cookingwithdescendants;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bannerad.WebServiceBannerSystem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Burger extends Cocos2dxActivity {
	
	/**
	 * Container for the AdView; null means the banner overlays have not been built yet, which
	 * _showAdBanner uses to choose between building and re-showing.
	 */
	private RelativeLayout _bottomAdLayout = null;
	private RelativeLayout _blackLayout = null;
	
	/**
	 * Requests a fresh layout pass once the banner has content, so the smart banner is measured at
	 * its final size inside the overlay.
	 */
	private AdListener _bottomAdListener = new AdListener() {
		public void onAdFailedToLoad(int errorCode) {}
		public void onAdLoaded() {
			_bottomAdLayout.requestLayout();
		}
	};
	private static final String kADMOB_UNITID 						= "ca-app-pub-0000000000000000/0000000000";
	private static final String kADMOB_INTERSTITIAL_UNITID 			= "";
	
	/**
	 * Values of Message.what that the Handler built in onCreate maps to the exit dialog and the
	 * three unlock dialogs.
	 */
	private static final int HANDLER_KEY_BACK  = 1;
	private static final int HANDLER_DIALOG_1  = 2;
	private static final int HANDLER_DIALOG_2  = 3;
	private static final int HANDLER_DIALOG_3  = 4;
	/**
	 * Set in onCreate; every static entry point dereferences it, so none of them may run before
	 * the activity is created.
	 */
	static Burger selfRef = null;
	private static Handler _handler = null;
	private static final String TAG = Burger.class.getSimpleName();
	
    static {
    	System.loadLibrary("cocos2dcpp");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        selfRef = this;
        // Created on the thread running onCreate, the main thread, so posting to it moves dialog
        // work from the caller's thread onto the UI thread.
        _handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what)
				{
					case HANDLER_KEY_BACK:
					{
						showExitGameConfirmDialog();
						break;
					}
					case HANDLER_DIALOG_1:
					{
						showAppearDialog(1);
						break;
					}
					case HANDLER_DIALOG_2:
					{
						showAppearDialog(2);
						break;
					}
					case HANDLER_DIALOG_3:
					{
						showAppearDialog(3);
						break;
					}
				}
			}
		};
		
		WebServiceBannerSystem web = new WebServiceBannerSystem(this);
		web.getPackageName();
		web.initInterstitial();
		web.setInterstitialLandscape();

		web.setRepeat(true);
		web.setRepeatTime(60);		
		
     	// Must come before showAd, because showAdmobInterstitial calls isLoaded on this field and
     	// would fail while it is still null.
     	interstitial = createAndLoadInterstitial();
		
		// onCreate runs on the UI thread, so runOnUiThread executes this at once; the interstitial
		// request has only just started, so this call can take the reload branch instead of
		// showing an ad.
		showAd();
		_showAdBanner();
		
         
        // The flags stored here survive restarts, so alarms are not re-registered on every launch.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        
        // Schedule the daily and weekly reminders only once
        boolean registered1 = settings.getBoolean("RegNotificationKey1", false);
        Log.e(TAG, "registered1 = " + registered1);
        if (!registered1)
        {
            Receiver1.alarm(this, Receiver1.NOTIFICATION_PERIOD, LoopAlarm1.class);
            registered1 = true;
            
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("RegNotificationKey1", registered1);
            // commit writes synchronously, so the flag is stored before the next launch reads it.
            editor.commit();
        }
        
        boolean registered2 = settings.getBoolean("RegNotificationKey2", false);
        Log.e(TAG, "registered2 = " + registered2);
        if (!registered2)
        {
            // Same pattern with its own key, so each reminder is scheduled independently of the
            // other.
            Receiver2.alarm(this, Receiver2.NOTIFICATION_PERIOD, LoopAlarm2.class);
            registered2 = true;
            
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("RegNotificationKey2", registered2);
            editor.commit();
        }
		
    }
    
    private InterstitialAd interstitial;
    /**
     * After an interstitial is dismissed, a new instance is built and its request started, so the
     * next showAd finds one loading or ready.
     */
    private AdListener interstitialAdListener = new AdListener() {
		public void onAdClosed() {
			interstitial  = createAndLoadInterstitial();
		}
    };  
    
    /**
     * Builds an interstitial bound to the shared listener and starts its load; loading finishes
     * asynchronously, so the ad is not ready when this returns.
     */
    private InterstitialAd createAndLoadInterstitial() {
		InterstitialAd localInterstitial = new InterstitialAd(this);
		localInterstitial.setAdUnitId(kADMOB_INTERSTITIAL_UNITID);
		localInterstitial.setAdListener(interstitialAdListener );
  
		AdRequest adRequest = new AdRequest.Builder().build(); 
		localInterstitial.loadAd(adRequest);
  
		return localInterstitial;
	}
    
    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// Requests 8 bits for each RGBA channel, a 16-bit depth buffer and no stencil buffer.
    	glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
    	
		return glSurfaceView;
    }    
    
    /**
     * Each static entry point only posts a what-code, so it can be called from any thread once
     * onCreate has set _handler.
     */
    public static void onKeyBackClicked() {
		Message msg = new Message();
		msg.what = HANDLER_KEY_BACK;
		_handler.sendMessage(msg);
	}
    
    public static void onAppearDialog1() {
		Message msg = new Message();
		msg.what = HANDLER_DIALOG_1;
		_handler.sendMessage(msg);
	}
    
    public static void onAppearDialog2() {
		Message msg = new Message();
		msg.what = HANDLER_DIALOG_2;
		_handler.sendMessage(msg);
	}
    
    public static void onAppearDialog3() {
		Message msg = new Message();
		msg.what = HANDLER_DIALOG_3;
		_handler.sendMessage(msg);
	}
    
    private void showExitGameConfirmDialog()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setIcon(R.drawable.ic_launcher)
		.setTitle("Exit the Game")
		.setMessage("Are you sure?")
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			// Ends the whole process rather than finishing the activity; the "No" listener is
			// empty, so that button only dismisses the dialog.
			public void onClick(DialogInterface dialog, int whichButton) {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}
		});

        builder.create().show();
    }
    
    /**
     * Types 1 and 2 announce an unlocked mode under a "Congratulations" title, and type 3 explains
     * the unlock levels with an empty title; any other value keeps the initial text.
     */
    private void showAppearDialog(int type)
	{
		String text = "";
		String title;
		switch (type) 
		{
			case 1:
				text = "TimeAttack Opened";
				break;
			case 2:
				text = "BurgerCreator Opened";
				break;
			case 3:
				text = "TimeAttack is opened When passed Level 3,\nBurgerCreator is opened When passed Level 5";
				break;
		}

		title = (type==3)?"":"Congratulations";
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_launcher).setTitle(title)
			.setMessage(text)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) 
				{
				}
			});
		builder.create().show();
	}
	
	/**
	 * Routes the hardware back key through the same Handler message as the native back call, so
	 * both paths show the exit confirmation instead of closing the activity.
	 */
	@Override
	public void onBackPressed() {
		Message msg = new Message();
		msg.what = HANDLER_KEY_BACK;
		_handler.sendMessage(msg);
	}
	
	public static void showAd() {
    	selfRef.runOnUiThread(new Runnable() {
			public void run() {
				selfRef.showAdmobInterstitial();
			}
    	});
    }
    
    /**
     * Makes the strip 10% taller than the smart banner, truncated to int; for example, a 100 px
     * banner gives (int)(100 * 1.1) = 110 px.
     */
    public int blackLayoutHeight()
	{
		int height;
		height = AdSize.SMART_BANNER.getHeightInPixels(this);
		Log.e(TAG, "banner's height = " + height);
		return (int) (height * 1.1);
	}
    
    private void _showAdBanner() {
		
    	RelativeLayout adLayout = _bottomAdLayout;
		RelativeLayout layout   = _blackLayout;
		// The first call builds both overlays and the banner; later calls only make the existing
		// banner container visible again.
		if (adLayout == null) {
			layout = new RelativeLayout(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			addContentView(layout, params);

			_blackLayout = layout;
			_blackLayout.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM);
			_blackLayout.bringToFront();

			// Black strip behind the banner, slightly taller than the ad
			int height = blackLayoutHeight();
			Log.e(TAG, "black's height = " + height);

			View v = new View(this);
			RelativeLayout.LayoutParams blackStripParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, height);
			v.setLayoutParams(blackStripParams);
			v.setBackgroundColor(Color.BLACK);
			_blackLayout.addView(v);
			
			// This second overlay is added after the black one and brought to the front, so the
			// banner draws on top of the strip, with both anchored bottom-center.
			adLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			this.addContentView(adLayout, adLayoutParams);
				
			_bottomAdLayout = adLayout;
			_bottomAdLayout.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM);
			_bottomAdLayout.bringToFront();
	
			AdView bottomAdBanner = new AdView(this);
			bottomAdBanner.setAdUnitId(kADMOB_UNITID); 
				
			bottomAdBanner.setAdSize(AdSize.SMART_BANNER); 

			RelativeLayout.LayoutParams bottomAdBannerParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT); 
			bottomAdBanner.setLayoutParams(bottomAdBannerParams);
		
			_bottomAdLayout.addView(bottomAdBanner); 
			// The listener is attached before loadAd, so the onAdLoaded relayout cannot be missed.
			bottomAdBanner.setAdListener(_bottomAdListener);
		
			bottomAdBanner.loadAd(new AdRequest.Builder().build());

		} else {
			adLayout.setVisibility(View.VISIBLE);
		}
	}
    public void showAdmobInterstitial() {

    	// Shows only an ad that is already loaded; otherwise it starts another load, so a later
    	// call can show it.
    	if (interstitial.isLoaded()) {
    		Log.e(TAG, "interstitial Loaded");
    		interstitial.show();
    	}else  {
    		Log.e(TAG, "interstitial UnLoaded");
    		AdRequest interstitialAdRequest = new AdRequest.Builder().build();
    		interstitial.loadAd(interstitialAdRequest);
    	}
    }
    
    /**
     * Hops to the UI thread, because showMore starts an activity through selfRef.
     */
    public static void showMoreApps() {
    	selfRef.runOnUiThread(new Runnable() {
			public void run() {
				selfRef.showMore();
			}
		});
    }
    
    public void showMore()
	{
		String strDeveloper = "ExampleStudio";
		Intent browserMoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/developer?id=%s", strDeveloper)));
		startActivity(browserMoreIntent);
	}
	/**
	 * Resolves fileName against the app's internal files directory and writes a timestamped PNG
	 * copy into a folder named after the package on external storage. The file work blocks the
	 * calling thread, and only the toasts are posted to the UI thread.
	 */
	public static void processFile(String fileName)
	{
		final String packageName = getContext().getPackageName();
		String imageFilePath = getContext().getFilesDir().getPath() + "/" + fileName;
		
		Log.e(TAG, "imageFilePath = " + imageFilePath);
		
		// decodeFile returns null when the file is missing or cannot be decoded; compress then
		// throws a NullPointerException, which the outer catch absorbs, leaving bSuccess false and
		// showing "Save Failed".
		final Bitmap imageBitmap= BitmapFactory.decodeFile(imageFilePath);
		
		if(imageBitmap == null)
		{
			Log.e(TAG, "imageBitmap is NULL");
		}
		
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		File myDir = new File(root + String.format("/%s", packageName));
		if (!myDir.exists()) 
		{
			myDir.mkdirs();
		}

		// A second-resolution stamp gives names like Burger-<14 digits>.png; two saves in the same
		// second reuse a name, createNewFile leaves the existing file in place, and the stream
		// then overwrites it.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		String timestamp = sdf.format(new Date());
		
		String name = "Burger"+"-"+timestamp+".png";
		
		File file = new File (myDir.getAbsolutePath(), name); 
		
		try {
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		boolean bSuccess = false;
		
		final String filePath = file.getAbsolutePath();
		try (FileOutputStream filestream = new FileOutputStream(file))
		{
			if(imageBitmap == null)
			{
				Log.e(TAG, "imageBitmap is NULL");
			}
			// PNG is lossless, so the quality value 90 has no effect on the output.
			boolean bCompressed = imageBitmap.compress(Bitmap.CompressFormat.PNG, 90, filestream);
			
			
			try 
			{
				filestream.flush();
				filestream.close();
				// Success needs both compress returning true and flush and close completing
				// without an exception.
				bSuccess = bCompressed;
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		
		if(bSuccess)
		{		
			// Toasts must be created on the UI thread, hence the hop; scanning the path registers
			// the new file with the media store.
			selfRef.runOnUiThread(new Runnable() {
				public void run() 
				{
					Toast.makeText(selfRef, "Image Captured, Success to save", Toast.LENGTH_LONG).show();
					// Make the saved image visible in the gallery
					MediaScannerConnection.scanFile(selfRef, new String[] {filePath}, null,
							new MediaScannerConnection.OnScanCompletedListener() 
							{
								public void onScanCompleted(String path, Uri uri) 
								{
								}
							});
				}                	
			});	
		}
		else
		{
			selfRef.runOnUiThread(new Runnable() {
				public void run() 
				{
					Toast.makeText(selfRef, "Save Failed", Toast.LENGTH_LONG).show();
				}                	
			});	
		}
	}
    
    /**
     * Name of the preferences file that holds the two alarm-registration flags.
     */
    private static final String PREFS_NAME = "BurgerGamePrefsFile";
    
}
