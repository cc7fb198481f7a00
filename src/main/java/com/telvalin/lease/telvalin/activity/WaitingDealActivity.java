/*
 * Shows a ride order that is waiting for a deal, and lets the user add a thank fee, cancel an
 * invitation to a fellow route, or cancel the trip with a chosen follow-up. Each time the page
 * starts, the order is queried. Its reply fills the fields and both views of the trip card, then
 * starts an order-status query and a fellow-route query, and the route reply fills the list and
 * closes the waiting dialog. The order fields saved by that first reply are reused later: the
 * route reloads send orderType, and the republish path forwards the addresses and coordinates.
 * optionId is set by the cancel sheet and read by the cancel reply, and mThankFee is read by the
 * thank-fee dialog and updated by the thank-fee reply.
 */
package com.telvalin.lease.telvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvalin.lease.R;
import com.telvalin.lease.util.StatusBarUtil;
import com.telvalin.lease.util.YCKUtils;
import com.telvalin.lease.view.DropDownMenuView;
import com.telvalin.lease.telvalin.adapter.RouteTripListAdapter;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.bean.RouteTripInfo;
import com.telvalin.lease.telvalin.net.bean.TripOrderInfo;
import com.telvalin.lease.telvalin.net.callback.CloseCallback;
import com.telvalin.lease.telvalin.net.callback.DoneCallback;
import com.telvalin.lease.telvalin.net.callback.DualActionCallback;
import com.telvalin.lease.telvalin.net.callback.LocationCallback;
import com.telvalin.lease.telvalin.net.callback.RouteTripCallback;
import com.telvalin.lease.telvalin.net.callback.TripOrderCallback;

import java.util.ArrayList;

/**
 * Screen for one pending order. It is identified by the "orderId" extra and refreshed from the
 * server each time it starts.
 */
public class WaitingDealActivity extends BaseActivity implements View.OnClickListener {

    private ImageView waitingDealTitleBack;
    private LinearLayout waitingDealAddThankFeeButton;
    private RecyclerView routeTripList;
    private DropDownMenuView dropDownMenuView;
    private ImageView downArrow,upArrow;
    /**
     * Views of the collapsed trip card. Each one has a drop-open twin below, and every update
     * writes the same value to both so the two never disagree.
     */
    private TextView waitingDealDepartureAddress,waitingDealDestinationAddress,waitingDealDepartureTime,waitingDealSeatNumber;
    private LinearLayout waitingDealMessageLayout;
    /**
     * Message and amount views. Only the collapsed card shows the amount. The rest are the
     * drop-open copies of the card.
     */
    private TextView waitingDealMessage,waitingDealAmount,
            waitingDealDropOpenDepartureAddress,waitingDealDropOpenDestinationAddress,waitingDealDropOpenDepartureTime,waitingDealDropOpenSeatNumber;
    private LinearLayout waitingDealDropOpenMessageLayout;
    private TextView waitingDealDropOpenMessage;
    /**
     * Opens the bottom sheet that offers the cancel options.
     */
    private TextView waitingDealCancelTripButton;
    /**
     * Starts as the "orderId" extra and is then replaced by the id in the order reply. All later
     * requests and forwarded intents use it.
     */
    private int orderId;
    /**
     * Order type from the order reply. 2 selects the city-prefixed address format and is forwarded
     * as "isIntercity" when republishing. It stays 0 until a reply sets it.
     */
    private int orderType;
    private String departureTime;
    private String departureAddress;
    private String destinationAddress;
    /**
     * These coordinates, together with the address, alias, city and city-code fields, are only
     * stored from the order reply and forwarded to PublishTripActivity when the trip is
     * republished.
     */
    private double departureLat;
    private double departureLng;
    private String departureAlias;
    private String destinationAlias;
    private String departureCity;
    private String destinationCity;
    private String departureCityCode;
    private String destinationCityCode;
    private double destinationLat;
    private double destinationLng;
    /**
     * Passenger note from the order. When it is empty, the message rows are hidden.
     */
    private String message;
    /**
     * Passenger count. 99 is shown as an exclusive-ride label instead of a count.
     */
    private int seatNumber;
    /**
     * Order amount as first loaded. After a thank fee is added, the label shows the server's total
     * instead, and this field is not updated.
     */
    private double amount;

