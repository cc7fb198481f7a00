package com.telvalin.lease.qrcode;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.activity.BaseActivity;

/**
 * Scan screen of the time-share map (MainActivity, after the camera permission): title and back only,
 * as no camera is read here.
 */
public class ScanQRCodeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        ((TextView) findViewById(R.id.title_layout_center)).setText(R.string.scan_qrcode_title);
        ImageView back = (ImageView) findViewById(R.id.title_layout_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
