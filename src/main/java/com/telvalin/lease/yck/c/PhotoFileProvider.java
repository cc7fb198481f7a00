/*
 * Launches the system camera so the photo is saved as a file in the DCIM/Camera folder on external
 * storage, and remembers that file's uri in a static field. Callers call startCamera, then read
 * the location back with getPhotoUri once the activity gets its result.
 */
package com.telvalin.lease.yck.c;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility class that starts the camera and keeps the uri of the photo file.
 * */
public class PhotoFileProvider
{
    /**
     * Shared by all callers and set only by a successful startCamera, so it stays null before one
     * and keeps its old value when storage is unmounted.
     */
    private static Uri photoUri;
    
    public static Uri getPhotoUri()
    {
        return photoUri;
    }
    
    public static void startCamera(Activity activity)
    {
        String   path          = "";
        
        // Without mounted storage the path stays empty, so the check below shows a toast and
        // returns without launching the camera.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/DCIM/Camera/";
            File dir = new File(path);
            if (!dir.exists())
            {
                dir.mkdirs();
            }
        }
        
        if (TextUtils.isEmpty(path))
        {
            Toast.makeText(activity, "无法保存照片，请检查SD卡是否挂载",
                    Toast.LENGTH_LONG).show();
            return;
        }
        
        String fileName = "" + new SimpleDateFormat("").format(new Date())
                + ".png";
        photoUri = Uri.fromFile(new File(path, fileName));// 获取拍照后未压缩的原图片，并保存在uri路径中
        
        Intent    openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to photoUri, so the caller reads the
        // photo from that file.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The result comes back to this activity's onActivityResult under request code 1.
        activity.startActivityForResult(openCameraIntent, 1);
    }
}
