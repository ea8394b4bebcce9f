// Stand-in for com.studio.jframework.utils.IntentHelper of the jframework library (no registry
// serves it): starts the gallery and the camera for a result.
package com.studio.jframework.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class IntentHelper {
    /** Request code of the gallery pick; the picked image's Uri comes back as the result's data. */
    private static final int PICK_PHOTO_CODE = 1;

    public static void pickPhotoFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_PHOTO_CODE);
    }

    /**
     * Asks the camera to write the photo to dir/fileName (dir is made if missing).
     */
    public static void takePhoto(Activity activity, String dir, String fileName, int requestCode) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(folder, fileName)));
        activity.startActivityForResult(intent, requestCode);
    }
}
