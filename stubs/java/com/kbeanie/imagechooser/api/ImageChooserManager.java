// Stand-in for the image chooser (ImageChooserManager): choose() opens the system's
// image picker, or its camera for REQUEST_CAPTURE_PICTURE, from the fragment; submit(requestCode,
// data) keeps the image the user chose as a file in the app's files folder and hands it to the
// listener.
package com.kbeanie.imagechooser.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {
    private final Fragment fragment;
    private final int type;
    private final String folderName;
    private ImageChooserListener listener;
    private String filePath;

    public ImageChooserManager(Fragment fragment, int type, boolean shouldCreateThumbnails) {
        this(fragment, type, "images", shouldCreateThumbnails);
    }

    public ImageChooserManager(Fragment fragment, int type, String folderName, boolean shouldCreateThumbnails) {
        this.fragment = fragment;
        this.type = type;
        this.folderName = folderName;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /** The file the chosen image is kept in (as choose() answered it), after a restart. */
    public void reinitialize(String filePath) {
        this.filePath = filePath;
    }

    /** Opens the picker or the camera; answers the path the chosen image will be kept at. */
    public String choose() {
        Intent intent;
        if (type == ChooserType.REQUEST_CAPTURE_PICTURE) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        filePath = new File(folder(fragment.getActivity()), "image_" + System.currentTimeMillis() + ".jpg")
                .getAbsolutePath();
        fragment.startActivityForResult(intent, type);
        return filePath;
    }

    /** Takes the picker's or camera's result. */
    public void submit(int requestCode, Intent data) {
        Context context = fragment.getActivity();
        File out = new File(folder(context),
                filePath != null ? new File(filePath).getName() : "image_" + System.currentTimeMillis() + ".jpg");
        try {
            Bundle extras = data != null ? data.getExtras() : null;
            if (data != null && data.getData() != null) {
                try (InputStream in = context.getContentResolver().openInputStream(data.getData());
                        OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            } else if (extras != null && extras.get("data") instanceof Bitmap) {
                try (OutputStream os = new FileOutputStream(out)) {
                    ((Bitmap) extras.get("data")).compress(Bitmap.CompressFormat.JPEG, 90, os);
                }
            } else {
                listener.onError("No image was chosen");
                return;
            }
        } catch (IOException | RuntimeException ex) {
            listener.onError("Unable to read the image: " + ex.getMessage());
            return;
        }
        listener.onImageChosen(new ChosenImage(out.getAbsolutePath()));
    }

    private File folder(Context context) {
        File dir = new File(context.getFilesDir(), folderName);
        dir.mkdirs();
        return dir;
    }
}
