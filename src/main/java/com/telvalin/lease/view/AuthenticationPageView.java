/*
 * Inflates a fixed layout into itself, keeps references to its children, applies the styled
 * attributes once in init, and then lets callers drive it through a few display states. A typical
 * upload calls showProgressBar, feeds percentages through setProgress, and ends with
 * showUploadSuccessView or showUploadFailedView. An image-recognition result uses showSuccessView
 * or showFailedView instead. Every show* method sets the camera container and the progress
 * container together, so afterwards one is visible and the other GONE. The
 * setAuthenticationPageBackground overloads can replace the page image at any time, whatever the
 * current state.
 */
package com.telvalin.lease.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.lease.R;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.roundcornerprogressbar.RoundCornerProgressBar;

/**
 * Compound view for one document-photo step: the page image, a camera button with its caption, and
 * an upload progress bar with its percentage text. The look is set from
 * R.styleable.AuthenticationPageView attributes, then changed at runtime by the show*View methods.
 */
public class AuthenticationPageView extends FrameLayout {
    /** 相机 */
    private ImageView authenticationCamera;
    /** 相机的背景view */
    private RelativeLayout authenticationCameraView;
    /** 认证页面 */
    private SimpleDraweeView authenticationPage;
    /** 总view，主要是设置背景 */
    private FrameLayout authenticationPageView;
    /** 进度条 */
    private RoundCornerProgressBar authenticationProgressBar;
    /** 进度条的背景view */
    private LinearLayout authenticationProgressView;
    /** 百分比 */
    private TextView authenticationProgressText;
    /** 描述 */
    private TextView authenticationText;
    /** 空心圆角矩形 */
    private View hollowFilletRectangle;

    public AuthenticationPageView(Context context) {
        this(context, null);
    }

    public AuthenticationPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthenticationPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Every constructor reaches this method, because the one- and two-argument constructors chain
     * to the three-argument one. The layout is attached to this view, so each findViewById below
     * searches the inflated children, and each cast assumes the id has that widget type in the
     * layout.
     */
    private void init(Context context, AttributeSet attr) {
        LayoutInflater.from(context).inflate(R.layout.authentication_page_view, this, true);
        authenticationPageView = (FrameLayout) findViewById(R.id.authentication_page_view);
        authenticationPage = (SimpleDraweeView) findViewById(R.id.authentication_page);
        hollowFilletRectangle = findViewById(R.id.hollow_fillet_rectangle);
        authenticationCameraView = (RelativeLayout) findViewById(R.id.authentication_camera_view);
        authenticationCamera = (ImageView) findViewById(R.id.authentication_camera);
        authenticationText = (TextView) findViewById(R.id.authentication_text);
        // 进度条
        authenticationProgressView = (LinearLayout) findViewById(R.id.authentication_progress_view);
        authenticationProgressBar = (RoundCornerProgressBar) findViewById(R.id.authentication_progress_bar);
        authenticationProgressText = (TextView) findViewById(R.id.authentication_progress_text);

        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.AuthenticationPageView);