    /**
     * Rebuilt on every tap of the cancel button. The cancel reply dismisses whichever sheet is
     * current.
     */
    private BottomSheetDialog cancelTripDialog;
    /**
     * Current thank-fee dialog. The thank-fee reply dismisses it once the fee is accepted.
     */
    private AlertDialog thankFeeDialog;

    /**
     * Chosen cancellation path, read when the cancel request succeeds: 0 opens the cancel-reason
     * page, 1 republishes the trip, 2 broadcasts a rent-car cancellation. It is only set by the
     * cancel sheet's buttons.
     */
    private int optionId = 0;

    /**
     * Thank fee already added. It starts from the "thankFee" extra, defaulting to 0, and is
     * replaced by the server's tip fee after each successful append. A value above zero makes the
     * dialog show a warning that a new submission adds more.
     */
    private double mThankFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_deal);
        StatusBarUtil.setTranslucentStatusBar(this);
        StatusBarUtil.setStatusBarLightMode(this);

        Intent intent = getIntent();
        // A missing extra gives 0, and onStart skips loading for any id of 0 or below.
        orderId = intent.getIntExtra("orderId", 0);
        mThankFee = intent.getDoubleExtra("thankFee", 0d);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, not only the first, so returning from a detail or reason page
        // reloads the order and the route list.
        if (orderId > 0) {
            getUnfinishedOrderAndFellowRoutes();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops RequestManager's order-list timer so it does not outlive the page.
        RequestManager.getInstance().cancelOrderListTimer();
    }

    /**
     * 查询未关闭的租车订单及顺路行程
     */
    private void getUnfinishedOrderAndFellowRoutes() {
        // Closed by the fellow-route reply or by any of the error paths.
        showWaitingDialog();
        // The route query is sent once the order query has returned, so it carries the loaded
        // orderType.
        RequestManager.getInstance().queryTripOrder(orderId, getUnfinishedOrderListener);
    }

    private void initView() {
        waitingDealTitleBack = (ImageView) findViewById(R.id.waiting_deal_title_back);
        waitingDealAddThankFeeButton = (LinearLayout) findViewById(R.id.waiting_deal_add_thank_fee_button);
        routeTripList = (RecyclerView) findViewById(R.id.route_trip_list);
        // The route list is vertical. Its adapter is attached only after the fellow-route reply
        // arrives.
        routeTripList.setLayoutManager(new LinearLayoutManager(this));
        dropDownMenuView = (DropDownMenuView) findViewById(R.id.drop_down_menu_view);
        downArrow = (ImageView) findViewById(R.id.down_arrow);
        upArrow = (ImageView) findViewById(R.id.up_arrow);
        waitingDealDepartureAddress = (TextView) findViewById(R.id.waiting_deal_departure_address);
        waitingDealDestinationAddress = (TextView) findViewById(R.id.waiting_deal_destination_address);
        waitingDealDepartureTime = (TextView) findViewById(R.id.waiting_deal_departure_time);
        waitingDealSeatNumber = (TextView) findViewById(R.id.waiting_deal_seat_number);
        waitingDealMessageLayout = (LinearLayout) findViewById(R.id.waiting_deal_message_layout);
        waitingDealMessage = (TextView) findViewById(R.id.waiting_deal_message);
        waitingDealAmount = (TextView) findViewById(R.id.waiting_deal_amount);

        waitingDealDropOpenDepartureAddress = (TextView) findViewById(R.id.waiting_deal_drop_open_departure_address);
        waitingDealDropOpenDestinationAddress = (TextView) findViewById(R.id.waiting_deal_drop_open_destination_address);
        waitingDealDropOpenDepartureTime = (TextView) findViewById(R.id.waiting_deal_drop_open_departure_time);
        waitingDealDropOpenSeatNumber = (TextView) findViewById(R.id.waiting_deal_drop_open_seat_number);
        waitingDealDropOpenMessageLayout = (LinearLayout) findViewById(R.id.waiting_deal_drop_open_message_layout);
        waitingDealDropOpenMessage = (TextView) findViewById(R.id.waiting_deal_drop_open_message);
        waitingDealCancelTripButton = (TextView) findViewById(R.id.waiting_deal_cancel_trip_button);
        waitingDealTitleBack.setOnClickListener(this);
        downArrow.setOnClickListener(this);
        upArrow.setOnClickListener(this);
        waitingDealCancelTripButton.setOnClickListener(this);
        waitingDealAddThankFeeButton.setOnClickListener(this);

        // Tapping the open drop-down panel itself closes it. When it is closed, a tap does
        // nothing.
        dropDownMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dropDownMenuView != null && dropDownMenuView.isOpen()) {
                    dropDownMenuView.close();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The arrows only open or close the panel when it is in the other state, so repeated taps
        // have no effect.
        switch (v.getId()) {
            case R.id.waiting_deal_title_back:
                finish();
                break;

            case R.id.down_arrow:
                if (dropDownMenuView != null && !dropDownMenuView.isOpen()) {
                    dropDownMenuView.open();
                }
                break;

            case R.id.up_arrow:
                if (dropDownMenuView != null && dropDownMenuView.isOpen()) {
                    dropDownMenuView.close();
                }
                break;

            case R.id.waiting_deal_add_thank_fee_button:
                //选择“添加感谢费”，弹框
                showThankFeeDialog();
                break;

            // The cancel button does not cancel anything directly. It only offers the choices in
            // the sheet.
            case R.id.waiting_deal_cancel_trip_button:  //弹出底部Dialog
                showCancelTripDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 取消行程
     */
    private void cancelTrip() {
        showWaitingDialog();
        // Sends the option chosen in the sheet. The reply handler reads optionId again to decide
        // where to go next.
        RequestManager.getInstance().queryRentInfo(orderId, optionId, cancelOrderListener);
    }

    private void showCancelTripDialog() {
        // A new sheet with a fresh inflated layout each time, so listeners never carry state from
        // an earlier sheet.
        cancelTripDialog = new BottomSheetDialog(this, R.style.TranslucentDialogStyle);
        View cancelTripView = LayoutInflater.from(this).inflate(R.layout.cancel_trip_dialog, null);
        ((TextView)cancelTripView.findViewById(R.id.cancel_trip_append_thank_fee)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelTripDialog != null && cancelTripDialog.isShowing()) {
                    cancelTripDialog.dismiss();
                }

                //选择“添加感谢费”，弹框
                showThankFeeDialog();
            }
        });
        ((TextView)cancelTripView.findViewById(R.id.cancel_trip_rent_car)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelTripDialog != null && cancelTripDialog.isShowing()) {
                    cancelTripDialog.dismiss();
                }
                // Rent-car path: on success a broadcast is sent and the page closes.
                optionId = 2;
                cancelTrip();   //租用私家车
            }
        });
        ((TextView)cancelTripView.findViewById(R.id.cancel_trip_release)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelTripDialog != null && cancelTripDialog.isShowing()) {
                    cancelTripDialog.dismiss();
                }
                // Republish path: on success the stored route is handed to PublishTripActivity.
                optionId = 1;
                cancelTrip();   //重新发布本行程
            }
        });
        ((TextView)cancelTripView.findViewById(R.id.cancel_trip_confirm_cancel)).setOnClickListener(new View.OnClickListener() {
            // Unlike the other options, this keeps the sheet open until the request succeeds. It
            // sets optionId to 0 so the cancel-reason page is opened.
            @Override
            public void onClick(View v) {
                //点击“取消行程”
                optionId = 0;
                cancelTrip();
            }
        });
        ((TextView)cancelTripView.findViewById(R.id.cancel_trip_wait)).setOnClickListener(new View.OnClickListener() {
            // Only closes the sheet, so the order keeps waiting.
            @Override
            public void onClick(View v) {
                if (cancelTripDialog != null && cancelTripDialog.isShowing()) {
                    cancelTripDialog.dismiss();
                }
            }
        });
        cancelTripDialog.setContentView(cancelTripView);
        // Outside taps are ignored, so the sheet closes only through its buttons or the cancel
        // reply.
        cancelTripDialog.setCanceledOnTouchOutside(false);
        cancelTripDialog.show();
    }

    private void showThankFeeDialog() {
        AlertDialog.Builder thankFeeDialogBuilder = new AlertDialog.Builder(this, R.style.TranslucentDialogStyle);
        View thankFeeView = LayoutInflater.from(this).inflate(R.layout.thank_fee_dialog, null);
        final EditText thankFeeInput = (EditText)thankFeeView.findViewById(R.id.thank_fee_input);
        final TextView confirmThankFee = (TextView)thankFeeView.findViewById(R.id.confirm_thank_fee);
        final TextView tipsView = (TextView) thankFeeView.findViewById(R.id.thank_fee_tips);

        // For example, with mThankFee 5.0 the tip reads "已增加感谢费5.0元…", because the double is
        // concatenated without formatting.
        if (mThankFee > 0) {
            String thankFeeTips = "已增加感谢费" + mThankFee + "元，再次提交将继续追加感谢费，请您注意哦~";
            tipsView.setText(thankFeeTips);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }

        // Only the on-change hook is used. It ties the confirm button to whether the field has
        // text.
        thankFeeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables confirm, and clearing the field disables it again.
                if (s.length() > 0) {
                    confirmThankFee.setEnabled(true);
                } else {
                    confirmThankFee.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmThankFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw trimmed text is sent as a string. No number parsing happens here.
                String thankFee = thankFeeInput.getText().toString().trim();
                //确定追加感谢费
                showWaitingDialog();
                // The dialog stays open while the request runs. The success reply closes it, and a
                // failure only shows a toast so the user can retry.
                RequestManager.getInstance().appendTipFee(orderId, thankFee, appendTipFeeListener);
            }
        });

        thankFeeDialogBuilder.setView(thankFeeView);
        // Kept in a field so the success callback can dismiss this instance.
        thankFeeDialog = thankFeeDialogBuilder.create();
        thankFeeDialog.show();
    }

    /**
     * 查询未完成的租车订单监听
     */
    private TripOrderCallback getUnfinishedOrderListener = new TripOrderCallback() {
        @Override
        public void onSuccess(final TripOrderInfo tripOrderInfo) {
            // The reply may arrive off the main thread, so all view work and the follow-up queries
            // run inside runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the reply carries no order, every field and view keeps its earlier value.
                    // The two follow-up queries below still run with the old orderId and
                    // orderType.
                    if (tripOrderInfo != null) {
                        orderId = tripOrderInfo.getOrderId();
                        orderType = tripOrderInfo.getOrderType();    //2：城际
                        seatNumber = tripOrderInfo.getSeatNumber();
                        // For example, seatNumber 3 gives "出行3人", while 99 gives the exclusive
                        // label on both cards.
                        if (seatNumber == 99) {
                            waitingDealSeatNumber.setText("独享");
                            waitingDealDropOpenSeatNumber.setText("独享");
                        } else {
                            waitingDealSeatNumber.setText("出行" + seatNumber + "人");
                            waitingDealDropOpenSeatNumber.setText("出行" + seatNumber + "人");
                        }
                        departureTime = tripOrderInfo.getDepartureTime();
                        waitingDealDepartureTime.setText(departureTime);
                        waitingDealDropOpenDepartureTime.setText(departureTime);
                        departureAddress = tripOrderInfo.getDepartureAddress();
                        departureLat = tripOrderInfo.getDepartureLat();
                        departureLng = tripOrderInfo.getDepartureLng();
                        departureAlias = tripOrderInfo.getDepartureAlias();
                        departureCity = tripOrderInfo.getDepartureCity();
                        departureCityCode = tripOrderInfo.getDepartureCityCode();
                        destinationAddress = tripOrderInfo.getDestinationAddress();
                        destinationLat = tripOrderInfo.getDestinationLat();
                        destinationLng = tripOrderInfo.getDestinationLng();
                        destinationAlias = tripOrderInfo.getDestinationAlias();
                        destinationCity = tripOrderInfo.getDestinationCity();
                        destinationCityCode = tripOrderInfo.getDestinationCityCode();

                        // For intercity orders each address becomes city•alias, so city "A" with
                        // alias "B" shows "A•B". An empty city shows just the alias. Other types
                        // always show only the alias.
                        if (orderType == 2) {
                            waitingDealDepartureAddress.setText(TextUtils.isEmpty(departureCity) ? departureAlias : departureCity + "•" + departureAlias);
                            waitingDealDropOpenDepartureAddress.setText(TextUtils.isEmpty(departureCity) ? departureAlias : departureCity + "•" + departureAlias);
                            waitingDealDestinationAddress.setText(TextUtils.isEmpty(destinationCity) ? destinationAlias : destinationCity + "•" + destinationAlias);
                            waitingDealDropOpenDestinationAddress.setText(TextUtils.isEmpty(destinationCity) ? destinationAlias : destinationCity + "•" + destinationAlias);
                        } else {
                            waitingDealDepartureAddress.setText(departureAlias);
                            waitingDealDropOpenDepartureAddress.setText(departureAlias);
                            waitingDealDestinationAddress.setText(destinationAlias);
                            waitingDealDropOpenDestinationAddress.setText(destinationAlias);
                        }

                        message = tripOrderInfo.getMessage();
                        waitingDealMessage.setText(message);
                        waitingDealDropOpenMessage.setText(message);
                        // INVISIBLE rather than GONE, so the message row keeps its space and the
                        // card layout does not shift.
                        if (TextUtils.isEmpty(message)) {
                            waitingDealMessageLayout.setVisibility(View.INVISIBLE);
                            waitingDealDropOpenMessageLayout.setVisibility(View.INVISIBLE);
                        } else {
                            waitingDealMessageLayout.setVisibility(View.VISIBLE);
                            waitingDealDropOpenMessageLayout.setVisibility(View.VISIBLE);
                        }
                        amount = tripOrderInfo.getAmount();
                        // trimZeroDecimal formats the amount before the currency suffix is added.
                        waitingDealAmount.setText(YCKUtils.trimZeroDecimal(amount) + "元");
                    }

                    // Both queries are sent only here, after orderId and orderType are set from
                    // the reply. The route reply is what closes the waiting dialog.
                    RequestManager.getInstance().queryOrderStatus(orderId, queryOrderStatusListener);
                    RequestManager.getInstance().queryRouteTrips(orderId, orderType, getFellowRoutesListener);
                }
            });
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // A failed order query closes the waiting dialog here, because the route query is
            // never sent.
            dismissWaitingDialog();
            showErrorToast(errorMsg);
        }
    };

    /**
     * 查询订单状态监听
     */
    private DualActionCallback queryOrderStatusListener = new DualActionCallback() {
        @Override
        public void onError(int code, String error) {
            // Code 0 means the order was cancelled, so the timer stops and the page closes. Any
            // code above 2 stops the timer and reopens the order in PublishTripActivity. Codes 1
            // and 2 leave the page as it is.
            if (code == 0) {
                //订单被取消，本页面关闭
                RequestManager.getInstance().cancelOrderListTimer();
                showErrorToast("订单已取消");
                finish();
            } else if (code > 2) {
                //跳转行程发布页
                RequestManager.getInstance().cancelOrderListTimer();
                Intent intent = new Intent();
                intent.setClass(WaitingDealActivity.this, PublishTripActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                finish();
            }
        }

        // Failures of the status check are ignored, and the page stays as it is.
        @Override
        public void onFailure(int code, String error) {

        }
    };

    /**
     * 顺路行程
     */
    private RouteTripCallback getFellowRoutesListener = new RouteTripCallback() {
        @Override
        public void onSuccess(final ArrayList<RouteTripInfo> routeTrips) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Ends the loading that began with the order query, or with an invitation
                    // cancel.
                    dismissWaitingDialog();

                    // With a null or empty list, the adapter is removed, so no earlier list stays
                    // shown.
                    if (routeTrips != null && routeTrips.size() > 0) {
                        // Each reply builds a new adapter over the returned list, replacing the
                        // earlier one instead of merging into it.
                        final RouteTripListAdapter routeTripListAdapter = new RouteTripListAdapter(R.layout.route_trip_list_item, routeTrips);
                        routeTripList.setAdapter(routeTripListAdapter);
                        routeTripListAdapter.notifyDataSetChanged();
                        routeTripListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                                // The item is read from the adapter that fired the click, so it
                                // matches the list shown at that moment.
                                RouteTripInfo routeTripInfo = (RouteTripInfo) baseQuickAdapter.getItem(position);
                                Intent intent = new Intent();
                                //跳转挂单顺风车详情页
                                intent.setClass(WaitingDealActivity.this, VehicleTravelDetailsActivity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("routeId", routeTripInfo.getRouteId());
                                startActivity(intent);
                            }
                        });
                        routeTripListAdapter.setCancelInviteButtonClickListener(new RouteTripListAdapter.CancelInviteButtonClickListener() {
                            @Override
                            public void onCancelInviteClick(View view, RouteTripInfo routeTripInfo) {
                                // The cancel-invitation button on each row routes through here
                                // with that row's trip.
                                cancelInvitation(routeTripInfo);
                            }
                        });
                    } else {
                        routeTripList.setAdapter(null);
                    }
                }
            });
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            // This failure path calls the dialog and toast helpers directly, without
            // runOnUiThread.
            dismissWaitingDialog();
            showErrorToast(errorMessage);
        }
    };

    /**
     * 取消邀请
     */
    private void cancelInvitation(RouteTripInfo routeTripInfo) {
        showWaitingDialog();
        // The request is keyed by the row's invitation id, not by the order id.
        RequestManager.getInstance().queryDepositFreeze(routeTripInfo.getInvitationId(), cancelInvitationListener);
    }

    private DoneCallback cancelInvitationListener = new DoneCallback() {
        @Override
        public void onSuccess() {
            // Unlike the other replies, this success path updates views without runOnUiThread.
            dismissWaitingDialog();
            showSuccessToast("邀请已取消");
            // After cancelling, the fellow routes are reloaded so the cancelled invitation's state
            // is updated. This reload sends orderType.
            RequestManager.getInstance().queryRouteTrips(orderId, orderType, getFellowRoutesListener);
        }

        @Override
        public void onFailure(int code, String error) {
            dismissWaitingDialog();
            showErrorToast(error);
        }
    };

    private LocationCallback appendTipFeeListener = new LocationCallback() {
        @Override
        public void onSuccess(final double tipFee, final double totalFee) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showSuccessToast("感谢费添加成功");
                    // The server's tip fee replaces the stored value instead of being added to it,
                    // so the next dialog's warning shows what the server reported.
                    double currentThankFee = tipFee;
                    mThankFee = currentThankFee;

                    if (thankFeeDialog != null && thankFeeDialog.isShowing()) {
                        thankFeeDialog.dismiss();
                    }
                    // The amount label shows the server's new total, formatted like the initial
                    // amount. The amount field itself keeps the first loaded value.
                    waitingDealAmount.setText(YCKUtils.trimZeroDecimal(totalFee) + "元");
                }
            });
        }

        @Override
        public void onFailure(int errorCode, final String errorMessage) {
            // Errors are shown on the main thread, and the thank-fee dialog stays open for another
            // try.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    showErrorToast(errorMessage);
                }
            });
        }
    };

    private CloseCallback cancelOrderListener = new CloseCallback() {
        @Override
        public void onSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The follow-up depends on optionId, which the sheet set just before sending
                    // the request.
                    dismissWaitingDialog();
                    Intent intent = new Intent();
                    switch (optionId) {
                        case 0:    //取消原因页
                            intent.setClass(WaitingDealActivity.this, CancelReasonActivity.class);
                            // The reason page only needs the order id.
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                            break;
                        case 1:    //重新发布本行程
                            intent.setClass(WaitingDealActivity.this, PublishTripActivity.class);
                            // These extras are the route saved by the order reply, so republishing
                            // repeats the same start and end. If the order reply never arrived,
                            // they are still the defaults.
                            intent.putExtra("onLatitude", departureLat);
                            intent.putExtra("onLongitude", departureLng);
                            intent.putExtra("addressOn", departureAddress);
                            intent.putExtra("departureAlias", departureAlias);
                            intent.putExtra("departureCity", departureCity);
                            intent.putExtra("departureCityCode", departureCityCode);
                            intent.putExtra("offLatitude", destinationLat);
                            intent.putExtra("offLongitude", destinationLng);
                            intent.putExtra("addressOff", destinationAddress);
                            intent.putExtra("destinationAlias", destinationAlias);
                            intent.putExtra("destinationCity", destinationCity);
                            intent.putExtra("destinationCityCode", destinationCityCode);
                            // The order type int is passed under this key, so PublishTripActivity
                            // receives 2 for intercity orders.
                            intent.putExtra("isIntercity", orderType);
                            startActivity(intent);
                            break;
                        case 2:   //租用私家车
                            // An implicit broadcast with only an action. Nothing is started from
                            // here on this path.
                            sendBroadcast(new Intent().setAction("lift_order_canceled_by_rent_car_action"));
                            break;
                        default:
                            break;
                    }
                    // Needed for option 0, whose sheet button leaves the sheet open. The other
                    // options have already dismissed it.
                    if (cancelTripDialog != null && cancelTripDialog.isShowing()) {
                        cancelTripDialog.dismiss();
                    }
                    // Every successful cancellation closes this page, whichever option was chosen.
                    finish();
                }
            });
        }

        @Override
        public void onFailure(int code, String error) {
            // On failure the sheet stays open for option 0, so the user can choose again.
            dismissWaitingDialog();
            showErrorToast(error);
        }
    };

}
