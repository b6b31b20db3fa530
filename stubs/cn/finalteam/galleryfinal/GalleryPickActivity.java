// Stand-in for GalleryFinal (not served by Maven here): lets the user pick images with the platform picker or take one with the camera, copies them to files and reports them.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the platform's content chooser, with the camera offered beside it, where GalleryFinal
 * draws its own photo grid. Picked images are copied to files in the cache folder and passed to
 * GalleryFinal.onPicked.
 */
public class GalleryPickActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, GalleryFinal.maxSize() > 1);
            Intent chooser = Intent.createChooser(pick, null)
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            startActivityForResult(chooser, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick reports nothing, as the user chose nothing.
        if (resultCode == RESULT_OK && data != null) {
            List<PhotoInfo> photos = new ArrayList<>();
            try {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount() && photos.size() < GalleryFinal.maxSize(); i++) {
                        photos.add(copy(clip.getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    photos.add(copy(data.getData()));
                } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                    // The camera without an output Uri returns its picture as a bitmap extra.
                    File file = newFile();
                    try (OutputStream out = new FileOutputStream(file)) {
                        ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    photos.add(new PhotoInfo(file.getAbsolutePath()));
                }
                GalleryFinal.onPicked(photos);
            } catch (IOException e) {
                GalleryFinal.onFailed(e.getMessage());
            }
        }
        finish();
    }

    private File newFile() throws IOException {
        File dir = new File(getCacheDir(), "galleryfinal");
        dir.mkdirs();
        return File.createTempFile("photo", ".jpg", dir);
    }

    private PhotoInfo copy(Uri uri) throws IOException {
        File file = newFile();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return new PhotoInfo(file.getAbsolutePath());
    }
}
