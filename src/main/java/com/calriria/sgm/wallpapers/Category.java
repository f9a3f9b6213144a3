/*
 * Mutable holder for a category's id, name, picture and count strings, each null until set.
 */
package com.calriria.sgm.wallpapers;

public class Category {
    private String id;
    private String name;
    private String picture;
    private String count;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * CategoryAdapter appends this value to the basePicture string resource, so it holds the tail
     * of an image URL.
     */
    public String getPicture() {
        return picture;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
