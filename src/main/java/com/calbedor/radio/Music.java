/*
 * Runs the player screen for one song. loadSongFromIntent reads the song from the launching intent
 * and shows the name and singer with fallbacks. It loads or downloads a .lrc file from a fixed
 * folder, passes the lines to LyricView, and starts lyricRunnable on the handler. It also loads
 * the cover through ImageCache. onCreate and onConfigurationChanged each pick the portrait or
 * landscape layout and repeat the same setup: find views, bind TMusicServer through
 * serviceConnection, load the song and register statusReceiver for the player-status action.
 * onDestroy undoes the loop, the receiver and the binding in that order. findLyricIndex turns a
 * playback position into the index of the lyric line to highlight.
 */
package com.calbedor.radio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.radio.dao.LrcRead;
import com.calbedor.radio.download.LrcDownloader;
import com.calbedor.radio.entity.IMusicAudioPlayer;
import com.calbedor.radio.entity.LyricContent;
import com.calbedor.radio.server.TMusicServer;
import com.calbedor.radio.util.ExitApplication;
import com.calbedor.radio.view.LyricView;
import com.calbedor.radio.view.ui.Menucommand;
import com.calbedor.radio.view.ui.OptionMenu;
import com.calbedor.tools.android.ImageCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityTracker;

public class Music extends Activity {
	TextView songNameView = null;
	TextView singerView = null;
	TextView lyricTextView = null;
	ImageView coverView = null;
	private TextView	timeView				= null;
	private TextView	durationView			= null;
	private TextView	albumView				= null;
	private ImageView	placeholderView				= null;

	/**
	 * Kept between calls to findLyricIndex, so any position that matches no rule returns the
	 * previously found line.
	 */
	private int currentLyricIndex =0;
	private int positionMs = 0;
	private int durationMs = 0;
	private boolean serviceBound =false;
	
	IMusicAudioPlayer audioPlayer =null;
	
	boolean isPlaying =false;

	private int lastCommand = 0;
	LyricView lyricView = null;
	/**
	 * Typed as List<?> and cast to LyricContent entries wherever it is read.
	 */
	List<?> lyricLines = new ArrayList<Object>();
	LrcRead lrcReader;
	String songName = "";
	String singer = "";
	String lyricUrl = "";
	String picUrl = "";

	
	ImageCache imageLoader;
	
	
	 /**
	  * Stores both arguments in fields and only searches while position is below duration.
	  * Otherwise, and for an empty list, it returns the last index unchanged. With times 1000,
	  * 5000 and 9000, position 500 gives 0 (before the first line), 3000 gives 0, 6000 gives 1 and
	  * 9500 gives 2. A position exactly equal to a line time, such as 5000, matches no rule and
	  * keeps the previous index.
	  */
	 public final int findLyricIndex(int position,int duration)
	    { 
	    	positionMs =position;
	    	durationMs =duration;
	    	if(positionMs <durationMs)
				{
	    		// 获取当前歌词的索引
	    		for (int i = 0; i < lyricLines.size(); i++)
	    		{
					// The bound keeps get(i + 1) inside the list. In a one-line list only the
					// last-line rule applies, so a position before that line leaves the index as
					// it was.
					if (i < (lyricLines.size() - 1)) 
					{
						if (positionMs < ((LyricContent)lyricLines.get(i)).getLyricTime()&& i == 0)
						{
							currentLyricIndex = i;
						}
						if (positionMs > ((LyricContent)lyricLines.get(i)).getLyricTime()&& positionMs < ((LyricContent)lyricLines.get(i + 1)).getLyricTime())
						{ 
							currentLyricIndex = i;
						}
					}
					// The last line has no successor, so any position after its time selects it.
					if (i == (lyricLines.size() - 1)&& positionMs > ((LyricContent)lyricLines.get(i)).getLyricTime())
					{
						currentLyricIndex = i;
					}
	    		}
	    	 }
	    	
	    	return currentLyricIndex;
	    }
	
	
	  /**
	   * The guarded lyric updater: it reposts itself every 100 ms and reads audioPlayer only once
	   * the service is bound. Remove it before posting it again, so that only one loop runs.
	   */
	  Runnable lyricRunnable= new MusicProgressUpdater(this);
	    
  	private BroadcastReceiver statusReceiver = new PlayerStatusReceiver(this);
  	
	/**
	 * Canonical paths resolve "." and ".." and symbolic links before comparing. The appended
	 * separator stops a sibling such as ".../lrc2/x" from matching the folder ".../lrc". The
	 * canonicalisation can throw IOException, which loadSongFromIntent catches.
	 */
	private static boolean isInsideFolder(String folder, String path) throws IOException
	{
		String base = new File(folder).getCanonicalPath() + File.separator;
		return new File(path).getCanonicalPath().startsWith(base);
	}
  	
