/*
 * Shows one rental contract, loads it again on every onStart, and lets the user act on it.
 * updateContract sends the contract query, and queryContractInfoListener copies the response into
 * fields and views before setUiStatus picks the action buttons for the status code. Clicks go
 * through onClick, which mostly sends one request keyed by contractId and then reloads the
 * contract, so the screen is redrawn from the server each time. Renewal runs in a set order: the
 * renew button opens a car detail screen for result code 1, onActivityResult checks the deposit
 * freeze, queryDepositFreezeBody(2) starts an Alipay payment, and a successful payment applies the
 * extension. Each successful load also registers the IM message observer, which refreshes the
 * unread-chat badge.
 */
package com.telvalin.lease.yck.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.model.LatLng;
import com.gyf.barlibrary.ImmersionBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.telvalin.lease.LogUtils;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.user.WebViewActivity;
import com.telvalin.lease.util.DisplayUtils;
import com.telvalin.lease.util.PayResult2;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.RenwPopuwindow;
import com.telvalin.lease.yck.adapter.CharacteristicAdapter;
import com.telvalin.lease.yck.adapter.ContractStatusAdapter;
import com.telvalin.lease.yck.adapter.ContractStepAdapter;
import com.telvalin.lease.yck.adapter.GeneralAdapter;
import com.telvalin.lease.yck.adapter.OrderAdapter;
import com.telvalin.lease.yck.bean.CompensationSummary;
import com.telvalin.lease.yck.bean.DepositSummary;
import com.telvalin.lease.yck.bean.ItemOption;
import com.telvalin.lease.yck.bean.KeyValue;
import com.telvalin.lease.yck.bean.RentInstallment;
import com.telvalin.lease.yck.bean.RentOrder;
import com.telvalin.lease.yck.bean.ReturnInspection;
import com.telvalin.lease.yck.bean.ShopInfo;
import com.telvalin.lease.yck.bean.VehicleInspection;
import com.telvalin.lease.yck.c.TimeFormatUtil;
import com.telvalin.lease.yck.module.CompensationPayDialog;
import com.telvalin.lease.yck.module.PayTypeDialog;
import com.telvalin.lease.yck.module.ReturnDialog;
import com.telvalin.lease.yck.net.yz.callback.BillAgreeCallback;
import com.telvalin.lease.yck.net.yz.callback.BillRejectCallback;
import com.telvalin.lease.yck.net.yz.callback.ExtensionApplyCallback;
import com.telvalin.lease.yck.net.yz.callback.ExtensionCheckDepositFreezeCallback;
import com.telvalin.lease.yck.net.yz.callback.GetContractCompensateBillPayInfoCallback;
import com.telvalin.lease.yck.net.yz.callback.PlatformInterventionCallback;
import com.telvalin.lease.yck.net.yz.callback.QueryContractInfoCallback;
import com.telvalin.lease.yck.net.yz.callback.QueryDepositFreezeBodyCallback;
import com.telvalin.lease.yck.net.yz.callback.ReplaceVehicleCallback;
import com.telvalin.lease.yck.net.yz.callback.UrgentGarageCallback;
import com.telvalin.lease.yck.net.yz.callback.VehicleConditionTallyCallback;
import com.telvalin.lease.yck.net.yz.model.BillAgreeResponse;
import com.telvalin.lease.yck.net.yz.model.BillRejectResponse;
import com.telvalin.lease.yck.net.yz.model.ExtensionApplyResponse;
import com.telvalin.lease.yck.net.yz.model.ExtensionCheckDepositFreezeResponse;
import com.telvalin.lease.yck.net.yz.model.GetContractCompensateBillPayInfoResponse;
import com.telvalin.lease.yck.net.yz.model.PlatformInterventionResponse;
import com.telvalin.lease.yck.net.yz.model.QueryContractInfoNewResponse;
import com.telvalin.lease.yck.net.yz.model.QueryDepositFreezeBodyResponse;
import com.telvalin.lease.yck.net.yz.model.ReplaceVehicleResponse;
import com.telvalin.lease.yck.net.yz.model.UrgentGarageResponse;
import com.telvalin.lease.yck.net.yz.model.VehicleConditionTallyWithResponse;
import com.telvalin.lease.telvalin.activity.YCZCarDetailActivity;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.net.callback.ChatStatusCallback;
import com.telvalin.lease.telvalin.net.callback.ResultCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Views are bound by ButterKnife in onCreate. The plain fields below hold values from the last
 * contract response, which the click handlers read later, so a handler sees whatever the most
 * recent load stored.
 */
