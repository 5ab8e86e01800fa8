/*
 * Static helpers that fetch images over a URL connection, store them as JPEG files under a fixed
 * folder on external storage, and show a stored file in an ImageView. getImagePathFile maps a URL
 * to a path in that folder, using the text after the last slash as the file name.
 * downloadSaveImage takes that path and calls downloadImage and then saveImage, unless the file
 * already has content. The folder's File object is kept in a static field, so the existence check
 * and mkdirs happen only on the first call.
 */
package com.altaro.sctda.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public abstract class FileUtil {
    private static final String FOLDER_CACHE = "Sharjah";
    private static final String FOLDER_CACHE_IMAGE = "Images";
    private static File sCacheFile;

    private static File getCacheFolder(Context context) {
        if (sCacheFile == null) {
            // The path is built from the external storage root only; the context argument plays no
            // part in it.
            sCacheFile = new File(Environment.getExternalStorageDirectory() + File.separator + FOLDER_CACHE + File.separator + FOLDER_CACHE_IMAGE);
            if (!sCacheFile.exists())
                sCacheFile.mkdirs();
        }
        return sCacheFile;
    }

    public static String getImagePathFile(Context context, String url) {
        File dir = getCacheFolder(context);
        File file = new File(dir.getPath(), getFileName(url));
        return file.getPath();
    }

    private static String getFileName(String s) {
        try {
            return s.substring(s.lastIndexOf('/') + 1, s.length());
        } catch (Exception ex) {
        }
        return "";
    }

    public static void downloadSaveImage(String urlImage, String filePath) {
        if (TextUtils.isEmpty(urlImage) || TextUtils.isEmpty(filePath))
            return;
        File file = new File(filePath);
        // An existing non-empty file counts as already downloaded, so repeat calls skip the
        // network, while a zero-length file is fetched again.
        if (file.exists() && file.length() > 0)
            return;

        Bitmap bitmap = downloadImage(urlImage);
        if (bitmap == null)
            return;
        saveImage(file, bitmap);
    }

    public static Bitmap downloadImage(String urlImage) {
        if (TextUtils.isEmpty(urlImage))
            return null;
        Bitmap bitmap = null;
        try {
            URLConnection conn = new URL(urlImage).openConnection();
            InputStream inStream = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, and the caller gets null both
            // then and after any caught exception.
            bitmap = BitmapFactory.decodeStream(inStream);
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("loadBitmap", urlImage);
        return bitmap;
    }

    public static void saveImage(File file, Bitmap bitmap) {
        OutputStream outStream = null;
        try {

            file.createNewFile();
            outStream = new BufferedOutputStream(new FileOutputStream(file));
            // Always written as JPEG at quality 80, whatever the source format or file extension.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The bitmap is recycled in every case, so callers must not use it after saveImage
                // returns.
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (outStream != null)
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

        }
    }


    public static void loadImageFromFile(Context context, final ImageView imageView, final ProgressBar progressBar, final String path) {
        try {
            // Picasso loads the file asynchronously, and the progress bar is hidden whether the
            // load succeeds or fails.
            Picasso.with(context).load(new File(path)).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
