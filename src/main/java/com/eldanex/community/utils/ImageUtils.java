/*
 * Helpers for the photo flow: launching the camera, the gallery picker and the system crop screen
 * for a result, then reading EXIF rotation, decoding a downsampled, rotated bitmap and saving it
 * as PNG. startCrop first copies the picked image into a private temp file through copyToCacheUri
 * and exposes it by FileProvider on Android 7 and later, as startCamera does for its output file.
 * The three launchers cast the given Context to Activity and use request codes 101, 102 and 103,
 * which the calling activity receives in onActivityResult.
 */
package com.eldanex.community.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.eldanex.community.LiveApplication;
import com.eldanex.live.lib.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * Built once when the class loads, so LiveApplication must already hold its instance; the path
     * lies under the app cache directory.
     */
    public final static String PHOTO_DIR = LiveApplication.getInstance2().getCacheDir().getAbsolutePath() + File.separator + "guagua/QiQi/photos";

    //获取图片的旋转角度
    public static int getExifRotation(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return 0;
        }
        ExifInterface exif;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        // Only the four plain rotations are mapped; flipped, transposed or unknown orientations
        // give 0, as do an empty path and an unreadable file.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return 0;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * 加载原图（边长大于640的按整数倍缩小采样），角度不为0时按角度旋转并缩放成宽480的图片
     */
    public static Bitmap decodeRotatedBitmap(String filepath, int rotation) {
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        final int maxSizeUsuallyEnough = 640;
        bfOptions.inJustDecodeBounds = true;
        // First pass reads only the dimensions, no pixels.
        BitmapFactory.decodeFile(filepath, bfOptions);
        // Integer division of the longer side by 640; e.g. 3000x2000 gives 4 and 1200x800 gives 1,
        // and anything under 640 falls back to 1.
        bfOptions.inSampleSize = Math.max(1, Math.max(bfOptions.outWidth, bfOptions.outHeight) / maxSizeUsuallyEnough);
        bfOptions.inJustDecodeBounds = false;
        // Null when the file cannot be decoded; that null is returned as is.
        Bitmap orignalbitmap = BitmapFactory.decodeFile(filepath, bfOptions);

        // With no rotation the sampled bitmap is returned unscaled.
        if (rotation == 0 || orignalbitmap == null) {
            return orignalbitmap;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        final int maxSize = 480;
        // Both axes are scaled by 480 over the decoded width; e.g. a 750x1000 bitmap rotated 90 is
        // scaled by 0.64 to 480x640 and comes out 640x480.
        final float scaledSize =
                ((float) maxSize) / orignalbitmap.getWidth();
        final float scaledSize2 =
                ((float) maxSize) / orignalbitmap.getWidth();
        matrix.postScale(scaledSize, scaledSize2);
        Bitmap rotatedBitmap = Bitmap.createBitmap(orignalbitmap, 0, 0,
                orignalbitmap.getWidth(), orignalbitmap.getHeight(), matrix,
                true);
        // The sampled source is recycled once the rotated copy exists; the caller owns only the
        // returned bitmap.
        if (orignalbitmap != null) {
            orignalbitmap.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * 保存图片到指定目录
     *
     * @param bm       保存的图片
     * @param fileDir  保存目录
     * @param fileName 保存文件名
     * @return 是否保存成功
     */
    public static boolean saveBitmap(Bitmap bm, String fileDir, String fileName) {

        // A null bitmap or an empty directory or file name gives false at once.
        if (bm == null || TextUtils.isEmpty(fileDir) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        boolean result = false;
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        byte[] imageBytes = null;
        try {
            File tmpDir = new File(fileDir);
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
            File imgFile = new File(fileDir + File.separator + fileName);
            // An existing file with that name is replaced by the new image.
            if (imgFile.exists()) {
                imgFile.delete();
                imgFile.createNewFile();
            }
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 does not change the output; the
            // whole image is buffered in memory before the write.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            imageBytes = baos.toByteArray();
            fos = new FileOutputStream(imgFile);
            fos.write(imageBytes);
            // True only when every step up to the write succeeded; IO errors are printed and leave
            // the result false.
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(baos);
        }
        return result;
    }


    public static void startCrop(Context context, Uri uri, int xSize,
                                 int ySize, int width, int height, String dirPath, String subName) throws IOException {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop app reads a private copy, not the original uri; on API 24 and later it is
        // granted read access to that copy.
        Uri sourceUri = copyToCacheUri(context, uri);
        intent.setDataAndType(sourceUri, "image/*");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("aspectX", xSize);
        intent.putExtra("aspectY", ySize);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("crop", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // With return-data false the crop result is written to the EXTRA_OUTPUT file rather than
        // put into the result intent.
        intent.putExtra("return-data", false);
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Output goes to dirPath/subName, whose directory was created above, and is saved as JPEG.
        String path = dirPath + File.separator + subName;
        Uri destination = Uri.fromFile(new File(path));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        ((Activity) context).startActivityForResult(intent, 103);
    }

    /**
     * Before KitKat the uri is returned unchanged. Otherwise the content is streamed in 4 KB
     * blocks into crop_temp.jpg in the app's external files directory, overwriting the previous
     * copy, and handed back as a FileProvider uri on Android 7 and later or a file uri below that.
     * Streams and the descriptor are closed in finally even when copying throws; the IOException
     * then reaches the caller.
     */
    public static Uri copyToCacheUri(Context c, Uri uri) throws IOException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return uri;
        }
        FileInputStream ins = null;
        FileOutputStream ous = null;
        ParcelFileDescriptor pfd = null;
        try {
            byte[] buffer = new byte[4096];
            int read = 0;
            pfd = c.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fd = pfd.getFileDescriptor();
            ins = new FileInputStream(fd);
            File f = new File(c.getExternalFilesDir(null), "crop_temp.jpg");
            ous = new FileOutputStream(f);
            while ((read = ins.read(buffer)) != -1) {
                ous.write(buffer, 0, read);
            }
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(c, "com.eldanex.community.fileprovider", f) : Uri.fromFile(f);

        } finally {
            IoUtils.closeQuietly(ous);
            IoUtils.closeQuietly(ins);

            if (pfd != null) {
                pfd.close();
            }
        }
    }


    /**
     * 打开相机
     */
    public static Uri startCamera(Context activity, String fileDir, String fileName) {
        Uri filrUri = null;
        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // Resolves the default camera app and targets it by component; if none exists, info is
            // null, the exception is swallowed and null is returned.
            ResolveInfo info = activity.getPackageManager().resolveActivity(intent1, 0);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            File imageFile = new File(fileDir);
            if (!imageFile.exists()) {
                imageFile.mkdirs();
            }
            String model = Build.MODEL;
            if (!model.equals("")) {
                // On Android 7 and later a FileProvider content uri is passed, since plain file
                // uris may not be shared with other apps there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(activity, "com.eldanex.community.fileprovider", new File(fileDir + File.separator + fileName));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    filrUri = uri;
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileDir + File.separator + fileName)));
                    filrUri = Uri.fromFile(new File(fileDir + File.separator + fileName));
                }
            }
            ((Activity) activity).startActivityForResult(intent, 102);
        } catch (Exception e) {
            // 启动相机失败时忽略
        }
        // Uri of fileDir/fileName where the photo is to be written; the caller reads it back after
        // request 102 returns.
        return filrUri;
    }

    @SuppressLint("InlinedApi")
    public static void pickImage(Context activity) {
        // Opens the gallery filtered to images; the chosen uri comes back under request code 101.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) activity).startActivityForResult(intent,
                101);
    }
}
