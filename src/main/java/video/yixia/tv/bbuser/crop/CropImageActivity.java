package video.yixia.tv.bbuser.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the image of the intent's data to the asked aspect ("aspect_x":"aspect_y", around its
 * centre), scales it down to at most "max_x" by "max_y", and writes it to the EXTRA_OUTPUT uri as
 * JPEG (PNG with "as_png"). The result is RESULT_OK with the output uri as data, or
 * RESULT_CANCELED when the image can't be read or written.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        boolean done = false;
        if (intent.getData() != null && output != null) {
            try {
                done = crop(intent, output);
            } catch (Exception e) {
                done = false;
            }
        }
        setResult(done ? RESULT_OK : RESULT_CANCELED, done ? new Intent().setData(output) : null);
        finish();
    }

    private boolean crop(Intent intent, Uri output) throws Exception {
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            return false;
        }
        int aspectX = intent.getIntExtra("aspect_x", 0);
        int aspectY = intent.getIntExtra("aspect_y", 0);
        int width = source.getWidth();
        int height = source.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        int maxX = intent.getIntExtra("max_x", 0);
        int maxY = intent.getIntExtra("max_y", 0);
        if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
            float scale = Math.min((float) maxX / width, (float) maxY / height);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        boolean png = intent.getBooleanExtra("as_png", false);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            return out != null && cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
