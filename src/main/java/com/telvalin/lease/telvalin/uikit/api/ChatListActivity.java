/*
 * Screen that only inflates the chat list layout; it attaches no data or listeners of its own.
 */
package com.telvalin.lease.telvalin.uikit.api;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvalin.lease.R;

public class ChatListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);

    }
}
