/*
 * Plays the .mp3 and .3gp files found in the CreateYourOwnMusic folder on external storage, listed
 * by name, through one MediaPlayer that is replaced for each song. The list order is shared with
 * the index pos, which next, previous, list taps and the completion callback all move. A Handler
 * loop updates the seek bar and remaining time every 100 ms. Long-pressing a row deletes the file
 * and restarts the activity to rescan the folder. The back button, the back key and a closed
 * interstitial all stop playback and open the screen named by the activityName extra, then finish
 * this one.
 */
package com.brilavan.q2developercreateyourownmusic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The activity registers itself as the completion listener on every new player, so onCompletion
 * decides what plays next.
 */
public class RecordsActivity extends Activity implements MediaPlayer.OnCompletionListener {
	 private InterstitialAd interstitialAd;
	 AdView adView2;
		AdRequest adRequest2;
		Context context;
		/**
		 * paths holds full paths and names holds file names at the same index. Both are filled
		 * together, and playback, titles and deletion rely on that pairing.
		 */
		private ArrayList<String> paths;
		ArrayAdapter<String> adapter;
		private ListView listView;
		private TextView songName, duration;
		private ImageButton pausePlay, next, prew, bShuffle, bRepeat, btnBack;
		private SeekBar seekbar;
		private LinearLayout myLayout;
		View viewww;
		/**
		 * Scratch values reused for each file during the folder scan; after the scan they hold the
		 * last file examined.
		 */
		String name= null;
		String path= null;

	    /**
	     * Both values are in milliseconds as reported by MediaPlayer; finalTime is set once per
	     * song in playSong.
	     */
	    private double timeElapsed = 0, finalTime = 0;
	    /**
	     * Index of the current song in paths and names. Next, previous and onCompletion all read and
	     * change it.
	     */
	    private int pos = 0;
	    /**
	     * Created while the activity is constructed on the main thread, so posted runnables run on
	     * the UI thread and may update views.
	     */
	    private Handler durationHandler = new Handler();
	    /**
	     * The two modes exclude each other: turning one on turns the other off, and onCompletion
	     * checks repeat first.
	     */
	    private boolean isShuffle = false, isRepeat = false;
	    /**
	     * Stays null until the first song is chosen from the list.
	     */
	    private MediaPlayer mp = null;
	    
