/*
 * Shows a list of notices built from advert data. onCreate binds the title bar, list, failed
 * layout and empty layout, then calls queryCouponList, which shows a waiting dialog and asks
 * AdvertManager to fetch adverts with queryActivitiesListener. On success the advert list of
 * Option entries goes into a NoticeAdapter, or the empty layout is shown when the list is null or
 * empty. On failure the failed layout is filled with network or server strings. The list, failed
 * layout and empty layout are alternatives: showEmptyView and showFailedView hide the other two,
 * and tapping an item image that carries a URL opens it in WebViewActivity.
 */
package com.telvalin.lease.telvalin.activity;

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
import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.R;
import com.telvalin.lease.model.CarSpec;
import com.telvalin.lease.model.DriverInfo;
import com.telvalin.lease.model.Option;
import com.telvalin.lease.model.Store;
import com.telvalin.lease.notification.AdvertCallback;
import com.telvalin.lease.notification.AdvertManager;
import com.telvalin.lease.user.WebViewActivity;

import java.util.ArrayList;

public class NoticeCenterActivity extends BaseActivity implements View.OnClickListener {

    // Top bar
    private ImageView actionBack;
    private TextView actionTitle;

    // views
    private ListView noticeList;
    /**
     * Holds the list last received on success; the adapter is handed this same list reference.
     */
    private ArrayList<Option> mAdvertInfos;

    // failed layout
    private LinearLayout failedLayout;
    private TextView failedTitle;
    private TextView failedMessage;

    // empty layout
    private LinearLayout emptyLayout;

    // The notices come from the advert fetch; queryActivitiesListener fills the list
    private void queryCouponList() {
        // Every result path closes this dialog: onSuccess and onFailure dismiss it, and
        // showEmptyView and showFailedView dismiss it again.
        showWaitingDialog();
        AdvertManager.getInstance().fetchAdverts(queryActivitiesListener);
    }

    private void showEmptyView() {
        // Callbacks may arrive off the main thread, so view changes are posted with runOnUiThread.
        // When this is called from the UI thread, as from onSuccess's runnable, the runnable runs
        // at once.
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
     * Used only by onFailure; the title and message are shown as given.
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

    /**
     * Binds Option entries to rows of notice_adapter: name becomes the title text, desc becomes
     * the image URI, and unit becomes the optional click URL. It reads the list it was given
     * directly, so changes to that list need a new adapter or a notify call to show.
     */
    private class NoticeAdapter extends BaseAdapter {

        private ArrayList<Option> advertInfos;

        // 构造函数
        private NoticeAdapter(ArrayList<Option> advertInfos) {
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
            // Row ids are plain positions, so they do not stay attached to an item if the list
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NoticeViewHolder viewHolder;
            // A row is inflated only when the ListView has no recycled view to reuse; the holder
            // stored in the tag spares the findViewById lookups on later binds.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.notice_adapter, null);
                viewHolder = new NoticeViewHolder();

                viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.notice_image);
                viewHolder.title = (TextView) convertView.findViewById(R.id.notice_title);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (NoticeViewHolder) convertView.getTag();
            }

            final Option option = advertInfos.get(position);
            viewHolder.title.setText(option.getName());
            // desc is passed to setImageURI as a string, so it has to hold the image address.
            viewHolder.image.setImageURI(option.getDesc());

            final String advertEventUrl = option.getUnit();
            // The listener is set on every bind rather than once per holder because each position
            // captures its own URL in advertEventUrl.
            if(!TextUtils.isEmpty(advertEventUrl)) {
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NoticeCenterActivity.this, WebViewActivity.class);
                        intent.putExtra("webView", 7);
                        intent.putExtra("webViewUrl", advertEventUrl);
                        startActivity(intent);
                    }
                });
            } else {
                // a recycled view may still hold the listener of another item
                viewHolder.image.setOnClickListener(null);
            }

            return convertView;
        }


        /**
         * Caches the two child views of one row and is stored as that row view's tag.
         */
        private class NoticeViewHolder {
            SimpleDraweeView image;
            TextView title;
        }
    }

    /**
     * Of the five onSuccess arguments only the advert list is used; the driver, car, order and
     * store values are ignored here.
     */
    private AdvertCallback queryActivitiesListener = new AdvertCallback() {

        @Override
        public void onSuccess(DriverInfo driverInfo, CarSpec carModelInfo, final ArrayList<Option> advertInfos, ArrayList<Option> orders, Store place) {

            dismissWaitingDialog();
            // The notice red-point flag is cleared as soon as the fetch succeeds, even when the
            // list comes back empty.
            AppPreferences.getInstance().setShowNoticeRedPoint(false);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: a list of 3 Options gets a new adapter with 3 rows, while null or
                    // size 0 switches to the empty layout. The success branch does not change the
                    // list's visibility.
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
        public void onFailure(String code) {

            dismissWaitingDialog();

            // The code "666" selects the network-failure strings; any other code, including null,
            // selects the server-failure strings.
            if ("666".equals(code)) {
                showFailedView(getString(R.string.net_failed_title), getString(R.string.net_failed_desc_text));
            } else {
                showFailedView(getString(R.string.server_failed_title), getString(R.string.server_failed_desc_text));
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled, and it closes the activity.
        switch (v.getId()) {
            case R.id.title_layout_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_center);

        // Top bar setting
        actionBack = (ImageView) findViewById(R.id.title_layout_back);
        actionBack.setOnClickListener(this);
        actionTitle = (TextView) findViewById(R.id.title_layout_center);
        actionTitle.setText(R.string.notice_center_title);
        // The right-hand title bar image is hidden on this screen.
        ImageView settingImage = (ImageView) findViewById(R.id.title_layout_right);
        settingImage.setVisibility(View.GONE);

        noticeList = (ListView) findViewById(R.id.notice_list);

        failedLayout = (LinearLayout) findViewById(R.id.failed_layout);
        failedTitle = (TextView) findViewById(R.id.failed_title);
        failedMessage = (TextView) findViewById(R.id.failed_message);

        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        // The query starts only after every view is bound, because the callbacks write to them.
        queryCouponList();
    }
}
