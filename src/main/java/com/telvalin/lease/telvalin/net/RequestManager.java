/*
 * Singleton gateway between the screens and the request layer. Each public method builds one
 * request object, attaches a Listener made by reply() from three reader functions (body code,
 * message, success action) and passes it to RequestExecutor. Shared state is of three kinds: four
 * Timer fields that are replaced and cancelled only under the instance lock; five page counters
 * that listeners overwrite with the page the server returned and that load-more methods add one
 * to; and the current delivery order id, which queryDeliveryOrder and pollVehicleStatus write to
 * AppPreferences. Call order therefore matters: a first-page query comes before its load-more, a
 * delivery order load comes before the current-order calls, and each poll ends with its cancel
 * call.
 */
package com.telvalin.lease.telvalin.net;

import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Request;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.net.callback.AccountCallback;
import com.telvalin.lease.telvalin.net.callback.ActionCallback;
import com.telvalin.lease.telvalin.net.callback.ActionCallback2;
import com.telvalin.lease.telvalin.net.callback.AliPayCallback;
import com.telvalin.lease.telvalin.net.callback.BankCardCallback;
import com.telvalin.lease.telvalin.net.callback.BillListCallback;
import com.telvalin.lease.telvalin.net.callback.CancelCallback;
import com.telvalin.lease.telvalin.net.callback.CancelOptionCallback;
import com.telvalin.lease.telvalin.net.callback.CapitalRecordCallback;
import com.telvalin.lease.telvalin.net.callback.CharacteristicCallback;
import com.telvalin.lease.telvalin.net.callback.ChargeRuleCallback;
import com.telvalin.lease.telvalin.net.callback.ChargeDetailCallback;
import com.telvalin.lease.telvalin.net.callback.ChatStatusCallback;
import com.telvalin.lease.telvalin.net.callback.ClickCallback;
import com.telvalin.lease.telvalin.net.callback.CloseCallback;
import com.telvalin.lease.telvalin.net.callback.CompleteCallback;
import com.telvalin.lease.telvalin.net.callback.ConfirmCallback;
import com.telvalin.lease.telvalin.net.callback.ContractConfirmCallback;
import com.telvalin.lease.telvalin.net.callback.ContractDetailCallback;
import com.telvalin.lease.telvalin.net.callback.ContractListCallback;
import com.telvalin.lease.telvalin.net.callback.ContractVehicleCallback;
import com.telvalin.lease.telvalin.net.callback.CountCallback;
import com.telvalin.lease.telvalin.lease.callback.CreateContractCallback;
import com.telvalin.lease.telvalin.net.callback.DeliveryOrderCallback;
import com.telvalin.lease.telvalin.net.callback.DeliveryOrderListCallback;
import com.telvalin.lease.telvalin.net.callback.DeliveryStatusCallback;
import com.telvalin.lease.telvalin.net.callback.DetailCallback;
import com.telvalin.lease.telvalin.net.callback.DismissCallback;
import com.telvalin.lease.telvalin.net.callback.DoneCallback;
import com.telvalin.lease.telvalin.net.callback.DoubleCallback;
import com.telvalin.lease.telvalin.net.callback.DriverTripCallback;
import com.telvalin.lease.telvalin.net.callback.DualActionCallback;
import com.telvalin.lease.telvalin.net.callback.DualResultCallback;
import com.telvalin.lease.telvalin.net.callback.DurationCallback;
import com.telvalin.lease.telvalin.net.callback.EvaluateOptionCallback;
import com.telvalin.lease.telvalin.net.callback.ExecuteCallback;
import com.telvalin.lease.telvalin.net.callback.FareDetailsCallback;
import com.telvalin.lease.telvalin.net.callback.FareDetailsCallback2;
import com.telvalin.lease.telvalin.net.callback.FeeDetailCallback;
import com.telvalin.lease.telvalin.net.callback.FinishCallback;
import com.telvalin.lease.telvalin.net.callback.IndexCallback;
import com.telvalin.lease.telvalin.net.callback.InstalmentCallback;
import com.telvalin.lease.telvalin.net.callback.InviteRecordCallback;
import com.telvalin.lease.telvalin.net.callback.LiftOrderCallback;
import com.telvalin.lease.telvalin.net.callback.LiftOrderListCallback;
import com.telvalin.lease.telvalin.net.callback.LocationCallback;
import com.telvalin.lease.telvalin.net.callback.NoticeCallback;
import com.telvalin.lease.telvalin.net.callback.OrderBillCallback;
import com.telvalin.lease.telvalin.net.callback.OrderRuleCallback;
import com.telvalin.lease.telvalin.net.callback.PairListCallback;
import com.telvalin.lease.telvalin.net.callback.PayInfoCallback;
import com.telvalin.lease.telvalin.net.callback.PayResultCallback;
import com.telvalin.lease.telvalin.net.callback.PointListCallback;
import com.telvalin.lease.telvalin.net.callback.PollCallback;
import com.telvalin.lease.telvalin.net.callback.PopularCallback;
import com.telvalin.lease.telvalin.net.callback.PopularTypeCallback;
import com.telvalin.lease.telvalin.net.callback.PopwindowItemCallback;
import com.telvalin.lease.telvalin.net.callback.RefreshCallback;
import com.telvalin.lease.telvalin.net.callback.ReloadCallback;
import com.telvalin.lease.telvalin.net.callback.ResultCallback;
import com.telvalin.lease.telvalin.net.callback.RetryCallback;
import com.telvalin.lease.telvalin.net.callback.ReturnCallback;
import com.telvalin.lease.telvalin.net.callback.RouteTripCallback;
import com.telvalin.lease.telvalin.net.callback.ShareCallback;
import com.telvalin.lease.telvalin.net.callback.SimpleCallback;
import com.telvalin.lease.telvalin.net.callback.StartCallback;
import com.telvalin.lease.telvalin.net.callback.StatusCallback;
import com.telvalin.lease.telvalin.net.callback.StringCallback;
import com.telvalin.lease.telvalin.net.callback.StringListCallback;
import com.telvalin.lease.telvalin.net.callback.SubmitCallback;
import com.telvalin.lease.telvalin.net.callback.TextCallback;
import com.telvalin.lease.telvalin.net.callback.TripOrderCallback;
import com.telvalin.lease.telvalin.net.callback.TwoStringCallback;
import com.telvalin.lease.telvalin.net.callback.UnfinishedOrderCallback;
import com.telvalin.lease.telvalin.net.callback.UserInfoCallback;
import com.telvalin.lease.telvalin.net.callback.UserInfoCallback2;
import com.telvalin.lease.telvalin.net.callback.VehicleConfigCallback;
import com.telvalin.lease.telvalin.net.callback.VehicleInfoCallback;
import com.telvalin.lease.telvalin.net.callback.VehicleListCallback;
import com.telvalin.lease.telvalin.net.callback.WeChatPayCallback;
import com.telvalin.lease.telvalin.net.callback.WithholdBillCallback;
import com.telvalin.lease.telvalin.net.request.AccountBalanceRequest;
import com.telvalin.lease.telvalin.net.request.AddBankCardRequest;
import com.telvalin.lease.telvalin.net.request.AddCommonRouteRequest;
import com.telvalin.lease.telvalin.net.request.AddLiftEmergencyContactRequest;
import com.telvalin.lease.telvalin.net.request.AppendTipFeeRequest;
import com.telvalin.lease.telvalin.net.request.ApplyDrawAccountBalanceRequest;
import com.telvalin.lease.telvalin.net.request.ApplyDrawRecommendRewardRequest;
import com.telvalin.lease.telvalin.net.request.ApplyForCarReturnRequest;
import com.telvalin.lease.telvalin.net.request.BankCardListRequest;
import com.telvalin.lease.telvalin.net.request.BookDeliveryOrderRequest;
import com.telvalin.lease.telvalin.net.request.CancelContractRequest;
import com.telvalin.lease.telvalin.net.request.CancelDeliveryOrderRequest;
import com.telvalin.lease.telvalin.net.request.CancelInvitationRequest;
import com.telvalin.lease.telvalin.net.request.CancelOptionListRequest;
import com.telvalin.lease.telvalin.net.request.CancelOrderRequest;
import com.telvalin.lease.telvalin.net.request.ContactEmergencyContactRequest;
import com.telvalin.lease.telvalin.net.request.ContractCostPayStateQuery;
import com.telvalin.lease.telvalin.net.request.ContractInfoRequest;
import com.telvalin.lease.telvalin.net.request.ContractInfoRequest2;
import com.telvalin.lease.telvalin.net.request.ContractListRequest;
import com.telvalin.lease.telvalin.net.request.ContractStatePollingRequest;
import com.telvalin.lease.telvalin.net.request.ContractStatusModifyRequest;
import com.telvalin.lease.telvalin.net.request.CreateContractRequest;
import com.telvalin.lease.telvalin.net.request.CreateInvitationRequest;
import com.telvalin.lease.telvalin.net.request.CreateOrderRequest;
import com.telvalin.lease.telvalin.net.request.DeliveryOrderChargeRuleRequest;
import com.telvalin.lease.telvalin.net.request.DeliveryOrderListRequest;
import com.telvalin.lease.telvalin.net.request.DeliveryOrderPayInfoRequest;
import com.telvalin.lease.telvalin.net.request.DeliveryOrderPayResultRequest;
import com.telvalin.lease.telvalin.net.request.DeliveryOrderRealTimeCostRequest;
import com.telvalin.lease.telvalin.net.request.DeliveryOrderRequest;
import com.telvalin.lease.telvalin.net.request.DeliveryOrderSettlementRequest;
import com.telvalin.lease.telvalin.net.request.DeliveryOrderStatusRequest;
import com.telvalin.lease.telvalin.net.request.DriverTripRequest;
import com.telvalin.lease.telvalin.net.request.EmergencyContactRequest;
import com.telvalin.lease.telvalin.net.request.FareDetailsRequest;
import com.telvalin.lease.telvalin.net.request.FellowRoutesRequest;
import com.telvalin.lease.telvalin.net.request.FundRecordRequest;
import com.telvalin.lease.telvalin.net.request.GetBankCardInfoRequest;
import com.telvalin.lease.telvalin.net.request.GetChatStatusRequest;
import com.telvalin.lease.telvalin.net.request.GetContractBillListRequest;
import com.telvalin.lease.telvalin.net.request.GetContractCarRequest;
import com.telvalin.lease.telvalin.net.request.GetContractCostPayDataRequest;
import com.telvalin.lease.telvalin.net.request.InstalmentsInfoRequest;
import com.telvalin.lease.telvalin.net.request.InviteRecordRequest;
import com.telvalin.lease.telvalin.net.request.LiftOrderListRequest;
import com.telvalin.lease.telvalin.net.request.LiftOrderPayRequest;
import com.telvalin.lease.telvalin.net.request.NoticeRequest;
import com.telvalin.lease.telvalin.net.request.OrderStatusModifyRequest;
import com.telvalin.lease.telvalin.net.request.OrderPriceInfoRequest;
import com.telvalin.lease.telvalin.net.request.OrderStatusRequest;
import com.telvalin.lease.telvalin.net.request.OrderValuationRuleRequest;
import com.telvalin.lease.telvalin.net.request.PayDataRequest;
import com.telvalin.lease.telvalin.net.request.PayStatusRequest;
import com.telvalin.lease.telvalin.net.request.PaySuccessRequest;
import com.telvalin.lease.telvalin.net.request.PaymentInfoRequest;
import com.telvalin.lease.telvalin.net.request.PlaceOrderInfoRequest;
import com.telvalin.lease.telvalin.net.request.PlaceOrderRequest;
import com.telvalin.lease.telvalin.net.request.PopularAddressRequest;
import com.telvalin.lease.telvalin.net.request.QueryLiftCoupon;
import com.telvalin.lease.telvalin.net.request.QueryLiftOrderEvaluateOption;
import com.telvalin.lease.telvalin.net.request.QueryLiftOrderPayStatus;
import com.telvalin.lease.telvalin.net.request.QueryNotWithheldBill;
import com.telvalin.lease.telvalin.net.request.QueryOrderBillPayInfo;
import com.telvalin.lease.telvalin.net.request.QueryOrderInfo;
import com.telvalin.lease.telvalin.net.request.QueryTransactionPriceRequest;
import com.telvalin.lease.telvalin.net.request.QueryVehicleSeriesTypeRequest;
import com.telvalin.lease.telvalin.net.request.RealNameAuthenticationRequest;
import com.telvalin.lease.telvalin.net.request.RecentAddressesRequest;
import com.telvalin.lease.telvalin.net.request.RecommendRewardRequest;
import com.telvalin.lease.telvalin.net.request.RegisterOrLoginRequest;
import com.telvalin.lease.telvalin.net.request.RentHomePageRequest;
import com.telvalin.lease.telvalin.net.request.RentVehicleDetailsRequest;
import com.telvalin.lease.telvalin.net.request.RentVehicleListRequest;
import com.telvalin.lease.telvalin.net.request.SaveCancelOrderOptionRequest;
import com.telvalin.lease.telvalin.net.request.SaveLiftOrderEvaluateRequest;
import com.telvalin.lease.telvalin.net.request.SaveSuggestionsRequest;
import com.telvalin.lease.telvalin.net.request.ShareInfoRequest;
import com.telvalin.lease.telvalin.net.request.UnfinishedDeliveryOrderRequest;
import com.telvalin.lease.telvalin.net.request.UnfinishedOrderRequest;
import com.telvalin.lease.telvalin.net.request.UserInfoRequest;
import com.telvalin.lease.telvalin.net.request.VehicleBrandRequest;
import com.telvalin.lease.telvalin.net.request.VehicleConfigRequest;
import com.telvalin.lease.telvalin.net.request.VerificationCodeRequest;
import com.telvalin.lease.telvalin.net.response.AccountResult;
import com.telvalin.lease.telvalin.net.response.AckResult;
import com.telvalin.lease.telvalin.net.response.AmountPairResponse;
import com.telvalin.lease.telvalin.net.response.AmountResponse;
import com.telvalin.lease.telvalin.net.response.BankCardResponse;
import com.telvalin.lease.telvalin.net.response.BillListResponse;
import com.telvalin.lease.telvalin.net.response.CancelOptionResult;
import com.telvalin.lease.telvalin.net.response.CancelResponse;
import com.telvalin.lease.telvalin.net.response.CapitalRecordResponse;
import com.telvalin.lease.telvalin.net.response.ChargeDetailResponse;
import com.telvalin.lease.telvalin.net.response.CharacteristicResponse;
import com.telvalin.lease.telvalin.net.response.ConfirmResponse;
import com.telvalin.lease.telvalin.net.response.ContractDetailResponse;
import com.telvalin.lease.telvalin.net.response.ContractListResult;
import com.telvalin.lease.telvalin.net.response.ContractVehicleResult;
import com.telvalin.lease.telvalin.net.response.CountResponse;
import com.telvalin.lease.telvalin.net.response.CountTextResult;
import com.telvalin.lease.telvalin.net.response.DeleteResponse;
import com.telvalin.lease.telvalin.net.response.DeliveryOrderListResult;
import com.telvalin.lease.telvalin.net.response.DeliveryOrderResult;
import com.telvalin.lease.telvalin.net.response.DeliveryStatusResult;
import com.telvalin.lease.telvalin.net.response.DriverTripResult;
import com.telvalin.lease.telvalin.net.response.EvaluateOptionResponse;
import com.telvalin.lease.telvalin.net.response.FareDetailsResult;
import com.telvalin.lease.telvalin.net.response.FareDetailsResult2;
import com.telvalin.lease.telvalin.net.response.FeedbackResponse;
import com.telvalin.lease.telvalin.net.response.InstalmentPaymentResponse;
import com.telvalin.lease.telvalin.net.response.InviteRecordResponse;
import com.telvalin.lease.telvalin.net.response.LeaseContractDetailResponse;
import com.telvalin.lease.telvalin.net.response.LeaseListResponse;
import com.telvalin.lease.telvalin.net.response.LiftOrderListResponse;
import com.telvalin.lease.telvalin.net.response.LiftOrderResponse;
import com.telvalin.lease.telvalin.net.response.NoticeResponse;
import com.telvalin.lease.telvalin.net.response.NoticeResult;
import com.telvalin.lease.telvalin.net.response.OperationResponse;
import com.telvalin.lease.telvalin.net.response.OperationResult;
import com.telvalin.lease.telvalin.net.response.OrderBillResponse;
import com.telvalin.lease.telvalin.net.response.OrderRuleResult;
import com.telvalin.lease.telvalin.net.response.PageCountResponse;
import com.telvalin.lease.telvalin.net.response.PayInfoResult;
import com.telvalin.lease.telvalin.net.response.PayResult2;
import com.telvalin.lease.telvalin.net.response.PayResultResponse;
import com.telvalin.lease.telvalin.net.response.PaymentResult;
import com.telvalin.lease.telvalin.net.response.PlaceOrderResult;
import com.telvalin.lease.telvalin.net.response.PointListResult;
import com.telvalin.lease.telvalin.net.response.PopItemListResponse;
import com.telvalin.lease.telvalin.net.response.PopularResult;
import com.telvalin.lease.telvalin.net.response.ReadResponse;
import com.telvalin.lease.telvalin.net.response.RefreshResponse;
import com.telvalin.lease.telvalin.net.response.RentOptionsResult;
import com.telvalin.lease.telvalin.net.response.ReplyResult;
import com.telvalin.lease.telvalin.net.response.ReportResponse;
import com.telvalin.lease.telvalin.net.response.RouteTripListResult;
import com.telvalin.lease.telvalin.net.response.SaveResponse;
import com.telvalin.lease.telvalin.net.response.ShareResult;
import com.telvalin.lease.telvalin.net.response.SimpleResult;
import com.telvalin.lease.telvalin.net.response.StatusResult;
import com.telvalin.lease.telvalin.net.response.StatusTextResponse;
import com.telvalin.lease.telvalin.net.response.StatusTextUpdateResponse;
import com.telvalin.lease.telvalin.net.response.StringListResult;
import com.telvalin.lease.telvalin.net.response.StringValueResponse;
import com.telvalin.lease.telvalin.net.response.SubmitResponse;
import com.telvalin.lease.telvalin.net.response.SubmitResult;
import com.telvalin.lease.telvalin.net.response.SuggestionResponse;
import com.telvalin.lease.telvalin.net.response.TagListResponse;
import com.telvalin.lease.telvalin.net.response.TextPairResult;
import com.telvalin.lease.telvalin.net.response.TextTripleResult;
import com.telvalin.lease.telvalin.net.response.TimestampResponse;
import com.telvalin.lease.telvalin.net.response.TotalCountResponse;
import com.telvalin.lease.telvalin.net.response.TripOrderResult;
import com.telvalin.lease.telvalin.net.response.UpdateResponse;
import com.telvalin.lease.telvalin.net.response.UserInfoResponse;
import com.telvalin.lease.telvalin.net.response.UserInfoResult;
import com.telvalin.lease.telvalin.net.response.VehicleConfigResult;
import com.telvalin.lease.telvalin.net.response.VehicleContractResult;
import com.telvalin.lease.telvalin.net.response.VehicleListResult;
import com.telvalin.lease.telvalin.net.response.VehicleSelectionResult;
import com.telvalin.lease.telvalin.net.response.VerifyResponse;
import com.telvalin.lease.telvalin.net.response.WithholdBillDetailResponse;
import com.telvalin.lease.yck.net.contract.BillAgreeRequest;
import com.telvalin.lease.yck.net.contract.BillRejectRequest;
import com.telvalin.lease.yck.net.contract.CarReturnApplyRequest;
import com.telvalin.lease.yck.net.contract.CompensateBillPayInfoRequest;
import com.telvalin.lease.yck.net.contract.EstimatedCostInfoRequest;
import com.telvalin.lease.yck.net.contract.ExtensionApplyRequest;
import com.telvalin.lease.yck.net.contract.ExtensionCheckDepositFreezeRequest;
import com.telvalin.lease.yck.net.contract.MessageRequest;
import com.telvalin.lease.yck.net.contract.PaymentDataRequest;
import com.telvalin.lease.yck.net.contract.PaymentStatusRequest;
import com.telvalin.lease.yck.net.contract.PlatformInterventionRequest;
import com.telvalin.lease.yck.net.contract.QueryContractInfoRequest;
import com.telvalin.lease.yck.net.contract.QueryDepositFreezeBodyRequest;
import com.telvalin.lease.yck.net.contract.QueryPackageFeeRequest;
import com.telvalin.lease.yck.net.contract.ReplaceVehicleRequest;
import com.telvalin.lease.yck.net.contract.UrgeMerchantRequest;
import com.telvalin.lease.yck.net.contract.VehicleConditionTallyWithRequest;
import com.telvalin.lease.yck.net.main.callback.DeleteBankCardListener;
import com.telvalin.lease.yck.net.main.model.DeleteBankCardResponse;
import com.telvalin.lease.yck.net.main.request.DeleteBankCardRequest;
import com.telvalin.lease.yck.net.yz.callback.ApplicationForCarReturnCallback;
import com.telvalin.lease.yck.net.yz.callback.BillAgreeCallback;
import com.telvalin.lease.yck.net.yz.callback.BillRejectCallback;
import com.telvalin.lease.yck.net.yz.callback.DualErrorCallback;
import com.telvalin.lease.yck.net.yz.callback.ExtensionApplyCallback;
import com.telvalin.lease.yck.net.yz.callback.ExtensionCheckDepositFreezeCallback;
import com.telvalin.lease.yck.net.yz.callback.GetContractCompensateBillPayInfoCallback;
import com.telvalin.lease.yck.net.yz.callback.GetContractListCallback;
import com.telvalin.lease.yck.net.yz.callback.GetEstimatedCostInfoCallback;
import com.telvalin.lease.yck.net.yz.callback.GetMessageCallback;
import com.telvalin.lease.yck.net.yz.callback.GetRentVehicleConfigCallback;
import com.telvalin.lease.yck.net.yz.callback.PlatformInterventionCallback;
import com.telvalin.lease.yck.net.yz.callback.QueryContractInfoCallback;
import com.telvalin.lease.yck.net.yz.callback.QueryDepositFreezeBodyCallback;
import com.telvalin.lease.yck.net.yz.callback.QueryPackageFeeCallback;
import com.telvalin.lease.yck.net.yz.callback.ReplaceVehicleCallback;
import com.telvalin.lease.yck.net.yz.callback.UrgentGarageCallback;
import com.telvalin.lease.yck.net.yz.callback.VehicleConditionTallyCallback;
import com.telvalin.lease.yck.net.yz.model.ApplicationForCarReturnNewResponse;
import com.telvalin.lease.yck.net.yz.model.BillAgreeResponse;
import com.telvalin.lease.yck.net.yz.model.BillRejectResponse;
import com.telvalin.lease.yck.net.yz.model.ExtensionApplyResponse;
import com.telvalin.lease.yck.net.yz.model.ExtensionCheckDepositFreezeResponse;
import com.telvalin.lease.yck.net.yz.model.GetContractCompensateBillPayInfoResponse;
import com.telvalin.lease.yck.net.yz.model.GetContractListNewResponse;
import com.telvalin.lease.yck.net.yz.model.GetEstimatedCostInfoResponse;
import com.telvalin.lease.yck.net.yz.model.GetMessageReponse;
import com.telvalin.lease.yck.net.yz.model.GetPaymentDataResponse;
import com.telvalin.lease.yck.net.yz.model.GetPaymentStatusResponse;
import com.telvalin.lease.yck.net.yz.model.GetRentVehicleConfigResponseNew;
import com.telvalin.lease.yck.net.yz.model.PlatformInterventionResponse;
import com.telvalin.lease.yck.net.yz.model.QueryContractInfoNewResponse;
import com.telvalin.lease.yck.net.yz.model.QueryDepositFreezeBodyResponse;
import com.telvalin.lease.yck.net.yz.model.QueryPackageFeeResponse;
import com.telvalin.lease.yck.net.yz.model.ReplaceVehicleResponse;
import com.telvalin.lease.yck.net.yz.model.UrgentGarageResponse;
import com.telvalin.lease.yck.net.yz.model.VehicleConditionTallyWithResponse;

