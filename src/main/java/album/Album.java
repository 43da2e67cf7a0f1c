/*
 * Plain holder of a fixed album name and a mutable video list that loaders append to.
 */
package album;

import java.util.ArrayList;

import video.crop.cut.easyphotos.models.album.entity.Photo;

/**
 * A named group of videos; its first video is its cover.
 */
public class Album {
    public final String name;
    public final ArrayList<Photo> photos = new ArrayList<>();

    public Album(String name) {
        this.name = name;
    }
}
