/*
 * Order screen for a car lease with two modes: picking a new car within a price range, or trading
 * in the car the user drives now for a target car. Vehicle ids come from the launching intent or
 * from a brand-picker screen started for result. Each set of ids is looked up through LeaseApi,
 * and the lookup callback fills whichever vehicle slot selectVehicleType names. Each onStart also
 * loads the city's plate rule, which sets the plate prefixes, the prepaid amount and whether the
 * conversion option can be chosen. Confirm checks the ids for the active mode, creates the
 * contract, passes the new contract id to the waiting-for-payment screen and closes this one.
 */
package com.telvalin.lease.telvalin.lease.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.barlibrary.ImmersionBar;
import com.telvalin.lease.R;
import com.telvalin.lease.user.WebViewActivity;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.ChatView;
import com.telvalin.lease.view.DoubleSlideSeekBar;
import com.telvalin.lease.telvalin.activity.BaseActivity;
import com.telvalin.lease.telvalin.lease.api.LeaseApi;
import com.telvalin.lease.telvalin.lease.callback.ContractRuleCallback;
import com.telvalin.lease.telvalin.lease.callback.CreateContractCallback;
import com.telvalin.lease.telvalin.lease.callback.LeasePlanCallback;
import com.telvalin.lease.telvalin.lease.model.LeasePlan;
import com.telvalin.lease.telvalin.lease.model.PlateRule;

/**
 * 租购下单界面
 */
