/*
 * Holds the file path of one saved video; the flag argument is dropped.
 */
package app.gallery;

public class VideoItem {

    public String path = null;

    public VideoItem(String path, boolean isGif) {
        this.path = path;
    }
}
