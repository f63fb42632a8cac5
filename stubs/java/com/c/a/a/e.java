// Stand-in for the image chooser's listener (ImageChooserListener, short name e).
package com.c.a.a;

public interface e {
    void onImageChosen(b image);

    void onError(String reason);
}
