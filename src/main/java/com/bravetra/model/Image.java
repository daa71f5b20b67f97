/*
 * Holds one picture's path, name, date added and size. Two Image objects are equal when their
 * paths match ignoring case, and any other argument falls back to identity.
 */
package com.bravetra.model;

public class Image {
    public String path;
    public String name;
    public long dateAdded;
    public int size;

    public Image(String path, String name, long dateAdded, int size) {
        this.path = path;
        this.name = name;
        this.dateAdded = dateAdded;
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        try {
            Image other = (Image) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch(ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
