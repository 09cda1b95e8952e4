/*
 * Abstract activity that runs a photo flow: pick a photo, crop it square, scale it to 144x144,
 * correct its rotation, then tell the subclass through onPhotoReady. onActivityResult only sets a
 * pending flag for the step that finished, and onPostResume carries out that step once the
 * activity is resumed. The picked URI and the crop output URI are saved in the instance state, so
 * they survive recreation. Subclasses start the flow with takePhoto and read scaledPhotoUri in
 * onPhotoReady.
 */
package com.sollator.activity;

import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.sollator.geocode.AppUtils;
import com.sollator.ui.WarningDialog;
import com.soundcloud.android.crop.Crop;
import com.zain.tammini.R;

import java.io.File;
import java.io.IOException;

public abstract class PhotoPickerActivity extends BaseActivity {
    /**
     * URI returned by the picker start call. It is the fallback source when the pick result
     * carries no URI, and its file is deleted after the crop.
     */
    public Uri pickedPhotoUri;
    /**
     * Final result of the flow: the scaled and rotated photo, set just before onPhotoReady is
     * called.
     */
    public Uri scaledPhotoUri;
    /**
     * Crop destination, the file child_photo in the profile photo directory. Its EXIF orientation
     * is read after the crop, and the file is deleted once the scaled copy exists.
     */
    private Uri outputUri;
    private WarningDialog warningDialog;
    /**
     * Set by onActivityResult after a successful crop or pick and cleared in onPostResume. Crop is
     * checked first, so at most one step runs per resume.
     */
    private boolean cropPending = false;
    private boolean pickPending = false;
    /**
     * Intent from the last activity result, kept until the pick step reads it.
     */
    private Intent resultData = null;

    public abstract void onPhotoReady();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stored for every result, even a cancelled one, but only a RESULT_OK pick or crop sets a
        // pending flag.
        resultData = data;

        // If result is ok, process further
        if (resultCode == RESULT_OK) {
            // Request code 1 is the one takePhoto passes; 6709 is the code used for the crop
            // intent below.
            if (requestCode == 1) {
                pickPending = true;
            } else if (requestCode == 6709) {
                cropPending = true;
            }
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();

        if (cropPending) {
            cropPending = false;
            // Stays 0 if the EXIF data can't be read. That value matches none of the rotation
            // cases, so the photo is left unrotated.
            int orientation = 0;

            try {
                ExifInterface ei = new ExifInterface(outputUri.getPath());
                orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Resize image to 144x144
            scaledPhotoUri = AppUtils.resizePhoto(this, outputUri, 144, 144);
            // Rotation is applied to the scaled copy after resizing, using the orientation read
            // from the crop output. For example, ROTATE_90 turns the 144x144 image by 90 degrees.
            if(orientation == ExifInterface.ORIENTATION_ROTATE_90)
                AppUtils.rotatePhoto(this, scaledPhotoUri, 90.0F);
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                AppUtils.rotatePhoto(this, scaledPhotoUri, 180.0F);
            else if(orientation == ExifInterface.ORIENTATION_ROTATE_270)
                AppUtils.rotatePhoto(this, scaledPhotoUri, 270.0F);

            // Remove both original file and intermediate file
            if (pickedPhotoUri != null) {
                // Each delete is skipped if the file is already gone, and the delete result is
                // ignored.
                File file = new File(pickedPhotoUri.getPath());
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }

            if (outputUri != null) {
                File file = new File(outputUri.getPath());
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }

            // Trigger to let parent know that photo is ready
            onPhotoReady();
        } else if (pickPending) {
            pickPending = false;
            boolean fileInvalidated = true;

            // Pick content from picker, falling back to the picked photo uri when no data came back
            Uri originalUri;
            // When the result carries no URI, the pickedPhotoUri preset by takePhoto is used as
            // the source.
            if (resultData == null || resultData.getData() == null) {
                originalUri = pickedPhotoUri;
            } else {
                originalUri = resultData.getData();
            }

            // Verify picked file
            // Opening for read only proves the URI resolves and is readable; the descriptor
            // itself isn't used and is closed at once.
            try (ParcelFileDescriptor descriptor = getContentResolver().openFileDescriptor(originalUri, "r")) {
                fileInvalidated = false;
            } catch (IOException | SecurityException e) {
            }

            // A readable source goes to the crop screen for a square crop written to outputUri.
            // Its result returns under 6709 and sets cropPending.
            if (!fileInvalidated) {
                File outputDir = AppUtils.getProfilePhotoDir(this);
                outputUri = Uri.fromFile(new File(outputDir, "child_photo"));

                Intent intent = Crop.of(originalUri, outputUri).asSquare().getIntent(this);
                startActivityForResult(intent, 6709);
            } else {
                // Show an error
                warningDialog = new WarningDialog(this, R.string.warning, R.string.add_photo_error);
                warningDialog.setPositiveText(R.string.ok);
                warningDialog.show();
            }

            // Reset result data
            resultData = null;
        }
    }

    /**
     * Saves the two file URIs so the flow can go on if the activity is recreated while the picker
     * or crop screen is in front.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save state members to the instance state
        if (pickedPhotoUri != null) {
            savedInstanceState.putString("extra_photo_picked", pickedPhotoUri.toString());
        }

        if (outputUri != null) {
            savedInstanceState.putString("extra_photo_output", outputUri.toString());
        }

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (warningDialog != null) {
            warningDialog.dismiss();
        }
    }

    /**
     * Restores only the keys that were saved; a missing key leaves its field as it is.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        String photoPickedStr = savedInstanceState.getString("extra_photo_picked");
        if (photoPickedStr != null) {
            pickedPhotoUri = Uri.parse(photoPickedStr);
        }

        String photoOutputStr = savedInstanceState.getString("extra_photo_output");
        if (photoOutputStr != null) {
            outputUri = Uri.parse(photoOutputStr);
        }
    }

    /**
     * Starts the pick step with request code 1. The returned URI is kept as the fallback source
     * and is deleted after the crop.
     */
    public final void takePhoto() {
        pickedPhotoUri = AppUtils.startPhotoPicker(this, this,
                1);
    }
}