	  private ArrayList<String> names;
	  Bundle extras;
	  String activityName; 
	  
	  
	  
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.records_activity);
	    
	    adView2 = findViewById(R.id.adView1);
		adRequest2 = new AdRequest.Builder().build();
		adView2.loadAd(adRequest2);
		
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
		AdLoad();
		// RecordsActivity expects the caller to supply activityName, such as "Main" from
		// MainActivity, because every exit path compares it.
		extras = getIntent().getExtras(); // this is where your getting the passed extras from the intent
		activityName =extras.getString("activityName"); // and finally with the returned extras_string passed.
		
	    names = new ArrayList<String>();
	    paths = new ArrayList<String>();
		    
		    File sdCardRoot = Environment.getExternalStorageDirectory();
		    File dir = new File (sdCardRoot + "/CreateYourOwnMusic/");
		    
		    
		    if(dir.exists())
		    {
		    	
		    	// listFiles returns null when the folder cannot be read, and the scan is skipped
		    	// in that case.
		    	if(dir.listFiles() != null)
		    	{
			    	  // The list order follows File.listFiles, which promises no particular order.
			    	  for (File f : dir.listFiles()) {
			    	        if (f.isFile()) 
			    	        {
			    	        name = f.getName();
			    	        path = f.getPath();
			    	        
			    	        // Matching is by substring, so any name with .mp3 or .3gp anywhere in
			    	        // it is listed.
			    	        if(name.contains(".mp3") || name.contains(".3gp"))
			    	        {
			    	        	names.add(name);
			  		          	paths.add(path);
			    	        }
			    	        }
			    	        
			    	    }
		    	}
		     
		    }
		    
		    btnBack = findViewById(R.id.btnBack);
		    pausePlay = findViewById(R.id.pauseplay);
		    songName = findViewById(R.id.songName);
		 	listView = findViewById(R.id.listView1);
		 	next = findViewById(R.id.next);
	        prew = findViewById(R.id.prew);
	        bRepeat = findViewById(R.id.btnRepeat);
	        bShuffle = findViewById(R.id.btnShuffle);
	        seekbar = findViewById(R.id.seekBar);
	         
	        myLayout = findViewById(R.id.mylayout);
	        
	      
		 	// Both controls stay disabled until a row is tapped, because no player exists before
		 	// then.
		 	seekbar.setEnabled(false);
		 	pausePlay.setEnabled(false);
		 	
		 	pausePlay.setImageResource(R.drawable.play);
		 	
		 	// The adapter wraps the names list itself, so each row index equals an index into
		 	// paths.
		 	adapter = new ArrayAdapter<String>
	                (this, R.layout.mystl, R.id.textView51, names);
		 	
		 	
		    listView.setAdapter(adapter);
		    // Registering enables the long-press menu built in onCreateContextMenu.
		    registerForContextMenu(listView);
		    
		    
		 	
		 	
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        	
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	
	            	pausePlay.setEnabled(true);
	            	
	            	pos = position;
	            	playSong(pos);
	                
	                // The next and previous listeners are set in this handler, and each row tap
	                // sets them again.
	                next.setOnClickListener(new View.OnClickListener() { 
	                    @Override
	                    public void onClick(View view) {
	                        // increase position
	                        if (pos < (paths.size() - 1)) {
                            	pos += 1;
                            }
                            else
                          	  {
                            	pos=0;
                          	  }
	                        
	 
	                        // playing next song
	 
	                        playSong(pos);
	 
	                    }
	                });
	
	                prew.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View view) {

	                        // decrease song position
	                        if (pos > 0) {
                            	pos -= 1;
                            }
                            else
                            {
                            	pos = (paths.size() - 1);
                            }
	 
	                        // play previous song
	                       
	                        playSong(pos);	 
	                    }
	                });
	            }
	        });
	        btnBack.setOnClickListener(new View.OnClickListener() {
	 
	            @Override
	            public void onClick(View view) {
	            	AdShow();
	            }
	        });
	        pausePlay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Pauses and shows the play icon when the player is playing; otherwise resumes
					// and shows the pause icon.
					if (mp.isPlaying() && mp!=null)
					{
					mp.pause();
					pausePlay.setImageResource(R.drawable.play);
					}
					else
					{
					mp.start();	
					pausePlay.setImageResource(R.drawable.pause);
					}	
				}
	        });
	        
	        bRepeat.setOnClickListener(new View.OnClickListener() {
	        	 
	            @Override
	            public void onClick(View arg0) {
	            	
	                // Turning repeat on also clears shuffle and swaps both buttons' images to
	                // match.
	                if(isRepeat){
	                    isRepeat = false;
	                    Toast.makeText(getApplicationContext(), "Repeat is OFF", Toast.LENGTH_SHORT).show();
	                    bRepeat.setImageResource(R.drawable.repeatbeyaz);
	                }else{
	                    // make repeat to true
	                    isRepeat = true;
	                    Toast.makeText(getApplicationContext(), "Repeat is ON", Toast.LENGTH_SHORT).show();
	                    // make shuffle to false
	                    isShuffle = false;
	                    bRepeat.setImageResource(R.drawable.repeatmavi);
	                    bShuffle.setImageResource(R.drawable.shufflebeyaz);
	                }	
	            }
	        });
	 
	        bShuffle.setOnClickListener(new View.OnClickListener() {
	 
	            @Override
	            public void onClick(View arg0) {
	                if(isShuffle){
	                    isShuffle = false;
	                    Toast.makeText(getApplicationContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
	                    bShuffle.setImageResource(R.drawable.shufflebeyaz);
	                }else{
	                    // make shuffle to true
	                    isShuffle= true;
	                    Toast.makeText(getApplicationContext(), "Shuffle is ON", Toast.LENGTH_SHORT).show();
	                    // make repeat to false
	                    isRepeat = false;
	                    bShuffle.setImageResource(R.drawable.shufflemavi);
	                    bRepeat.setImageResource(R.drawable.repeatbeyaz);
	                }	
	            }
	        });
	  }
	  
	  @Override
	  public void onCreateContextMenu(ContextMenu menu, View v,
			  ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Confirm...");
		// The menu item carries the list view's id. onContextItemSelected recognizes it only by
		// the title "Delete", so the two strings must match.
		menu.add(0, v.getId(), 0, "Delete");
	  }
	  
	  @Override
	  public boolean onContextItemSelected(MenuItem item) {
		  boolean check = false;
		  // info.position is the index of the long-pressed row, which is also its index in names.
		  AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		  
		  if(item.getTitle().equals("Delete"))
		  {
			  deleteMusic(info.position);
			  check = true;
		  }
		// Returns false for any other item so other handlers can still process it.
		return check;
	  }
	  
	  /**
	   * Rebuilds the file's path from the fixed folder and the name rather than reading paths.
	   * Nothing happens if the file is missing or delete returns false. On success it stops
	   * playback and restarts the activity so the list is scanned again.
	   */
	  public void deleteMusic(int resourcePosition)
	  {
		  String fileName = names.get(resourcePosition);
		  
		  File sdCardRoot = Environment.getExternalStorageDirectory();
		  File temp = new File(sdCardRoot + "/CreateYourOwnMusic/" + fileName);
		  
		  
		  boolean deleted = false;
		  if(temp.exists())
		  {
		      deleted = temp.delete();
		  }
		  
          if(deleted)
          {
          	if(mp != null )
          	{
          		 mp.stop(); 
          	}
          	Toast.makeText(this, "Successful deleted ", Toast.LENGTH_SHORT).show();
        	// restart the activity to refresh the list
        	finish();
      		// Turning off both transition animations makes the finish-and-restart look like an
      		// in-place refresh; getIntent keeps the original extras, including activityName.
      		overridePendingTransition(0, 0);
      		startActivity(getIntent());
      		overridePendingTransition(0, 0);
          }      
	  }
	  
	  /**
	   * Every path stops playback before leaving, so no audio continues afterwards. With no loaded
	   * ad, this method opens the screen named in activityName; otherwise onAdClosed does.
	   */
	  public void AdShow()
		{
			
		    if (interstitialAd.isLoaded()) {
		    	if(mp != null )
	          	{
	          		 mp.stop(); 
	          	}
		    	interstitialAd.show();
		    }
		    else
		    {	        
		    	// If activityName matches none of the three names, no screen is started, but
		    	// finish still runs below.
		    	if (activityName.equals("Pads"))
		    	{
		    		if(mp != null )
		          	{
		          		 mp.stop(); 
		          	}
		          	Intent i = new Intent(this, PadsActivity.class);
		          	startActivity(i); 
		    	}
		    	else if (activityName.equals("Dj"))
		    	{
		    		if(mp != null )
		          	{
		          		 mp.stop(); 
		          	}
		          	Intent i = new Intent(this, DjActivity.class);
			        startActivity(i); 	
		    	}
		    	else if (activityName.equals("Main"))
		    	{
		    		if(mp != null )
		          	{
		          		 mp.stop(); 
		          	}
		          	Intent i = new Intent(this, MainActivity.class);
			        startActivity(i); 	
		    	}
		      finish();      
		    }
			
		}
		
		/**
		 * Called once from onCreate. The close listener repeats AdShow's direct navigation: it
		 * stops playback, opens the screen named by activityName, then finishes. Load failures are
		 * ignored, so AdShow falls through to direct navigation.
		 */
		public void AdLoad()
		{	
			
	AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("").build();
			
			interstitialAd.loadAd(adRequest);
			
			interstitialAd.setAdListener(new AdListener() {
				
				@Override
				public void onAdFailedToLoad(int error)
				{	
					
				}
				
				@Override
				public void onAdClosed() {
					if (activityName.equals("Pads"))
					{
						if(mp != null )
			          	{
			          		 mp.stop(); 
			          	}
						Intent i = new Intent(RecordsActivity.this, PadsActivity.class);
						startActivity(i);	
					}
					else if (activityName.equals("Dj"))
					{
						if(mp != null )
			          	{
			          		 mp.stop(); 
			          	}
						Intent i = new Intent(RecordsActivity.this, DjActivity.class);
						startActivity(i);	
					}
					else if (activityName.equals("Main"))
					{
						if(mp != null )
			          	{
			          		 mp.stop(); 
			          	}
						Intent i = new Intent(RecordsActivity.this, MainActivity.class);
						startActivity(i);	
					}
					
					finish();
					
			
				}
			});
		}
	  
	 
	    
	    /**
	     * Plays the song at index pos, replacing the current player, and restarts seek bar
	     * tracking. pos must lie between 0 and paths.size()-1.
	     */
	    public  void playSong(int pos) {
	 
	        // Play song
	        
	    	seekbar.setEnabled(true);
	    	
	        // The icon is reset before stopping so the button shows play while the next player is
	        // being created.
	        if (mp != null && mp.isPlaying()) {
	        	pausePlay.setImageResource(R.drawable.play);
	             mp.stop(); 	          
	        }
	        // A stopped or paused player is released before the next one replaces it.
	        if (mp != null) {
	        	mp.release();
	        }
	        // MediaPlayer.create prepares the new player synchronously before start is called.
	        mp = MediaPlayer.create(this, Uri.parse(paths.get(pos)));
	        mp.start();
	        // Each create returns a new player, so the completion listener has to be attached
	        // again every time.
	        mp.setOnCompletionListener(this);
	        // Displaying Song title
	        songName.setText(names.get(pos));
	        
	       
	        
	        pausePlay.setImageResource(R.drawable.pause);
	        
	        // Duration in milliseconds; for a 3:05 song it is 185000.
	        finalTime = mp.getDuration(); // here duration
	        duration = findViewById(R.id.songDuration);
	        
	        // A new listener is set for every song. Only user drags seek the player; progress set
	        // by the update loop arrives with fromUser false, so it does not seek.
	        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

	            @Override
	            public void onStopTrackingTouch(SeekBar seekBar) {

	            }

	            @Override
	            public void onStartTrackingTouch(SeekBar seekBar) {

	            }

	            @Override
	            public void onProgressChanged(SeekBar seekBar, int progress,
	                    boolean fromUser) {

	                if(mp.isPlaying() || mp != null) {

	                    if(fromUser){
	                        mp.seekTo(progress);
	                    }
	                }else {

	                    if(mp == null) {
	                        seekbar.setProgress(0);
	                    }
	                }
	            }
	        });    
	        
	        // The seek bar's maximum equals the duration, so one progress unit is one millisecond.
	        seekbar.setMax((int) finalTime);
	        seekbar.setClickable(false);

	        timeElapsed = mp.getCurrentPosition();
	        seekbar.setProgress((int)timeElapsed);
	        // Starts the update loop 100 ms from now, in place of the previous song's loop.
	        durationHandler.removeCallbacks(updateSeekBarTime);
	        durationHandler.postDelayed(updateSeekBarTime, 100); //handler comes here

	    }

	    /**
	     * Reposts itself every 100 ms, so it keeps running until playSong or onDestroy removes it.
	     */
	    private Runnable updateSeekBarTime = new Runnable() {
	    	
	    	
	    	
	    	@Override
	    	@SuppressLint("NewApi") public void run() {
	        //get current position
	        timeElapsed = mp.getCurrentPosition();
	        
	        //set seekbar progress
	        seekbar.setProgress((int) timeElapsed);

	        // Example: finalTime 185000 and timeElapsed 59500 give 125500 ms remaining; that is 2
	        // whole minutes, and 125 seconds minus 120 leaves 5, displayed as "2, 5" with the
	        // seconds not zero-padded.
	        double timeRemaining = (finalTime - timeElapsed);
	        duration.setText(String.format("%d, %d", 
	        	TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
	        	TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) - 
	        	TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));
	        
	        
	        //repeat yourself that again in 100 milliseconds
	        durationHandler.postDelayed(this, 100);
	    }
	       
	    };

	   
	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // The pending update is removed before the player is released, so the loop never
	        // queries a released player.
	        durationHandler.removeCallbacks(updateSeekBarTime);
	        if (mp != null) {
	        	mp.release();
	        }
	    }

	    /**
	     * Chooses the next song by mode: repeat replays pos, shuffle picks a random index, and
	     * otherwise play moves to the next index and wraps to the start.
	     */
	    @Override
	    public void onCompletion(MediaPlayer arg0) {
	 
	        // check for repeat is ON or OFF
	        if(isRepeat){
	            // repeat is on play same song again
	            playSong(pos);
	        } else if(isShuffle){
	            // shuffle is on - play a random song
	            Random rand = new Random();
	            // Picks a uniform index from 0 to paths.size()-1, which may be the song that just
	            // ended.
	            pos = rand.nextInt((paths.size() - 1) - 0 + 1) + 0;
	            playSong(pos);
	        } else{
	            // playSong receives the new index directly and pos is updated afterwards; with
	            // three songs, finishing pos 2 plays index 0 and sets pos to 0.
	            if(pos < (paths.size() - 1)) {
	                playSong(pos + 1);
	                pos = pos + 1;
	             } else {
	                // play first song
	                playSong(0);
	                pos = 0;
	           }
	        }
	    }
	    @Override
	    public void onBackPressed()
	    {
	    
	    	// The default back handling finishes this activity. After that it stops playback,
	    	// starts the screen named by activityName, and calls finish again.
	    	super.onBackPressed();
	    	if(activityName.equals("Pads"))
			{
	    		if(mp != null )
	          	{
	          		 mp.stop(); 
	          	}
				Intent i = new Intent (this, PadsActivity.class);
				startActivity(i);
			}
			else if(activityName.equals("Dj"))
			{
				if(mp != null )
	          	{
	          		 mp.stop(); 
	          	}
				Intent i = new Intent (this, DjActivity.class);
				startActivity(i);
			}
			else if(activityName.equals("Main"))
			{
				if(mp != null )
	          	{
	          		 mp.stop(); 
	          	}
				Intent i = new Intent (this, MainActivity.class);
				startActivity(i);
			}
	    	finish();
	    	
	    }
}
