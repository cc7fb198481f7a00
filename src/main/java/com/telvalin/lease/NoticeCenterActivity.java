/*
 * Shows a list of notices (AdvertInfo) fetched through NoticeManager, with an empty panel and a
 * failure panel as alternatives. onCreate binds the views and starts a single query with the
 * queryActivitiesListener field, behind a waiting dialog. On success, a non-empty notices list
 * fills the ListView through NoticeAdapter; otherwise the empty panel appears. On failure, the
 * failure panel shows network or server text chosen from the message. In each row, tapping the
 * image opens WebViewActivity with that notice's event URL when it has one.
 */
package com.telvalin.lease;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.a.a.AdvertInfo;
import com.telvalin.lease.a.a.QueryInfo;
import com.telvalin.lease.a.a.ActivityResult;
import com.telvalin.lease.a.a.UserInfo;
import com.telvalin.lease.notification.NoticeManager;
import com.telvalin.lease.notification.QueryActivitiesListener;
import com.telvalin.lease.user.WebViewActivity;

import java.util.ArrayList;

public class NoticeCenterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView actionBack;
    private TextView actionTitle;

    private ListView noticeList;
    private ArrayList<AdvertInfo> mAdvertInfos;

    private LinearLayout failedLayout;
    private TextView failedTitle;
    private TextView failedMessage;
    private LinearLayout emptyLayout;

    /**
     * The callbacks may arrive off the main thread, so every view change is posted with
     * runOnUiThread.
     */
    private QueryActivitiesListener queryActivitiesListener = new QueryActivitiesListener() {
        @Override
        public void onSuccess(ActivityResult result, UserInfo userInfo, final ArrayList<AdvertInfo> advertInfos, ArrayList<AdvertInfo> otherInfos, QueryInfo queryInfo) {
            dismissWaitingDialog();
            // Clears the loading flag on the AppStatus singleton once the query has answered.
            AppStatus.getInstance().setLoading(false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null or empty notices list is treated the same and shows the empty panel.
                    if (advertInfos != null && advertInfos.size() > 0) {
                        mAdvertInfos = advertInfos;
                        noticeList.setAdapter(new NoticeAdapter(mAdvertInfos));
                    } else {
                        showEmptyView();
                    }
                }
            });
        }

        @Override
        public void onFailure(String message) {
            dismissWaitingDialog();
            // A message equal to "666" selects the network-failure texts; any other message,
            // including null, selects the server-failure texts.
            if ("666".equals(message)) {
                showFailedView(getString(R.string.net_failed_title), getString(R.string.net_failed_desc_text));
            } else {
                showFailedView(getString(R.string.server_failed_title), getString(R.string.server_failed_desc_text));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_center);
        actionBack = (ImageView) findViewById(R.id.action_back);
        actionBack.setOnClickListener(this);
        actionTitle = (TextView) findViewById(R.id.action_title);
        actionTitle.setText(R.string.notice_center_title);
        noticeList = (ListView) findViewById(R.id.notice_list);
        failedLayout = (LinearLayout) findViewById(R.id.failed_layout);
        failedTitle = (TextView) findViewById(R.id.failed_title);
        failedMessage = (TextView) findViewById(R.id.failed_message);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        // The query runs only here, so the list is not reloaded when the user returns to this
        // screen.
        queryCouponList();
    }

    /**
     * Shows the waiting dialog before querying; the listener callbacks or the show methods below
     * close it.
     */
    private void queryCouponList() {
        showWaitingDialog();
        NoticeManager.getInstance().queryActivities(this.queryActivitiesListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                this.finish();
                break;
        }
    }

    /**
     * 公告信息列表Adapter
     */
    private class NoticeAdapter extends BaseAdapter {
        private ArrayList<AdvertInfo> advertInfos;

        private NoticeAdapter(ArrayList<AdvertInfo> advertInfos) {
            this.advertInfos = advertInfos;
        }

        @Override
        public int getCount() {
            return advertInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return advertInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflated from the application context with no parent, then given a holder kept
                // in the tag for reuse.
                convertView = View.inflate(getApplicationContext(), R.layout.notice_adapter, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.notice_image);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.notice_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            AdvertInfo advertInfo = advertInfos.get(position);
            viewHolder.titleView.setText(advertInfo.getTitle());
            // SimpleDraweeView loads the image from the URL string itself; a recycled row simply
            // has its image replaced.
            viewHolder.imageView.setImageURI(advertInfo.getImageUrl());
            final String advertEventUrl = advertInfo.getEventUrl();
            // Only notices with a non-empty event URL get a click listener on the image.
            if (!TextUtils.isEmpty(advertEventUrl)) {
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent openUrlIntent = new Intent(NoticeCenterActivity.this, WebViewActivity.class);
                        // Passes 7 under "webView" together with the URL under "webViewUrl".
                        openUrlIntent.putExtra("webView", 7);
                        openUrlIntent.putExtra("webViewUrl", advertEventUrl);
                        startActivity(openUrlIntent);
                    }
                });
            } else {
                // 复用的View不能保留上一条公告的点击事件
                viewHolder.imageView.setOnClickListener(null);
            }
            return convertView;
        }

        private class ViewHolder {
            SimpleDraweeView imageView;
            TextView titleView;
        }
    }

    /**
     * 显示无公告提示
     */
    private void showEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                noticeList.setVisibility(View.GONE);
                failedLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 显示网络请求失败
     *
     * @param title   提示标题文字
     * @param message 提示内容文字
     */
    private void showFailedView(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                noticeList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
                failedTitle.setText(title);
                failedMessage.setText(message);
            }
        });
    }
}
