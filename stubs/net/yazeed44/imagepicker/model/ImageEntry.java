// Stand-in for net.yazeed44.imagepicker.model.ImageEntry (ImagePicker 1.3.0, not served): one picked image.
package net.yazeed44.imagepicker.model;

public class ImageEntry {

    public final String path;

    public ImageEntry(String path) {
        this.path = path;
    }
}