	private void  loadSongFromIntent()
	{
		
		Intent intent = this.getIntent();

		// A missing "cmd" extra reads as -1. Only cmd 0 changes anything, so any other value
		// leaves the views as the layout set them.
		final int cmd = intent.getIntExtra("cmd", -1);
		

	
		if (cmd == 0) 
		{

			if (progressDialog != null && progressDialog.isShowing()) 
			{
				this.dismissDialog(1);
			}
			

			songName = intent.getStringExtra("songname");
			// The singer is read from the extra key "songer", exactly as written.
			singer = intent.getStringExtra("songer");
			
			lyricUrl = intent.getStringExtra("lrc");
			
			picUrl = intent.getStringExtra("pic");
			
			if (singer != null && !singer.equals("")) 
			{
				singerView.setText(singer);
			} else 
			{
				singerView.setText("未知歌手");
			}

			if (songName != null && !songName.equals(""))
			{
				songNameView.setText(songName);
			} else 
			{
				songNameView.setText("未知歌曲");
			}

			if (lyricUrl != null && !lyricUrl.equals(""))
			{

				try
				{
					String lrcdir = "/sdcard/Musicradio/download/lrc/";
					// The file name comes from song and singer. A null value becomes the text
					// "null" in the path, because Java string concatenation converts null that
					// way.
					String lrcurl = lrcdir + songName + "_" + singer + ".lrc";
					// A name containing ".." or separators can resolve outside lrcdir. Such a path
					// is only printed, and no download or load happens.
					if (!isInsideFolder(lrcdir, lrcurl))
					{
						System.out.println("lyric path outside lyric folder: " + lrcurl);
					}
					else if (!new File(lrcurl).exists()) 
					{
						// An absent file is downloaded first, then loaded from the same path the
						// next line reads.
						LrcDownloader.downloadLrc(lyricUrl, songName, singer);
						lrcReader.loadLyrics(lrcurl);
					} else 
					{
						lrcReader.loadLyrics(lrcurl);
					}

				} 
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				// Read whether or not the load above threw. Whatever lrcReader then holds decides
				// between the no-lyrics text and the lyric view.
				lyricLines = lrcReader.getLyrics();
				if (lyricLines.size() <= 0) 
				{
					
					lyricTextView.setText("暂无歌词!");
					
				} 
				else
				{

					// The unchecked cast requires every element returned by getLyrics to be a
					// LyricContent.
					lyricView.setSentenceEntities((List<LyricContent>) lyricLines);
					handler.removeCallbacks(lyricRunnable);
					handler.post(lyricRunnable);

					// getLyrics is called again on each pass, only to print each line's time and
					// text to standard output.
					for (int i = 0; i < lrcReader.getLyrics().size(); i++)
					{
						System.out.println((((LyricContent) lrcReader.getLyrics().get(i)).getLyricTime()) + "-");
						System.out.println((((LyricContent) lrcReader.getLyrics().get(i)).getLyric()) + "----");

					}

				}

			} else 
			{
				lyricTextView.setText("暂无歌词！");
			}
			
			
			if (picUrl != null && !picUrl.equals("")) 
			{
			
				if (picUrl == null) 
				{
					return;
				}
				
				// The tag records which url this view is loading, set before the load request
				// starts.
				coverView.setTag(picUrl);
				
				// A non-null result is shown at once with centre crop. A null result shows the
				// default image, and the callback object receives this activity.
				Drawable drawable = imageLoader.load(picUrl, new PlayerAlbumArtCallback(this));
				if (drawable != null) 
				{
					coverView.setImageDrawable(drawable);
					coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					((BitmapDrawable) coverView.getDrawable()).
							setAntiAlias(true);
				} else 
				{
					coverView.setImageResource(R.drawable.defaultimg); 
				}
				
			} 
			else 
			{ 
				coverView.setImageResource(R.drawable.defaultimg);
			}

		}
		
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		final int orientation = newConfig.orientation;
		// Android only calls this method if the activity declares it handles configuration
		// changes. Orientations other than portrait and landscape fall through the switch and
		// change nothing.
		switch (orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			// What follows binds and registers again: undo the earlier ones first.
			unregisterReceiver(statusReceiver);
			unbindService(serviceConnection);
			// After the old receiver and binding are dropped, the portrait branch repeats
			// onCreate's portrait setup. It uses a new ImageCache and LrcRead and loads the
			// intent's song again.
			setContentView(R.layout.music);
			songNameView = (TextView) findViewById(R.id.player_song_name);
			singerView = (TextView) findViewById(R.id.player_singer);
			lyricTextView = (TextView) findViewById(R.id.player_lyric_text);
			lyricView = (LyricView) findViewById(R.id.my_lyric_view);
			coverView = (ImageView) findViewById(R.id.player_img);
			imageLoader = new ImageCache("/sdcard/yydt/channrlpic/");
			lrcReader =new LrcRead();
			lyricView =(LyricView)findViewById(R.id.my_lyric_view);
		    Intent serviceIntent = new Intent(this, TMusicServer.class);
			bindService(serviceIntent,serviceConnection, Service.BIND_AUTO_CREATE);
			loadSongFromIntent();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.calbedor.radio.action_receive_player_status");
			registerReceiver(statusReceiver, filter);
			
			break;

		case Configuration.ORIENTATION_LANDSCAPE:
			// What follows binds and registers again: undo the earlier ones first.
			unregisterReceiver(statusReceiver);
			unbindService(serviceConnection);
			// The landscape branch uses the "_land" view ids, including plyer_song_name_land as
			// spelled, and otherwise matches the portrait branch.
			setContentView(R.layout.music_land);
			songNameView = (TextView) findViewById(R.id.plyer_song_name_land);
			singerView = (TextView) findViewById(R.id.player_singer_land);
			lyricTextView = (TextView) findViewById(R.id.player_lyric_text_land);
			lyricView = (LyricView) findViewById(R.id.my_lyric_view_land);
			coverView = (ImageView) findViewById(R.id.player_img_land);
			imageLoader = new ImageCache("/sdcard/yydt/channrlpic/");
			lrcReader =new LrcRead();
			lyricView =(LyricView)findViewById(R.id.my_lyric_view_land);
		    Intent serviceIntent1 = new Intent(this, TMusicServer.class);
			bindService(serviceIntent1,serviceConnection, Service.BIND_AUTO_CREATE);
			loadSongFromIntent();
			IntentFilter filter1 = new IntentFilter();
			filter1.addAction("com.calbedor.radio.action_receive_player_status");
			registerReceiver(statusReceiver, filter1);
			
			break;
		}

	}