import org.json.JSONArray;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The facade the screens call: each method builds its request, runs it through RequestExecutor
 * and hands the parsed reply to the screen's callback, on the worker thread, as LeaseApi does.
 * A transport failure is reported as code 666 "网络异常"; a body code other than 0 goes to the
 * failure method with the server's code and message. Polling methods repeat their request on a
 * Timer until the matching cancel method; the list methods keep the page they last received.
 */
public class RequestManager {

    /**
     * Slot for the double-checked singleton. Being volatile, it makes the instance written inside
     * the lock visible, fully built, to threads that read it in the unlocked first check.
     */
    private volatile static RequestManager instance;

    /** Period of every polling timer, in ms. */
    private static final long POLL_PERIOD = 10 * 1000;

    /**
     * Timer behind pollOrderStatus, stopped by cancelDriverTimer. Like the other three timer
     * fields, it is read and replaced only inside synchronized methods, so a poll and a cancel on
     * the same field cannot interleave. Null means no poll is running.
     */
    private Timer driverTimer;
    /**
     * Timer behind startOrderPolling, the real-time delivery cost poll. It is null when no such
     * poll is running.
     */
    private Timer locationTimer;
    /**
     * Timer behind queryOrderStatus, the trip status poll. startOrderListPolling does not touch
     * it: that method is a single first-page request.
     */
    private Timer orderListTimer;
    /**
     * Timer behind pollVehicleStatus, the delivery order status poll.
     */
    private Timer vehicleStatusTimer;

