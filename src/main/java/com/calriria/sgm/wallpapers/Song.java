package com.calriria.sgm.wallpapers;

public class Song {
    private String fileName;
    private String thumbnail;
    private String category;

    Song() {}

    public String getFileName() {
        return fileName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCategory() {
        return category;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    Song(String fileName, String thumbnail, String category) {
        this.fileName = fileName;
        this.thumbnail = thumbnail;
        this.category = category;
    }
}
