/*
 * Starts the system image picker and turns its result into a Bitmap decoded from the returned
 * content URI.
 */
package com.norvalia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.InputStream;

public class IntentHelper {

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The pick result comes back through the activity's onActivityResult with requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked image, or null when nothing was picked or it can't be read. */
    public static Bitmap getBitmap(Context context, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        // try-with-resources closes the stream even when decoding throws; decodeStream itself
        // returns null for data it cannot decode.
        try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
