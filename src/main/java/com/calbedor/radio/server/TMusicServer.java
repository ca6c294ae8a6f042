/*
 * Plays channel songs through MediaPlayer as an Android service driven by onStart commands and
 * broadcasts. Selecting a channel stores it as the last channel, then loads its songs. Source 3
 * scans the private download folder at once; other sources start a GetMusicCoverRunnable whose
 * result PlaylistHandler installs before calling playAt. For source 1, playAt(index, -1) starts a
 * second lookup for the song's URLs, and SongListHandler installs the result in onlineSongs, then
 * calls playAt(index, 0) to open the stream. Playback state lives in static fields shared with the
 * handlers and receivers, and status goes out as broadcasts whose "cmd" extra names the event.
 */
package com.calbedor.radio.server;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.calbedor.radio.MusicRadioActivity;
import com.calbedor.radio.R;
import com.calbedor.radio.dao.MusicDataBase;
import com.calbedor.radio.dao.LastChannelDataBase;
import com.calbedor.radio.entity.channel;
import com.calbedor.radio.entity.ChannelSong;
import com.calbedor.radio.thread.GetMusicCoverRunnable;
import com.calbedor.tools.NumberParser;
import com.calbedor.tools.android.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TMusicServer extends Service
{
  /**
   * Set to 0 by pause and to 1 by resume.
   */
  public static int playState = 0;
  /**
   * Becomes true once command 5 deletes the last local file, and false after it deletes one of
   * several.
   */
  public static Boolean lastFileDeleted = Boolean.valueOf(false);
  /**
   * Songs of the current channel, as maps. Local songs hold "path", "songname", "artist" and
   * "lrc"; source 2 songs are read for "url"; downloads also read "songid". Null until a channel's
   * first list arrives.
   */
  public static List playlist = null;
  /**
   * Stream URLs ("songurl") found for the current source 1 song. SongListHandler replaces the
   * list, and playAt empties it when a new lookup starts.
   */
  public static List onlineSongs = null;
  /**
   * Copied from the channel type when a channel is selected. 1 needs a URL lookup per song, 2
   * plays each song's "url", and 3 plays local files.
   */
  public static int playSourceType = 0;
  /**
   * Position in playlist. It is -1 until a channel is first selected, which sets it to 0.
   */
  public static int currentIndex = -1;
  public static String currentSong = "";
  public static String currentArtist = "";
  public static int currentDuration = 0;
  public static int channelNum = 0;
  public static String channelName = "";
  private NotificationManager notificationManager;
  private SleepTimerReceiver sleepReceiver;
  /**
   * Stored here by ServiceCommandReceiver so a cancel broadcast can reach the alarm an earlier
   * timer broadcast set.
   */
  AlarmManager alarmManager;

  PendingIntent sleepIntent;
  private GetMusicCoverRunnable coverTask = null;
  /**
   * playAt checks it before the online URLs for index 0 with URL 0, and command 4 checks it before
   * queueing a download.
   */
  private List pathList = null;
  MediaPlayer player = null;
  private PhoneStateReceiver phoneStateReceiver = null;
  private ServiceCommandReceiver serviceReceiver = null;
  private int startPosition = 0;
  private int channelType = 0;
  /**
   * Id of the current channel. PlaylistHandler looks up the saved song index under it.
   */
  String dataPath = null;
  /**
   * musicDataBase keeps the last song index per type 2 channel (channel_table); musicDataHelper
   * keeps the last chosen channel (channel_tableid).
   */
  MusicDataBase musicDataBase = null;
  private LastChannelDataBase musicDataHelper = null;
  private PlayerBinder binder = new PlayerBinder(this);

  private MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);
  private MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);

  private MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);
  /**
   * Set by PhoneStateReceiver only when a call paused a playing song, so the end of the call
   * resumes only in that case.
   */
  boolean pausedByCall = false;

  /**
   * Receives channel playlists from the lookup loadSongs starts. It is created with the service,
   * so it handles messages on the thread that built the service.
   */
  private Handler coverHandler = new PlaylistHandler(this);

  /**
   * Receives one song's URL list from the lookup playAt starts.
   */
  private Handler queueHandler = new SongListHandler(this);

  // Lets the command receiver start loading a channel's songs.
  static void loadSongsFor(TMusicServer server, String channelId, int playSource)
  {
    server.loadSongs(channelId, playSource);
  }

  /**
   * Every playAt branch that opens a source first releases the old player with stopPlayer and then
   * calls this, so each new player gets the three listeners.
   */
  private void createPlayer()
  {
    this.player = new MediaPlayer();
    this.player.setOnCompletionListener(this.completionListener);
    this.player.setOnPreparedListener(this.preparedListener);
    this.player.setOnErrorListener(this.errorListener);
  }

  /**
   * "connectivity" is the connectivity service. With no active network the info is null and the
   * result is false.
   */
  private boolean isNetworkAvailable()
  {
    boolean available = false;
    ConnectivityManager cm = (ConnectivityManager)getSystemService("connectivity");

    NetworkInfo info = cm.getActiveNetworkInfo();
    if (info != null) {
      available = info.isAvailable();
    }
    return available;
  }

  /**
   * Source 3 builds the playlist synchronously and starts playback. Every other source starts a
   * background lookup whose result arrives through coverHandler, and here only a status broadcast
   * is sent.
   */
  private void loadSongs(String channelId, int playSource) {
    String song, artist, lrcPath;
    if (playSource == 3)
    {

      playlist = new ArrayList();
      File privateDir = new File("/sdcard/Musicradio/download/私人");
      if (!privateDir.exists()) privateDir.mkdirs();
      File[] files = privateDir.listFiles(new PrivateDirMp3Filter(this));
      // a folder that cannot be made or read lists as empty
      if (files == null) files = new File[0];

      Intent intent;
      // Sorts by File.compareTo, that is by path name, so the local playlist order is the same on
      // every load.
      Arrays.sort(files);
      int i;
      int fileCount = files.length;

      if (fileCount > 0) {
        for (i = 0; i < fileCount; ++i) {
          File nextFile = files[i];

          Map map1 = new HashMap();

          String item = nextFile.getName();
          // The name splits at its last underscore. replaceAll takes a regular expression, so the
          // dot in ".mp3" matches any character. Example: "A_B_C.mp3" gives song "A_B" and artist
          // "C", while "A_B.wma" keeps artist "B.wma".
          if (item.indexOf("_") != -1)
          {
            // result unused; the stored path keeps the file extension
            item.replaceAll(".mp3", "");
            song = item.substring(0, item.lastIndexOf("_"));
            artist = item.substring(item.lastIndexOf("_") + 1).replaceAll(".mp3", "");
          }
          else
          {
            // Without an underscore, the song is the name without ".mp3" and the artist is a fixed
            // placeholder text.
            song = item.replaceAll(".mp3", "");
            artist = "未知";
          }

          // The lyrics path uses the song and the artist, e.g. song "X" and artist "Y" give
          // ".../lrc/X_Y.lrc", the name Music reads.
          lrcPath = "/sdcard/Musicradio/download/lrc/" + song + "_" + artist + ".lrc";
          map1.put("path", new StringBuilder(String.valueOf(nextFile.getParent())).append("/").append(item).toString());
          map1.put("songname", song);
          map1.put("artist", artist);
          map1.put("lrc", lrcPath);
          playlist.add(map1);

          // One cmd 3 broadcast is sent for each file found.
          intent = new Intent();
          intent.setAction("com.calbedor.radio.action_receive_player_status");
          intent.putExtra("cmd", 3);
          sendBroadcast(intent);
        }

        // playAt picks its branch from playSourceType, not from playSource. Channel selection
        // makes the two equal and sets currentIndex to 0 beforehand.
        playAt(currentIndex, -1);
      }
      else
      {
        // An empty folder sends cmd 4 and leaves the new playlist empty, so playNext later returns
        // at once.
        intent = new Intent();
        intent.setAction("com.calbedor.radio.action_receive_player_status");
        intent.putExtra("cmd", 4);
        sendBroadcast(intent);
        return;
      }
    }
    else
    {
      // Only one lookup is kept: the earlier one is stopped before the new one takes the field.
      if (this.coverTask != null) {
        this.coverTask.stop();
      }
      // Its result comes back to coverHandler, a PlaylistHandler, which installs the playlist and
      // starts playback.
      this.coverTask = new GetMusicCoverRunnable(getApplicationContext(), this.coverHandler, channelId, playSource, null);
      new Thread(this.coverTask).start();
      Intent intent = new Intent();
      intent.setAction("com.calbedor.radio.action_receive_player_status");
      intent.putExtra("cmd", 2);
      sendBroadcast(intent);
    }
  }

  /**
   * Builds the notification content from the online_notification layout, with the app icon, the
   * two texts and the current time formatted as "HH:mm".
   */
  protected final RemoteViews buildRemoteViews(String song, String artist) {
    RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.online_notification);
    remoteViews.setImageViewResource(R.id.appicon, R.drawable.ic_launcher);
    remoteViews.setTextViewText(R.id.medianame, artist);
    remoteViews.setTextViewText(R.id.time, song);
    remoteViews.setTextViewText(R.id.artist, NumberParser.formatTime("HH:mm"));
    return remoteViews;
  }

  /**
   * playState is set before pause, so it reads 0 even when pause throws and the exception is
   * swallowed.
   */
  public final void pause() {
    try {
      if (this.player != null) {
        playState = 0;
        this.player.pause();
      }
    }
    catch (Exception e) {
    }
  }

  /**
   * index selects the playlist entry and songIndex the URL in onlineSongs; a negative songIndex
   * asks for the URL lookup first. Sources 2 and 3 ignore both arguments and play currentIndex.
   * Example for source 1: playAt(2, -1) stores 2 and starts the lookup, whose handler then calls
   * playAt(2, 0) to play the first URL.
   */
  public final void playAt(int index, int songIndex) {
    try {
      if (playSourceType == 1) {
        // With an out-of-range index, or no playlist yet, a source 1 call does nothing.
        if ((index >= 0) && (playlist != null) && (index <= playlist.size() - 1))
        {
          String value;

          // The pathList entry is played only for the first song with the first URL, and only when
          // pathList is not empty.
          if ((index == 0) && (songIndex == 0) && (this.pathList != null) && (this.pathList.size() > 0))
          {
            stopPlayer();
            createPlayer();
            this.player.reset();
            this.player.setDataSource((String)this.pathList.get(songIndex));
            this.player.prepare();
          } else if (songIndex < 0) {
            currentIndex = index;
            value = ((Map)playlist.get(currentIndex)).get("songname").toString();
            // the previous song's URLs must not be taken for this one while its lookup runs
            if (onlineSongs != null) onlineSongs.clear();

            if (this.coverTask != null)
              this.coverTask.stop();
            this.coverTask = new GetMusicCoverRunnable(getApplicationContext(), this.queueHandler, null, 0, value);
            new Thread(this.coverTask).start();
            Intent intent = new Intent();
            intent.setAction("com.calbedor.radio.action_receive_player_status");
            intent.putExtra("cmd", 3);
            sendBroadcast(intent);
          } else if ((onlineSongs != null) && (onlineSongs.size() > 0)) {
            stopPlayer();
            createPlayer();
            this.player.reset();
            value = (String)((Map)onlineSongs.get(songIndex)).get("songurl");
            this.player.setDataSource(value);
            this.player.prepare();
          }
          else {
            // A lookup that found no URL skips to the next song.
            playNext();
          }
          return;
        }
      } else if (playSourceType == 2) {
        stopPlayer();
        createPlayer();
        this.player.reset();
        this.player.setDataSource((String)((Map)playlist.get(currentIndex)).get("url"));
        this.player.prepare();
      } else if (playSourceType == 3) {
        stopPlayer();
        createPlayer();
        this.player.reset();
        this.player.setDataSource((String)((Map)playlist.get(currentIndex)).get("path"));
        this.player.prepare();
      }
    }
    catch (IllegalArgumentException e1)
    {
      e1.printStackTrace();
    }
    catch (IllegalStateException e2) {
      e2.printStackTrace();
    }
    catch (IOException e3) {
      e3.printStackTrace();
      playNext();
    }
  }

  /**
   * Posts the notification, replacing any earlier one with the same id. Tapping it opens
   * MusicRadioActivity.
   */
  protected final void showNotification(RemoteViews content, String tickerText)
  {
    Notification notification = new Notification(R.drawable.ic_launcher, tickerText, System.currentTimeMillis());
    notification.contentView = content;

    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MusicRadioActivity.class), PendingIntent.FLAG_IMMUTABLE);

    notification.contentIntent = pendingIntent;
    // The user cannot swipe the notification away. The id 87809 must match the cancel in onDestroy.
    notification.flags |= Notification.FLAG_ONGOING_EVENT;
    notification.flags |= Notification.FLAG_NO_CLEAR;
    this.notificationManager.notify(87809, notification);
  }

  /**
   * Stops, resets and releases the player. The field keeps the released player, so later calls on
   * it throw, and each wrapper below catches that.
   */
  public final void stopPlayer() {
    try {
      if (this.player != null) {
        this.player.stop();
        this.player.reset();
        this.player.release();
      }
    }
    catch (Exception e) {
    }
  }

  /**
   * False with no player, or when the call throws, as it does on a released player.
   */
  public final boolean isPlaying() {
    boolean result = false;
    try {
      if (this.player != null)
        result = this.player.isPlaying();
    }
    catch (Exception e) {
    }
    return (result);
  }

  /**
   * Starts only a player that is not already playing; playState becomes 1 before start.
   */
  public final void resume() {
    try {
      if ((this.player != null) && (!this.player.isPlaying())) {
        playState = 1;
        this.player.start();
      }
    }
    catch (Exception e) {
    }
  }

  /**
   * Advances currentIndex and wraps to 0 past the end, e.g. with 5 songs, index 4 moves to 0.
   * Without a network, local songs still advance, but other sources send cmd 7 and keep the index.
   */
  public final void playNext()
  {
    // before the channel's first playlist has come, or in a channel without songs, there is
    // nothing to advance in
    if ((playlist == null) || (playlist.size() == 0)) return;
    if (isNetworkAvailable()) {
      ++currentIndex;
      if (currentIndex < playlist.size()) {
        playAt(currentIndex, -1);
      } else {
        currentIndex = 0;
        playAt(currentIndex, -1);
      }
    }
    else if ((!isNetworkAvailable()) && (playSourceType == 3))
    {
      ++currentIndex;
      if (currentIndex < playlist.size()) {
        playAt(currentIndex, -1);
      } else {
        currentIndex = 0;
        playAt(currentIndex, -1);
      }
    }
    else if ((!isNetworkAvailable()) && (playSourceType != 3))
    {
      Intent statusIntent = new Intent();
      statusIntent.setAction("com.calbedor.radio.action_receive_player_status");
      statusIntent.putExtra("cmd", 7);
      sendBroadcast(statusIntent);
      return;
    }
  }

  /**
   * Playback position in milliseconds, or 0 with no player or when the query throws.
   */
  public final int getPosition() {
    int i = 0;
    try {
      if (this.player != null)
        i = this.player.getCurrentPosition();
    }
    catch (Exception e) {
    }
    return (i);
  }

  /**
   * Length of the current source in milliseconds, or 0 with no player or when the query throws.
   */
  public final int getDuration() {
    int i = 0;
    try {
      if (this.player != null)
        i = this.player.getDuration();
    }
    catch (Exception e) {
    }
    return (i);
  }

  /**
   * Clients get the PlayerBinder, which only forwards position and duration.
   */
  @Override
  public IBinder onBind(Intent intent) {
    return (this.binder);
  }

  /**
   * Runs before onStart, so the databases and receivers that channel selection uses exist by then.
   */
  @Override
  public void onCreate()
  {
    super.onCreate();
    this.notificationManager = ((NotificationManager)getApplicationContext().getSystemService("notification"));

    // Both lists start empty, so handlers and playAt can clear and size them before any lookup
    // returns.
    this.pathList = new ArrayList();
    onlineSongs = new ArrayList();
    this.serviceReceiver = new ServiceCommandReceiver(this);
    IntentFilter filter = new IntentFilter("com.calbedor.radio.action_addto_service_play");

    filter.addAction("com.calbedor.radio.com.action.settime");
    filter.addAction("com.calbedor.radio.com.action.canceltime");
    registerReceiver(this.serviceReceiver, filter);

    filter = new IntentFilter("android.intent.action.PHONE_STATE");
    filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
    this.phoneStateReceiver = new PhoneStateReceiver(this);
    registerReceiver(this.phoneStateReceiver, filter);
    this.musicDataBase = new MusicDataBase(this);
    this.musicDataHelper = new LastChannelDataBase(this);
    // The sleep action is the one the timer alarm broadcasts.
    filter = new IntentFilter("com.calbedor.radio.com.action.sleep");
    this.sleepReceiver = new SleepTimerReceiver(this);
    registerReceiver(this.sleepReceiver, filter);
  }

  /**
   * Unregisters the three receivers from onCreate, stops the lookup, removes the notification and
   * releases the player. Static fields such as playlist and currentIndex keep their values.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(this.serviceReceiver);
    unregisterReceiver(this.phoneStateReceiver);
    unregisterReceiver(this.sleepReceiver);

    if (this.coverTask != null) {
      this.coverTask.stop();
      this.coverTask = null;
    }
    if (this.pathList != null) {
      this.pathList.clear();
      this.pathList = null;
    }

    if (this.notificationManager != null) {
      this.notificationManager.cancel(87809);
    }
    stopPlayer();

    System.gc();
  }

  /**
   * Runs for each start request; the "cm" extra picks the command.
   */
  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);

    // "cm": 1 selects a channel, 2 toggles pause, 3 plays next, 4 downloads the current song, 5
    // deletes or skips the current song.
    // a sticky restart delivers no intent
    int command = intent == null ? 0 : intent.getIntExtra("cm", 0);
    int value;
    if (command == 1) {
      // the channel being left, whose index is saved below
      int leftIndex = currentIndex;
      String leftPath = this.dataPath;
      int leftType = this.channelType;
      currentIndex = 0;
      // Defaults when extras are missing: position 1, type 1, number -1.
      this.startPosition = intent.getIntExtra("position", 1);
      this.channelType = intent.getIntExtra("type", 1);
      this.dataPath = intent.getStringExtra("datapath");
      channelNum = intent.getIntExtra("mum", -1);
      channelName = intent.getStringExtra("channane");
      playSourceType = this.channelType;

      // There is one remembered channel row: it is updated in place when present and inserted
      // otherwise, with the channel name also stored as "pic". Selections named "我的最爱" are not
      // remembered.
      channel channel = this.musicDataHelper.getChannel();

      if (channel != null) {
        value = channel.getId();
        if (!"我的最爱".equals(channelName)) {
          LastChannelDataBase helper = this.musicDataHelper;
          String path = this.dataPath;
          int type = this.channelType;
          String name = channelName;
          int num = channelNum;
          String pic = channelName;

          SQLiteDatabase db = helper.getWritableDatabase();

          db.execSQL("UPDATE channel_tableid SET channelid = ?,name = ?,type = ?,num = ?,pic = ? where id = ?",
              new Object[] { path, name, Integer.valueOf(type), Integer.valueOf(num), pic, Integer.valueOf(value) });

          db.close();
        }
      } else if (!"我的最爱".equals(channelName)) {
        LastChannelDataBase helper = this.musicDataHelper;
        String path = this.dataPath;
        String name = channelName;
        int type = this.channelType;
        int num = channelNum;
        String pic = channelName;

        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues contentvalues = new ContentValues();
        contentvalues.put("channelid", path);
        contentvalues.put("type", type);
        contentvalues.put("name", name);
        contentvalues.put("num", num);
        contentvalues.put("pic", pic);
        db.insert("channel_tableid", null, contentvalues);

        contentvalues.clear();

        if (db != null) {
          db.close();
        }
      }

      // The left channel's index is saved only if something is playing at the switch, and only for
      // type 2 channels; the player is then released. Example: leaving channel "c7" at index 4
      // stores channelid "c7" with songid 4. PlaylistHandler restores that index when "c7" loads
      // again with more than 4 songs.
      if (isPlaying()) {
        Object rowId = null;
        if (leftType == 2) {
          ChannelSong saved = this.musicDataBase.queryChannel(leftPath);

          if (saved != null) {
            rowId = Integer.valueOf(saved.getId());
            DebugLog.log("db", "channel id" + rowId);
            // A found row whose id is 0 is left unchanged.
            if (((Integer)rowId).intValue() != 0) {
              MusicDataBase database = this.musicDataBase;
              String path = leftPath;
              value = leftIndex;
              Integer id = (Integer)rowId;

              DebugLog.log("db", new StringBuilder(String.valueOf(path)).append("&").append(value).append("&").append(id).toString());

              SQLiteDatabase db = database.getWritableDatabase();
              db.execSQL("UPDATE channel_table SET channelid = ?,songid = ? where id = ?",
                  new Object[] { path, Integer.valueOf(value), id });

              db.close();
            }
          }
          else
          {
            // No saved row exists for this channel, so a new one is inserted.
            MusicDataBase database = this.musicDataBase;
            String path = leftPath;
            value = leftIndex;

            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("channelid", path);
            contentvalues.put("songid", Integer.valueOf(value));
            db.insert("channel_table", null, contentvalues);
            contentvalues.clear();
            if (db != null) {
              db.close();
            }

          }

        }

        stopPlayer();
      }

      // Loads the new channel. currentIndex is already 0, and PlaylistHandler may replace it with
      // a saved index.
      loadSongs(this.dataPath, this.channelType);
    } else if (command == 2) {
      if (isPlaying())
        pause();
      else
        resume();
    }
    else if (command == 3) {
      // Ignored before any channel has been selected, while currentIndex is -1.
      if (currentIndex != -1)
      {
        pause();
        playNext();
      }
    }
    // a download needs the current song of a playlist that has come
    else if ((command == 4) && (playlist != null) && (currentIndex < playlist.size())) {
      String path = "";
      String url = "";
      if (playSourceType == 1) {
        // Sources 1 and 2 check the private folder for "songname_artist.mp3", the same name
        // DownloadWorker builds from the "私人/" folder, "unit_name" and "artist" sent below.
        path = "/sdcard/Musicradio/download/私人/" + ((Map)playlist.get(currentIndex)).get("songname").toString() + "_" + ((Map)playlist.get(currentIndex)).get("artist").toString() + ".mp3";

        // Source 1 downloads the first resolved URL for the current song, once its lookup is back.
        if ((onlineSongs != null) && (onlineSongs.size() > 0))
          url = (String)((Map)onlineSongs.get(0)).get("songurl");
      } else if (playSourceType == 2) {
        path = "/sdcard/Musicradio/download/私人/" + ((Map)playlist.get(currentIndex)).get("songname").toString() + "_" + ((Map)playlist.get(currentIndex)).get("artist").toString() + ".mp3";

        url = (String)((Map)playlist.get(currentIndex)).get("url");
      } else if (playSourceType == 3) {
        // a local song is the saved file itself
        path = (String)((Map)playlist.get(currentIndex)).get("path");
      }

      File file = new File(path);
      // A file already present only sends cmd 6. With no URL, as for source 3 or a source 1 song
      // whose lookup has not returned, nothing is queued.
      if (file.exists()) {
        Intent statusIntent = new Intent();
        statusIntent.setAction("com.calbedor.radio.action_receive_player_status");
        statusIntent.putExtra("cmd", 6);
        sendBroadcast(statusIntent);
      } else if ((this.pathList != null) && (playlist != null) && !"".equals(url)) {
        Intent downloadIntent = new Intent("com.calbedor.radio.addtoqueue");
        downloadIntent.putExtra("actionid", 1);
        downloadIntent.putExtra("url", url);
        downloadIntent.putExtra("dir_name", "私人/");

        downloadIntent.putExtra("unit_name", ((Map)playlist.get(currentIndex)).get("songname").toString());

        downloadIntent.putExtra("songid", ((Map)playlist.get(currentIndex)).get("songid").toString());

        downloadIntent.putExtra("artist", ((Map)playlist.get(currentIndex)).get("artist").toString());

        // The request starts RoidDownloadservice; "url", "dir_name", "unit_name", "songid" and
        // "artist" are the keys DownloadWorker reads from its queue.
        downloadIntent.setClass(this, RoidDownloadservice.class);
        startService(downloadIntent);
      }
    } else if (command == 5) {
      // Other sources only skip the song; local songs are deleted from storage.
      if (playSourceType != 3) {
        if (currentIndex != -1)
        {
          pause();
          playNext();
        }
      } else if (currentIndex != -1) {
        String filePath = (String)((Map)playlist.get(currentIndex)).get("path");
        File file = new File(filePath);

        // Counts the ".mp3" and ".wma" files in the folder, the current one included.
        File[] files = new File("/sdcard/Musicradio/download/私人").listFiles(new PrivateDirCountFilter(this));
        if (file.exists()) {
          // With other files left, playback moves to the next song first and the file is deleted
          // after. Example: 3 files means next song, then delete; 1 file means clear the song
          // info, stop, then delete.
          if ((files != null) && (files.length > 1)) {
            lastFileDeleted = Boolean.valueOf(false);
            playNext();
            file.delete();
          } else {
            // For the last file, playback stops, and lastFileDeleted tells readers that no local
            // song is left.
            lastFileDeleted = Boolean.valueOf(true);
            currentSong = "";
            currentArtist = "";
            currentDuration = 0;
            stopPlayer();
            file.delete();
          }
        }
      }
    }
  }
}