        if (typedArray != null) {
            // Attributes are read by raw index into R.styleable.AuthenticationPageView, so each
            // index must match that array's order. Reordering the styleable silently swaps
            // backgrounds, colours and sizes.
            int id = typedArray.getResourceId(14,
                    R.drawable.driver_verification_page_bg);
            authenticationPageView.setBackgroundResource(id);
            id = typedArray.getResourceId(15,
                    R.mipmap.driving_licence_positive);
            authenticationPage.setBackgroundResource(id);
            id = typedArray.getResourceId(13,
                    R.drawable.hollow_fillet_rectangle);
            hollowFilletRectangle.setBackgroundResource(id);

            // The camera container defaults to visible and the progress container below defaults
            // to GONE, so a tile declared without these attributes starts in the capture state.
            boolean showCamera = typedArray.getBoolean(1, true);
            if (showCamera) {
                authenticationCameraView.setVisibility(VISIBLE);
            } else {
                authenticationCameraView.setVisibility(GONE);
            }

            id = typedArray.getResourceId(0,
                    R.drawable.camera_btn_bg);
            authenticationCamera.setBackgroundResource(id);

            id = typedArray.getResourceId(10,
                    R.drawable.authentication_text_bg);
            authenticationText.setBackgroundResource(id);
            // getString returns null when the attribute is unset, and TextView then shows an empty
            // caption.
            String t = typedArray.getString(9);
            authenticationText.setText(t);
            int c = typedArray.getColor(11, Color.WHITE);
            authenticationText.setTextColor(c);
            // getDimension returns pixels, so the fallback is 14 dp scaled to pixels. It is
            // converted to dp because setTextSize(float) reads its argument as sp. This matches
            // only while the font scale is 1.
            float size = typedArray.getDimension(12, 14 * getResources().getDisplayMetrics().density);
            authenticationText.setTextSize(px2dip(size));


            boolean showProgress = typedArray.getBoolean(8, false);
            if (showProgress) {
                authenticationProgressView.setVisibility(VISIBLE);
            } else {
                authenticationProgressView.setVisibility(GONE);
            }
            // The track drawable and the fill colour fall back to the app's own drawable and
            // colour resources when the styleable leaves them out.
            id = typedArray.getResourceId(2,
                    R.drawable.authentication_progress_bar_bg);
            authenticationProgressBar.setProgressBackgroundDrawable(getResources().getDrawable(id));
            c = typedArray
                    .getColor(3,
                            getResources().getColor(R.color.authentication_progress_color));
            authenticationProgressBar.setProgressColor(c);

            id = typedArray.getResourceId(5,
                    R.drawable.authentication_progress_text_bg);
            authenticationProgressText.setBackgroundResource(id);
            t = typedArray.getString(4);
            authenticationProgressText.setText(t);
            c = typedArray.getColor(6, Color.WHITE);
            authenticationProgressText.setTextColor(c);
            size = typedArray.getDimension(7, 14 * getResources().getDisplayMetrics().density);
            authenticationProgressText.setTextSize(px2dip(size));

            // Recycling happens only inside the null check, and the TypedArray must not be read
            // after this call.
            typedArray.recycle();
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    private int px2dip(float px) {
        // Converts pixels to dp, rounding half up. At density 3.0, 42 px gives 14 + 0.5, which
        // truncates to 14, and 44 px gives 14.67 + 0.5, which truncates to 15.
        float scale = getResources().getDisplayMetrics().density;
        int dip = (int) (px / scale + 0.5f);
        return dip;
    }

    /**
     * 若希望自定义进度，请把此方法返回的progress设置
     */
    public RoundCornerProgressBar getRoundCornerProgressView() {
        // Setting progress on the returned bar changes only the bar, because only setProgress
        // below also updates the percentage text.
        return authenticationProgressBar;
    }

    public SimpleDraweeView getSimpleDraweeView() {
        return authenticationPage;
    }

    /**
     * 设置认证的背景 如果已上传，会覆盖原来的
     */
    public void setAuthenticationPageBackground(int id) {
        // Sets the view's background resource, which is drawn beneath any image set through the
        // Bitmap, Uri or String overloads, since those set the image itself.
        authenticationPage.setBackgroundResource(id);
    }

    /**
     * 设置认证的背景 如果已上传，会覆盖原来的
     */
    public void setAuthenticationPageBackground(Bitmap bitmap) {
        authenticationPage.setImageBitmap(bitmap);
    }

    public void setAuthenticationPageBackground(Uri uri) {
        YCKUtils.loadThumbnail(uri, authenticationPage);
    }

    public void setAuthenticationPageBackground(String path) {
        // The string is handed to SimpleDraweeView.setImageURI(String), which treats it as a URI
        // string, not as a resource id.
        authenticationPage.setImageURI(path);
    }

    /**
     * 设置认证的文字
     */
    public void setAuthenticationText(String text) {
        authenticationText.setText(text);
    }

    /**
     * 设置认证的文字颜色
     */
    public void setAuthenticationTextColor(int color) {
        authenticationText.setTextColor(color);
    }

    /**
     * 设置认证的文字大小
     */
    public void setAuthenticationTextSize(float size) {
        // TextView.setTextSize(float) reads this value as sp, whereas init converts the styled
        // pixel dimension before passing it.
        authenticationText.setTextSize(size);
    }

    /**
     * 设置相机背景
     */
    public void setCameraBackground(int id) {
        authenticationCamera.setBackgroundResource(id);
    }

    /**
     * 设置相机点击事件
     */
    public void setCameraClickListener(OnClickListener listener) {
        // A null listener is ignored, so a listener set earlier stays attached and this method
        // cannot clear it.
        if (listener != null) {
            authenticationCamera.setOnClickListener(listener);
        }
    }

    /**
     * 设置相机是否可用
     */
    public void setCameraEnabled(boolean enabled) {
        // Only the camera button changes; the visibility of its container stays as it was.
        authenticationCamera.setEnabled(enabled);
    }

    /**
     * 设置相机view是否显示
     */
    public void setCameraViewVisibility(boolean isVisibility) {
        if (isVisibility) {
            authenticationCameraView.setVisibility(VISIBLE);
        } else {
            authenticationCameraView.setVisibility(GONE);
        }
    }

    /**
     * 设置进度条的进度
     */
    public void setProgress(int progress) {
        // Progress is not clamped here. The text comes from the upload_progress_text format with
        // the percentage string as its argument, so 40 passes "40%". This method does not show the
        // progress container, so callers show it first through showProgressBar.
        authenticationProgressBar.setProgress(progress);
        authenticationProgressText.setText(getResources().getString(R.string.upload_progress_text, progress + "%"));
    }

    public void setProgressViewVisibility(boolean isVisibility) {
        if (isVisibility) {
            authenticationProgressView.setVisibility(VISIBLE);
        } else {
            authenticationProgressView.setVisibility(GONE);
        }
    }

    /**
     * 设置显示失败的view 相机占领，进度条描述view隐藏
     */
    public void showFailedView() {
        // Reaches the same state as showUploadFailedView, except that the caption comes from the
        // image_recognition_failed resource.
        setCameraBackground(R.mipmap.image_verify_failed_icon);
        authenticationText.setText(R.string.image_recognition_failed);
        setProgressViewVisibility(false);
        setCameraViewVisibility(true);
    }

    /**
     * 显示上传进度条，隐藏相机和描述view
     */
    public void showProgressBar() {
        // The camera icon and the caption are left as they were, and a later showUpload*View or
        // show*View overwrites both.
        setCameraViewVisibility(false);
        setProgressViewVisibility(true);
    }

    /**
     * 设置显示成功的view 相机占领，进度条描述view隐藏
     */
    public void showSuccessView() {
        // Mirrors showFailedView, with the success icon and the image_recognition_success caption.
        setCameraBackground(R.mipmap.image_verify_success_icon);
        authenticationText.setText(R.string.image_recognition_success);
        setProgressViewVisibility(false);
        setCameraViewVisibility(true);
    }

    /**
     * 设置显示失败的view 相机占领，进度条描述view隐藏
     */
    public void showUploadFailedView() {
        setCameraBackground(R.mipmap.image_verify_failed_icon);
        setAuthenticationText("上传失败");
        setProgressViewVisibility(false);
        setCameraViewVisibility(true);
    }

    /**
     * 设置显示成功的view 相机占领，进度条描述view隐藏
     */
    public void showUploadSuccessView() {
        // Uses the same success icon as showSuccessView; only the caption differs.
        setCameraBackground(R.mipmap.image_verify_success_icon);
        setAuthenticationText("上传成功");
        setProgressViewVisibility(false);
        setCameraViewVisibility(true);
    }
}
