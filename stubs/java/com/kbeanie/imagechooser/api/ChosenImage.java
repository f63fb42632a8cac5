// Stand-in for the image chooser's result (ChosenImage): the chosen image kept as a file in the
// app's files folder; getFilePathOriginal() is its path, getFileThumbnail() the path to show
// (the same file).
package com.kbeanie.imagechooser.api;

public class ChosenImage {
    private final String path;

    ChosenImage(String path) {
        this.path = path;
    }

    public String getFilePathOriginal() {
        return path;
    }

    public String getFileThumbnail() {
        return path;
    }
}