    /** Last page received by each paged list; the load* methods ask for the next one. */
    private int contractPage;
    /**
     * Page counter of the bill list. It is shared by every bill state, so switching state must
     * restart with queryContractBills, which asks for page 0.
     */
    private int billPage;
    /**
     * Page counter of the trip order list. It starts at 0, so loadMoreOrders before any reply asks
     * for page 1.
     */
    private int orderPage;
    /**
     * Page counter of the delivery order history, written only by the queryRecords listener.
     */
    private int recordPage;
    /**
     * Page counter of the rental vehicle search. It is not tied to the filters its page was
     * fetched with.
     */
    private int vehiclePage;

    /**
     * Private, so getInstance is the only way to obtain the manager, and every caller shares the
     * timers and page counters below.
     */
    private RequestManager() {
    }

    /**
     * Creates the manager lazily: once the instance exists, the unlocked check skips the lock on
     * every later call.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                // Second check: a thread that waited on the lock finds the instance another thread
                // has just created, so only one is ever built.
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Target of every failure report: either a server body code with its message, or 666 for a
     * transport failure. The callbacks' (int, String) methods are passed here as method references
     * such as callback::onError.
     */
    private interface Failure {
        void onFailure(int code, String message);
    }

    /** Readers of a parsed reply (java.util.function is not on the older Androids the app runs on). */
    private interface ToIntFunction<T> {
        /**
         * Reads the body code from a parsed reply. reply() treats 0 as success and any other value
         * as failure.
         */
        int applyAsInt(T t);
    }

    private interface Function<T, R> {
        /**
         * Picks the message text out of a reply. It is read only when the body code is non-zero.
         */
        R apply(T t);
    }

    private interface Consumer<T> {
        /**
         * Receives the reply on success. The lambdas here either unpack fields for the callback or
         * first update a page counter.
         */
        void accept(T t);
    }

    /**
     * Listener for one request: transport success goes to success with the parsed reply when its
     * body code is 0, and to failure otherwise.
     */
    private static <R> Listener<R> reply(final Failure failure, final ToIntFunction<R> code,
                                         final Function<R, String> message, final Consumer<R> success) {
        // A new Listener is built for each call, so each request has its own listener. The three
        // reader functions decide which reply type's code, message and payload reach the callback.
        return new Listener<R>() {
            @Override
            public void onResult(Observable sender, R response, Result result) {
                // The transport result is checked first: the body readers run only when the
                // request itself succeeded, so after a transport failure the response is never
                // dereferenced.
                if (ResultCode.SUCCESS.equals(result.getCode())) {
                    // The code is read once and reused, so the value tested is the value reported.
                    // Example: a reply with code 0 goes to success; one with code 1003 goes to
                    // failure(1003, that reply's message).
                    int resultCode = code.applyAsInt(response);
                    if (resultCode == 0) {
                        // Success hands over the whole parsed reply; the consumer picks out the
                        // fields the callback needs.
                        success.accept(response);
                    } else {
                        // The server's own code and message pass through unchanged, so screens can
                        // branch on specific server codes.
                        failure.onFailure(resultCode, message.apply(response));
                    }
                } else {
                    failure.onFailure(666, "网络异常");
                }
            }
        };
    }

    /**
     * Single point of dispatch: every public method ends by passing its request here. The request
     * already holds its listener, so nothing is returned.
     */
    private static void execute(Request request) {
        RequestExecutor.execute(request);
    }

