/*
 * Pairs a source type with a path, both final and set once. Neither is checked, so a null path is
 * kept as given.
 */
package app.image;

/**
 * Where a wallpaper resource is read from: the source type (1 the app's assets, 2 the resource
 * package's assets, any other a file path, 3 for the files the theme editor writes) and the path.
 */
public class ImageSource {
    public final int type;
    public final String path;

    public ImageSource(int type, String path) {
        this.type = type;
        this.path = path;
    }
}
