// Stand-in for the image chooser's listener (ImageChooserListener).
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