    /** Replaces a polling timer with a new one that runs task now and then every POLL_PERIOD. */
    private static Timer poll(Timer timer, final Runnable task) {
        // The previous timer is cancelled before the new one is made, so each field drives at most
        // one poll. A java.util.Timer cannot be scheduled again after cancel, which is why a fresh
        // Timer is built every time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // schedule(task, 0, period) runs the first tick at once and later ticks with fixed delay
        // on the Timer's own background thread. Example: with POLL_PERIOD at 10 000 ms, ticks come
        // at about 0, 10 and 20 s, each shifted by any lateness of the previous run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each tick runs the caller's Runnable, which builds a new request and listener,
                // so no request object is reused between ticks.
                task.run();
            }
        }, 0, POLL_PERIOD);
        // The caller must store the returned timer in its field. The parameter is a copy of the
        // reference, so the assignment inside poll does not change the field.
        return timer;
    }

    /**
     * Returns null so callers can write field = cancel(field) and clear the reference in one step.
     */
    private static Timer cancel(Timer timer) {
        if (timer != null) {
            // A null timer is skipped, so cancelling twice does nothing. After cancel no new tick
            // starts, but a reply to a request an earlier tick already sent can still reach the
            // callback.
            timer.cancel();
        }
        return null;
    }

    /**
     * Stops all four polls. The nested calls re-enter the same monitor, which Java locks allow,
     * and every timer field ends up null.
     */
    public synchronized void cancelAllTimers() {
        cancelDriverTimer();
        cancelLocationTimer();
        cancelOrderListTimer();
        cancelVehicleStatusTimer();
    }

    /**
     * Stops the pollOrderStatus poll; does nothing when none is running.
     */
    public synchronized void cancelDriverTimer() {
        driverTimer = cancel(driverTimer);
    }

    /**
     * Stops the real-time cost poll started by startOrderPolling.
     */
    public synchronized void cancelLocationTimer() {
        locationTimer = cancel(locationTimer);
    }

    /**
     * Stops the trip status poll started by queryOrderStatus.
     */
    public synchronized void cancelOrderListTimer() {
        orderListTimer = cancel(orderListTimer);
    }

    /**
     * Stops the delivery status poll started by pollVehicleStatus.
     */
    public synchronized void cancelVehicleStatusTimer() {
        vehicleStatusTimer = cancel(vehicleStatusTimer);
    }

    // ---- account, profile, wallet ----

    /** Sends the SMS verification code. */
    public void queryCancelFee(String phoneNumber, int scene, PollCallback callback) {
        // The reply body is not read on success, and scene is forwarded unchanged. A non-zero code
        // goes to onError with the server's message.
        execute(new VerificationCodeRequest(phoneNumber, scene, reply(callback::onError,
                OperationResult::getCode, OperationResult::getMessage, r -> callback.onFinish())));
    }

    /** Logs in with the SMS code; the request stores the user id and token. */
    public void submitOrderAction(String phoneNumber, String code, ActionCallback2 callback) {
        // Only the body code decides the outcome, and onSuccess receives no data.
        execute(new RegisterOrLoginRequest(phoneNumber, code, reply(callback::onFailure,
                StatusTextUpdateResponse::getCode, StatusTextUpdateResponse::getMessage, r -> callback.onSuccess())));
    }

    public void queryUserInfo(UserInfoCallback callback) {
        // Only getUserInfo() is unpacked for onSuccess; failures go to onError.
        execute(new UserInfoRequest(reply(callback::onError,
                UserInfoResult::getCode, UserInfoResult::getMessage, r -> callback.onSuccess(r.getUserInfo()))));
    }

    /** Submits the real-name certification. */
    public void queryUserProfile(UserInfoCallback2 callback) {
        // Uses a different reply type than queryUserInfo (UserInfoResponse, not UserInfoResult),
        // and failures go to onFailure rather than onError.
        execute(new RealNameAuthenticationRequest(reply(callback::onFailure,
                UserInfoResponse::getCode, UserInfoResponse::getMessage, r -> callback.onSuccess(r.getUserInfo()))));
    }

    /** Saves a feedback text with its screenshot url. */
    public void submitOrderCancel(String description, String photo, CancelCallback callback) {
        // description and photo are forwarded as given; success carries no data.
        execute(new SaveSuggestionsRequest(description, photo, reply(callback::onFailure,
                SuggestionResponse::getCode, SuggestionResponse::getMessage, r -> callback.onSuccess())));
    }

    /** Loads the emergency contact: name and phone number. */
    public void queryOrderInfo(TwoStringCallback callback) {
        // Of the reply's texts, getDetail() becomes the first success argument and getRemark() the
        // second.
        execute(new EmergencyContactRequest(reply(callback::onError, TextTripleResult::getCode,
                TextTripleResult::getMessage, r -> callback.onSuccess(r.getDetail(), r.getRemark()))));
    }

    /** Saves the emergency contact. */
    public void submitOrderEvaluate(String name, String phoneNumber, ConfirmCallback callback) {
        // Success carries no data; a non-zero body code goes to onFailure with the server's
        // message.
        execute(new AddLiftEmergencyContactRequest(name, phoneNumber, reply(callback::onFailure,
                VerifyResponse::getCode, VerifyResponse::getMessage, r -> callback.onSuccess())));
    }

    /** Asks the server to contact the emergency contact of a trip; nobody waits for the reply. */
    public void reportCallPolice(int orderId) {
        // Both outcomes are dropped by empty lambdas, yet reply() still reads the body code
        // whenever the transport succeeds.
        execute(new ContactEmergencyContactRequest(orderId, reply((code, message) -> {
        }, FeedbackResponse::getCode, FeedbackResponse::getMessage, r -> {
        })));
    }

    public void queryShareInfo(ShareCallback callback) {
        // Passes only getShare() on.
        execute(new ShareInfoRequest(reply(callback::onError,
                ShareResult::getCode, ShareResult::getMessage, r -> callback.onSuccess(r.getShare()))));
    }

    /** Chat status of an IM user: the user name is handed back with the status and the team ids. */
    public void queryChatStatus(String imUsername, ChatStatusCallback callback) {
        // imUsername is captured by the success lambda, not read from the reply. getPageIndex()
        // fills the status slot and getTags() the team-id slot.
        execute(new GetChatStatusRequest(imUsername, reply(callback::onGetChatStatusFailed, TagListResponse::getCode,
                TagListResponse::getMessage, r -> callback.onGetChatStatusSuccess(imUsername, r.getPageIndex(), r.getTags()))));
    }

    public void queryAccountInfo(AccountCallback callback) {
        // Hands getAccount() to onSuccess; failures go to onError.
        execute(new AccountBalanceRequest(reply(callback::onError,
                AccountResult::getCode, AccountResult::getMessage, r -> callback.onSuccess(r.getAccount()))));
    }

    public void queryCapitalRecords(String date, CapitalRecordCallback callback) {
        // date is forwarded as given; the reply's record list goes to onSuccess.
        execute(new FundRecordRequest(date, reply(callback::onFailure, CapitalRecordResponse::getCode,
                CapitalRecordResponse::getMessage, r -> callback.onSuccess(r.getCapitalRecords()))));
    }

    /** Withdraws from the account balance. */
    public void applyDraw(double amount, CompleteCallback callback) {
        // amount travels as a double; success carries no data.
        execute(new ApplyDrawAccountBalanceRequest(amount, reply(callback::onFailure,
                DeleteResponse::getCode, DeleteResponse::getMessage, r -> callback.onSuccess())));
    }

    public void queryBankCard(BankCardCallback callback) {
        // Hands getBankCard() on; failures go to onFailure.
        execute(new GetBankCardInfoRequest(reply(callback::onFailure,
                BankCardResponse::getCode, BankCardResponse::getMessage, r -> callback.onSuccess(r.getBankCard()))));
    }

    public void deleteBankCard(DeleteBankCardListener callback) {
        // Here the code comes from getResultCode(), not getCode(), and onSuccess receives the
        // whole DeleteBankCardResponse.
        execute(new DeleteBankCardRequest(reply(callback::onError,
                DeleteBankCardResponse::getResultCode, DeleteBankCardResponse::getMessage, callback::onSuccess)));
    }

    /** Adds a bank card. */
    public void submitPasswordChange(String bankCard, String bankName, SimpleCallback callback) {
        // Card number and bank name are both forwarded; success calls onFinish with no data.
        execute(new AddBankCardRequest(bankCard, bankName, reply(callback::onError,
                StatusResult::getCode, StatusResult::getMessage, r -> callback.onFinish())));
    }

    /** Names of the banks whose cards can be added. */
    public void queryCityList(StringListCallback callback) {
        // Bank names arrive as getItems() of a StringListResult.
        execute(new BankCardListRequest(reply(callback::onError,
                StringListResult::getCode, StringListResult::getMessage, r -> callback.onSuccess(r.getItems()))));
    }

    /** The recommendation reward that can be drawn. */
    public void queryBalance(DoubleCallback callback) {
        // The amount goes to onProgress, the callback's single-value method.
        execute(new RecommendRewardRequest(reply(callback::onError,
                AmountResponse::getCode, AmountResponse::getMessage, r -> callback.onProgress(r.getAmount()))));
    }

    /** Draws the recommendation reward. */
    public void queryAppConfig(StartCallback callback) {
        // Takes no argument and sends nothing chosen by the screen; success carries no data.
        execute(new ApplyDrawRecommendRewardRequest(reply(callback::onFailure,
                UpdateResponse::getCode, UpdateResponse::getMessage, r -> callback.onSuccess())));
    }

    public void queryInviteList(InviteRecordCallback callback) {
        // Two lists go out together: getInviteRecords() first, getPendingInviteRecords() second.
        execute(new InviteRecordRequest(reply(callback::onError, InviteRecordResponse::getCode, InviteRecordResponse::getMessage,
                r -> callback.onSuccess(r.getInviteRecords(), r.getPendingInviteRecords()))));
    }

    // ---- lift / carpool ----

    public void queryNotice(String businessType, NoticeCallback callback) {
        // businessType is forwarded; getNotice() goes to onSuccess.
        execute(new NoticeRequest(businessType, reply(callback::onError,
                NoticeResult::getCode, NoticeResult::getMessage, r -> callback.onSuccess(r.getNotice()))));
    }

    /** Intra-city and inter-city valuation rules; the request also stores them. */
    public void queryOrderRules(OrderRuleCallback callback) {
        // getPrimaryRule() is handed over first and getSecondaryRule() second.
        execute(new OrderValuationRuleRequest(reply(callback::onError, OrderRuleResult::getCode, OrderRuleResult::getMessage,
                r -> callback.onSuccess(r.getPrimaryRule(), r.getSecondaryRule()))));
    }

    public void queryPopularDestination(int orderType, String cityCode, PopularCallback callback) {
        // orderType and cityCode are forwarded unchanged; getPopular() goes to onSuccess.
        execute(new PopularAddressRequest(orderType, cityCode, reply(callback::onError,
                PopularResult::getCode, PopularResult::getMessage, r -> callback.onSuccess(r.getPopular()))));
    }

    public void getRecentAddresses(int orderType, PointListCallback callback) {
        // Two point lists reach the callback: getPoints() and then getReturnPoints().
        execute(new RecentAddressesRequest(orderType, reply(callback::onError, PointListResult::getCode,
                PointListResult::getMessage, r -> callback.onSuccess(r.getPoints(), r.getReturnPoints()))));
    }

    /** Adds or changes the common route. */
    public void addModifyCommonRoute(double departureLat, double departureLng, String departureAddress,
                                     String departureAlias, String departureCityCode, double destinationLat,
                                     double destinationLng, String destinationAddress, String destinationAlias,
                                     String destinationCityCode, ActionCallback callback) {
        // Each end travels as lat, lng, address, alias and city code; success calls onFinish with
        // no data.
        execute(new AddCommonRouteRequest(departureLat, departureLng, departureAddress, departureAlias, departureCityCode,
                destinationLat, destinationLng, destinationAddress, destinationAlias, destinationCityCode,
                reply(callback::onError, AckResult::getCode, AckResult::getMessage, r -> callback.onFinish())));
    }

    /** The common route picked on the map; the same request as addModifyCommonRoute. */
    public void submitLocationInfo(double departureLat, double departureLng, String departureAddress,
                                   String departureAlias, String departureCityCode, double destinationLat,
                                   double destinationLng, String destinationAddress, String destinationAlias,
                                   String destinationCityCode, ActionCallback callback) {
        // Pure delegation, so both entry points share one request and one callback contract.
        addModifyCommonRoute(departureLat, departureLng, departureAddress, departureAlias, departureCityCode,
                destinationLat, destinationLng, destinationAddress, destinationAlias, destinationCityCode, callback);
    }

    /** Publishes a trip; the callback gets the new order id. */
    public void submitPayment(String departureTime, int departureType, double departureLng, double departureLat,
                              String departureAddress, String departureAlias, String departureCityCode,
                              double destinationLng, double destinationLat, String destinationAddress,
                              String destinationAlias, String destinationCityCode, int seatNumber, double tipFee,
                              String message, int orderType, BigDecimal estimatedAmount, IndexCallback callback) {
        // Here each point is given lng before lat, unlike addModifyCommonRoute, which takes lat
        // first. estimatedAmount stays a BigDecimal, and the order id is read from the reply's
        // getCount().
        execute(new CreateOrderRequest(departureTime, departureType, departureLng, departureLat, departureAddress,
                departureAlias, departureCityCode, destinationLng, destinationLat, destinationAddress, destinationAlias,
                destinationCityCode, seatNumber, tipFee, message, orderType, estimatedAmount, reply(callback::onFailure,
                TotalCountResponse::getCode, TotalCountResponse::getMessage, r -> callback.onSuccess(r.getCount()))));
    }

    /**
     * Polls the trip status until cancelOrderListTimer; each reply goes to onError(status, text),
     * a failure to onFailure.
     */
    public synchronized void queryOrderStatus(final int orderId, final DualActionCallback callback) {
        // Calling again replaces the running poll, so only the latest orderId is polled: starting
        // order 5 and then order 7 leaves only 7. orderId and callback are captured by the task
        // and reused on every tick.
        orderListTimer = poll(orderListTimer, () -> execute(new OrderStatusRequest(orderId, reply(callback::onFailure,
                StatusTextResponse::getCode, StatusTextResponse::getMessage, r -> callback.onError(r.getStatus(), r.getText())))));
    }

    public void queryLiftOrder(int orderId, LiftOrderCallback callback) {
        // Hands getLiftOrder() on; failures go to onError.
        execute(new QueryOrderInfo(orderId, reply(callback::onError,
                LiftOrderResponse::getCode, LiftOrderResponse::getMessage, r -> callback.onSuccess(r.getLiftOrder()))));
    }

    /** The price breakdown of a lift order (ChargeDetailsActivity). */
    public void queryOrderPriceInfo(int orderId, ChargeDetailCallback callback) {
        // getChargeDetail() goes to onSuccess.
        execute(new OrderPriceInfoRequest(orderId, reply(callback::onError,
                ChargeDetailResponse::getCode, ChargeDetailResponse::getMessage, r -> callback.onSuccess(r.getChargeDetail()))));
    }

    public void modifyOrderStatus(int orderId, int currentStatus, int targetStatus, ReloadCallback callback) {
        // Both currentStatus and targetStatus are forwarded; success calls onFinish with no data.
        execute(new OrderStatusModifyRequest(orderId, currentStatus, targetStatus, reply(callback::onError,
                ReplyResult::getCode, ReplyResult::getMessage, r -> callback.onFinish())));
    }

    /** Adds a thank-you fee; the callback gets the tip fee and the new amount. */
    public void appendTipFee(int orderId, String tipFee, LocationCallback callback) {
        // tipFee travels as a String; getAmount() and getBalance() fill the two success arguments.
        execute(new AppendTipFeeRequest(orderId, tipFee, reply(callback::onFailure, AmountPairResponse::getCode,
                AmountPairResponse::getMessage, r -> callback.onSuccess(r.getAmount(), r.getBalance()))));
    }

    public void queryPayData(int orderId, int payType, int couponId, WeChatPayCallback callback) {
        // couponId is forwarded as given. Success passes the pay status, then the WeChat payload,
        // then the Alipay payload.
        execute(new LiftOrderPayRequest(orderId, payType, couponId, reply(callback::onError, PayInfoResult::getCode,
                PayInfoResult::getMessage, r -> callback.onSuccess(r.getPayStatus(), r.getWeChatPayInfo(), r.getAliPayInfo()))));
    }

    /** Pay status of the last lift order payment. */
    public void queryInviteRecord(int payType, DismissCallback callback) {
        // Only payType is sent; onFinish receives no data.
        execute(new QueryLiftOrderPayStatus(payType, reply(callback::onError,
                OperationResponse::getCode, OperationResponse::getMessage, r -> callback.onFinish())));
    }

    /** Evaluate options: favourable first, negative second. */
    public void queryEvaluateOptions(EvaluateOptionCallback callback) {
        // getOptions() fills the first list and getDefaultOptions() the second.
        execute(new QueryLiftOrderEvaluateOption(reply(callback::onError, EvaluateOptionResponse::getCode,
                EvaluateOptionResponse::getMessage, r -> callback.onSuccess(r.getOptions(), r.getDefaultOptions()))));
    }

    public void submitEvaluate(int orderId, int evaluateType, double score, JSONArray evaluateList, SubmitCallback callback) {
        // evaluateList is the JSONArray built by the screen, forwarded as is; score is a double.
        execute(new SaveLiftOrderEvaluateRequest(orderId, evaluateType, score, evaluateList, reply(callback::onFailure,
                SubmitResponse::getCode, SubmitResponse::getMessage, r -> callback.onSuccess())));
    }

    public void queryCancelOptions(CancelOptionCallback callback) {
        // Hands getOptions() on.
        execute(new CancelOptionListRequest(reply(callback::onError,
                CancelOptionResult::getCode, CancelOptionResult::getMessage, r -> callback.onSuccess(r.getOptions()))));
    }

    /** Saves the reason a trip was cancelled. */
    public void queryByString(int orderId, int optionId, String note, RefreshCallback callback) {
        // note is free text sent alongside the chosen optionId.
        execute(new SaveCancelOrderOptionRequest(orderId, optionId, note, reply(callback::onFailure,
                ConfirmResponse::getCode, ConfirmResponse::getMessage, r -> callback.onSuccess())));
    }

    /** Cancels a trip. */
    public void queryRentInfo(int orderId, int optionId, CloseCallback callback) {
        // optionId travels with the cancel itself, separately from queryByString, which saves the
        // reason.
        execute(new CancelOrderRequest(orderId, optionId, reply(callback::onFailure,
                ReportResponse::getCode, ReportResponse::getMessage, r -> callback.onSuccess())));
    }

    /** The unfinished trip order. */
    public void queryTripOrder(int orderId, TripOrderCallback callback) {
        // Hands getTripOrder() on.
        execute(new UnfinishedOrderRequest(orderId, reply(callback::onError,
                TripOrderResult::getCode, TripOrderResult::getMessage, r -> callback.onSuccess(r.getTripOrder()))));
    }

    /** Drivers' routes going the same way. */
    public void queryRouteTrips(int orderId, int orderType, RouteTripCallback callback) {
        // orderType is forwarded; failures go to onFailure.
        execute(new FellowRoutesRequest(orderId, orderType, reply(callback::onFailure,
                RouteTripListResult::getCode, RouteTripListResult::getMessage, r -> callback.onSuccess(r.getRouteTrips()))));
    }

    /** Invites a driver's route to take the trip. */
    public void queryCarDetail(int orderId, int routeId, ClickCallback callback) {
        // routeId names the driver route invited for orderId; success carries no data.
        execute(new CreateInvitationRequest(orderId, routeId, reply(callback::onFailure,
                NoticeResponse::getCode, NoticeResponse::getMessage, r -> callback.onSuccess())));
    }

    /** Withdraws an invitation. */
    public void queryDepositFreeze(int invitationId, DoneCallback callback) {
        // Only invitationId is sent.
        execute(new CancelInvitationRequest(invitationId, reply(callback::onFailure,
                RefreshResponse::getCode, RefreshResponse::getMessage, r -> callback.onSuccess())));
    }

    /** A driver's route. */
    public void queryDriverTrip(int routeId, DriverTripCallback callback) {
        // Hands getDriverTrip() on.
        execute(new DriverTripRequest(routeId, reply(callback::onError,
                DriverTripResult::getCode, DriverTripResult::getMessage, r -> callback.onSuccess(r.getDriverTrip()))));
    }

    /** First page of the trip order list. */
    public void startOrderListPolling(LiftOrderListCallback callback) {
        // Always asks for page 0; the page number in the reply then becomes orderPage.
        queryOrders(0, callback);
    }

    public void loadMoreOrders(LiftOrderListCallback callback) {
        // Asks for orderPage + 1: after a reply for page 2, the next call asks for page 3.
        queryOrders(orderPage + 1, callback);
    }

    private void queryOrders(int pageNumber, LiftOrderListCallback callback) {
        execute(new LiftOrderListRequest(pageNumber, reply(callback::onError, LiftOrderListResponse::getCode,
                LiftOrderListResponse::getMessage, r -> {
                    // orderPage is set before the callback runs, so a callback that calls
                    // loadMoreOrders straight away already asks for the following page. The stored
                    // page is the one the server reports, not the one requested.
                    orderPage = r.getPageNumber();
                    callback.onSuccess(orderPage, r.isHasMore(), r.getLiftOrders());
                })));
    }

    /** The lift coupons of an order: usable ones first, expired ones second. */
    public void queryFareInfo(int orderId, PairListCallback callback) {
        // getLeaseItems() fills the first list and getOtherItems() the second.
        execute(new QueryLiftCoupon(orderId, reply(callback::onError, LeaseListResponse::getCode,
                LeaseListResponse::getMessage, r -> callback.onSuccess(r.getLeaseItems(), r.getOtherItems()))));
    }

    // ---- delivery orders ----

    /** Books a delivery order; the callback gets the order id and the dispatch countdown. */
    public void queryCarReturnInfo(String appointmentTime, double departureLng, double departureLat,
                                   String departureAddress, double destinationLng, double destinationLat,
                                   String destinationAddress, int carGradeId, double estimateFee, DurationCallback callback) {
        // The reply's getCount() carries the order id and getTimestamp() the countdown.
        execute(new BookDeliveryOrderRequest(appointmentTime, departureLng, departureLat, departureAddress, destinationLng,
                destinationLat, destinationAddress, carGradeId, estimateFee, reply(callback::onFailure,
                TimestampResponse::getCode, TimestampResponse::getMessage, r -> callback.onSuccess(r.getCount(), r.getTimestamp()))));
    }

    /** The user's unfinished delivery order, checked on each start of the main screen. */
    public void loadDeliveryOrder(UnfinishedOrderCallback callback) {
        // Uses the same reply type and readers as queryDeliveryOrder, but stores no order id.
        execute(new UnfinishedDeliveryOrderRequest(reply(callback::onFailure, DeliveryOrderResult::getResultCode,
                DeliveryOrderResult::getMessage, r -> callback.onSuccess(r.getDeliveryOrder()))));
    }

    /** Loads the delivery charge rules; the request stores them for the billing screens. */
    public void performSimpleAction(ChargeRuleCallback callback) {
        // Success carries no data; the rules themselves are not passed to the callback.
        execute(new DeliveryOrderChargeRuleRequest(reply(callback::onFailure,
                AckResult::getCode, AckResult::getMessage, r -> callback.onSuccess())));
    }

    /** The order is also kept as the current one, which the cost, cancel and settlement requests send. */
    public void queryDeliveryOrder(int orderId, DeliveryOrderCallback callback) {
        // Stored before the request is sent, whatever its outcome, so later current-order calls
        // target this id even if this load fails.
        AppPreferences.getInstance().setOrderId(orderId);
        execute(new DeliveryOrderRequest(orderId, reply(callback::onFailure, DeliveryOrderResult::getResultCode,
                DeliveryOrderResult::getMessage, r -> callback.onSuccess(r.getDeliveryOrder()))));
    }

    /** Polls the delivery order status until cancelVehicleStatusTimer. */
    public synchronized void pollVehicleStatus(final int orderId, final DeliveryStatusCallback callback) {
        // Set once when polling starts, not on each tick. A later queryDeliveryOrder for another
        // id changes the current order while this poll keeps using its captured orderId.
        AppPreferences.getInstance().setOrderId(orderId);
        // Replaces any running status poll, so only the newest orderId is polled.
        vehicleStatusTimer = poll(vehicleStatusTimer, () -> execute(new DeliveryOrderStatusRequest(orderId,
                reply(callback::onError, DeliveryStatusResult::getCode, DeliveryStatusResult::getMessage,
                        r -> callback.onSuccess(r.getDeliveryStatus())))));
    }

    /** Polls the real-time cost of the current delivery order until cancelLocationTimer. */
    public synchronized void startOrderPolling(final StringCallback callback) {
        // No order id is passed, so queryDeliveryOrder or pollVehicleStatus must have run first.
        // Of the reply's two texts, only getDetail() is passed on.
        locationTimer = poll(locationTimer, () -> execute(new DeliveryOrderRealTimeCostRequest(reply(callback::onError,
                TextPairResult::getCode, TextPairResult::getMessage, r -> callback.onSuccess(r.getDetail())))));
    }

    /** Cancels the current delivery order; the callback gets the reply's isDefault flag. */
    public void queryCapacity(int orderStatus, StatusCallback callback) {
        // orderStatus is forwarded, and the reply's getCount() goes to onSuccess.
        execute(new CancelDeliveryOrderRequest(orderStatus, reply(callback::onFailure,
                CountResponse::getCode, CountResponse::getMessage, r -> callback.onSuccess(r.getCount()))));
    }

    /** Settlement of the current delivery order. */
    public void queryFareDetailsByOrder(FareDetailsCallback callback) {
        // Takes no id, so it relies on the current order stored by queryDeliveryOrder or
        // pollVehicleStatus.
        execute(new DeliveryOrderSettlementRequest(reply(callback::onError,
                FareDetailsResult::getCode, FareDetailsResult::getMessage, r -> callback.onSuccess(r.getFareDetails()))));
    }

    public void queryFareDetails(int orderId, FareDetailsCallback2 callback) {
        // Unlike queryFareDetailsByOrder, the order id is explicit and the code comes from
        // getResultCode().
        execute(new FareDetailsRequest(orderId, reply(callback::onFailure, FareDetailsResult2::getResultCode,
                FareDetailsResult2::getMessage, r -> callback.onSuccess(r.getFareDetails()))));
    }

    public void queryDeliveryOrderPayInfo(int orderId, int payType, PayInfoCallback callback) {
        // payType is echoed from the argument, not read from the reply; the WeChat info comes
        // before the Alipay info.
        execute(new DeliveryOrderPayInfoRequest(orderId, payType, reply(callback::onFailure, PayResult2::getResultCode,
                PayResult2::getMessage, r -> callback.onSuccess(payType, r.getWeChatPayInfo(), r.getAliPayInfo()))));
    }

    /** Pay result of the last delivery order payment. */
    public void queryDeliveryStatus(int payType, ExecuteCallback callback) {
        // Only payType is sent; success carries no data.
        execute(new DeliveryOrderPayResultRequest(payType, reply(callback::onFailure,
                SimpleResult::getResultCode, SimpleResult::getMessage, r -> callback.onSuccess())));
    }

    /** First page of the delivery order history. */
    public void queryRecords(DeliveryOrderListCallback callback) {
        // Always asks for page 0; recordPage then follows the reply.
        queryRecords(0, callback);
    }

    public void loadMoreRecords(DeliveryOrderListCallback callback) {
        // Asks for recordPage + 1; before any reply, that is page 1.
        queryRecords(recordPage + 1, callback);
    }

    private void queryRecords(int pageNumber, DeliveryOrderListCallback callback) {
        execute(new DeliveryOrderListRequest(pageNumber, reply(callback::onError, DeliveryOrderListResult::getCode,
                DeliveryOrderListResult::getMessage, r -> {
                    // The request keeps the reply's hasMore flag in pageSize.
                    recordPage = r.getPageNum();
                    // recordPage is set before the callback. Worked case: pageSize 1 gives hasMore
                    // true, while 0 or any other value gives false.
                    callback.onSuccess(recordPage, r.getOrders(), r.getPageSize() == 1);
                })));
    }

    // ---- rental ----

    /** Rental home data: popular types, brands, opening cities and filters. */
    public void queryPopularVehicles(PopularTypeCallback callback) {
        // Four reply parts go out in order: popular types, car brands, filters and
        // characteristics.
        execute(new RentHomePageRequest(reply(callback::onError, VehicleSelectionResult::getCode, VehicleSelectionResult::getMessage,
                r -> callback.onSuccess(r.getPopularTypes(), r.getCarBrands(), r.getFilters(), r.getCharacteristics()))));
    }

    public void queryMessages(GetMessageCallback callback) {
        // The whole GetMessageReponse goes to onSuccess; its code comes from getResultCode().
        execute(new MessageRequest(reply(callback::onError,
                GetMessageReponse::getResultCode, GetMessageReponse::getMessage, callback::onSuccess)));
    }

    /** Vehicle brands and characteristics. */
    public void queryPopularFilters(CharacteristicCallback callback) {
        // getCharacteristicOptions() fills the first argument and getCharacteristics() the second.
        execute(new VehicleBrandRequest(reply(callback::onFailure, CharacteristicResponse::getCode,
                CharacteristicResponse::getMessage, r -> callback.onSuccess(r.getCharacteristicOptions(), r.getCharacteristics()))));
    }

    /** Series and types of a brand. */
    public void queryPopularList(int brandId, PopwindowItemCallback callback) {
        // brandId is the only input; getPopItems() goes to onSuccess.
        execute(new QueryVehicleSeriesTypeRequest(brandId, reply(callback::onFailure,
                PopItemListResponse::getCode, PopItemListResponse::getMessage, r -> callback.onSuccess(r.getPopItems()))));
    }

    /** First page of the rental vehicles matching the filters. */
    public void queryRentVehicles(int sortRule, String departureAddress, String departureAlias, double departureLat,
                                  double departureLng, String beginDate, String endDate, int brandId, int vehicleTypeId,
                                  String cityCode, ArrayList<CharacteristicInfo> characterList, VehicleListCallback callback) {
        // Starts at page 0 with the given filters.
        queryRentVehicles(sortRule, 0, departureAddress, departureAlias, departureLat, departureLng, beginDate, endDate,
                brandId, vehicleTypeId, cityCode, characterList, callback);
    }

    public void loadMoreRentVehicles(int sortRule, String departureAddress, String departureAlias, double departureLat,
                                     double departureLng, String beginDate, String endDate, int brandId, int vehicleTypeId,
                                     String cityCode, ArrayList<CharacteristicInfo> characterList, VehicleListCallback callback) {
        // Asks for vehiclePage + 1. vehiclePage is shared by all searches, so these filters must
        // match the last first-page call; changing any filter means calling queryRentVehicles
        // again.
        queryRentVehicles(sortRule, vehiclePage + 1, departureAddress, departureAlias, departureLat, departureLng, beginDate,
                endDate, brandId, vehicleTypeId, cityCode, characterList, callback);
    }

    private void queryRentVehicles(int sortRule, int pageNumber, String departureAddress, String departureAlias,
                                   double departureLat, double departureLng, String beginDate, String endDate, int brandId,
                                   int vehicleTypeId, String cityCode, ArrayList<CharacteristicInfo> characterList,
                                   VehicleListCallback callback) {
        execute(new RentVehicleListRequest(sortRule, pageNumber, departureAddress, departureAlias, departureLat, departureLng,
                beginDate, endDate, brandId, vehicleTypeId, cityCode, characterList, reply(callback::onError,
                VehicleListResult::getCode, VehicleListResult::getMessage, r -> {
                    // Set from the reply before the callback, so the callback can load more at
                    // once.
                    vehiclePage = r.getPageNum();
                    // The page number is followed by five reply parts: the vehicle list, available
                    // vehicles, hasMore, vehicle type and characteristics.
                    callback.onSuccess(vehiclePage, r.getVehicleList(), r.getAvailableVehicles(), r.getHasMore(),
                            r.getVehicleType(), r.getCharacteristics());
                })));
    }

    /** The transaction price of a vehicle type. */
    public void queryCheckFinalPrice(int vehicleTypeId, String price, int days, TextCallback callback) {
        // price travels as a String and days as an int; getValue() is passed on as text.
        execute(new QueryTransactionPriceRequest(vehicleTypeId, price, days, reply(callback::onFailure,
                StringValueResponse::getCode, StringValueResponse::getMessage, r -> callback.onSuccess(r.getValue()))));
    }

    /** Details of a rental vehicle. */
    public void queryDriverTripStatus(int carId, DetailCallback callback) {
        // Here getStatus() and getRemark() serve as code and message, so status 0 is success, and
        // the whole RentOptionsResult goes to onSuccess.
        execute(new RentVehicleDetailsRequest(carId, reply(callback::onError,
                RentOptionsResult::getStatus, RentOptionsResult::getRemark, callback::onSuccess)));
    }

    public void queryVehicleConfig(int carId, VehicleConfigCallback callback) {
        // Hands getConfig() on.
        execute(new VehicleConfigRequest(carId, reply(callback::onError,
                VehicleConfigResult::getCode, VehicleConfigResult::getMessage, r -> callback.onSuccess(r.getConfig()))));
    }

    public void getRentVehicleConfig(int vehicleTypeId, GetRentVehicleConfigCallback callback) {
        // Fully qualified because the imported VehicleConfigRequest, used by queryVehicleConfig,
        // has the same simple name; this one takes a vehicle type id.
        execute(new com.telvalin.lease.yck.net.contract.VehicleConfigRequest(vehicleTypeId, reply(callback::onError,
                GetRentVehicleConfigResponseNew::getResultCode, GetRentVehicleConfigResponseNew::getMessage, callback::onSuccess)));
    }

    public void queryPackageFee(int carId, int packageType, int selectedDelivery, int selectedCleaningService,
                                int selectedChildSeat, int selectedComfortPackage, int selectedEmergencyPackage,
                                QueryPackageFeeCallback callback) {
        // Each selected flag is forwarded as an int; the whole reply goes to onSuccess.
        execute(new QueryPackageFeeRequest(carId, packageType, selectedDelivery, selectedCleaningService, selectedChildSeat,
                selectedComfortPackage, selectedEmergencyPackage, reply(callback::onError,
                QueryPackageFeeResponse::getResultCode, QueryPackageFeeResponse::getMessage, callback::onSuccess)));
    }

    /** Creates a rental contract; the callback gets its id. */
    public void submitRentOrder(int carId, String adCode, String address, double lng, double lat,
                                String expectedUseCarTime, String expectedReturnCarTime, int currentPackageType,
                                int deliveryStatus, int cleaningServiceStatus, int childSeatStatus, int comfortPackageStatus,
                                int emergencyPackageStatus, String estimatedAmount, CountCallback callback) {
        // estimatedAmount travels as a String, and the reply's getCount() is the contract id.
        execute(new CreateContractRequest(carId, adCode, address, lng, lat, expectedUseCarTime, expectedReturnCarTime,
                currentPackageType, deliveryStatus, cleaningServiceStatus, childSeatStatus, comfortPackageStatus,
                emergencyPackageStatus, estimatedAmount, reply(callback::onFailure,
                PageCountResponse::getCode, PageCountResponse::getMessage, r -> callback.onSuccess(r.getCount()))));
    }

    public void queryEstimatedCost(int contractId, GetEstimatedCostInfoCallback callback) {
        // Argument order differs here: in this request's constructor, the listener comes before
        // contractId.
        execute(new EstimatedCostInfoRequest(reply(callback::onError, GetEstimatedCostInfoResponse::getResultCode,
                GetEstimatedCostInfoResponse::getMessage, callback::onSuccess), contractId));
    }

    /** Pay data of a contract payment; the pay type asked for is handed back with both payloads. */
    public void queryPaymentData(int contractId, int orderId, int payCategory, int termSerialNumber, int payType,
                                 com.telvalin.lease.yck.net.yz.callback.PayInfoCallback callback) {
        // PayInfoCallback is fully qualified in the signature to avoid a clash with the imported
        // net.callback.PayInfoCallback. onPayInfo gets payType from the argument, then the Alipay
        // info, then the WeChat info, the reverse of queryDeliveryOrderPayInfo.
        execute(new PaymentDataRequest(contractId, orderId, payCategory, termSerialNumber, payType, reply(callback::onError,
                GetPaymentDataResponse::getResultCode, GetPaymentDataResponse::getMessage,
                r -> callback.onPayInfo(payType, r.getAliPayInfo(), r.getWeChatPayInfo()))));
    }

    /** Confirms a contract payment: success goes to onError, failure to onFailure. */
    public void queryPaymentStatus(int contractId, int payCategory, int termSerialNumber, int orderId,
                                   DualErrorCallback callback) {
        // onError is reached only after reply() saw code 0, so the code it receives is that 0,
        // with the message from the same reply.
        execute(new PaymentStatusRequest(contractId, payCategory, termSerialNumber, orderId, reply(callback::onFailure,
                GetPaymentStatusResponse::getResultCode, GetPaymentStatusResponse::getMessage,
                r -> callback.onError(r.getResultCode(), r.getMessage()))));
    }

    /** Rental contracts of a month. */
    public void queryContractList(String month, GetContractListCallback callback) {
        // Fully qualified because net.request.ContractListRequest, used by queryContracts, is also
        // imported; this one takes a month string.
        execute(new com.telvalin.lease.yck.net.contract.ContractListRequest(month, reply(callback::onError,
                GetContractListNewResponse::getResultCode, GetContractListNewResponse::getMessage, callback::onSuccess)));
    }

    public void queryContractInfo(int contractId, QueryContractInfoCallback callback) {
        // The whole reply goes to onSuccess; the code comes from getResultCode().
        execute(new QueryContractInfoRequest(contractId, reply(callback::onError,
                QueryContractInfoNewResponse::getResultCode, QueryContractInfoNewResponse::getMessage, callback::onSuccess)));
    }

    /** Alipay deposit-freeze body of a contract. */
    public void queryCarDetail(int contractId, int scene, QueryDepositFreezeBodyCallback callback) {
        // Overloads queryCarDetail(int, int, ClickCallback); the callback's static type picks
        // which request is sent.
        execute(new QueryDepositFreezeBodyRequest(contractId, scene, reply(callback::onError,
                QueryDepositFreezeBodyResponse::getResultCode, QueryDepositFreezeBodyResponse::getMessage, callback::onSuccess)));
    }

    public void queryDepositFreezeCheck(int contractId, int setMealType, ExtensionCheckDepositFreezeCallback callback) {
        // setMealType is forwarded with the contract id.
        execute(new ExtensionCheckDepositFreezeRequest(contractId, setMealType, reply(callback::onError,
                ExtensionCheckDepositFreezeResponse::getResultCode, ExtensionCheckDepositFreezeResponse::getMessage,
                callback::onSuccess)));
    }

    public void queryExtensionApply(int contractId, int renewalType, String renewalBeginTime, String renewalEndTime,
                                    ExtensionApplyCallback callback) {
        // renewalType and both times go out as given; the whole reply goes to onSuccess.
        execute(new ExtensionApplyRequest(contractId, renewalType, renewalBeginTime, renewalEndTime, reply(callback::onError,
                ExtensionApplyResponse::getResultCode, ExtensionApplyResponse::getMessage, callback::onSuccess)));
    }

    public void queryUrgentGarage(int contractId, UrgentGarageCallback callback) {
        // Sends only contractId and hands the whole reply to onSuccess, as the following contract
        // actions through queryContractCompensateBill also do.
        execute(new UrgeMerchantRequest(contractId, reply(callback::onError,
                UrgentGarageResponse::getResultCode, UrgentGarageResponse::getMessage, callback::onSuccess)));
    }

    public void queryReplaceVehicle(int contractId, ReplaceVehicleCallback callback) {
        // Only contractId is sent; failures go to onError.
        execute(new ReplaceVehicleRequest(contractId, reply(callback::onError,
                ReplaceVehicleResponse::getResultCode, ReplaceVehicleResponse::getMessage, callback::onSuccess)));
    }

    public void queryVehicleConditionTally(int contractId, VehicleConditionTallyCallback callback) {
        // Only contractId is sent; the whole reply goes to onSuccess.
        execute(new VehicleConditionTallyWithRequest(contractId, reply(callback::onError,
                VehicleConditionTallyWithResponse::getResultCode, VehicleConditionTallyWithResponse::getMessage, callback::onSuccess)));
    }

    public void queryBillAgree(int contractId, BillAgreeCallback callback) {
        // Only contractId is sent; the code is read with getResultCode().
        execute(new BillAgreeRequest(contractId, reply(callback::onError,
                BillAgreeResponse::getResultCode, BillAgreeResponse::getMessage, callback::onSuccess)));
    }

    public void queryBillReject(int contractId, BillRejectCallback callback) {
        // Same shape as queryBillAgree, with its own request and reply types.
        execute(new BillRejectRequest(contractId, reply(callback::onError,
                BillRejectResponse::getResultCode, BillRejectResponse::getMessage, callback::onSuccess)));
    }

    public void queryPlatformIntervention(int contractId, PlatformInterventionCallback callback) {
        // Only contractId is sent; the whole reply goes to onSuccess.
        execute(new PlatformInterventionRequest(contractId, reply(callback::onError,
                PlatformInterventionResponse::getResultCode, PlatformInterventionResponse::getMessage, callback::onSuccess)));
    }

    public void queryContractCompensateBill(int contractId, GetContractCompensateBillPayInfoCallback callback) {
        // Only contractId is sent; the whole reply goes to onSuccess.
        execute(new CompensateBillPayInfoRequest(contractId, reply(callback::onError,
                GetContractCompensateBillPayInfoResponse::getResultCode, GetContractCompensateBillPayInfoResponse::getMessage,
                callback::onSuccess)));
    }

    public void applyCarReturn(int contractId, String returningTime, String returningAddress, double returnAddressLng,
                               double returnAddressLat, ApplicationForCarReturnCallback callback) {
        // The return address is given lng before lat; the whole reply goes to onSuccess.
        execute(new CarReturnApplyRequest(contractId, returningTime, returningAddress, returnAddressLng, returnAddressLat,
                reply(callback::onError, ApplicationForCarReturnNewResponse::getResultCode,
                        ApplicationForCarReturnNewResponse::getMessage, callback::onSuccess)));
    }

    // ---- older contract flow ----

    /** First page of the contracts in a state. */
    public void queryContracts(int contractState, ContractListCallback callback) {
        // Always asks for page 0 of the given state.
        queryContracts(contractState, 0, callback);
    }

    public void loadMoreContracts(int contractState, ContractListCallback callback) {
        // Asks for contractPage + 1. contractPage is shared across states, so after switching
        // state, call queryContracts first.
        queryContracts(contractState, contractPage + 1, callback);
    }

    private void queryContracts(int contractState, int pageNumber, ContractListCallback callback) {
        execute(new ContractListRequest(contractState, pageNumber, reply(callback::onFailure, ContractListResult::getResultCode,
                ContractListResult::getMessage, r -> {
                    // Stored from getPageNo() before the callback. The state passed on is the one
                    // in the reply, not the argument.
                    contractPage = r.getPageNo();
                    callback.onSuccess(contractPage, r.getContractState(), r.getContracts(), r.isHasMore());
                })));
    }

    public void queryContractDetail(int contractId, ContractDetailCallback callback) {
        // Five reply parts in order: contract, vehicle, lease detail, fee details and extra fee
        // details.
        execute(new ContractInfoRequest2(contractId, reply(callback::onFailure, LeaseContractDetailResponse::getResultCode,
                LeaseContractDetailResponse::getMessage, r -> callback.onSuccess(r.getContract(), r.getVehicle(),
                        r.getLeaseDetail(), r.getFeeDetails(), r.getExtraFeeDetails()))));
    }

    /**
     * Polls the contract state until cancelDriverTimer; each reply goes to onError(state, reject
     * reason), a failure to onFailure.
     */
    public synchronized void pollOrderStatus(final int contractId, final DualResultCallback callback) {
        // Replaces any running contract-state poll. contractId and callback are captured and
        // reused on every tick until cancelDriverTimer.
        driverTimer = poll(driverTimer, () -> execute(new ContractStatePollingRequest(contractId, reply(callback::onFailure,
                CountTextResult::getCode, CountTextResult::getMessage, r -> callback.onError(r.getCount(), r.getLabel())))));
    }

    /** Cancels a contract. */
    public void queryDeliveryCheck(int contractId, ResultCallback callback) {
        // Only contractId is sent; success carries no data.
        execute(new CancelContractRequest(contractId, reply(callback::onFailure,
                SaveResponse::getCode, SaveResponse::getMessage, r -> callback.onSuccess())));
    }

    /** Payment info of a contract. */
    public void queryContractFees(int contractId, FeeDetailCallback callback) {
        // The contract and its fee details go to onSuccess.
        execute(new PaymentInfoRequest(contractId, reply(callback::onError, ContractDetailResponse::getCode,
                ContractDetailResponse::getMessage, r -> callback.onSuccess(r.getContract(), r.getFeeDetails()))));
    }

    public void queryInstalments(int contractId, InstalmentCallback callback) {
        // Hands getPaymentByInstalments() on.
        execute(new InstalmentsInfoRequest(contractId, reply(callback::onError, InstalmentPaymentResponse::getCode,
                InstalmentPaymentResponse::getMessage, r -> callback.onSuccess(r.getPaymentByInstalments()))));
    }

    /** Pay data of a contract's rent. */
    public void queryPaymentInfo(int contractId, int payType, int number, AliPayCallback callback) {
        // number is forwarded as given; the Alipay info comes before the WeChat info in the
        // success call.
        execute(new PayDataRequest(contractId, payType, number, reply(callback::onError, PaymentResult::getCode,
                PaymentResult::getMessage, r -> callback.onSuccess(r.getPayStatus(), r.getAliPayInfo(), r.getWeChatPayInfo()))));
    }

    public void queryPayResult(int payType, PayResultCallback callback) {
        // Only payType is sent; getPayResult() goes to onSuccess.
        execute(new PayStatusRequest(payType, reply(callback::onError,
                PayResultResponse::getCode, PayResultResponse::getMessage, r -> callback.onSuccess(r.getPayResult()))));
    }

    public void queryPaySuccessInfo(int contractId, int number, int queryCategory, ContractConfirmCallback callback) {
        // queryCategory is forwarded. Four reply parts go out: contract, vehicle, confirmed orders
        // and optional orders.
        execute(new PaySuccessRequest(contractId, number, queryCategory, reply(callback::onError, VehicleContractResult::getCode,
                VehicleContractResult::getMessage, r -> callback.onSuccess(r.getContract(), r.getVehicle(),
                        r.getConfirmOrders(), r.getOptionalOrders()))));
    }

    /** The contract and its vehicle. */
    public void queryContractVehicle(int contractId, ContractVehicleCallback callback) {
        // The contract and then its vehicle go to onSuccess.
        execute(new ContractInfoRequest(contractId, reply(callback::onError, ContractVehicleResult::getCode,
                ContractVehicleResult::getMessage, r -> callback.onSuccess(r.getContract(), r.getVehicle()))));
    }

    /** Confirms the car of a contract was taken. */
    public void queryPrepaidStatus(int contractId, ReturnCallback callback) {
        // Only contractId is sent; success carries no data.
        execute(new GetContractCarRequest(contractId, reply(callback::onFailure,
                ReadResponse::getCode, ReadResponse::getMessage, r -> callback.onSuccess())));
    }

    /** Applies to return the car of a contract. */
    public void queryCancelCheck(int contractId, FinishCallback callback) {
        // Only contractId is sent; success carries no data.
        execute(new ApplyForCarReturnRequest(contractId, reply(callback::onFailure,
                CancelResponse::getCode, CancelResponse::getMessage, r -> callback.onSuccess())));
    }

    /** First page of the bills in a state. */
    public void queryContractBills(int state, BillListCallback callback) {
        // Always asks for page 0 of the given state.
        queryContractBills(state, 0, callback);
    }

    public void loadMoreContractBills(int state, BillListCallback callback) {
        // Asks for billPage + 1; billPage is shared by every state.
        queryContractBills(state, billPage + 1, callback);
    }

    private void queryContractBills(int state, int pageNumber, BillListCallback callback) {
        execute(new GetContractBillListRequest(state, pageNumber, reply(callback::onFailure, BillListResponse::getCode,
                BillListResponse::getMessage, r -> {
                    // The request keeps the reply's page number in pageSize and its state in total.
                    billPage = r.getPageSize();
                    // billPage is set before the callback, and getTotal() fills the callback's
                    // second slot.
                    callback.onSuccess(billPage, r.getTotal(), r.getBillItems(), r.isHasMore());
                })));
    }

    public void queryWithholdBill(int contractId, WithholdBillCallback callback) {
        // Hands getWithholdBillDetail() on.
        execute(new QueryNotWithheldBill(contractId, reply(callback::onError, WithholdBillDetailResponse::getCode,
                WithholdBillDetailResponse::getMessage, r -> callback.onSuccess(r.getWithholdBillDetail()))));
    }

    /** Changes the contract status of a withheld bill. */
    public void queryTripStatus(int contractId, RetryCallback callback) {
        // Only contractId is sent; onFinish receives no data.
        execute(new ContractStatusModifyRequest(contractId, reply(callback::onError,
                SubmitResult::getCode, SubmitResult::getMessage, r -> callback.onFinish())));
    }

    public void queryOrderBillPayInfo(int contractId, OrderBillCallback callback) {
        // Hands getOrderBill() on.
        execute(new QueryOrderBillPayInfo(contractId, reply(callback::onError,
                OrderBillResponse::getCode, OrderBillResponse::getMessage, r -> callback.onSuccess(r.getOrderBill()))));
    }

    /** Pay data of a contract cost. */
    public void queryPayInfo(int contractId, int payType, AliPayCallback callback) {
        // Same reply type and callback as queryPaymentInfo, but with no instalment number.
        execute(new GetContractCostPayDataRequest(contractId, payType, reply(callback::onError, PaymentResult::getCode,
                PaymentResult::getMessage, r -> callback.onSuccess(r.getPayStatus(), r.getAliPayInfo(), r.getWeChatPayInfo()))));
    }

    /** Pay state of a contract cost. */
    public void pollPayResult(int payType, PayResultCallback callback) {
        // One request per call with no timer started, so repeating the check is up to the caller.
        execute(new ContractCostPayStateQuery(payType, reply(callback::onError,
                PayResultResponse::getCode, PayResultResponse::getMessage, r -> callback.onSuccess(r.getPayResult()))));
    }

    /** Pay state of a contract cost paid with WeChat; the same request as pollPayResult. */
    public void querySupplementaryPayResult(int payType, PayResultCallback callback) {
        // Pure delegation to pollPayResult.
        pollPayResult(payType, callback);
    }

    /** Plans, vehicle and driver details of the order page. */
    public void loadOrderPlaceData(int carId, VehicleInfoCallback callback) {
        // Four reply parts go out: set meals, vehicle, days and user info.
        execute(new PlaceOrderInfoRequest(carId, reply(callback::onFailure, PlaceOrderResult::getCode,
                PlaceOrderResult::getMessage, r -> callback.onSuccess(r.getSetMeals(), r.getVehicle(), r.getDays(), r.getUserInfo()))));
    }

    /** Places a rental order; the callback gets the new contract id. */
    public void submitRentalOrder(int carId, String name, String identityNumber, String phoneNumber, int setMealType,
                                  String beginTime, String endTime, CreateContractCallback callback) {
        // Name, identity number and phone number travel with the order, and the reply's getCount()
        // is the contract id.
        execute(new PlaceOrderRequest(carId, name, identityNumber, phoneNumber, setMealType, beginTime, endTime,
                reply(callback::onFailure, PageCountResponse::getCode, PageCountResponse::getMessage,
                        r -> callback.onSuccess(r.getCount()))));
    }
}
