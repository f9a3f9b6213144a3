/*
 * Mutable holder for a name and a picture string, both null until their setters run.
 */
package com.calriria.sgm.wallpapers;

public class AppItem {
    private String name;
    private String picture;

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
