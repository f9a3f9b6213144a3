/*
 * Holds a song's title, thumbnail and link as plain strings, set through a constructor or the
 * setters and read back unchanged, with no checks.
 */
package com.calriria.sgm.wallpapers;

public class Song {
    private String title;
    private String thumbnail;
    private String link;

    /**
     * The no-argument constructor leaves all three fields null until the setters run.
     */
    Song() {}

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLink() {
        return link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setLink(String link) {
        this.link = link;
    }

    Song(String title, String thumbnail, String link) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.link = link;
    }
}
