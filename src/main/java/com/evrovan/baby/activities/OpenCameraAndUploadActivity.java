/*
 * Lets the user take a photo or pick an image, then uploads it. onCreate opens a chooser at once
 * that offers the gallery plus a camera capture into a new file. onActivityResult turns the result
 * into a local path, which uploadImage hands to UploadImageTask. uploadFile sends an image as a
 * multipart POST and returns the trimmed response, and sendUploadBroadcast reports the local path
 * and remote URL to the app before closing. Cancelling, a non-image file, no network or a setup
 * error all end the activity.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.util.AndroidHelper;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.util.StoragePaths;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class OpenCameraAndUploadActivity extends BaseActivity {
    AnimationDrawable animation;
    /**
     * Output file given to the camera; onActivityResult reads it back when the result carries no
     * data Uri.
     */
    private Uri imageUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // 照相
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);

            // The file name is the current time in milliseconds plus .jpg; parent directories are
            // created first so the camera has somewhere to write.
            String imageFilePath = StoragePaths.getPicDir()
                    + System.currentTimeMillis() + ".jpg";

            File file = new File(imageFilePath);
            file.getParentFile().mkdirs();
            imageUri = Uri.fromFile(file);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    imageUri);

            // 调用系统相册
            Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
            galleryIntent.setType("image/*");

            // The gallery intent is the chooser's main target and the camera intent is added as an
            // extra initial choice, so both appear in one picker; onActivityResult checks request
            // code 1.
            Intent chooserIntent = Intent.createChooser(galleryIntent, "请选择");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent});

            startActivityForResult(chooserIntent, 1);
        } catch (Exception e) {
            // Any failure while building the intents simply closes the activity.
            e.printStackTrace();
            exit();
        }

    }

    void exit() {
        finish();
    }

    void sendUploadBroadcast(String localPath, String picUrl) {
        Intent intent = new Intent("action_finish_upload_pic");
        if (!TextUtils.isEmpty(localPath)) {
            if (localPath.startsWith("file://")) {
                intent.putExtra("upload_pic_local_file", localPath);
            } else {
                intent.putExtra("upload_pic_local_file", "file://"
                        + localPath);
            }
        }
        if (!TextUtils.isEmpty(picUrl)) {
            intent.putExtra("upload_pic_url", picUrl);
        }
        AndroidHelper.sendAppBroadcast(getBaseContext(), intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a non-OK result such as a cancel, just closes the activity.
        if (1 == requestCode && resultCode == RESULT_OK) {
            // A data Uri means a picked file: its path is resolved, and only names ending in .png
            // or .jpg, in any letter case, are uploaded.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                if (uri != null && !"".equals(uri.toString())) {
                    String path = AndroidHelper.getPathFromUri(this, uri);
                    if (path != null
                            && (path.toLowerCase().endsWith(".png") || path
                            .toLowerCase().endsWith(".jpg"))) {
                        uploadImage(path);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "请选择图片",
                                Toast.LENGTH_LONG).show();
                        exit();
                    }
                }
            } else if (this.imageUri != null
                    && (this.imageUri.toString().toLowerCase().endsWith(".png") || this.imageUri
                    .toString().toLowerCase().endsWith(".jpg"))) {
                String path = this.imageUri.getSchemeSpecificPart()
                        .replaceFirst("//", "");
                uploadImage(path);
            } else {
                Toast.makeText(getApplicationContext(),
                        "请选择图片", Toast.LENGTH_LONG)
                        .show();
                exit();
            }
        } else {
            exit();
        }
    }

    /**
     * Offline shows a toast and closes the activity; on a connection other than Wi-Fi it shows a
     * warning but still uploads.
     */
    private void uploadImage(String path) {
        if (!NetStatusReceiver.isConnected()) {
            Toast.makeText(getApplicationContext(),
                    "请检查网络",
                    Toast.LENGTH_LONG).show();
            exit();
        } else {
            if (!NetStatusReceiver.isWifi()) {
                Toast.makeText(getApplicationContext(),
                        "请耐心等待或切换至wifi网络",
                        Toast.LENGTH_LONG).show();
            }
            new UploadImageTask(this, path).execute(path);
        }
    }

    /**
     * Builds the multipart body by hand around the boundary appboundary: an opening boundary, one
     * part named pic_path carrying the file name, the image bytes, then the closing boundary.
     * Returns the trimmed response body, or an empty string when the file is null or an Exception
     * is caught.
     */
    public String uploadFile(File file) {

        String result = "";

        try {
            URL url = new URL("https://pic.babyapp.example/pic/upload_pic.jsp");
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            // 设置超时为3秒
            httpURLConnection.setReadTimeout(3000);
            httpURLConnection.setConnectTimeout(3000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("connection", "keep-alive");
            httpURLConnection.setRequestProperty("Content-Type",
                    "multipart/form-data" + ";boundary=" + "appboundary");
            DataOutputStream dos = new DataOutputStream(
                    httpURLConnection.getOutputStream());
            if (file != null) {
                StringBuffer sb = new StringBuffer();
                sb.append("--").append("appboundary").append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"pic_path\"; "
                        + "filename=\"" + file.getName() + "\"\r\n");
                sb.append("Content-Type: application/octet-stream; charset=UTF-8")
                        .append("\r\n\r\n");
                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);

                // The part body is not the raw file: the image is decoded through
                // CommonUtils.decodeSampledBitmap and re-encoded as JPEG at quality 80 straight
                // into the request stream, then the bitmap is recycled.
                Bitmap bitmap = CommonUtils.decodeSampledBitmap(
                        file.getAbsolutePath(), 1000);
                bitmap.compress(Bitmap.CompressFormat.JPEG,
                        80, dos);
                is.close();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                dos.write("\r\n".getBytes());
                byte[] endData = ("--" + "appboundary" + "--" + "\r\n")
                        .getBytes();
                dos.write(endData);
                dos.flush();

                // Reading the response code completes the request; the body is then read one byte
                // at a time, each byte appended as one char.
                httpURLConnection.getResponseCode();

                InputStream bis = httpURLConnection.getInputStream();
                StringBuffer response = new StringBuffer();
                int c;
                while ((c = bis.read()) != -1) {
                    response.append((char) c);
                }
                result = response.toString();
            } else {
                result = "";
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            // An Error, such as running out of memory while decoding, leaves the result empty,
            // posts a toast through the application's handler and finishes the activity.
            e.printStackTrace();
            BabyApplication.getInstance().getHandler().post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),
                            "图片太大了", Toast.LENGTH_LONG)
                            .show();

                }
            });
            exit();
        }
        return result.trim();

    }

    @Override
    protected void onDestroy() {
        // Stops the animation, if one was set, before the activity is destroyed.
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        super.onDestroy();
    }
}
