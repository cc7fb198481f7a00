/*
 * Lets the user pick a vehicle brand from an alphabetical list, passes the choice to
 * LeaseSelectedVehicleModelActivity for series and type, and returns all three ids to its caller.
 * onStart requests the brand list while isQueryVehicleBrand is true, and the success callback
 * stores it, builds the letter index and attaches the adapter. Touching a letter on the side index
 * scrolls to that letter's first row and briefly shows the letter in a floating overlay window. A
 * brand click clears series and type and starts the model screen with request code 300;
 * onActivityResult fills them back in, and Confirm checks all three before setResult(1000).
 */
package com.telvalin.lease.telvalin.lease.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.telvalin.lease.R;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.MyLetterListView;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.adapter.VehicleBrandListAdapter;
import com.telvalin.lease.telvalin.net.callback.CharacteristicCallback;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.popwindow.VehicleDetail;
import com.telvalin.lease.telvalin.net.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class LeaseSelectedVehicleBrandActivity extends BaseActivity implements View.OnClickListener {

    private ImageView selectedBrandTitleBack;
    private ListView mListView;
    private RelativeLayout mRelParent;
    private VehicleBrandListAdapter mAdapter;
    private MyLetterListView mMyLetterListView;//自定义列表控件:提供相应字母索引结果便于查询
    private TextView mTvVehicleModel, mTvConfirm;
    private TextView overlay;//点击某一字母后，弹出提示该字母
    private HideOverlayRunnable overlayThread;
    private HashMap<String, Integer> alphaIndexer;//品牌索引:key:字母索引 value:该字母在列表中首次出现的位置
    private String[] sections;//section数组:每个分组首项位置对应的字母索引
    private Handler handler;
    private ArrayList<VehicleDetail> vehicleModelList;
    /**
     * -1 means not chosen yet; onClick treats any value of zero or below as missing.
     */
    private int brandId = -1, seriesId = -1, vehicleTypeId = -1;
    private String vehicleName, vehicleSeriesName, vehicleTypeName;
    /**
     * Set to false on the first brand click, so coming back from the model screen, when onStart
     * runs again, does not refetch and rebuild the list.
     */
    private boolean isQueryVehicleBrand = true;

    /**
     * 获取字符串的首字母索引：字母返回大写字母，“-”返回“&”，其余返回“#”
     */
    private String getAlpha(String str) {
        String word;
        // The "-" case is checked first and yields "&"; null and blank strings both fall through
        // to "#".
        if ("-".equals(str)) {
            word = "&";
            return word;
        } else if (str == null) {
            word = "#";
            return word;
        }
        if (str.trim().length() == 0) {
            word = "#";
            return word;
        }
        // Only the first non-space character counts; for example " beta" trims to "beta", 'b'
        // matches the pattern and gives "B", while "3 series" gives "#".
        char c = str.trim().substring(0, 1).charAt(0);
        // The pattern accepts only ASCII letters, so a title starting with a Chinese character or
        // a digit is grouped under "#".
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            word = (c + "").toUpperCase();
        } else {
            word = "#";
        }
        return word;
    }

    /**
     * 初始化字母索引
     */
    private void initAlphaIndexer() {
        alphaIndexer = new HashMap<String, Integer>();
        // sections is as long as the whole list but is filled only where a new letter starts, and
        // the other slots stay null; LetterTouchHandler reads it only at positions taken from
        // alphaIndexer, which are exactly those filled slots.
        sections = new String[vehicleModelList.size()];
        for (int i = 0; i < vehicleModelList.size(); i++) {
            String currentStr = getAlpha(vehicleModelList.get(i).getTitle());//拿到相应字母索引
            //如果不是第一个字母索引才会进判断是否相同
            String previewStr = (i - 1) >= 0 ? getAlpha(vehicleModelList.get(i - 1).getTitle()) : " ";
            //如果前一个和当前不一样，就把新字母索引作为key值放进alphaIndexer
            if (!previewStr.equals(currentStr)) {
                String name = getAlpha(vehicleModelList.get(i).getTitle());
                alphaIndexer.put(name, i);
                sections[i] = name;
            }
        }
    }

    /**
     * 设置一个海报柱
     */
    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);//得到一个LayoutInfalter对象用来导入布局
        overlay = (TextView) inflater.inflate(R.layout.overlay, null);
        // Starts hidden; only a letter touch makes it visible.
        overlay.setVisibility(View.INVISIBLE);
        // A 60dp square window; the not-touchable and not-focusable flags let touches and focus go
        // through to the activity underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                YCKUtils.dpToPx(60f),
                YCKUtils.dpToPx(60f),
                WindowManager.LayoutParams.TYPE_APPLICATION, //普通应用窗口
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, //窗口不能够聚焦，也不接收触摸事件
                PixelFormat.TRANSLUCENT //透明
        );
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The overlay is a separate window added here and removed in onDestroy.
        windowManager.addView(overlay, lp); //将海报柱以窗口形式添加在屏幕上
    }

    //初始化视图
    private void initView() {
        selectedBrandTitleBack = (ImageView) findViewById(R.id.selected_brand_title_back);
        mListView = (ListView) findViewById(R.id.mListView);
        mRelParent = (RelativeLayout) findViewById(R.id.mRelParent);
        mMyLetterListView = (MyLetterListView) findViewById(R.id.mMyLetterListView);
        mTvVehicleModel = (TextView) findViewById(R.id.mTvVehicleModel);
        mTvConfirm = (TextView) findViewById(R.id.mTvConfirm);
        //为侧边栏的字母选择设置点击事件
        mMyLetterListView.setOnTouchingLetterChangedListener(new LetterTouchHandler());
        mTvConfirm.setOnClickListener(this);
        selectedBrandTitleBack.setOnClickListener(this);
        // The handler and hide runnable are created before any letter touch can post to them, and
        // onDestroy uses both of them as well as the overlay.
        overlayThread = new HideOverlayRunnable();
        handler = new Handler();
        initOverlay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 is both the request code used when starting the model screen and the result code
        // that screen sets when a type is picked; backing out of it gives a different code and
        // leaves series and type cleared by the brand click.
        if (requestCode == 300 && resultCode == 300) {
            seriesId = data.getIntExtra("seriesId", -1);
            vehicleSeriesName = data.getStringExtra("vehicleSeriesName");
            vehicleTypeId = data.getIntExtra("vehicleTypeId", -1);
            vehicleTypeName = data.getStringExtra("vehicleTypeName");
            // Builds a label such as "X Y Z" from the brand, series and type names.
            mTvVehicleModel.setText(vehicleName + " " + vehicleSeriesName + " " + vehicleTypeName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvConfirm:
                // Checks brand, then series, then type; only the first one missing is reported.
                if (brandId <= 0 || TextUtils.isEmpty(vehicleName)) {
                    showErrorToast("请选择品牌");
                } else if (seriesId <= 0 || TextUtils.isEmpty(vehicleSeriesName)) {
                    showErrorToast("请选择车系");
                } else if (vehicleTypeId <= 0 || TextUtils.isEmpty(vehicleTypeName)) {
                    showErrorToast("请选择车型");
                } else {
                    Intent intent = new Intent();
                    // Only the three ids go back to the caller; the names are used just for the
                    // label and the checks.
                    intent.putExtra("brandId", brandId);
                    intent.putExtra("seriesId", seriesId);
                    intent.putExtra("vehicleTypeId", vehicleTypeId);
                    setResult(1000, intent);
                    finish();
                }
                break;
            case R.id.selected_brand_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_selected_vehicle_brand);
        ImmersionBar.with(this)
                .a(true)
                .a(R.color.translate)
                .b(false)
                .a();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Until a brand is clicked, every onStart reloads, including a return from the background.
        if (isQueryVehicleBrand) {
            showWaitingDialog();
            RequestManager.getInstance().queryPopularFilters(queryVehicleBrandListener);
        }
    }

    @Override
    protected void onDestroy() {
        // The pending hide is cancelled before the overlay is removed, so the runnable cannot run
        // against a view that has left the window manager.
        handler.removeCallbacks(overlayThread);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Pairs with addView in initOverlay; the overlay is a separate window and would otherwise
        // outlive the activity.
        windowManager.removeView(overlay);
        super.onDestroy();
    }

    //查询选择品牌
    private CharacteristicCallback queryVehicleBrandListener = new CharacteristicCallback() {
        @Override
        public void onFailure(int i, String s) {
            dismissWaitingDialog();
            showErrorToast(s);
        }

        @Override
        public void onSuccess(final ArrayList<VehicleDetail> list, final ArrayList<CharacteristicInfo> list1) {
            // The callback may arrive off the main thread, so all view work is posted to the UI
            // thread.
            LeaseSelectedVehicleBrandActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    vehicleModelList = list;
                    //初始化字母索引表
                    initAlphaIndexer();
                    mAdapter = new VehicleBrandListAdapter(LeaseSelectedVehicleBrandActivity.this, vehicleModelList);
                    mListView.setAdapter(mAdapter);
                    mAdapter.setOnBrandItemClickListener(brandItemClickListener);
                }
            });
        }
    };

    //品牌列表Item点击监听
    private VehicleBrandListAdapter.OnBrandItemClickListener brandItemClickListener = new VehicleBrandListAdapter.OnBrandItemClickListener() {
        @Override
        public void onBrandItemClick(VehicleDetail content) {
            if(content != null){
                isQueryVehicleBrand = false;
                brandId = content.getId();
                vehicleName = content.getDescription();
                // Series and type from an earlier brand are cleared so they cannot be confirmed
                // with the new brand; if the user backs out of the model screen, Confirm then asks
                // for a series.
                seriesId = -1;
                vehicleSeriesName = null;
                vehicleTypeId = -1;
                vehicleTypeName = null;
                LogUtils.logError("Hero","brandId ==>"+brandId);
                LogUtils.logError("Hero","name ==>"+vehicleName);
                Intent intent = new Intent(LeaseSelectedVehicleBrandActivity.this,LeaseSelectedVehicleModelActivity.class);
                intent.putExtra("brandId",brandId);
                startActivityForResult(intent,300);
            }
        }
    };

    /**
     * 隐藏overlay(title)
     */
    private class HideOverlayRunnable implements Runnable {
        //隐藏海报柱
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    class LetterTouchHandler implements MyLetterListView.OnLetterTouchListener {
        @Override
        public void onLetterChanged(String s) {
            // alphaIndexer is null until the first load succeeds; touches before that are ignored.
            if (alphaIndexer != null && alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                mListView.setSelection(position);
                // position comes from alphaIndexer, so sections[position] holds the touched letter
                // itself.
                overlay.setText(sections[position]);
                overlay.setVisibility(View.VISIBLE);//设置海报柱为可见
                // Removing before reposting restarts the 1.5 second timer on every touch, so the
                // overlay stays visible while the finger slides along the index.
                handler.removeCallbacks(overlayThread);
                //延迟1.5秒之后隐藏海报柱
                handler.postDelayed(overlayThread, 1500);
            }
        }
    }
}