public class ContractDetailActivity extends NewBaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.mTvContractStateDesc)
    TextView mTvContractStateDesc;
    @BindView(R.id.mTvStatusTitle)
    TextView mTvStatusTitle;
    @BindView(R.id.mTvStatusWarning)
    TextView mTvStatusWarning;
    @BindView(R.id.mTvCountDown)
    TextView mTvCountDown;
    @BindView(R.id.mTvHandoverAddress)
    TextView mTvHandoverAddress;
    @BindView(R.id.mTvTimeQuantum)
    TextView mTvTimeQuantum;
    @BindView(R.id.mTvVehicleBrandType)
    TextView mTvVehicleBrandType;
    @BindView(R.id.mTvPlateNumber)
    TextView mTvPlateNumber;
    @BindView(R.id.mTvIllegalDeposit)
    TextView mTvIllegalDeposit;
    @BindView(R.id.mTvVehicleDeposit)
    TextView mTvVehicleDeposit;
    @BindView(R.id.mTvCheckIllegalHistroy)
    TextView mTvCheckIllegalHistroy;
    @BindView(R.id.mIvMerchantPic)
    ImageView mIvMerchantPic;
    @BindView(R.id.mIvMerchantIdentify)
    ImageView mIvMerchantIdentify;
    @BindView(R.id.mLlMerchantBackground)
    LinearLayout mLlMerchantBackground;
    @BindView(R.id.mTvMerchantName)
    TextView mTvMerchantName;
    @BindView(R.id.mTvMerchantAddress)
    TextView mTvMerchantAddress;
    @BindView(R.id.mTvContactMerchant)
    TextView mTvContactMerchant;
    @BindView(R.id.mRelContactMerchant)
    RelativeLayout mRelContactMerchant;
    @BindView(R.id.mRvOrderInfo)
    RecyclerView mRvOrderInfo;
    @BindView(R.id.mTvFrozenDeposit)
    TextView mTvFrozenDeposit;
    @BindView(R.id.mTvPayRent)
    TextView mTvPayRent;
    @BindView(R.id.mTvRenew)
    TextView mTvRenew;
    @BindView(R.id.mTvUrge)
    TextView mTvUrge;
    @BindView(R.id.mTvImmediatePay)
    TextView mTvImmediatePay;
    @BindView(R.id.mTvCancelContract)
    TextView mTvCancelContract;
    @BindView(R.id.mRvContractStatus)
    RecyclerView mRvContractStatus;
    @BindView(R.id.mRvContractRecords)
    RecyclerView mRvContractRecords;
    @BindView(R.id.mTvConfirmVehicle)
    TextView mTvConfirmVehicle;
    @BindView(R.id.mTvNoIllegalInfo)
    TextView mTvNoIllegalInfo;
    @BindView(R.id.mTvNavigation)
    TextView mTvNavigation;
    @BindView(R.id.mTvCheckInspection)
    TextView mTvCheckInspection;
    @BindView(R.id.mTvNoInspection)
    TextView mTvNoInspection;
    @BindView(R.id.mTVnoReturnInfo)
    TextView mTVnoReturnInfo;
    @BindView(R.id.mTvCheckReturn)
    TextView mTvCheckReturn;
    @BindView(R.id.mTvReturn)
    TextView mTvReturn;
    @BindView(R.id.mRvCharacteristic)
    RecyclerView mRvCharacteristic;
    @BindView(R.id.mTvCoverageDetail)
    TextView mTvCoverageDetail;
    @BindView(R.id.mLlCoverageBackground)
    LinearLayout mLlCoverageBackground;
    @BindView(R.id.mRvInspectionDelivery)
    RecyclerView mRvInspectionDelivery;
    @BindView(R.id.mRvInspectionReturn)
    RecyclerView mRvInspectionReturn;
    @BindView(R.id.mRvIllegalInfo)
    RecyclerView mRvIllegalInfo;
    @BindView(R.id.mRvBill)
    RecyclerView mRvBill;
    @BindView(R.id.mTvBillTotalCost)
    TextView mTvBillTotalCost;
    @BindView(R.id.mTvRejectBill)
    TextView mTvRejectBill;
    @BindView(R.id.mTvAgreeBill)
    TextView mTvAgreeBill;
    @BindView(R.id.mTvRepair)
    TextView mTvRepair;
    @BindView(R.id.mTvIntervention)
    TextView mTvIntervention;
    @BindView(R.id.mTvChangeVehicle)
    TextView mTvChangeVehicle;
    @BindView(R.id.mLlFunctionMenu)
    LinearLayout mLlFunctionMenu;
    @BindView(R.id.mLlContactDetail)
    LinearLayout mLlContactDetail;
    @BindView(R.id.mLlContractRecords)
    LinearLayout mLlContractRecords;
    @BindView(R.id.mLlReturnReport)
    LinearLayout mLlReturnReport;
    @BindView(R.id.mLlBillDetail)
    LinearLayout mLlBillDetail;
    @BindView(R.id.mLinCompensateAbandonsStatusParent)
    LinearLayout mLinCompensateAbandonsStatusParent;
    @BindView(R.id.mLinCompensateAbandonsStatusParentLine)
    View mLinCompensateAbandonsStatusParentLine;
    @BindView(R.id.mTvIsCompenstateAbandonStatusTitle)
    TextView mTvIsCompenstateAbandonStatusTitle;
    @BindView(R.id.mTvCompensateAmount)
    TextView mTvCompensateAmount;
    @BindView(R.id.mTvReductionAmount)
    TextView mTvReductionAmount;
    @BindView(R.id.mTvReductionDrawStatus)
    TextView mTvReductionDrawStatus;
    @BindView(R.id.mTvCompensateAbandonStatus)
    TextView mTvCompensateAbandonStatus;
    @BindView(R.id.mTvCompensate)
    TextView mTvCompensate;
    @BindView(R.id.mLinDrawParent)
    LinearLayout mLinDrawParent;
    @BindView(R.id.mLlSelectCarType)
    LinearLayout mLlSelectCarType;
    @BindView(R.id.mLinTimeRemaining)
    LinearLayout mLinTimeRemaining;
    @BindView(R.id.mTvDays)
    TextView mTvDays;
    @BindView(R.id.contract_details_selected_vehicle)
    TextView contractDetailsSelectedVehicle;
    @BindView(R.id.contract_details_current_vehicle_layout)
    LinearLayout contractDetailsCurrentVehicleLayout;
    @BindView(R.id.contract_details_online_consultation_button)
    ImageView contractDetailsOnlineConsultationButton;
    @BindView(R.id.mTvChatNumber)
    TextView mTvChatNumber;
    /**
     * Drives the mTvCountDown text. startWaitPayCountdown replaces it on every successful load,
     * and onDestroy cancels it.
     */
    private CountDownTimer timer;
    /**
     * Read from the "contractId" intent extra in initData, falling back to -1 when the extra is
     * absent. It is sent with every request this screen makes and passed to the adapters and
     * dialogs.
     */
    private int contractId;
    /**
     * Built from the handover coordinates on each successful load. The return and navigation
     * clicks read its latitude and longitude, so they expect at least one load to have completed.
     */
    private LatLng mDstLatLng;
    /**
     * Status code of the contract. setUiStatus switches on it, and a value of 15 or more together
     * with a bill bean shows the draw section.
     */
    private int mStatus;
    /**
     * Starts at 1 and is overwritten by each response. It is passed to ReturnDialog.
     */
    private int deliveryType = 1;
    /**
     * True only when the response's renewal flag equals 1. In status 9 it decides whether the
     * renew button is enabled or drawn disabled.
     */
    private boolean isRenewal;
    /**
     * Both beginTime and endTime are set to the same formatted contract end date and sent as the
     * search window when the renew click opens the car detail screen.
     */
    private String beginTime;
    private String endTime;
    private String handoverAddress;
    private double handoverAddressLat;
    private double handoverAddressLng;
    private String mDstAddress;
    private int carId;
    /**
     * Taken from the "setMealType" extra of the renewal result, or -1 when missing. It is sent to
     * both the deposit-freeze check and the extension apply request.
     */
    private int renewSetMealType;
    /**
     * A value of 0 shows the pay-rent button in statuses 6 and 7. Any other value hides it.
     */
    private int firstRentPayStatus;
    /**
     * Contract end time in milliseconds. It becomes the start of the renewal period in
     * onActivityResult.
     */
    private long contractEndTime;
    private DepositSummary detailBean;
    /**
     * A value of 1 makes the renew click open the car detail screen for a result. Any other value
     * shows RenwPopuwindow instead.
     */
    private int businessStatus;
    private int isCompensate;  //是否需要理赔付缴纳 0:不需要 1:需要
    /**
     * Both dates are mutable and are set only in the success path of the deposit-freeze check. sdf
     * formats them when the extension is applied.
     */
    private Date renewBeginDate = new Date();
    private Date renewEndDate = new Date();
    /**
     * Three or more rejections make statuses 13 and 14 show the intervention button in place of
     * the reject button. The value is updated only when the response carries a bill bean.
     */
    private int customerRejections;  //拒绝订单次数
    /**
     * These two beans supply the task ids sent to the inspection web views. Each is overwritten,
     * possibly with null, on every load.
     */
    private VehicleInspection inspectionDeliveryBean;
    private ReturnInspection inspectionReturnBean;
    /**
     * IM account of the contract's counterpart. Incoming-message session ids and recent-contact
     * accounts are matched against it, and it is the account opened by the chat click.
     */
    private String imUserName;
    private List<KeyValue> contractRecords = new ArrayList<>();
    private List<CharacteristicInfo> characteristicInfoList = new ArrayList<>();
    private ReturnDialog returnDialog;
    /**
     * Fires for each batch of received IM messages. Every message whose session id equals
     * imUserName triggers getUnReadCount, so a batch with two matching messages schedules two
     * badge refreshes.
     */
    private Observer<List<IMMessage>> messageReceiverObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            if (imMessages != null) {
                for (int i = 0; i < imMessages.size(); i++) {
                    if (imMessages.get(i).getSessionId().equals(imUserName)) {
                        getUnReadCount();
                    }
                }
            }
        }
    };

    /**
     * Result handler for updateContract. Both paths run on the UI thread through runOnUiThread and
     * dismiss the waiting dialog shown by updateContract.
     */
    private QueryContractInfoCallback queryContractInfoListener = new QueryContractInfoCallback() {
        @Override
        public void onError(final int code, final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showErrorToast(msg);
                }
            });
        }

        @Override
        public void onSuccess(final QueryContractInfoNewResponse response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    // These fields are kept for later clicks: the address and coordinates for
                    // renewal, the inspection beans for the web views, and the statuses for
                    // setUiStatus.
                    handoverAddress = response.getHandoverAddress();
                    handoverAddressLat = response.getHandoverAddressLat();
                    handoverAddressLng = response.getHandoverAddressLng();
                    deliveryType = response.getDeliveryType();
                    inspectionReturnBean = response.getInspectionReturnBean();
                    inspectionDeliveryBean = response.getInspectionDeliveryBean();
                    firstRentPayStatus = response.getFirstRentPayStatus();
                    businessStatus = response.getBusinessStatus();
                    imUserName = response.getImUsername();
                    // Runs on every successful load, so the observer is registered again and the
                    // unread badge is refreshed once more each time the contract reloads.
                    registerObservers(true);
                    getUnReadCount();

                    mDstLatLng = new LatLng(response.getHandoverAddressLat(), response.getHandoverAddressLng());
                    mDstAddress = response.getHandoverAddress();
                    isRenewal = response.getIsRenewal() == 1;
                    carId = response.getCarId();
                    contractEndTime = response.getEndTime();
                    // The end time in milliseconds is formatted once and used as both beginTime
                    // and endTime, so the renewal search starts and ends at the current contract
                    // end.
                    Date date = new Date();
                    date.setTime(contractEndTime);
                    beginTime = YCKUtils.formatDate(date);
                    endTime = beginTime;
                    mStatus = response.getStatus();
                    // The adapter gets the strings in this order: subtitle, address, title.
                    // Reordering the adds changes which row shows which text.
                    List<String> contractStatusDesc = new ArrayList<>();
                    ShopInfo shopInfo = response.getContractStatus();
                    contractStatusDesc.add(shopInfo.getSubtitle());
                    contractStatusDesc.add(shopInfo.getAddress());
                    contractStatusDesc.add(shopInfo.getTitle());
                    ContractStatusAdapter contractStatusAdapter = new ContractStatusAdapter(ContractDetailActivity.this, contractStatusDesc);
                    mRvContractStatus.setAdapter(contractStatusAdapter);
                    // The status timestamp is used as the countdown length. startWaitPayCountdown
                    // takes its absolute value, so a negative timestamp still counts down.
                    startWaitPayCountdown(shopInfo.getTimestamp());
                    mTvContractStateDesc.setText(shopInfo.getPhone());
                    mTvStatusTitle.setText(shopInfo.getContact());
                    mTvStatusWarning.setText(shopInfo.getNote());
                    mTvDays.setText(response.getDays() + "天");
                    mTvHandoverAddress.setText(response.getHandoverAddress());
                    // Replaces the list created at field declaration with the response's list.
                    // ContractStepAdapter also receives contractId.
                    contractRecords = response.getRentContractRecordList();
                    mRvContractRecords.setAdapter(new ContractStepAdapter(ContractDetailActivity.this, contractRecords, contractId));
                    mTvTimeQuantum.setText(response.getTimeQuantum());
                    mTvVehicleBrandType.setText(response.getVehicleBrandType());

                    // A null or empty list hides the row of vehicle characteristics. Only a list
                    // with entries gets an adapter.
                    characteristicInfoList = response.getVehicleCharacteristic();
                    if (characteristicInfoList == null || characteristicInfoList.size() == 0) {
                        mRvCharacteristic.setVisibility(View.GONE);
                    } else {
                        mRvCharacteristic.setVisibility(View.VISIBLE);
                        mRvCharacteristic.setAdapter(new CharacteristicAdapter(ContractDetailActivity.this, characteristicInfoList));
                    }
                    // A null or empty plate number hides its view, so no blank plate is shown.
                    if (response.getPlateNumber() == null || response.getPlateNumber().equals("")) {
                        mTvPlateNumber.setVisibility(View.GONE);
                    } else {
                        mTvPlateNumber.setVisibility(View.VISIBLE);
                        mTvPlateNumber.setText(response.getPlateNumber());
                    }
                    // Without a deposit summary the whole contract-detail block is hidden. The
                    // pay-rent click also checks this bean for null before reading orders from it.
                    detailBean = response.getContractDetailBean();

                    if (detailBean != null) {
                        mTvIllegalDeposit.setText(detailBean.getViolationDepositAmount() + "元");
                        mTvVehicleDeposit.setText(detailBean.getVehicleDepositAmount() + "元");
                        mRvOrderInfo.setAdapter(new OrderAdapter(ContractDetailActivity.this, detailBean.getRentOrders(), contractId));
                        mLlContactDetail.setVisibility(View.VISIBLE);

                    } else {
                        mLlContactDetail.setVisibility(View.GONE);
                    }

                    // When a return inspection is present, its items are listed and the view link
                    // is shown. Otherwise only the "no return info" text is visible.
                    ReturnInspection inspectionBdean = response.getInspectionReturnBean();
                    if (inspectionBdean != null) {
                        mRvInspectionReturn.setAdapter(new GeneralAdapter(ContractDetailActivity.this, inspectionBdean.getItems()));
                        mTVnoReturnInfo.setVisibility(View.GONE);
                        mTvCheckReturn.setVisibility(View.VISIBLE);
                    } else {
                        mTVnoReturnInfo.setVisibility(View.VISIBLE);
                        mTvCheckReturn.setVisibility(View.GONE);
                    }

                    VehicleInspection rehicleInspection = response.getInspectionDeliveryBean();
                    if (rehicleInspection != null) {
                        mRvInspectionDelivery.setAdapter(new GeneralAdapter(ContractDetailActivity.this, rehicleInspection.getItems()));
                        mTvNoInspection.setVisibility(View.GONE);
                        mTvCheckInspection.setVisibility(View.VISIBLE);
                    } else {
                        mTvNoInspection.setVisibility(View.VISIBLE);
                        mTvNoInspection.setVisibility(View.VISIBLE);
                        mTvCheckInspection.setVisibility(View.GONE);
                    }

                    // isCompensate and customerRejections change only when a bill bean is present.
                    // Otherwise they keep the values from an earlier load, and setUiStatus reads
                    // them below.
                    CompensationSummary billDetail = response.getContractBillBean();
                    if (billDetail != null) {
                        isCompensate = billDetail.getCompensateFlag();
                        customerRejections = billDetail.getRejectionCount();
                        mTvBillTotalCost.setText(YCKUtils.formatMoney(billDetail.getTotalAmount()));
                        mRvBill.setAdapter(new GeneralAdapter(ContractDetailActivity.this, billDetail.getItems(), true));
                        mLlBillDetail.setVisibility(View.VISIBLE);
                    } else {
                        mLlBillDetail.setVisibility(View.GONE);
                    }
                    // The draw section is filled only for a status of 15 or more when a bill
                    // bean is present.
                    if (mStatus >= 15 && billDetail != null) {
                        mLinDrawParent.setVisibility(View.VISIBLE);
                        // With a compensate flag of 0 the section reads as refundable and shows
                        // the refund amount. Any other flag shows the compensation amount still
                        // owed. For example, flag 0 with refund amount 200 shows 200 formatted by
                        // YCKUtils.formatMoney.
                        mTvIsCompenstateAbandonStatusTitle.setText(billDetail.getCompensateFlag() == 0 ? "可解冻" : "需再付赔偿");
                        mTvCompensateAmount.setText(billDetail.getCompensateFlag() == 0 ? YCKUtils.formatMoney(billDetail.getRefundAmount()) : YCKUtils.formatMoney(billDetail.getCompensateAmount()));
                        mTvReductionAmount.setText(YCKUtils.formatMoney(billDetail.getReductionAmount()));
                    } else {
                        mLinDrawParent.setVisibility(View.GONE);
                    }
                    // The merchant block is hidden when the response has no merchant bean. The
                    // image is loaded from the URI string in the bean's code field.
                    ItemOption merchantInfo = response.getMerchantInfoBean();
                    if (merchantInfo != null) {
                        mTvMerchantAddress.setText(merchantInfo.getName());
                        mTvMerchantName.setText(merchantInfo.getDescription());
                        mIvMerchantPic.setImageURI(Uri.parse(merchantInfo.getCode()));
                        mLlMerchantBackground.setVisibility(View.VISIBLE);
                    } else {
                        mLlMerchantBackground.setVisibility(View.GONE);
                    }
                    // Called last because it reads isRenewal, firstRentPayStatus,
                    // customerRejections and isCompensate, which are set above. Calling it earlier
                    // would draw buttons from the previous load's values.
                    setUiStatus(mStatus);
                }
            });

        }
    };
    /**
     * Set by showSelectMapDialog from the installed map apps. The dialog's click lambdas read them
     * when tapped and use their package names.
     */
    private PackageInfo firstApp = null;
    private PackageInfo secondApp = null;
    private PackageInfo thirdApp = null;

    /**
     * Handles the cancel request sent from the cancel button. Success and failure both reload the
     * contract, so the buttons follow whatever status the server now reports.
     */
    private ResultCallback cancelContractListener = new ResultCallback() {
        @Override
        public void onSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showSuccessToast("取消成功");
                    updateContract();
                }
            });
        }

        @Override
        public void onFailure(final int code, final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showErrorToast(msg);
                    updateContract();
                }
            });
        }
    };

    /**
     * Answer to getChatStatus. Both paths dismiss the waiting dialog that getChatStatus showed.
     */
    private ChatStatusCallback getChatStatusListener = new ChatStatusCallback() {
        @Override
        public void onGetChatStatusFailed(int code, final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showErrorToast(msg);
                }
            });
        }

        @Override
        public void onGetChatStatusSuccess(String userName, final int status, final ArrayList<String> imTeamId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    // A chat opens only when the status is 1 and a team id list came back. The
                    // chat is opened with imUserName from the last load, not the userName
                    // argument. Any other answer shows a toast.
                    if (status == 1 && imTeamId != null) {
                        YCKUtils.startP2PChat(ContractDetailActivity.this, imUserName, imTeamId);
                    } else {
                        showErrorToast("无法与该用户交流");
                    }
                }
            });
        }
    };

    /**
     * Shows the waiting dialog, which getChatStatusListener dismisses on either result.
     */
    private void getChatStatus(String userName) {
        showWaitingDialog();
        RequestManager.getInstance().queryChatStatus(userName, getChatStatusListener);
    }

    /**
     * Minute-precision format for the renewal dates sent to the extension apply request. The
     * pay-rent click uses a local variable of the same name with a date-only format.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Shared by two paths: the deposit-check error with code 9 in onActivityResult, and a
     * successful Alipay payment of type 2. Both results reload the contract.
     */
    private ExtensionApplyCallback extensionApplyListener = new ExtensionApplyCallback() {
        @Override
        public void onError(final int code, final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showErrorToast(msg);
                    updateContract();
                }
            });
        }

        @Override
        public void onSuccess(final ExtensionApplyResponse resp) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showSuccessToast(resp.getMessage());
                    updateContract();
                }
            });
        }
    };

    /**
     * Runs PayTask.payV2 on a new thread, off the UI thread, and parses the returned map with
     * PayResult2. payType 1 reloads the contract after success, payType 2 applies the renewal
     * extension, and any other type only shows the toast. A null payInfo only logs a message.
     */
    private void payByAli(final AliPayInfo payInfo, final int payType) {
        if (payInfo != null) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask aliPay = new PayTask(ContractDetailActivity.this);
                    Map<String, String> result = aliPay.payV2(payInfo.getPayData(), true);
                    PayResult2 payResult = new PayResult2(result);
                    String status = payResult.getResultStatus();

                    // Status "6001" shows the pay-cancel reminder, any status other than "9000" is
                    // reported as a failure, and only "9000" counts as paid.
                    if (TextUtils.equals(status, "6001")) {
                        dismissWaitingDialog();
                        showErrorToast(getString(R.string.pay_cancel_remind));
                    } else if (!TextUtils.equals(status, "9000")) {
                        dismissWaitingDialog();
                        showErrorToast("支付失败");
                    } else {
                        showSuccessToast("支付成功");
                        if (payType == 1) {
                            updateContract();
                        } else if (payType == 2) {
                            // The renewal is applied only after the payment succeeds. The dates
                            // come from renewBeginDate and renewEndDate, which onActivityResult
                            // set before starting this payment.
                            RequestManager.getInstance().queryExtensionApply(contractId,renewSetMealType,sdf.format(renewBeginDate),sdf.format(renewEndDate),extensionApplyListener);
                        }
                    }
                }
            };
            Thread thread = new Thread(payRunnable);
            thread.start();
        } else {
            LogUtils.logVerbose("payinfo is null");
        }
    }

    /**
     * payCategory is 1 for the frozen-deposit button and 2 for renewal. The same value reaches
     * payByAli as payType, which decides what happens after a successful payment.
     */
    private void queryDepositFreezeBody(final int payCategory) {
        showWaitingDialog();
        RequestManager.getInstance().queryCarDetail(contractId, payCategory, new QueryDepositFreezeBodyCallback() {
            @Override
            public void onError(final int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissWaitingDialog();
                        showErrorToast(msg);
                    }
                });
            }

            @Override
            public void onSuccess(final QueryDepositFreezeBodyResponse resp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissWaitingDialog();
                        payByAli(resp.getAliPayInfo(), payCategory);
                        LogUtils.logVerbose(resp.getMessage());
                    }
                });
            }
        });
    }

    /**
     * true registers the received-message observer with the NIM SDK and false removes it.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageReceiverObserver,register);
    }

    /**
     * Hides all 16 action views first so each status starts from a blank bar, then shows only the
     * ones the status needs. Status codes with no case, such as 8, leave every action hidden.
     */
    private void setUiStatus(int status) {
        mTvCheckIllegalHistroy.setVisibility(View.GONE);
        mTvFrozenDeposit.setVisibility(View.GONE);
        mRelContactMerchant.setVisibility(View.GONE);
        mTvCancelContract.setVisibility(View.GONE);
        mTvImmediatePay.setVisibility(View.GONE);
        mTvUrge.setVisibility(View.GONE);
        mTvConfirmVehicle.setVisibility(View.GONE);
        mTvChangeVehicle.setVisibility(View.GONE);
        mTvPayRent.setVisibility(View.GONE);
        mTvRenew.setVisibility(View.GONE);
        mTvReturn.setVisibility(View.GONE);
        mTvRepair.setVisibility(View.GONE);
        mTvIntervention.setVisibility(View.GONE);
        mTvCompensate.setVisibility(View.GONE);
        mTvAgreeBill.setVisibility(View.GONE);
        mTvRejectBill.setVisibility(View.GONE);
        switch (status) {
            // An unpaid contract can be cancelled or paid at once.
            case 1:
                mTvCancelContract.setVisibility(View.VISIBLE);
                mTvImmediatePay.setVisibility(View.VISIBLE);
                break;
            // Statuses 2 and 3 share the urge button.
            case 2:
            case 3:
                mTvUrge.setVisibility(View.VISIBLE);
                break;
            case 4:
                mRelContactMerchant.setVisibility(View.VISIBLE);
                break;
            case 5:
                mRelContactMerchant.setVisibility(View.VISIBLE);
                mTvConfirmVehicle.setVisibility(View.VISIBLE);
                mTvChangeVehicle.setVisibility(View.VISIBLE);
                break;
            // Deposit freezing is offered here. Rent payment appears only while the first rent is
            // unpaid, which means firstRentPayStatus equals 0.
            case 6:
                mRelContactMerchant.setVisibility(View.VISIBLE);
                mTvFrozenDeposit.setVisibility(View.VISIBLE);
                if (firstRentPayStatus == 0) {
                    mTvPayRent.setVisibility(View.VISIBLE);
                }
                break;
            case 7:
                mRelContactMerchant.setVisibility(View.VISIBLE);
                if (firstRentPayStatus == 0) {
                    mTvPayRent.setVisibility(View.VISIBLE);
                }
                break;
            // Renew and return are always visible here, but renew is enabled and styled as active
            // only when isRenewal is true. Otherwise it is drawn disabled and ignores taps.
            case 9:
                mRelContactMerchant.setVisibility(View.VISIBLE);
                mTvRenew.setVisibility(View.VISIBLE);
                mTvReturn.setVisibility(View.VISIBLE);

                if (isRenewal) {
                    mTvRenew.setBackgroundResource(R.drawable.yg_contract_list_item_state_background);
                    mTvRenew.setTextColor(getResources().getColor(R.color.main_blue3));
                    mTvRenew.setEnabled(true);
                } else {
                    mTvRenew.setBackgroundResource(R.drawable.button_disable);
                    mTvRenew.setTextColor(getResources().getColor(R.color.main_text_color));
                    mTvRenew.setEnabled(false);
                }
                break;
            case 10:
            case 11:
            case 12:
                mRelContactMerchant.setVisibility(View.VISIBLE);
                break;
            // The agree button is visible but disabled. With 3 or more rejections the intervention
            // button replaces reject; for example, 2 rejections show a disabled reject button, and
            // 3 show intervention instead.
            case 13:
                mRelContactMerchant.setVisibility(View.VISIBLE);
                mTvAgreeBill.setVisibility(View.VISIBLE);
                mTvAgreeBill.setBackgroundResource(R.drawable.button_disable);
                mTvAgreeBill.setTextColor(getResources().getColor(R.color.main_text_color));
                mTvAgreeBill.setEnabled(false);
                if (customerRejections >= 3) {
                    mTvRejectBill.setVisibility(View.GONE);
                    mTvIntervention.setVisibility(View.VISIBLE);
                } else {
                    mTvIntervention.setVisibility(View.GONE);
                    mTvRejectBill.setVisibility(View.VISIBLE);
                    mTvRejectBill.setEnabled(false);
                    mTvRejectBill.setBackgroundResource(R.drawable.button_disable);
                    mTvRejectBill.setTextColor(getResources().getColor(R.color.main_text_color));
                }
                break;
            // Same layout as status 13, except that agree and, below three rejections, reject are
            // enabled and styled as active.
            case 14:
                mRelContactMerchant.setVisibility(View.VISIBLE);
                mTvAgreeBill.setVisibility(View.VISIBLE);
                mTvAgreeBill.setBackgroundResource(R.drawable.yg_contract_list_item_state_background);
                mTvAgreeBill.setTextColor(getResources().getColor(R.color.main_blue3));
                mTvAgreeBill.setEnabled(true);
                if (customerRejections >= 3) {
                    mTvRejectBill.setVisibility(View.GONE);
                    mTvIntervention.setVisibility(View.VISIBLE);
                } else {
                    mTvIntervention.setVisibility(View.GONE);
                    mTvRejectBill.setVisibility(View.VISIBLE);
                    mTvRejectBill.setEnabled(true);
                    mTvRejectBill.setBackgroundResource(R.drawable.yg_contract_list_item_state_background);
                    mTvRejectBill.setTextColor(getResources().getColor(R.color.main_blue3));
                }
                break;
            // The compensate button appears only when the last bill bean set isCompensate to 1.
            case 15:
                mRelContactMerchant.setVisibility(View.VISIBLE);
                if (isCompensate == 1) {
                    mTvCompensate.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    private AlertDialog selectMapDialog;

    /**
     * Clears the three app fields first so entries from an earlier dialog do not remain, then
     * fills up to three slots from the installed map apps. A second or third slot is made visible
     * only when an app fills it.
     */
    private void showSelectMapDialog(List<PackageInfo> packageInfo, final LatLng latLng, final String dstAddress) {
        firstApp = null;
        secondApp = null;
        thirdApp = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_map_dialog_title);
        View selectMapDialogView = getLayoutInflater().inflate(R.layout.select_map_dialog, null);
        PackageManager pm = getPackageManager();

        LinearLayout firstAppLL = (LinearLayout) selectMapDialogView.findViewById(R.id.first_app);
        ImageView firstAppIV = (ImageView) selectMapDialogView.findViewById(R.id.first_app_icon);
        TextView firstAppTV = (TextView) selectMapDialogView.findViewById(R.id.first_app_name);
        LinearLayout secondAppLL = (LinearLayout) selectMapDialogView.findViewById(R.id.second_app);
        ImageView secondAppIV = (ImageView) selectMapDialogView.findViewById(R.id.second_app_icon);
        TextView secondAppTV = (TextView) selectMapDialogView.findViewById(R.id.second_app_name);
        LinearLayout thirdAppLL = (LinearLayout) selectMapDialogView.findViewById(R.id.third_app);
        ImageView thirdAppIV = (ImageView) selectMapDialogView.findViewById(R.id.third_app_icon);
        TextView thirdAppTV = (TextView) selectMapDialogView.findViewById(R.id.third_app_name);

        LogUtils.logError("packageInfo","packageInfo ==>" + packageInfo);
        // The cases fall through on purpose. With a size of 3 the third, second and first apps are
        // all assigned, and with a size of 1 only the first is.
        switch (packageInfo.size()) {
            case 3:
                thirdApp = packageInfo.get(2);
            case 2:
                secondApp = packageInfo.get(1);
            case 1:
                firstApp = packageInfo.get(0);
                break;
            default:
                break;
        }

        if (firstApp != null) {
            firstAppIV.setImageDrawable(firstApp.applicationInfo.loadIcon(pm));
            firstAppTV.setText(firstApp.applicationInfo.loadLabel(pm));
            // Starts navigation from YCKApplication.mCurrentLatLng to the handover point in the
            // chosen app, then closes the dialog. The null check covers a tap arriving before
            // selectMapDialog is assigned.
            firstAppLL.setOnClickListener((view) -> {
                YCKUtils.startMapNavigation(ContractDetailActivity.this, YCKApplication.mCurrentLatLng, latLng, dstAddress, firstApp.packageName);
                if (selectMapDialog != null) {
                    selectMapDialog.dismiss();
                }
            });
        }
        if (secondApp != null) {
            secondAppLL.setVisibility(View.VISIBLE);
            secondAppIV.setImageDrawable(secondApp.applicationInfo.loadIcon(pm));
            secondAppTV.setText(secondApp.applicationInfo.loadLabel(pm));
            secondAppLL.setOnClickListener((view) -> {
                YCKUtils.startMapNavigation(ContractDetailActivity.this, YCKApplication.mCurrentLatLng, latLng, dstAddress, secondApp.packageName);
                if (selectMapDialog != null) {
                    selectMapDialog.dismiss();
                }
            });
        }
        if (thirdApp != null) {
            thirdAppLL.setVisibility(View.VISIBLE);
            thirdAppIV.setImageDrawable(thirdApp.applicationInfo.loadIcon(pm));
            thirdAppTV.setText(thirdApp.applicationInfo.loadLabel(pm));
            thirdAppLL.setOnClickListener((view) -> {
                YCKUtils.startMapNavigation(ContractDetailActivity.this, YCKApplication.mCurrentLatLng, latLng, dstAddress, thirdApp.packageName);
                if (selectMapDialog != null) {
                    selectMapDialog.dismiss();
                }
            });
        }
        builder.setView(selectMapDialogView);
        // Assigned before show, so the lambdas above find the dialog through the field when they
        // are tapped.
        selectMapDialog = builder.create();
        selectMapDialog.show();
    }

    /**
     * Cancels any running timer so that only one timer writes to mTvCountDown. The text is updated
     * every 1000 ms using TimeFormatUtil.formatDuration. A timestamp of -5000 gives a 5-second
     * countdown, and onFinish does nothing, so the last shown value stays.
     */
    private void startWaitPayCountdown(long leftTime) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(Math.abs(leftTime), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvCountDown.setText(TimeFormatUtil.formatDuration(millisUntilFinished));
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contract_detail;
    }

    /**
     * Waits 500 ms on a Handler, then asks the NIM message service for recent contacts. The result
     * is handled on the UI thread, and only a code of 200 with a non-null list updates the badge.
     */
    protected void getUnReadCount() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {

                            // Starts at 0 for each query. If no contact matches imUserName, the
                            // badge shows "0" and is hidden.
                            private int unreadCount;

                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                                onRecentContacts(code, recents, exception);
                            }

                            public void onRecentContacts(int code, final List<RecentContact> recents, final Throwable exception) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (code == 200 && recents != null) {
                                            // If several contacts match imUserName, the last match
                                            // in the list sets the count.
                                            for (int i = 0; i < recents.size(); i++) {
                                                if (recents.get(i).getFromAccount().equals(imUserName)) {
                                                    unreadCount = recents.get(i).getUnreadCount();
                                                }
                                            }
                                            mTvChatNumber.setText("" + unreadCount);
                                            mTvChatNumber.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                });

                            }
                        });
            }
        }, 500);
    }

    /**
     * Reads contractId and makes this activity the click listener for 20 views. A new action
     * button needs a line here, a visibility rule in setUiStatus and a case in onClick.
     */
    @Override
    public void initData() {
        contractId = getIntent().getIntExtra("contractId", -1);
        mTvContactMerchant.setOnClickListener(this);
        mTvRenew.setOnClickListener(this);
        mTvReturn.setOnClickListener(this);
        mTvRepair.setOnClickListener(this);
        mTvPayRent.setOnClickListener(this);
        mTvFrozenDeposit.setOnClickListener(this);
        mTvCancelContract.setOnClickListener(this);
        mTvImmediatePay.setOnClickListener(this);
        mTvCheckIllegalHistroy.setOnClickListener(this);
        mTvCheckReturn.setOnClickListener(this);
        mTvChangeVehicle.setOnClickListener(this);
        mTvConfirmVehicle.setOnClickListener(this);
        mTvUrge.setOnClickListener(this);
        mTvNavigation.setOnClickListener(this);
        mTvAgreeBill.setOnClickListener(this);
        mTvRejectBill.setOnClickListener(this);
        mTvIntervention.setOnClickListener(this);
        mTvCompensate.setOnClickListener(this);
        mTvCoverageDetail.setOnClickListener(this);
        mTvCheckInspection.setOnClickListener(this);
    }

    /**
     * Gives the vertical lists linear layout managers and the characteristic list a horizontal
     * one. Nested scrolling is turned off on six of the lists so they do not scroll on their own.
     */
    @Override
    public void initView() {
        ImmersionBar.with(this).a(true).a(R.color.translate).b(false).a();
        mLlMerchantBackground.setBackgroundResource(R.drawable.yg_place_order_search_price_card_background);
        mLlCoverageBackground.setBackgroundResource(R.drawable.yg_place_order_search_price_card_background);
        this.setActionbarText(1, "我的合约");
        mRvContractStatus.setLayoutManager(new LinearLayoutManager(this));
        mRvContractRecords.setLayoutManager(new LinearLayoutManager(this));
        mRvBill.setLayoutManager(new LinearLayoutManager(this));
        mRvInspectionDelivery.setLayoutManager(new LinearLayoutManager(this));
        mRvInspectionReturn.setLayoutManager(new LinearLayoutManager(this));
        mRvOrderInfo.setLayoutManager(new LinearLayoutManager(this));
        mRvCharacteristic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvContractStatus.setNestedScrollingEnabled(false);
        mRvContractRecords.setNestedScrollingEnabled(false);
        mRvBill.setNestedScrollingEnabled(false);
        mRvInspectionDelivery.setNestedScrollingEnabled(false);
        mRvOrderInfo.setNestedScrollingEnabled(false);
        mRvCharacteristic.setNestedScrollingEnabled(false);


        // mutate() gives this button its own copy of the drawable, so the stroke change does not
        // reach other views sharing the same drawable resource. The stroke is set only when the
        // background is a GradientDrawable.
        Drawable bg = mTvCancelContract.getBackground();
        if (bg instanceof GradientDrawable) {
            GradientDrawable  buttonDrawable = (GradientDrawable)bg.mutate();
            buttonDrawable.setStroke(DisplayUtils.dpToPx(this,1), Color.parseColor("#FF787E8E"));
            mTvCancelContract.setBackground(buttonDrawable);
        }
    }

    /**
     * Handles two kinds of result. Request 201 with result 202 goes to returnDialog, which the
     * return click creates. Request 1 with RESULT_OK is the package chosen in the renewal flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201 && resultCode == 202 && data != null) {
            returnDialog.handleAddressResult(requestCode, resultCode, data);
        }
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            renewSetMealType = data.getIntExtra("setMealType", -1);
            showWaitingDialog();
            RequestManager.getInstance().queryDepositFreezeCheck(contractId, renewSetMealType, new ExtensionCheckDepositFreezeCallback() {
                @Override
                public void onError(final int code, final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Error code 9 skips the deposit payment and applies the extension
                            // directly. The waiting dialog stays up until extensionApplyListener
                            // dismisses it. Any other error ends the flow and reloads.
                            if (code ==9) {
                                RequestManager.getInstance().queryExtensionApply(contractId,renewSetMealType,sdf.format(renewBeginDate),sdf.format(renewEndDate),extensionApplyListener);
                            } else {
                                dismissWaitingDialog();
                                showErrorToast(msg);
                                updateContract();
                            }
                        }
                    });

                }

                @Override
                public void onSuccess(final ExtensionCheckDepositFreezeResponse resp) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The renewal period runs from the current contract end to the new end
                            // time in the response. The deposit for it is then paid under category
                            // 2.
                            dismissWaitingDialog();
                            renewEndDate.setTime(resp.getNewEndTime());
                            renewBeginDate.setTime(contractEndTime);
                            queryDepositFreezeBody(2);
                        }
                    });

                }
            });
        }
    }

    /**
     * Dispatches every click registered in initData. Most network actions reload the contract on
     * both success and error, so the button bar always follows the server's status.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // One intent shared by the cases that start activities. Each case sets its own class and
        // extras.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.mTvUrge:
                RequestManager.getInstance().queryUrgentGarage(contractId, new UrgentGarageCallback() {
                    @Override
                    public void onError(final int code, final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissWaitingDialog();
                                showErrorToast(msg);
                                updateContract();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final UrgentGarageResponse resp) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissWaitingDialog();
                                showSuccessToast(resp.getMessage());
                                updateContract();
                            }
                        });
                    }
                });
                break;
            // payCategory 1 is passed to ContractPaymentActivity. On return, onStart reloads the
            // contract.
            case R.id.mTvImmediatePay:
                intent.putExtra("contractId", contractId);
                intent.putExtra("payCategory", 1);
                intent.setClass(this, ContractPaymentActivity.class);
                startActivity(intent);
                break;
            case R.id.mTvPayRent:
                // Only the first order and its first installment are used. If the bean, orders,
                // installments or that first installment is null or empty, the tap does nothing.
                if (detailBean != null && detailBean.getRentOrders() != null && detailBean.getRentOrders().size() > 0) {
                    RentOrder bean = detailBean.getRentOrders().get(0);
                    if (bean != null && bean.getInstallments() != null && bean.getInstallments().size() > 0) {
                        RentInstallment installmentsBean = bean.getInstallments().get(0);
                        if (installmentsBean != null) {
                            PayTypeDialog payTypeDialog = new PayTypeDialog(this, contractId, bean.getOrderId(), installmentsBean.getTermNumber());
                            payTypeDialog.setOrderNumber(bean.getNumber());
                            payTypeDialog.setSetMealName(bean.getPackageType());
                            payTypeDialog.setSetMealPrice(bean.getPackageAmount());
                            payTypeDialog.setPlanPayDate(installmentsBean.getPayableTime());
                            payTypeDialog.setPayTime(installmentsBean.getPaymentTime());
                            try {
                                // Date-only format for the payable time, separate from the
                                // minute-precision field of the same name.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                Date d = sdf.parse(installmentsBean.getPayableTime());
                                // Whole days between the payable time and today, both taken at
                                // local midnight. For example, a payable time one day after today
                                // gives 1. An unparsable date skips setting the days but still
                                // shows the dialog.
                                payTypeDialog.setRemainingDays((int) Math.round((d.getTime() - YCKUtils.getTodayStart().getTime()) / (1000.0 * 60 * 60 * 24)));
                            } catch (ParseException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            payTypeDialog.showDialog();
                        }
                    }
                }
                break;
            case R.id.mTvFrozenDeposit:
                // Pays the frozen deposit under category 1, and a successful payment reloads the
                // contract.
                queryDepositFreezeBody(1);
                break;
            case R.id.mTvCancelContract: {
                showWaitingDialog();
                // Cancellation goes through queryDeliveryCheck. cancelContractListener reloads the
                // contract whatever the result.
                RequestManager.getInstance().queryDeliveryCheck(contractId, cancelContractListener);
                break;
            }
            case R.id.mTvContactMerchant: {
                getChatStatus(imUserName);
                break;
            }
            case R.id.mTvReturn:
                // Kept in a field because onActivityResult forwards request 201 results to this
                // dialog. It uses the handover point from the last load.
                returnDialog = new ReturnDialog(this, contractId, deliveryType, mDstLatLng.latitude, mDstLatLng.longitude, mDstAddress);
                returnDialog.show();
                break;
            case R.id.mTvRenew: {
                // With businessStatus 1 the car detail screen opens with the handover address and
                // the end-date window. Otherwise a popup is shown centred over the status title.
                if (businessStatus == 1) {
                    intent.setClass(this, YCZCarDetailActivity.class);
                    intent.putExtra("activityType", 1);
                    intent.putExtra("carId", carId);
                    intent.putExtra("beginTime", beginTime);
                    intent.putExtra("endTime", endTime);
                    intent.putExtra("address", handoverAddress);
                    intent.putExtra("lat", handoverAddressLat);
                    intent.putExtra("lng", handoverAddressLng);
                    // Request code 1 is the one onActivityResult matches to continue the renewal
                    // flow.
                    startActivityForResult(intent, 1);
                } else {
                    RenwPopuwindow renwPopuwindow = new RenwPopuwindow(this);
                    renwPopuwindow.showAtLocation(mTvStatusTitle, Gravity.CENTER, 0, 0);
                    renwPopuwindow.setFocusable(true);
                }
                break;
            }
            case R.id.mTvRepair: {
                intent.setClass(this, CreateRepairActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.mTvChangeVehicle:
                showWaitingDialog();
                RequestManager.getInstance().queryReplaceVehicle(contractId, new ReplaceVehicleCallback() {
                    @Override
                    public void onError(final int code, final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissWaitingDialog();
                                showErrorToast(msg);
                                updateContract();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final ReplaceVehicleResponse resp) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissWaitingDialog();
                                LogUtils.logVerbose(resp.getMessage());
                                updateContract();
                            }
                        });
                    }
                });
                break;
            case R.id.mTvCheckReturn: {
                intent.setClass(this, WebViewActivity.class);
                // This button is visible only when the last load had a return inspection, so
                // inspectionReturnBean is non-null when it is tapped. webView value 10 selects the
                // return report page.
                intent.putExtra("returnId", inspectionReturnBean.getTaskId());
                intent.putExtra("webView", 10);
                startActivity(intent);
                break;
            }
            case R.id.mTvConfirmVehicle:
                showWaitingDialog();
                // Records the vehicle condition for the contract. The response message is only
                // logged, and the reload shows the new status.
                RequestManager.getInstance().queryVehicleConditionTally(contractId, new VehicleConditionTallyCallback() {
                    @Override
                    public void onError(final int code, final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissWaitingDialog();
                                showErrorToast(msg);
                                updateContract();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final VehicleConditionTallyWithResponse resp) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissWaitingDialog();
                                LogUtils.logVerbose(resp.getMessage());
                                updateContract();
                            }
                        });
                    }
                });
                break;
            case R.id.mTvNavigation:
                // Navigation needs at least one installed map app. Otherwise it shows the
                // go_map_fail message.
                List<PackageInfo> packageInfo = YCKUtils.getInstalledMapApps();
                if (packageInfo != null && packageInfo.size() > 0) {
                    showSelectMapDialog(packageInfo, mDstLatLng, mDstAddress);
                } else {
                    showErrorToast(getString(R.string.go_map_fail));
                }
                break;
            case R.id.mTvAgreeBill:
                showWaitingDialog();
                RequestManager.getInstance().queryBillAgree(contractId, new BillAgreeCallback() {
                    @Override
                    public void onError(final int code, final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissWaitingDialog();
                                showErrorToast(msg);
                                updateContract();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final BillAgreeResponse res) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissWaitingDialog();
                                showSuccessToast(res.getMessage());
                                updateContract();
                            }
                        });
                    }
                });
                break;
            case R.id.mTvRejectBill:
                showWaitingDialog();
                RequestManager.getInstance().queryBillReject(contractId, new BillRejectCallback() {
                    @Override
                    public void onError(final int code, final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissWaitingDialog();
                                showErrorToast(msg);
                                updateContract();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final BillRejectResponse res) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissWaitingDialog();
                                showSuccessToast(res.getMessage());
                                updateContract();
                            }
                        });
                    }
                });
                break;
            case R.id.mTvIntervention:
                showWaitingDialog();
                RequestManager.getInstance().queryPlatformIntervention(contractId, new PlatformInterventionCallback() {
                    @Override
                    public void onError(final int code, final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissWaitingDialog();
                                showErrorToast(msg);
                                updateContract();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final PlatformInterventionResponse res) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissWaitingDialog();
                                showSuccessToast(res.getMessage());
                                updateContract();
                            }
                        });
                    }
                });
                break;
            case R.id.mTvCompensate:
                showWaitingDialog();
                // Unlike most actions, an error here does not reload the contract. It only
                // dismisses the dialog and shows the message.
                RequestManager.getInstance().queryContractCompensateBill(contractId, new GetContractCompensateBillPayInfoCallback() {
                    @Override
                    public void onError(final int code, final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissWaitingDialog();
                                showErrorToast(msg);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final GetContractCompensateBillPayInfoResponse resp) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The waiting dialog is dismissed before the pay dialog is shown.
                                dismissWaitingDialog();
                                // The dialog's result callback reloads the contract whatever
                                // Boolean it receives, so the status is redrawn after any payment
                                // attempt.
                                CompensationPayDialog compensationPayDialog = new CompensationPayDialog(ContractDetailActivity.this, contractId, 0, resp.getPayCategory(), 0, new com.telvalin.lease.yck.b.ResultCallback<Boolean>() {
                                    @Override
                                    public void onResult(Boolean result) {
                                        updateContract();
                                    }
                                });
                                compensationPayDialog.setPrice(resp.getAmount() + "");
                                compensationPayDialog.showDialog();
                            }
                        });
                    }
                });

                break;
            case R.id.mTvCoverageDetail:
                // Uses its own intent with type 2, contractId and webView value 8.
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("type",2);
                intent1.putExtra("contractId",contractId);
                intent1.putExtra("webView",8);
                startActivity(intent1);
                break;
            case R.id.mTvCheckInspection:
                // webView value 11 selects the delivery inspection page. The button is visible
                // only when the last load had a delivery inspection bean.
                intent.putExtra("webView", 11);
                intent.putExtra("deliveryId", inspectionDeliveryBean.getTaskId());
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * ButterKnife binds the annotated view fields after super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the IM observer so that it stops calling into a destroyed activity. It also
        // cancels the countdown timer.
        registerObservers(false);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Reloads on every start, so returning from payment, repair or web screens shows the current
     * contract status.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updateContract();
    }

    /**
     * Has the View-argument signature that an XML onClick attribute needs, and passes the tap on
     * to callService.
     */
    public void onlineService(View view) {
        callService();
    }

    /**
     * Shows the waiting dialog and queries the contract. queryContractInfoListener dismisses the
     * dialog on either result. Most action callbacks call this to redraw the screen.
     */
    public void updateContract() {
        showWaitingDialog();
        RequestManager.getInstance().queryContractInfo(contractId, queryContractInfoListener);
    }
}
