/*
 * Holds the file path of one saved image; the constructor drops its other two arguments.
 */
package app.gallery;

public class ImageItem {

    public String path = null;

    public ImageItem(String path, String thumb_path, boolean isVideo) {
        this.path = path;
    }
}
