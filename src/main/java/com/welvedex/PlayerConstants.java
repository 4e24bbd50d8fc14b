package com.welvedex;

import android.os.Handler;

import java.util.ArrayList;

/**
 * This class contains some static variables that are used in multiple classes
 */
public class PlayerConstants {
	// Arraylist for storing the SongList
	public static   ArrayList<MediaItem> SONGS_LIST = new ArrayList<MediaItem>();
	/**
	 * Every field here is a mutable static shared across the process, so a change made by any
	 * class is seen by all readers.
	 */
	public static   ArrayList<MediaItem2> SONGS_LIST2 = new ArrayList<MediaItem2>();
	public static   ArrayList<MediaItemfav> SONGS_LISTfav = new ArrayList<MediaItemfav>();
	public static   ArrayList<MediaItemRecent> SONGS_LISTRecent = new ArrayList<MediaItemRecent>();

	// Holds the index of the song being played.
	public static  int SONG_NUMBER = 0;
	// URL 
	public static String SongURL;
	// Checks if a song is paused on an initially created MP.
	public static boolean SONG_PAUSED = true;

	// Notifies the MainActivity that a new song has changed and does the necessary
	// graphics reloading. Also notifies the Notifications and the lockscreen.
	public static boolean SONG_CHANGED = false;
	public static int fav;

	/**
	 * These handlers stay null until another class assigns them, so check before posting to them.
	 */
	public static  Handler PLAY_PAUSE_HANDLER;
	public static  Handler SONG_CHANGE_HANDLER;
	public static  Handler PROGRESSBAR_HANDLER;
	public static String currentclass;
	public static String webservice;
	public static  String looping;
	public static String songName;
	public static String songSelectedID;
	public static String catID;
	public static String className;
	public static String StAtUs="free";
	/**
	 * Default user id sent with category song requests in UtilFunctions.categorywiseSongs.
	 */
	public static String userId="1";
	public static String imagePath;
	public static String offline="no";
	/**
	 * Sent as appDevId in the song list requests built in UtilFunctions.
	 */
	public static String AppId="48";
	public static String InApp_Id="welvedex_3may";
	public static String AdImagebanner;
	public static String AdURLbanner;
	public static String whichLIST;
	
	public static String ringtoneclass;
	public static int servicecall=1;

	// url to share ( app , or anything )
	public static String AppLink="https://play.google.com/store/apps/details?id=com.shemaroo.welvedex";
	// sentance used in share 
	public static String shareSentance="Maa Durga Bhaktigeet is a devotional compilation with more than 250 songs.."
			+ "Install & Enjoy...";
	 // notification title
 	public static String notificationTitle="Maa Durga Bhaktigeet Powered by Shemaroo  ";
      public static String PROJECT_NUMBER="YOUR_PROJECT_NUMBER";


}
