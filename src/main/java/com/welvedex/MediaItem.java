/*
 * Holds one song's fields as package-private values, each filled by its own setter. Only title,
 * artist, path and album id have getters: MainActivity's list, SongService's player and its
 * notification read these. Fields that are never set stay null, or 0 for duration and albumId.
 */
package com.welvedex;

/**
 * One song of a list that the web service returns, as UtilFunctions fills it.
 */
public class MediaItem {
    String id;
    String ringtonePath;
    String downloadpath;
    String title;
    String album;
    String artist;
    long duration;
    String path;
    /**
     * Left at 0 when unset; SongService looks up art by this id and uses the default art when the
     * lookup gives null.
     */
    long albumId;
    String composer;
    String imagpath;

    public void setid(String id) {
        this.id = id;
    }

    public void setRingtonePath(String ringtonePath) {
        this.ringtonePath = ringtonePath;
    }

    public void setDownloadpath(String downloadpath) {
        this.downloadpath = downloadpath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public void setImagpath(String imagpath) {
        this.imagpath = imagpath;
    }
}
