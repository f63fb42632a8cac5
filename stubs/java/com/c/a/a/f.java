// Stand-in for the image chooser (ImageChooserManager, short name f): b() opens the system's
// image picker, or its camera for REQUEST_CAPTURE_PICTURE, from the fragment; a(requestCode,
// data) keeps the image the user chose as a file in the app's files folder and hands it to the
// listener.
package com.c.a.a;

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

public class f {
    public static final int REQUEST_PICK_PICTURE = 291;
    public static final int REQUEST_CAPTURE_PICTURE = 294;

    private final Fragment fragment;
    private final int type;
    private final String folderName;
    private e listener;
    private String filePath;

    public f(Fragment fragment, int type, boolean shouldCreateThumbnails) {
        this(fragment, type, "images", shouldCreateThumbnails);
    }

    public f(Fragment fragment, int type, String folderName, boolean shouldCreateThumbnails) {
        this.fragment = fragment;
        this.type = type;
        this.folderName = folderName;
    }

    public void a(e listener) {
        this.listener = listener;
    }

    /** The file the chosen image is kept in (as b() answered it), after a restart. */
    public void a(String filePath) {
        this.filePath = filePath;
    }

    /** Opens the picker or the camera; answers the path the chosen image will be kept at. */
    public String b() {
        Intent intent;
        if (type == REQUEST_CAPTURE_PICTURE) {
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
    public void a(int requestCode, Intent data) {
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
        listener.onImageChosen(new b(out.getAbsolutePath()));
    }

    private File folder(Context context) {
        File dir = new File(context.getFilesDir(), folderName);
        dir.mkdirs();
        return dir;
    }
}
