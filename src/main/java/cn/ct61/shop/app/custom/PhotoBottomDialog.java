/*
 * show() offers camera or gallery in a dialog at the bottom of the screen. Both choices start an
 * activity for result on the given activity, which must handle REQUEST_CAMERA or REQUEST_GALLERY
 * itself. That activity can call getId() to learn which slot the dialog was opened for. The camera
 * path first records the target file path in the application, so it can be read back when the
 * result arrives.
 */
package cn.ct61.shop.app.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;

import java.io.File;

import cn.ct61.shop.app.common.MyShopApplication;

/**
 * Picks a picture for the upload slot named by id: the camera answers the activity's
 * onActivityResult with request code 6 (the photo at MyShopApplication.getImgPath()), the
 * gallery with 108 (the picked image in the result's data).
 */
public class PhotoBottomDialog {

    public static final int REQUEST_CAMERA = 6;
    public static final int REQUEST_GALLERY = 108;

    private final Activity activity;
    private final String id;

    public PhotoBottomDialog(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto();
                        } else {
                            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            activity.startActivityForResult(pick, REQUEST_GALLERY);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private void takePhoto() {
        // The time in milliseconds in the name gives each shot its own file in the app's external
        // cache directory.
        File photo = new File(activity.getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        ((MyShopApplication) activity.getApplication()).setImgPath(photo.getAbsolutePath());
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes to a content URI from the FileProvider whose authority is the
        // package name plus ".fileprovider"; that provider must be declared in the manifest.
        capture.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo));
        // Grants the camera app write access to that URI.
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(capture, REQUEST_CAMERA);
    }
}