	protected ProgressDialog progressDialog = null;

	private ServiceConnection serviceConnection = new MusicServiceConnection(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The orientation at creation picks which of the two layouts and id sets to use. Only
		// these two branches bind the service and register the receiver.
		final int orientation = this.getResources().getConfiguration().orientation;
		
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			setContentView(R.layout.music_land);
			songNameView = (TextView) findViewById(R.id.plyer_song_name_land);
			singerView = (TextView) findViewById(R.id.player_singer_land);
			lyricTextView = (TextView) findViewById(R.id.player_lyric_text_land);
			lyricView = (LyricView) findViewById(R.id.my_lyric_view_land);
			coverView = (ImageView) findViewById(R.id.player_img_land);
			imageLoader = new ImageCache("/sdcard/yydt/channrlpic/");
			lrcReader =new LrcRead();
			lyricView =(LyricView)findViewById(R.id.my_lyric_view_land);
		    Intent serviceIntent1 = new Intent(this, TMusicServer.class);
			// bindService only requests the connection. Binding happens later through
			// serviceConnection, after loadSongFromIntent has already run.
			bindService(serviceIntent1,serviceConnection, Service.BIND_AUTO_CREATE);
			loadSongFromIntent();
			IntentFilter filter1 = new IntentFilter();
			filter1.addAction("com.calbedor.radio.action_receive_player_status");
			registerReceiver(statusReceiver, filter1);
			
		}

		else if (orientation == Configuration.ORIENTATION_PORTRAIT) 
		{
			setContentView(R.layout.music);
			songNameView = (TextView) findViewById(R.id.player_song_name);
			singerView = (TextView) findViewById(R.id.player_singer);
			lyricTextView = (TextView) findViewById(R.id.player_lyric_text);
			lyricView = (LyricView) findViewById(R.id.my_lyric_view);
			coverView = (ImageView) findViewById(R.id.player_img);
			imageLoader = new ImageCache("/sdcard/yydt/channrlpic/");
			lrcReader =new LrcRead();
			lyricView =(LyricView)findViewById(R.id.my_lyric_view);
		    Intent serviceIntent = new Intent(this, TMusicServer.class);
			bindService(serviceIntent,serviceConnection, Service.BIND_AUTO_CREATE);
			loadSongFromIntent();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.calbedor.radio.action_receive_player_status");
			registerReceiver(statusReceiver, filter);
		}

		ExitApplication.getInstance().registerActivity(this);
		// Keeps the display on while this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Constructed only for what its constructor does with the activity and item. The object is
		// not kept.
		new Menucommand(this, item);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		new OptionMenu(this, menu);
		return super.onCreateOptionsMenu(menu);
	}


	
	/**
	 * A Handler built with no looper argument uses the creating thread's looper. Activities are
	 * constructed on the main thread, so lyricRunnable runs on the UI thread.
	 */
	Handler handler = new Handler();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the repeating runnable first prevents it from reposting itself and touching
		// views after the activity is gone. The unregister and unbind calls must each match a
		// registration made in onCreate or onConfigurationChanged.
		handler.removeCallbacks(lyricRunnable);
		unregisterReceiver(statusReceiver);
		unbindService(this.serviceConnection);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens MusicRadioActivity with a custom transition. super.onKeyDown is never
		// called here, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			startActivity(new Intent(this, MusicRadioActivity.class));
			overridePendingTransition(R.anim.down_up, R.anim.open_exit);

		}

		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
    	ActivityTracker.pause(this);
	}

}
