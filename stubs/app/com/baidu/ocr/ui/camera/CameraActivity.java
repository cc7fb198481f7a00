// Plain stand-in for the Baidu OCR UI's camera screen (not served; no camera here): shows the card frame, and its shutter writes a plain card picture to the output path.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    /**
     * The native token and enable extras are never read here, though the library's screen uses
     * them to run its native ID card scan.
     */
    public static final String KEY_NATIVE_TOKEN = "nativeToken";
    public static final String KEY_NATIVE_ENABLE = "nativeEnable";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";
    public static final String CONTENT_TYPE_BANK_CARD = "bankCard";

    private static final int CARD_WIDTH = 856;
    private static final int CARD_HEIGHT = 540;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        int width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        View frame = new View(this);
        GradientDrawable outline = new GradientDrawable();
        outline.setStroke(4, Color.WHITE);
        outline.setCornerRadius(16);
        frame.setBackground(outline);
        root.addView(frame, new FrameLayout.LayoutParams(width, width * CARD_HEIGHT / CARD_WIDTH, Gravity.CENTER));
        ImageButton shutter = new ImageButton(this);
        shutter.setImageResource(android.R.drawable.ic_menu_camera);
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        root.addView(shutter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    /** Writes the picture and returns RESULT_OK with the content type; a path that can't be written cancels. */
    private void takePicture() {
        // The picture is drawn, not taken: a blue or grey card with grey blocks, the same for
        // every shot of a content type.
        String contentType = getIntent().getStringExtra(KEY_CONTENT_TYPE);
        Bitmap bitmap = Bitmap.createBitmap(CARD_WIDTH, CARD_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(CONTENT_TYPE_BANK_CARD.equals(contentType) ? 0xFF3F6FB5 : 0xFFE8EEF4);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF90A4AE);
        canvas.drawRect(40, 120, 260, 400, paint);
        canvas.drawRect(300, 140, 800, 170, paint);
        canvas.drawRect(300, 220, 700, 250, paint);
        canvas.drawRect(300, 300, 760, 330, paint);
        try (OutputStream out = new FileOutputStream(getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra(KEY_CONTENT_TYPE, contentType));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
