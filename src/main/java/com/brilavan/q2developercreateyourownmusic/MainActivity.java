/*
 * Runs the home screen: a banner ad and three buttons that each open another screen, showing an
 * interstitial ad first when one is ready. Each button has its own interstitial. A tap shows that
 * ad if it is loaded and leaves navigation to the ad's close listener; if no ad is ready, the tap
 * starts the target screen at once. Either way, the tap then requests a fresh ad for that button.
 * The Records route also passes "Main" as the caller name and finishes this activity, so
 * RecordsActivity must start it again on the way back.
 */
package com.brilavan.q2developercreateyourownmusic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {
	/**
	 * The three interstitials share one ad unit id but are separate objects, so each button keeps
	 * its own loaded state and its own close listener that knows which screen to open.
	 */
	private InterstitialAd interstitialAdForDj;
	private InterstitialAd interstitialAdForPads;
	private InterstitialAd interstitialAdForRecords;
	AdView adView2;
	AdRequest adRequest2;
	Button btnDj, btnPads, btnRecords;
	/**
	 * Sent to RecordsActivity, which compares it with "Pads", "Dj" and "Main" to choose where to
	 * return, so the value must match one of those strings exactly.
	 */
	String activityName = "Main";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws when
		// content has already been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		
		// The permission request runs asynchronously, so onCreate continues without waiting for
		// the user's answer.
		PermissionUtils.checkReadWriteExternalPermission(this);
		isFirstRunVisitNewApp();
		
		adView2 = findViewById(R.id.adView1);
		adRequest2 = new AdRequest.Builder().build();
		adView2.loadAd(adRequest2);
		
		interstitialAdForDj = new InterstitialAd(this);
		interstitialAdForDj.setAdUnitId(getString(R.string.admob_interstitial_id));
		interstitialAdForPads = new InterstitialAd(this);
		interstitialAdForPads.setAdUnitId(getString(R.string.admob_interstitial_id));
		interstitialAdForRecords = new InterstitialAd(this);
		interstitialAdForRecords.setAdUnitId(getString(R.string.admob_interstitial_id));
		// Loading all three ads up front gives the first tap on any button a chance to find an ad
		// already loaded.
		AdLoadForDj();
		AdLoadForPads();
		AdLoadForRecords();
		
		btnDj = findViewById(R.id.btnDj);
		btnPads = findViewById(R.id.btnPads);
		btnRecords = findViewById(R.id.btnRecords);
		
		btnDj.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Show runs before reload so it checks the ad fetched earlier; the reload then
				// begins fetching the next ad and installs a new close listener.
				AdShowForDj();
				AdLoadForDj();
			}
		});
		
		btnPads.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AdShowForPads();
				AdLoadForPads();
			}
		});
		
		btnRecords.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AdShowForRecords();
				AdLoadForRecords();
			}
		});
		
		
	}
	
	/**
	 * If the ad is loaded, only show() is called here and DjActivity opens later from onAdClosed;
	 * otherwise DjActivity starts right away and MainActivity stays underneath it.
	 */
	public void AdShowForDj()
	{
		
	    if (interstitialAdForDj.isLoaded()) {
	    	interstitialAdForDj.show();
	    }
	    else
	    {	        
	        Intent i = new Intent(this, DjActivity.class);
	        startActivity(i);      
	    }
	}
	
	/**
	 * Each call starts an asynchronous load and replaces the listener. Load failures are ignored,
	 * so the next tap finds isLoaded false and navigates directly.
	 */
	public void AdLoadForDj()
	{	
		
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("").build();
			
		interstitialAdForDj.loadAd(adRequest);
		
		interstitialAdForDj.setAdListener(new AdListener() {
			
			@Override
			public void onAdFailedToLoad(int error)
			{	
				
			}
			
			@Override
			public void onAdClosed() {
				Intent i = new Intent(MainActivity.this, DjActivity.class);
				startActivity(i);	

			}
		});
	}
	
	/**
	 * Same pattern as the Dj route, but it targets PadsActivity, and MainActivity stays on the
	 * back stack.
	 */
	public void AdShowForPads()
	{
		
	    if (interstitialAdForPads.isLoaded()) {
	    	interstitialAdForPads.show();
	    }
	    else
	    {	        
	        Intent i = new Intent(this, PadsActivity .class);
	        startActivity(i);      
	    }
	}
	
	public void AdLoadForPads()
	{	
		
AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("").build();
		
		interstitialAdForPads.loadAd(adRequest);
		
		interstitialAdForPads.setAdListener(new AdListener() {
			
			@Override
			public void onAdFailedToLoad(int error)
			{	
				
			}
			@Override
			public void onAdClosed() {
				Intent i = new Intent(MainActivity.this, PadsActivity.class);
				startActivity(i);	

			}
		});
	}
	
	/**
	 * Unlike the other two routes, this one finishes MainActivity after starting RecordsActivity,
	 * in this branch and in onAdClosed alike.
	 */
	public void AdShowForRecords()
	{
		
	    if (interstitialAdForRecords.isLoaded()) {
	    	interstitialAdForRecords.show();
	    }
	    else
	    {	        
	        Intent i = new Intent(this, RecordsActivity.class);
	        // The key "activityName" must match the key RecordsActivity reads from its extras.
	        i.putExtra("activityName", activityName);
	        startActivity(i); 
	        finish();
	    }
	}
	
	public void AdLoadForRecords()
	{	
		
AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("").build();
		
		interstitialAdForRecords.loadAd(adRequest);
		
		interstitialAdForRecords.setAdListener(new AdListener() {
			
			@Override
			public void onAdFailedToLoad(int error)
			{	
				
			}
			@Override
			public void onAdClosed() {
				Intent i = new Intent(MainActivity.this, RecordsActivity.class);
				i.putExtra("activityName", activityName);
				startActivity(i);			
				finish();

			}
		});
	}
	
	/**
	 * The flag defaults to true when it has never been stored. On a fresh install the first call
	 * opens a store page, and every later call sees false and skips it.
	 */
	public void isFirstRunVisitNewApp() {

	    // Restore preferences
	    SharedPreferences settings = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
	    Boolean isFirstRun = settings.getBoolean("isFirstRun", true);
	    if (isFirstRun) {
	    	// open a store page, falling back to the web store if no market app is installed
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    		try {
		            startActivity(new Intent(Intent.ACTION_VIEW, 
		            		   Uri.parse("market://details?id=com.downloadstudio.freemusicplayer")));
		        } catch (ActivityNotFoundException anfe) {
		        	startActivity(new Intent(Intent.ACTION_VIEW, 
		                    Uri.parse("https://play.google.com/store/apps/details?id=com.downloadstudio.freemusicplayer")));
		            
		        }
			} else {
				try {
		            startActivity(new Intent(Intent.ACTION_VIEW, 
		            		   Uri.parse("market://details?id=com.brilavan.createdubstepmusic")));
		        } catch (ActivityNotFoundException anfe) {
		        	startActivity(new Intent(Intent.ACTION_VIEW, 
		                    Uri.parse("https://play.google.com/store/apps/details?id=com.brilavan.createdubstepmusic")));
		            
		        }
			}

	      }
	    // Runs on every call, even when the flag is already false; commit writes to storage
	    // synchronously before returning.
	    getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();

	    }   
}