public class LeasePlaceOrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView placeOrderTitleBack;
    private TextView placeOrderCity;

    private LinearLayout placeOrderTabLayout;
    private TextView placeOrderPickNewCarButton;
    private TextView placeOrderCarChangeButton;

    private TextView ygSuperiorityDesc;
    private ImageView ygSuperiorityTitleImg;

    private NestedScrollView mNestedScrollView;
    private LinearLayout placeOrderPickNewCarLayout;
    private TextView pickNewCarSelectedPrice;
    private DoubleSlideSeekBar pickNewCarDoubleSlide;
    private TextView pickNewCarPlateAbbreviation;
    private ImageView pickNewCarAddVehicleButton;
    private LinearLayout pickNewCarVehicleDetailsLayout;
    private TextView pickNewCarVehicleBrand;
    private TextView pickNewCarVehicleGuidancePrice;
    private SimpleDraweeView pickNewCarVehicleImage;
    private TextView pickNewCarVehicleModel;
    private TextView pickNewCarVehicleConfig;

    private LinearLayout placeOrderCarChangeLayout;
    private RadioGroup placeOrderCarChangeTypeLayout;
    private RadioButton originalVehicleChangeButton;
    private RadioButton originalVehicleRepurchaseButton;
    private ImageView originalVehicleChangeStepTwoImg;
    private TextView changeCarSelectVehicleBrandTitle;
    private ImageView changeCarCurrentAddVehicleButton;
    private LinearLayout changeCarCurrentVehicleDetailsLayout;
    private TextView changeCarCurrentVehicleBrand;
    private TextView changeCarCurrentVehicleGuidancePrice;
    private SimpleDraweeView changeCarCurrentVehicleImage;
    private TextView changeCarCurrentVehicleModel;
    private TextView changeCarCurrentVehicleConfig;
    private ImageView originalVehicleChangeStepThreeImg;
    private TextView changeCarHopeVehicleBrandTitle;
    private TextView changeCarHopePlateAbbreviation;
    private ImageView changeCarHopeAddVehicleButton;
    private LinearLayout changeCarHopeVehicleDetailsLayout;
    private TextView changeCarHopeVehicleBrand;
    private TextView changeCarHopeVehicleGuidancePrice;
    private SimpleDraweeView changeCarHopeVehicleImage;
    private TextView changeCarHopeVehicleModel;
    private TextView changeCarHopeVehicleConfig;
    private LinearLayout mLinAddVehicleModel;
    private LinearLayout changeCarCurrentAddVehicleLayout;
    private LinearLayout changeCarHopeAddVehicleLayout;

    private CheckBox ygUseAgreementSwitch;
    private TextView ygUseAgreementText;
    private TextView placeOrderConfirmButton;
    private TextView placeOrderPrepayment;
    private ImageView placeOrderOnlineConsultationButton;

    private ChatView chatView;

    /**
     * LayoutParams objects of the two tab buttons, kept from initView so onClick can change their
     * heights in place and apply them again when the tab switches.
     */
    private LinearLayout.LayoutParams pickNewCarLayoutParams;
    private LinearLayout.LayoutParams carChangeLayoutParams;

    /**
     * Ends of the price slider as whole-number strings, in units of 万 going by the labels built in
     * onRange. They start at the full 0 to 25 span and are sent unchanged with a new-car order if
     * the slider is never moved.
     */
    private String leftText = "0";
    private String rightText = "25";

    /**
     * Only the tab clicks in onClick change this; createContract branches on it both for
     * validation and for which API call to make.
     */
    private int contractType = 1;  //1 选择采购  2 选择租购置换
    /**
     * Starts at 2, the repurchase value. The radio listener sets it after updating the views, and
     * the vehicle-info callback reads it to decide whether the current vehicle is also copied into
     * the hope slot.
     */
    private int leaseType = 2;  //1 原车转换  2 原车换购

    /**
     * City read from the launching intent in onCreate. cityName is shown in the title bar, while
     * cityCode and cityId go with every plate-rule load and order request.
     */
    private int cityId;
    private String cityCode;
    private String cityName;

    /**
     * Ids of the vehicle to lease or buy in exchange, filled from the intent, from a picker result
     * or by the vehicle-info callback; zero means nothing chosen.
     */
    private int targetVehicleBrandId;
    private int targetVehicleSeriesId;
    private int targetVehicleTypeId;

    /**
     * Ids of the car the user drives now, used only in trade-in mode; they stay zero until the
     * picker returns while slot 2 is selected.
     */
    private int currentVehicleBrandId;
    private int currentVehicleSeriesId;
    private int currentVehicleTypeId;

    /**
     * Slot that the next picker result and vehicle-info response belong to. It is set before the
     * picker is launched, and also by the conversion radio branch before it queries again.
     */
    private int selectVehicleType = 1;  //1 采购 2 租购置换  当前选择车型  3 租购置换 期望购入车型
    /**
     * Lets onStart look up the target vehicle preselected in the intent. Launching the picker
     * clears it and nothing sets it back, so after the first trip to the picker onStart only
     * reloads the plate rule and lookups come from onActivityResult instead.
     */
    private boolean isStartQueryVehicle = true;

    private ContractRuleCallback queryContractRuleListener = new ContractRuleCallback() {
        // On failure the dialog is closed and the server message is shown; the plate labels and
        // the prepaid amount keep whatever they held before.
        @Override
        public void onFailure(int errorCode, String errorMessage) {
            dismissWaitingDialog();
            showErrorToast(errorMessage);
        }

        @Override
        public void onSuccess(final PlateRule plateRule) {
            // Views are updated inside runOnUiThread so the result can arrive on any thread; a
            // null rule only closes the waiting dialog.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    if (plateRule != null) {
                        String licensePlateInitials = plateRule.getLicensePlateInitials();
                        // The plate initials are shown with 牌 appended, in both the new-car slot
                        // and the hope-vehicle slot.
                        pickNewCarPlateAbbreviation.setText(licensePlateInitials + "牌");
                        changeCarHopePlateAbbreviation.setText(licensePlateInitials + "牌");
                        // The conversion radio button can be used only when restrictedPlate is
                        // exactly 1; any other value disables it and leaves repurchase selectable.
                        if (plateRule.getRestrictedPlate() == 1) {
                            originalVehicleChangeButton.setEnabled(true);
                        } else {
                            originalVehicleChangeButton.setEnabled(false);
                        }
                        // The prepaid amount is displayed as the returned string, with no
                        // formatting.
                        placeOrderPrepayment.setText(plateRule.getPrepaidAmount());
                    }
                }
            });
        }
    };

    /**
     * Fills one vehicle slot from a looked-up plan. selectVehicleType picks the slot, that slot's
     * stored ids are refreshed from the plan's period, rent amount and deposit values, and the add
     * button is swapped for the details layout.
     */
    private LeasePlanCallback queryVehicleInfoListener = new LeasePlanCallback() {
        @Override
        public void onFailure(int errorCode, String errorMessage) {
            dismissWaitingDialog();
            showErrorToast(errorMessage);
        }

        @Override
        public void onSuccess(final LeasePlan leasePlan) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    if (leasePlan != null) {
                        String notice = leasePlan.getNotice();
                        String brandName = leasePlan.getBrandName();
                        String imageUrl = leasePlan.getImageUrl();
                        String tag = leasePlan.getTag();
                        String title = leasePlan.getTitle();
                        String detailUrl = leasePlan.getDetailUrl();
                        // This local cityName hides the field of the same name, so the city in the
                        // title bar is not changed by the plan.
                        String cityName = leasePlan.getCityName();
                        String planName = leasePlan.getPlanName();
                        String planCode = leasePlan.getPlanCode();
                        // Slot 1 is the new-car tab, slot 2 the car driven now, and slot 3 the
                        // hoped-for car in trade-in mode.
                        switch (selectVehicleType) {
                            case 1:
                                targetVehicleBrandId = leasePlan.getPeriod();
                                targetVehicleSeriesId = leasePlan.getRentAmount();
                                targetVehicleTypeId = leasePlan.getDeposit();
                                pickNewCarVehicleBrand.setText(notice);
                                pickNewCarVehicleGuidancePrice.setText(brandName);
                                pickNewCarVehicleImage.setImageURI(imageUrl);
                                // The model line joins tag, title and detail URL with spaces; the
                                // config line below joins city, plan name and plan code with
                                // slashes, so values A, B and C give "A/B/C".
                                pickNewCarVehicleModel.setText(tag + " " + title + " " + detailUrl);
                                pickNewCarVehicleConfig.setText(cityName + "/" + planName + "/" + planCode);
                                pickNewCarAddVehicleButton.setVisibility(View.GONE);
                                pickNewCarVehicleDetailsLayout.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                currentVehicleBrandId = leasePlan.getPeriod();
                                currentVehicleSeriesId = leasePlan.getRentAmount();
                                currentVehicleTypeId = leasePlan.getDeposit();
                                changeCarCurrentVehicleBrand.setText(notice);
                                changeCarCurrentVehicleGuidancePrice.setText(brandName);
                                changeCarCurrentVehicleImage.setImageURI(imageUrl);
                                changeCarCurrentVehicleModel.setText(tag + " " + title + " " + detailUrl);
                                changeCarCurrentVehicleConfig.setText(cityName + "/" + planName + "/" + planCode);
                                changeCarCurrentAddVehicleButton.setVisibility(View.GONE);
                                changeCarCurrentVehicleDetailsLayout.setVisibility(View.VISIBLE);
                                // In conversion mode the hope slot copies the current vehicle, so
                                // the same plan fills it and the target ids. In repurchase mode
                                // the hope slot is left alone.
                                if (leaseType == 1) {
                                    targetVehicleBrandId = leasePlan.getPeriod();
                                    targetVehicleSeriesId = leasePlan.getRentAmount();
                                    targetVehicleTypeId = leasePlan.getDeposit();
                                    changeCarHopeVehicleBrand.setText(notice);
                                    changeCarHopeVehicleGuidancePrice.setText(brandName);
                                    changeCarHopeVehicleImage.setImageURI(imageUrl);
                                    changeCarHopeVehicleModel.setText(tag + " " + title + " " + detailUrl);
                                    changeCarHopeVehicleConfig.setText(cityName + "/" + planName + "/" + planCode);
                                    changeCarHopeAddVehicleButton.setVisibility(View.GONE);
                                    changeCarHopeVehicleDetailsLayout.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 3:
                                targetVehicleBrandId = leasePlan.getPeriod();
                                targetVehicleSeriesId = leasePlan.getRentAmount();
                                targetVehicleTypeId = leasePlan.getDeposit();
                                changeCarHopeVehicleBrand.setText(notice);
                                changeCarHopeVehicleGuidancePrice.setText(brandName);
                                changeCarHopeVehicleImage.setImageURI(imageUrl);
                                changeCarHopeVehicleModel.setText(tag + " " + title + " " + detailUrl);
                                changeCarHopeVehicleConfig.setText(cityName + "/" + planName + "/" + planCode);
                                changeCarHopeAddVehicleButton.setVisibility(View.GONE);
                                changeCarHopeVehicleDetailsLayout.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }
            });
        }
    };

    /**
     * Handles the result of creating a contract. Success opens the waiting-for-payment screen with
     * the new id under the key leaseContractId and finishes this activity, so going back from
     * there does not return to the filled-in form.
     */
    private CreateContractCallback createContractListener = new CreateContractCallback() {
        @Override
        public void onSuccess(final int leaseContractId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    Intent intent = new Intent(LeasePlaceOrderActivity.this, LeaseWaitPayActivity.class);
                    intent.putExtra("leaseContractId",leaseContractId);
                    startActivity(intent);
                    finish();
                }
            });
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            dismissWaitingDialog();
            showErrorToast(errorMessage);
        }
    };

    /**
     * Checks the ids for the active tab, then sends one of two order requests; every failed check
     * returns before the waiting dialog is shown.
     */
    private void createContract() {
        if (contractType == 1) {
            // A slot counts as not chosen only when all three ids are zero or below; if any one is
            // positive, the check passes.
            if (targetVehicleBrandId <= 0 && targetVehicleSeriesId <= 0 && targetVehicleTypeId <= 0) {
                showErrorToast("请选择您准备租购的车型");
                return;
            }
        }
        // Trade-in needs both slots. The current vehicle is checked first, so with neither chosen
        // the user sees the current-vehicle message.
        if (contractType == 2) {
            if (currentVehicleBrandId <= 0 && currentVehicleSeriesId <= 0 && currentVehicleTypeId <= 0) {
                showErrorToast("请选择您现在驾驶的车型");
                return;
            }

            if (targetVehicleBrandId <= 0 && targetVehicleSeriesId <= 0 && targetVehicleTypeId <= 0) {
                showErrorToast("请选择您准备换购的车型");
                return;
            }
        }

        showWaitingDialog();
        switch (contractType) {
            case 1:
                // The new-car order carries the price-range strings, for example "5" and "12"
                // after the slider is set to 5–12, and no leaseType.
                LeaseApi.getInstance().createLeaseOrderWithPlan(cityCode, cityId, contractType,
                        leftText, rightText, targetVehicleBrandId, targetVehicleSeriesId, targetVehicleTypeId, createContractListener);
                break;
            case 2:
                // The trade-in order sends leaseType and both sets of ids. When the current
                // vehicle was looked up while conversion was selected, the target ids hold the
                // same values as the current ones.
                LeaseApi.getInstance().createLeaseOrder(cityCode, cityId, contractType, leaseType,
                        currentVehicleBrandId, currentVehicleSeriesId, currentVehicleTypeId, targetVehicleBrandId,
                        targetVehicleSeriesId, targetVehicleTypeId, createContractListener);
                break;
            // onClick only ever sets contractType to 1 or 2, so this branch only closes the dialog
            // opened above.
            default:
                dismissWaitingDialog();
                break;
        }
    }

    /**
     * Builds the agreement label with only the bracketed title coloured. The title follows six
     * characters and a space, so start is 7 and end is 13, the full length of the string.
     */
    private CharSequence getUseAgreementText() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder("已阅读并同意 《使用协议》");
        String str = "已阅读并同意 《使用协议》";
        int start = str.indexOf("《使用协议》");
        int end = start + "《使用协议》".length();
        // With exclusive-exclusive bounds, text inserted at either edge of the title does not take
        // the colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0C5A92")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void initView() {
        placeOrderTitleBack = (ImageView) findViewById(R.id.place_order_title_back);

        placeOrderCity = (TextView) findViewById(R.id.place_order_city);
        // cityName must already have been read from the intent, so onCreate calls initView after
        // those reads.
        placeOrderCity.setText(cityName);

        placeOrderTabLayout = (LinearLayout) findViewById(R.id.place_order_tab_layout);
        placeOrderPickNewCarButton = (TextView) findViewById(R.id.place_order_pick_new_car_button);
        // The cast only works while the tab buttons sit directly inside a LinearLayout; any other
        // parent throws ClassCastException here.
        pickNewCarLayoutParams = (LinearLayout.LayoutParams) placeOrderPickNewCarButton.getLayoutParams();

        placeOrderCarChangeButton = (TextView) findViewById(R.id.place_order_car_change_button);
        carChangeLayoutParams = (LinearLayout.LayoutParams) placeOrderCarChangeButton.getLayoutParams();

        ygSuperiorityTitleImg = (ImageView) findViewById(R.id.yg_superiority_title_img);
        ygSuperiorityDesc = (TextView) findViewById(R.id.yg_superiority_desc);

        mNestedScrollView = (NestedScrollView) findViewById(R.id.mNestedScrollView);
        placeOrderPickNewCarLayout = (LinearLayout) findViewById(R.id.place_order_pick_new_car_layout);
        pickNewCarSelectedPrice = (TextView) findViewById(R.id.pick_new_car_selected_price);
        pickNewCarDoubleSlide = (DoubleSlideSeekBar) findViewById(R.id.pick_new_car_double_slide);
        pickNewCarPlateAbbreviation = (TextView) findViewById(R.id.pick_new_car_plate_abbreviation);

        pickNewCarAddVehicleButton = (ImageView) findViewById(R.id.pick_new_car_add_vehicle_button);
        pickNewCarVehicleDetailsLayout = (LinearLayout) findViewById(R.id.pick_new_car_vehicle_details_layout);
        pickNewCarVehicleBrand = (TextView) findViewById(R.id.pick_new_car_vehicle_brand);
        pickNewCarVehicleGuidancePrice = (TextView) findViewById(R.id.pick_new_car_vehicle_guidance_price);
        pickNewCarVehicleImage = (SimpleDraweeView) findViewById(R.id.pick_new_car_vehicle_image);
        pickNewCarVehicleModel = (TextView) findViewById(R.id.pick_new_car_vehicle_model);
        pickNewCarVehicleConfig = (TextView) findViewById(R.id.pick_new_car_vehicle_config);

        placeOrderCarChangeLayout = (LinearLayout) findViewById(R.id.place_order_car_change_layout);
        placeOrderCarChangeTypeLayout = (RadioGroup) findViewById(R.id.place_order_car_change_type_layout);
        originalVehicleChangeButton = (RadioButton) findViewById(R.id.original_vehicle_change_button);
        originalVehicleRepurchaseButton = (RadioButton) findViewById(R.id.original_vehicle_repurchase_button);
        originalVehicleChangeStepTwoImg = (ImageView) findViewById(R.id.original_vehicle_change_step_two_img);
        changeCarSelectVehicleBrandTitle = (TextView) findViewById(R.id.change_car_select_vehicle_brand_title);
        changeCarCurrentAddVehicleButton = (ImageView) findViewById(R.id.change_car_current_add_vehicle_button);
        changeCarCurrentVehicleDetailsLayout = (LinearLayout) findViewById(R.id.change_car_current_vehicle_details_layout);
        changeCarCurrentVehicleBrand = (TextView) findViewById(R.id.change_car_current_vehicle_brand);
        changeCarCurrentVehicleGuidancePrice = (TextView) findViewById(R.id.change_car_current_vehicle_guidance_price);
        changeCarCurrentVehicleImage = (SimpleDraweeView) findViewById(R.id.change_car_current_vehicle_image);
        changeCarCurrentVehicleModel = (TextView) findViewById(R.id.change_car_current_vehicle_model);
        changeCarCurrentVehicleConfig = (TextView) findViewById(R.id.change_car_current_vehicle_config);
        originalVehicleChangeStepThreeImg = (ImageView) findViewById(R.id.original_vehicle_change_step_three_img);
        changeCarHopeVehicleBrandTitle = (TextView) findViewById(R.id.change_car_hope_vehicle_brand_title);
        changeCarHopePlateAbbreviation = (TextView) findViewById(R.id.change_car_hope_plate_abbreviation);
        changeCarHopeAddVehicleButton = (ImageView) findViewById(R.id.change_car_hope_add_vehicle_button);
        changeCarHopeVehicleDetailsLayout = (LinearLayout) findViewById(R.id.change_car_hope_vehicle_details_layout);
        changeCarHopeVehicleBrand = (TextView) findViewById(R.id.change_car_hope_vehicle_brand);
        changeCarHopeVehicleGuidancePrice = (TextView) findViewById(R.id.change_car_hope_vehicle_guidance_price);
        changeCarHopeVehicleImage = (SimpleDraweeView) findViewById(R.id.change_car_hope_vehicle_image);
        changeCarHopeVehicleModel = (TextView) findViewById(R.id.change_car_hope_vehicle_model);
        changeCarHopeVehicleConfig = (TextView) findViewById(R.id.change_car_hope_vehicle_config);
        mLinAddVehicleModel = (LinearLayout) findViewById(R.id.mLinAddVehicleModel);

        changeCarCurrentAddVehicleLayout = (LinearLayout) findViewById(R.id.change_car_current_add_vehicle_layout);
        changeCarHopeAddVehicleLayout = (LinearLayout) findViewById(R.id.change_car_hope_add_vehicle_layout);

        ygUseAgreementSwitch = (CheckBox) findViewById(R.id.yg_use_agreement_switch);
        ygUseAgreementText = (TextView) findViewById(R.id.yg_use_agreement_text);

        // Long-press is turned off and a movement method is set on the label; the tap itself is
        // handled in onClick, which opens the agreement page.
        ygUseAgreementText.setLongClickable(false);
        ygUseAgreementText.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence useAgreementText = getUseAgreementText();
        if (useAgreementText != null) {
            ygUseAgreementText.setText(useAgreementText);
        }

        placeOrderConfirmButton = (TextView) findViewById(R.id.place_order_confirm_button);
        placeOrderPrepayment = (TextView) findViewById(R.id.place_order_prepayment);

        placeOrderOnlineConsultationButton = (ImageView) findViewById(R.id.place_order_online_consultation_button);

        // Turns the slider range into both the request strings and the label. With ends of 0 and
        // 25: 5 to 12 gives "5-12万", 8 to 25 gives "8万以上", 0 to 15 gives "15万以下", and 0 to 25
        // stays "不限". %.0f rounds, so 4.6 is stored as "5".
        pickNewCarDoubleSlide.setOnRangeListener(new DoubleSlideSeekBar.OnRangeListener() {
            @Override
            public void onRange(float start, float end) {
                leftText = String.format("%.0f", start);
                rightText = String.format("%.0f", end);
                String selectText = "不限";
                if (start > 0 && end < 25) {
                    selectText = leftText + "-" + rightText + "万";
                } else if (start > 0 && end == 25) {
                    selectText = leftText + "万以上";
                } else if (start == 0 && end < 25) {
                    selectText = rightText + "万以下";
                }
                pickNewCarSelectedPrice.setText(selectText);
            }
        });

        // From its first change onward, the confirm button is enabled exactly when the agreement
        // checkbox is checked.
        ygUseAgreementSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                placeOrderConfirmButton.setEnabled(isChecked);
            }
        });

        // Switches the trade-in type and updates the step images and titles for steps two and
        // three.
        placeOrderCarChangeTypeLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                // Conversion: the hope slot cannot be picked and instead copies the current
                // vehicle. If all three current ids are positive, that vehicle is looked up again
                // as slot 2 so the callback fills both slots. leaseType is set to 1 only after the
                // request is sent, and the copy into the hope slot needs it to be 1 when the
                // result is handled.
                if (radioButtonId == originalVehicleChangeButton.getId()) {
                    originalVehicleChangeStepTwoImg.setImageResource(R.mipmap.original_vehicle_change_step_two_img);
                    changeCarSelectVehicleBrandTitle.setText("您现在驾驶需要转换的车型？");
                    originalVehicleChangeStepThreeImg.setImageResource(R.mipmap.original_vehicle_change_step_three_img);
                    changeCarHopeVehicleBrandTitle.setText("您转换完成后的车型");
                    changeCarHopeAddVehicleButton.setImageResource(R.mipmap.unselect_vehicle_img);
                    if (currentVehicleBrandId > 0 && currentVehicleSeriesId > 0 && currentVehicleTypeId > 0) {
                        selectVehicleType = 2;
                        queryVehicleInfo(currentVehicleBrandId, currentVehicleSeriesId, currentVehicleTypeId);
                    }
                    // The hope layout and its button are both disabled, so neither can start the
                    // picker for slot 3 while conversion is selected.
                    changeCarHopeAddVehicleLayout.setEnabled(false);
                    changeCarHopeAddVehicleButton.setEnabled(false);
                    leaseType = 1;
                }
                // Repurchase: the hope slot can be picked again and is shown empty.
                if (radioButtonId == originalVehicleRepurchaseButton.getId()) {
                    originalVehicleChangeStepTwoImg.setImageResource(R.mipmap.original_vehicle_repurchase_step_two_img);
                    changeCarSelectVehicleBrandTitle.setText("您现在驾驶的车型？");
                    originalVehicleChangeStepThreeImg.setImageResource(R.mipmap.original_vehicle_repurchase_step_three_img);
                    changeCarHopeVehicleBrandTitle.setText("选择您想要换购的车型");
                    changeCarHopeAddVehicleButton.setImageResource(R.mipmap.pick_new_car_add_vehicle_img);
                    // The target ids are cleared only when leaving conversion, because there they
                    // were copied from the current vehicle. When coming from the default state,
                    // leaseType is already 2 and the target ids are kept, including any from the
                    // intent.
                    if (leaseType == 1) {
                        targetVehicleBrandId = 0;
                        targetVehicleSeriesId = 0;
                        targetVehicleTypeId = 0;
                    }
                    changeCarHopeVehicleDetailsLayout.setVisibility(View.GONE);
                    changeCarHopeAddVehicleButton.setVisibility(View.VISIBLE);
                    changeCarHopeAddVehicleLayout.setEnabled(true);
                    changeCarHopeAddVehicleButton.setEnabled(true);
                    leaseType = 2;
                }
            }
        });

        // Buttons and their surrounding layouts share one handler; each add button and its layout
        // lead to the same picker case in onClick.
        placeOrderTitleBack.setOnClickListener(this);
        placeOrderPickNewCarButton.setOnClickListener(this);
        placeOrderCarChangeButton.setOnClickListener(this);
        placeOrderConfirmButton.setOnClickListener(this);
        pickNewCarAddVehicleButton.setOnClickListener(this);
        changeCarCurrentAddVehicleButton.setOnClickListener(this);
        changeCarHopeAddVehicleButton.setOnClickListener(this);
        placeOrderOnlineConsultationButton.setOnClickListener(this);
        ygUseAgreementText.setOnClickListener(this);

        mLinAddVehicleModel.setOnClickListener(this);
        changeCarCurrentAddVehicleLayout.setOnClickListener(this);
        changeCarHopeAddVehicleLayout.setOnClickListener(this);
    }

    /**
     * Shows the waiting dialog and requests the plan matching the three ids. The result goes to
     * queryVehicleInfoListener, which reads selectVehicleType when it runs to choose the slot, so
     * that field must be set before this call.
     */
    private void queryVehicleInfo(int brandId, int seriesId, int typeId) {
        showWaitingDialog();
        LeaseApi.getInstance().requestLeaseOrder(brandId, seriesId, typeId, queryVehicleInfoListener);
    }

    /**
     * Handles the brand picker's result. The request and result codes must both be 1000 and data
     * must be non-null. A missing extra becomes 0, and the ids are stored before the lookup, so
     * they remain even if the lookup fails.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 1000 && data != null) {
            switch (selectVehicleType) {
                // Slots 1 and 3 both write the target ids; only the views that the callback fills
                // differ.
                case 1:
                case 3:
                    targetVehicleBrandId = data.getIntExtra("brandId", 0);
                    targetVehicleSeriesId = data.getIntExtra("seriesId", 0);
                    targetVehicleTypeId = data.getIntExtra("vehicleTypeId", 0);
                    queryVehicleInfo(targetVehicleBrandId, targetVehicleSeriesId, targetVehicleTypeId);
                    break;
                case 2:
                    currentVehicleBrandId = data.getIntExtra("brandId", 0);
                    currentVehicleSeriesId = data.getIntExtra("seriesId", 0);
                    currentVehicleTypeId = data.getIntExtra("vehicleTypeId", 0);
                    queryVehicleInfo(currentVehicleBrandId, currentVehicleSeriesId, currentVehicleTypeId);
                    break;
            }
        }
    }

    /**
     * Handles every click registered in initView, choosing the action by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.place_order_title_back:
                finish();
                break;
            case R.id.place_order_pick_new_car_button:
                // The selected tab is 44dp tall with 18sp text and the other is 38dp with 13sp.
                // Switching tabs does not clear any vehicle ids already chosen.
                pickNewCarLayoutParams.height = YCKUtils.dpToPx(44.0F);
                placeOrderPickNewCarButton.setLayoutParams(pickNewCarLayoutParams);
                placeOrderPickNewCarButton.setBackgroundResource(R.drawable.yg_place_order_tab_selected_background);
                placeOrderPickNewCarButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                carChangeLayoutParams.height = YCKUtils.dpToPx(38.0F);
                placeOrderCarChangeButton.setLayoutParams(carChangeLayoutParams);
                placeOrderCarChangeButton.setBackgroundResource(R.drawable.yg_place_order_tab_right_normal_background);
                placeOrderCarChangeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                ygSuperiorityTitleImg.setImageResource(R.mipmap.feel_free_text);
                ygSuperiorityDesc.setText("只需要挑台新车，不受上牌之苦，车辆到期按约处置");
                placeOrderCarChangeLayout.setVisibility(View.GONE);
                placeOrderPickNewCarLayout.setVisibility(View.VISIBLE);
                contractType = 1;
                break;
            case R.id.place_order_car_change_button:
                carChangeLayoutParams.height = YCKUtils.dpToPx(44.0F);
                placeOrderCarChangeButton.setLayoutParams(carChangeLayoutParams);
                placeOrderCarChangeButton.setBackgroundResource(R.drawable.yg_place_order_tab_selected_background);
                placeOrderCarChangeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                pickNewCarLayoutParams.height = YCKUtils.dpToPx(38.0F);
                placeOrderPickNewCarButton.setLayoutParams(pickNewCarLayoutParams);
                placeOrderPickNewCarButton.setBackgroundResource(R.drawable.yg_place_order_tab_left_normal_background);
                placeOrderPickNewCarButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                ygSuperiorityTitleImg.setImageResource(R.mipmap.simple_change_text);
                ygSuperiorityDesc.setText("只需选择希望的换购方式，填写车型即可轻松更换");
                placeOrderPickNewCarLayout.setVisibility(View.GONE);
                placeOrderCarChangeLayout.setVisibility(View.VISIBLE);
                contractType = 2;
                break;
            case R.id.pick_new_car_add_vehicle_button:
            case R.id.mLinAddVehicleModel:
                // Each add entry records which slot the picker result belongs to and turns off
                // onStart's intent-based lookup, then starts the picker with request code 1000.
                selectVehicleType = 1;
                isStartQueryVehicle = false;
                startActivityForResult(new Intent(LeasePlaceOrderActivity.this, LeaseSelectedVehicleBrandActivity.class), 1000);
                break;
            case R.id.change_car_current_add_vehicle_button:
            case R.id.change_car_current_add_vehicle_layout:
                selectVehicleType = 2;
                isStartQueryVehicle = false;
                startActivityForResult(new Intent(LeasePlaceOrderActivity.this, LeaseSelectedVehicleBrandActivity.class), 1000);
                break;
            case R.id.change_car_hope_add_vehicle_button:
            case R.id.change_car_hope_add_vehicle_layout:
                selectVehicleType = 3;
                isStartQueryVehicle = false;
                startActivityForResult(new Intent(LeasePlaceOrderActivity.this, LeaseSelectedVehicleBrandActivity.class), 1000);
                break;
            case R.id.yg_use_agreement_text:
                // Opens the agreement page in WebViewActivity; the integer under the webView extra
                // tells that screen which page to show.
                Intent intent = new Intent(LeasePlaceOrderActivity.this, WebViewActivity.class);
                intent.putExtra("webView", 7);
                startActivity(intent);
                break;
            case R.id.place_order_confirm_button:
                createContract();
                break;
            case R.id.place_order_online_consultation_button:
                callService();
                break;
        }
    }

    /**
     * Reads the preselected target vehicle and the city from the intent before initView, which
     * needs cityName. Missing int extras default to 0, which onStart treats as no preselection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_place_order);
        ImmersionBar.with(this).a(true).a(R.color.translate).b(false).a();
        Intent intent = getIntent();
        targetVehicleBrandId = intent.getIntExtra("vehicleBrandId",0);
        targetVehicleSeriesId = intent.getIntExtra("vehicleSeriesId",0);
        targetVehicleTypeId = intent.getIntExtra("vehicleTypeId",0);
        cityCode = intent.getStringExtra("cityCode");
        cityId = intent.getIntExtra("cityId", 0);
        cityName = intent.getStringExtra("cityName");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs when the screen first appears and on every return to it. The intent's target vehicle is
     * looked up only while isStartQueryVehicle is true and all three ids are positive. The plate
     * rule is reloaded every time, so up to two requests can be open at once under the waiting
     * dialog.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isStartQueryVehicle) {
            if (targetVehicleBrandId > 0 && targetVehicleSeriesId > 0 && targetVehicleTypeId > 0) {
                queryVehicleInfo(targetVehicleBrandId, targetVehicleSeriesId, targetVehicleTypeId);
            }
        }
        showWaitingDialog();
        LeaseApi.getInstance().loadLeaseContract(cityCode, cityId, queryContractRuleListener);
    }
}
