/*
 * Manages a list of photo slots, each an ImageHolder with a label and an optional bitmap, in one
 * of four screen modes. getView inflates a row, caches its views in ItemHolder and connects the
 * add and remove buttons to that row's slot. Tapping add starts the camera and publishes a
 * callback in the static photoListener. When that callback receives a Uri, it decodes a thumbnail,
 * stores it on the slot and shows it. hasAdd toggles the preview, and every bind reapplies it from
 * the stored bitmap.
 */
package com.telvalin.lease.yck.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.yck.b.ResultCallback;
import com.telvalin.lease.yck.bean.ImageHolder;
import com.telvalin.lease.yck.c.PhotoFileProvider;
import com.telvalin.lease.telvalin.uikit.common.util.media.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccidentAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Slots in display order: the five fixed labels from init with the two-argument constructor,
     * or the caller's own list with the three-argument one.
     */
    private List<ImageHolder> list;

    /**
     * Loaded only for MAINTAIN and left null otherwise; getView reads it only in that mode.
     */
    private Drawable rightArrow;

    /**
     * Static so getPhotoListener can return it without a reference to this adapter; each add tap
     * replaces it, so only the most recently tapped slot receives the next result.
     */
    private static ResultCallback<Uri> photoListener;


    /**
     * Values for the type argument: ACCIDENT selects the accident row layout, MAINTAIN adds the
     * right arrow, READONLY hides add and remove, and CAR_FAULT uses the default layout with none
     * of these.
     */
    public static final int MAINTAIN = 0;

    public static final int CAR_FAULT = 1;

    public static final int ACCIDENT = 2;

    public static final int READONLY = 3;

    // 界面类型：MAINTAIN、CAR_FAULT、ACCIDENT 或 READONLY
    private int mType;

    public AccidentAdapter(Context context, int type) {
        this.mContext = context;
        this.mType = type;
        init();
        if (this.mType == MAINTAIN) {
            rightArrow = mContext.getResources().getDrawable(R.drawable.nim_arrow_right);
            // Bounds must be set here because getView attaches the arrow with
            // setCompoundDrawables, which draws a drawable at its existing bounds.
            rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(),
                    rightArrow.getMinimumHeight());
        }
    }

    public AccidentAdapter(List<ImageHolder> data, Context context, int type) {
        this.mContext = context;
        this.mType = type;
        // Uses the caller's list directly in place of the default slots from init.
        this.list = data;
        if (this.mType == MAINTAIN) {
            rightArrow = mContext.getResources().getDrawable(R.drawable.nim_arrow_right);
            rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(),
                    rightArrow.getMinimumHeight());
        }
    }

    public static ResultCallback<Uri> getPhotoListener() {
        return photoListener;
    }

    /**
     * Created on each bind for one row; it keeps that row's views and ImageHolder, so a camera
     * result fills the slot that was tapped.
     */
    class takePhotoListener implements View.OnClickListener {
        private ItemHolder holder;
        private ImageHolder item;
        private ResultCallback<Uri> listener;

        public takePhotoListener(ItemHolder holder, ImageHolder item) {
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
             //调起相机拍照
            PhotoFileProvider.startCamera((Activity) mContext);
            // The callback is stored in the static field only after startCamera is called; it must
            // be in place before the camera result comes back.
            listener = new ResultCallback<Uri>() {
                @Override
                public void onResult(Uri result) {
                    // Without a Uri or a path there is no picture, so the slot is left as it was.
                    if (result == null || result.getPath() == null) return;

                    final String path = result.getPath();

                    // The path returned by ImageUtil.makeThumbnail is decoded, so the slot keeps
                    // the thumbnail rather than the full-size capture.
                    Bitmap src = BitmapFactory.decodeFile(ImageUtil.makeThumbnail(new File(path)));
                    Bitmap bmp = src;
                    if (item.getBitmap() != null)
                        // 如果之前添加了图片，丢弃之前那张图片的缓存
                        item.recycleBitmap();
                    item.setBitmap(bmp);
                    hasAdd(true, holder);
                    holder.showPicView.setImageBitmap(bmp);
                    item.setImageUri(result);

                }
            };
            photoListener = listener;


        }
    }

    class RemovePicListener implements View.OnClickListener {
        private ItemHolder holder;
        private ImageHolder item;

        public RemovePicListener(ItemHolder holder, ImageHolder item) {
            this.holder = holder;
            this.item = item;

        }

        @Override
        public void onClick(View view) {
            // The preview is cleared before the bitmap is recycled, so the ImageView never draws a
            // recycled bitmap.
            holder.showPicView.setImageDrawable(null);
            hasAdd(false, holder);
            item.recycleBitmap();
        }
    }

    /**
     * Shows or hides the preview's parent container together with the remove button (which stays
     * hidden for READONLY); INVISIBLE keeps the row height stable.
     */
    private void hasAdd(boolean hasAdd, ItemHolder holder) {
        // Both row layouts must wrap mIvShowPic in a ViewGroup, because the parent is cast here
        // and shown or hidden as one unit.
        ViewGroup parent = (ViewGroup) holder.showPicView.getParent();
        if (hasAdd) {
            parent.setVisibility(View.VISIBLE);
            if (mType != READONLY) holder.removePicView.setVisibility(View.VISIBLE);
        } else {
            parent.setVisibility(View.INVISIBLE);
            if (mType != READONLY) holder.removePicView.setVisibility(View.INVISIBLE);
        }
    }

    private void init() {
        list = new ArrayList<>();
        list.add(new ImageHolder("我车车损"));
        list.add(new ImageHolder("他车车损"));
        list.add(new ImageHolder("车辆对比"));
        list.add(new ImageHolder("事故现场"));
        list.add(new ImageHolder("责任认定书/处理协议"));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            // Mode styling is applied only when a row is inflated; the mode never changes for an
            // adapter, and recycled rows already carry it.
            if (mType == ACCIDENT) {
                convertView =
                        LayoutInflater.from(mContext).inflate(R.layout.adapter_item_accident, parent,
                                false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_case_detail, parent,
                        false);
            }
            holder.titleView = (TextView) convertView.findViewById(R.id.mTvTitle);
            holder.describeView = (TextView) convertView.findViewById(R.id.mTvDescribe);
            holder.removePicView = (ImageView) convertView.findViewById(R.id.mIvRemovePic);
            holder.addPicView = (ImageView) convertView.findViewById(R.id.mIvAddPic);
            holder.showPicView = (ImageView) convertView.findViewById(R.id.mIvShowPic);
            if (mType == MAINTAIN) {
                holder.describeView.setCompoundDrawables(null, null, rightArrow, null);
            }
            if (mType == READONLY) {
                holder.removePicView.setVisibility(View.GONE);
                holder.addPicView.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        ImageHolder item = list.get(position);

        holder.titleView.setText(item.getTag());

        // A new listener on each bind replaces the one from the row's previous position, so a
        // recycled row never writes into its old slot.
        takePhotoListener listener = new takePhotoListener(holder, item);
        holder.addPicView.setOnClickListener(listener);

        // Both branches are needed because a recycled row may still show the previous slot's
        // picture and remove button.
        if (item.getBitmap() != null) {
            hasAdd(true, holder);
            holder.showPicView.setImageBitmap(item.getBitmap());
        } else {
            hasAdd(false, holder);
        }

        holder.removePicView.setOnClickListener(new RemovePicListener(holder, item));

        return convertView;
    }

    private class ItemHolder {
        TextView titleView;
        TextView describeView;
        ImageView addPicView;
        ImageView removePicView;
        ImageView showPicView;
    }
}
