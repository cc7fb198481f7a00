package com.telvalin.lease.telvalin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.lease.R;

/**
 * Chat with the sender of a Hyphenate message; YCKMainActivity's notification opens it with the
 * "userId" extra, which becomes the title.
 */
public class ChatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ((TextView) findViewById(R.id.title_layout_center)).setText(getIntent().getStringExtra("userId"));
        ImageView back = (ImageView) findViewById(R.id.title_layout_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
