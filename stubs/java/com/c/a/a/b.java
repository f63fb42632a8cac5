// Stand-in for the image chooser's result (ChosenImage, short name b): the chosen image kept
// as a file in the app's files folder; a() is its path, b() the path to show (the same file).
package com.c.a.a;

public class b {
    private final String path;

    b(String path) {
        this.path = path;
    }

    public String a() {
        return path;
    }

    public String b() {
        return path;
    }
}
