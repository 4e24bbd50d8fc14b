/*
 * Static helpers shared by the player: a running-service check, four fetchers, album-art loading,
 * duration formatting and SDK-level checks. Each fetcher builds a JSON-like request, calls
 * webservice.invokeHelloWorldWS on a background thread, and parses the response's "Result" array
 * into media items. The parsed items then go into a static list that is returned to the caller
 * before the request ends. Because each list object is created once and only cleared and refilled,
 * a reference taken earlier sees every later refill, but it is empty or stale until the matching
 * onPostExecute has run. The other helpers hold no state.
 */
package com.welvedex;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.shemaroo.welvedex.R;
import com.shemaroo.welvedex.webservice;

import java.io.FileDescriptor;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class contain few utility functions like checking if the service is already running 
 * 
 */
public class UtilFunctions {
	static String LOG_CLASS = "UtilFunctions";

	/**
	 * Checks if the service is already running or not
	 * 
	 * @param serviceClass
	 *            : Pass the Service class name
	 * @param context
	 *            : Pass the application context
	 * @return True if a running service has the given class name
	 */
	public static boolean isServiceRunning(String serviceClass, Context context) {
		// getRunningServices(Integer.MAX_VALUE) asks for every running service. The match is on
		// the fully qualified class name, so callers pass something like
		// SongService.class.getName(). The loop stops at the first match, and an empty list yields
		// false.
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		boolean running = false;
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.equals(service.service.getClassName())) {

				running = true;
				break;
			}else
				running=false;
		}

		return running;
	}
	/**
	 * Shared result of categorywiseSongs2; it is never reassigned, only cleared and refilled on
	 * the main thread.
	 */
	public static ArrayList<MediaItem2> listOfSongs1 = new ArrayList<MediaItem2>();

	// The list is returned immediately and filled when the request ends
	public static  ArrayList<MediaItem2> categorywiseSongs2(final	String catID, final String userID) {	

		// The request runs in the background and the same static list is returned at once, so
		// entries appear only after it finishes. Its result then replaces the list's entries, on
		// the main thread.
		new AsyncTask<String, Void, Bitmap>() {
			// response stays null until the service call returns, and bitRate is always sent as
			// "0".
			String response, bitRate = "0";
			private ArrayList<MediaItem2> songs = new ArrayList<MediaItem2>();
			protected void onPreExecute() {

			}

			protected Bitmap doInBackground(String... url) {

				try {

					// Keys are unquoted and values are inserted as-is. With AppId "48" and userID
					// "1", the request is {appDevId:48,userId:1,bitRate:0}.
					String jsonformatorder = "{appDevId:"+PlayerConstants.AppId+",userId:"+userID+",bitRate:"+bitRate+"}";
					response = webservice
							.invokeHelloWorldWS(
							jsonformatorder,
									"wsAppRecommendationList", "json");

				} catch (Exception e) {

				}
				// If the service call threw, response is still null and parsing fails. That,
				// and any missing key, is swallowed, and the items parsed before the failure make
				// up the list.
				try {

					// Each item must have songName, songId, ringtonePath, songPath, artistName and
					// picturePath. songPath fills both the download path and the path, and
					// artistName fills both the artist and the composer.
					JSONObject nextValue = new JSONObject(response);
					MediaItem2 songData;
					JSONArray dataArray = nextValue.getJSONArray("Result");
					for (int i = 0; i < dataArray.length(); i++) {
						songData = new MediaItem2();
						JSONObject c = dataArray.getJSONObject(i);
						String name=c.getString("songName");

						String id=c.getString("songId");
						String ringtonePath=c.getString("ringtonePath");
						String downloadpath=c.getString("songPath");
						String artist = c.getString("artistName");
						// Album, duration and album id are fixed literals, not values from the
						// response, so every item gets the same three values.
						String album = "shemaroo";
						long duration = 5666;
						String path =c.getString("songPath");

						long albumId = 11;
						String composer =c.getString("artistName");

						String imagpath = c.getString("picturePath");

						
						
						songData.setid(id);
						
						songData.setRingtonePath( ringtonePath);
						songData.setDownloadpath( downloadpath);
						songData.setTitle(name);
						songData.setAlbum(album);
						songData.setArtist(artist);
						songData.setDuration(duration);
						songData.setPath(path);
						songData.setAlbumId(albumId);
						songData.setComposer(composer);
						songData.setImagpath(imagpath);
						// Items are collected here and handed to the list the caller holds in
						// onPostExecute.
						songs.add(songData);

					
					}
				} catch (Exception e) {
				}
				// The task's Bitmap result is always null; onPostExecute ignores it and reads the
				// songs field instead.
				return null;

			}

			// After a failed request songs is empty, so clear() followed by addAll leaves the
			// shared list empty rather than keeping the previous entries.
			protected void onPostExecute(Bitmap result) {
				UtilFunctions.listOfSongs1.clear();
				UtilFunctions.listOfSongs1.addAll(songs);
			}
		}.execute(null, null, null);
	
	return listOfSongs1;
	}
	
	/**
	 * Shared result of Recent, refilled in place like listOfSongs1.
	 */
	public static ArrayList<MediaItemRecent> RecentLIst = new ArrayList<MediaItemRecent>();

	public static  ArrayList<MediaItemRecent> Recent(final	String catID, final String userID) {	

		// Same fetch-and-replace pattern as categorywiseSongs2, filling RecentLIst from
		// wsUserRecentHistory; this request carries no appDevId.
		new AsyncTask<String, Void, Bitmap>() {
			String response, bitRate = "0";
			private ArrayList<MediaItemRecent> songs = new ArrayList<MediaItemRecent>();
			protected void onPreExecute() {

			}

			protected Bitmap doInBackground(String... url) {

				try {

										// With userID "1", the request is {userId:1,bitRate:0}.
										String jsonformatorder = "{userId:"+userID+",bitRate:"+bitRate+"}";
									
										response = webservice
										.invokeHelloWorldWS(
										jsonformatorder,
												"wsUserRecentHistory", "json");

				} catch (Exception e) {

				}
				try {

					JSONObject nextValue = new JSONObject(response);
					MediaItemRecent songData;
					JSONArray dataArray = nextValue.getJSONArray("Result");
					
					for (int i = 0; i < dataArray.length(); i++) {
						songData = new MediaItemRecent();
						JSONObject c = dataArray.getJSONObject(i);
						String name=c.getString("songName");

						String id=c.getString("songId");
						String ringtonePath=c.getString("ringtonePath");
						String downloadpath=c.getString("songPath");
						String artist = c.getString("artistName");
						String album = "shemaroo";
						long duration = 5666;
						String path =c.getString("songPath");

						long albumId = 11;
						String composer =c.getString("artistName");

						String imagpath = c.getString("picturePath");

						
						
						songData.setid(id);
						
						songData.setRingtonePath( ringtonePath);
						songData.setDownloadpath( downloadpath);
						songData.setTitle(name);
						songData.setAlbum(album);
						songData.setArtist(artist);
						songData.setDuration(duration);
						songData.setPath(path);
						songData.setAlbumId(albumId);
						songData.setComposer(composer);
						songData.setImagpath(imagpath);
						songs.add(songData);

					
					}
				} catch (Exception e) {
				}
				return null;

			}

			protected void onPostExecute(Bitmap result) {
				// A failed or empty fetch clears RecentLIst.
				UtilFunctions.RecentLIst.clear();
				UtilFunctions.RecentLIst.addAll(songs);
			}
		}.execute(null, null, null);
	
	return RecentLIst;
	}
	
	
	/**
	 * Shared result of fav, refilled in place.
	 */
	public static ArrayList<MediaItemfav> favLIst = new ArrayList<MediaItemfav>();

	public static  ArrayList<MediaItemfav> fav(final	String catID, final String userID) {	

		// Same fetch-and-replace pattern, filling favLIst from wsUserFavouriteList.
		new AsyncTask<String, Void, Bitmap>() {
			String response, bitRate = "0";
			private ArrayList<MediaItemfav> songs = new ArrayList<MediaItemfav>();
			protected void onPreExecute() {

			}

			protected Bitmap doInBackground(String... url) {

				try {

					// Unlike the other requests, appDevId is quoted here.
					String jsonformatorder = "{appDevId:\""+ PlayerConstants.AppId+"\",userId:"+userID+",bitRate:"+bitRate+"}";
					response = webservice
							.invokeHelloWorldWS(
							jsonformatorder,
									"wsUserFavouriteList", "json");

				} catch (Exception e) {

				}
				try {

					JSONObject nextValue = new JSONObject(response);
					MediaItemfav songData;
					JSONArray dataArray = nextValue.getJSONArray("Result");
					for (int i = 0; i < dataArray.length(); i++) {
						songData = new MediaItemfav();
						JSONObject c = dataArray.getJSONObject(i);
						String name=c.getString("songName");

						String id=c.getString("songId");
						String ringtonePath=c.getString("ringtonePath");
						String downloadpath=c.getString("songPath");
						String artist = c.getString("artistName");
						String album = "shemaroo";
						long duration = 5666;
						String path =c.getString("songPath");

						long albumId = 11;
						String composer =c.getString("artistName");

						String imagpath = c.getString("picturePath");

						
						
						songData.setid(id);
						
						songData.setRingtonePath( ringtonePath);
						songData.setDownloadpath( downloadpath);
						songData.setTitle(name);
						songData.setAlbum(album);
						songData.setArtist(artist);
						songData.setDuration(duration);
						songData.setPath(path);
						songData.setAlbumId(albumId);
						songData.setComposer(composer);
						songData.setImagpath(imagpath);
						songs.add(songData);

					
					}
				} catch (Exception e) {
				}
				return null;

			}

			protected void onPostExecute(Bitmap result) {
				// favLIst is replaced wholesale on each completed fetch, so removing or adding a
				// favourite shows only after fav is called again.
				UtilFunctions.favLIst.clear();
				UtilFunctions.favLIst.addAll(songs);
			}
		}.execute(null, null, null);
	
	return favLIst;
	}
	/**
	 * Shared result of categorywiseSongs, refilled in place.
	 */
	public static ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

	public static  ArrayList<MediaItem> categorywiseSongs(final	String catID, final String userID) {	

		// Same fetch-and-replace pattern, filling listOfSongs from wsAppCategoryWiseSongListNew.
		new AsyncTask<String, Void, Bitmap>() {
			String response, bitRate = "0";
			private ArrayList<MediaItem> songs = new ArrayList<MediaItem>();
			protected void onPreExecute() {

			}

			protected Bitmap doInBackground(String... url) {

				try {

					// The user here comes from PlayerConstants.userId, not the userID argument.
					// With catID "5", userId "1" and AppId "48", the request is
					// {categoryId:5,bitRate:0,userId:1,appDevId:48}.
					String jsonformatorder = "{categoryId:"+catID+",bitRate:"+bitRate+",userId:"+PlayerConstants.userId+",appDevId:"+PlayerConstants.AppId+"}";
				
										response = webservice
										.invokeHelloWorldWS(
										jsonformatorder,
												"wsAppCategoryWiseSongListNew", "json");

				} catch (Exception e) {

				}
				try {

					JSONObject nextValue = new JSONObject(response);
					MediaItem songData;
					JSONArray dataArray = nextValue.getJSONArray("Result");
					for (int i = 0; i < dataArray.length(); i++) {
						songData = new MediaItem();
						JSONObject c = dataArray.getJSONObject(i);
						String name=c.getString("songName");

						String id=c.getString("songId");
						String ringtonePath=c.getString("ringtonePath");
						String downloadpath=c.getString("songPath");
						String artist = c.getString("artistName");
						String album = "shemaroo";
						long duration = 5666;
						String path =c.getString("songPath");

						long albumId = 11;
						String composer =c.getString("artistName");

						String imagpath = c.getString("picturePath");

						
						
						songData.setid(id);
						
						songData.setRingtonePath( ringtonePath);
						songData.setDownloadpath( downloadpath);
						songData.setTitle(name);
						songData.setAlbum(album);
						songData.setArtist(artist);
						songData.setDuration(duration);
						songData.setPath(path);
						songData.setAlbumId(albumId);
						songData.setComposer(composer);
						songData.setImagpath(imagpath);
						songs.add(songData);

					
					}
				} catch (Exception e) {
				}
				return null;

			}

			protected void onPostExecute(Bitmap result) {
				// Replaces the previous category's entries, so one shared list holds only the most
				// recently completed category.
				UtilFunctions.listOfSongs.clear();
				UtilFunctions.listOfSongs.addAll(songs);
			}
		}.execute(null, null, null);
	
	return listOfSongs;
	}
	public static Bitmap getAlbumart(Context context, Long album_id) {
		Bitmap bm = null;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();

			final Uri sArtworkUri = Uri
					.parse("content://media/external/audio/albumart");

			final Uri uri = ContentUris.withAppendedId(sArtworkUri,
					album_id);
			final ParcelFileDescriptor pfd = context.getContentResolver()
					.openFileDescriptor(uri, "r");

			if (pfd != null) {
				FileDescriptor fd = pfd.getFileDescriptor();
				try {
					bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
				} finally {
					// The finally block closes the descriptor even when decoding throws.
					pfd.close();
				}
			}
		} catch (Error ee) {
		} catch (Exception e) {
		}
		return bm;
	}

	/**
	 * Decodes the launcher icon as fallback art; any Error or Exception yields null.
	 */
	public static Bitmap getDefaultAlbumArt(Context context) {
		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			bm = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_launcher, options);
		} catch (Error ee) {
		} catch (Exception e) {
		}
		return bm;
	}

    /**
     * Method which returns the formatted duration
     *
     * @param milliseconds
     *            The duration in milliseconds
     * @return The duration as mm:ss, or h:mm:ss when it reaches an hour
     */
    public static String getDuration(long milliseconds) {
        // Convert total duration into time
        long sec = (milliseconds / 1000) % 60;
        // Example for 3,725,000 ms: 3725 s % 60 gives sec 5, 62 min % 60 gives min 2, and hour is
        // 1, so the result is "1:02:05". For 65,000 ms the hour is 0, giving "01:05".
        long min = (milliseconds / (1000 * 60)) % 60;
        long hour = milliseconds / (1000 * 60 * 60);

        // Padding the time with 0's
        String second, minute, hours;
        if (sec < 10) {
            second = "0" + sec;
        } else {
            second = "" + sec;
        }

        if (min < 10) {
            minute = "0" + min;
        } else {
            minute = "" + min;
        }

        hours = "" + hour; // Hours need not be padded with 0

        // The hour part appears only from one hour up; minutes wrap at 60 because whole hours
        // carry them.
        if (hour > 0) {
            return hours + ":" + minute + ":" + second;
        } else {
            return minute + ":" + second;
        }
    }

    /**
     * Decides if a device supports Big Notifications
     *
     * @return True if the device supports Big Notification
     */
    public static boolean currentVersionSupportBigNotification() {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // JELLY_BEAN is API level 16, the first level offering expanded notification styles.
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            return true;
        }
        return false;
    }

    /**
     * Decides if the device supports LockScreen control.
     *
     * @return True if the device supports LockScreen control.
     */
    public static boolean currentVersionSupportLockScreenControls() {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // ICE_CREAM_SANDWICH is API level 14, where lock-screen remote control client support was
        // added.
        if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return true;
        }
        return false;
    }
}
