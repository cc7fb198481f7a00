/*
 * Wraps each lease-related backend request behind one shared object that turns the raw response
 * into a typed callback. Every public method builds one request object from the caller's arguments
 * and an anonymous Listener, then hands it to RequestExecutor.execute; the listener later chooses
 * between the callback's onSuccess and onFailure. Two levels of status are checked in order: the
 * transport ResultCode must be SUCCESS, and then an integer status read from the response bean
 * must be 0. A non-zero status is forwarded with the bean's message text, and a transport failure
 * is reported as code 666 with a fixed message. The class keeps one lazily created instance
 * obtained through getInstance.
 */
package com.telvalin.lease.telvalin.lease.api;

import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.telvalin.lease.callback.BroadcastCallback;
import com.telvalin.lease.telvalin.lease.callback.CodeCallback;
import com.telvalin.lease.telvalin.lease.callback.ContractCancelCallback;
import com.telvalin.lease.telvalin.lease.callback.ContractDetailListCallback;
import com.telvalin.lease.telvalin.lease.callback.ContractListCallback;
import com.telvalin.lease.telvalin.lease.callback.ContractRuleCallback;
import com.telvalin.lease.telvalin.lease.callback.ContractSettlementCallback;
import com.telvalin.lease.telvalin.lease.callback.CreateContractCallback;
import com.telvalin.lease.telvalin.lease.callback.HomePageCallback;
import com.telvalin.lease.telvalin.lease.callback.LeasePlanCallback;
import com.telvalin.lease.telvalin.lease.callback.PayCallback;
import com.telvalin.lease.telvalin.lease.callback.RuleListCallback;
import com.telvalin.lease.telvalin.lease.callback.SummaryCallback;
import com.telvalin.lease.telvalin.lease.model.ContractDetail;
import com.telvalin.lease.telvalin.lease.model.ContractRule;
import com.telvalin.lease.telvalin.lease.model.ContractSettlement;
import com.telvalin.lease.telvalin.lease.model.HomePageInfo;
import com.telvalin.lease.telvalin.lease.model.LeasePlan;
import com.telvalin.lease.telvalin.lease.model.Option;
import com.telvalin.lease.telvalin.lease.model.PlateRule;
import com.telvalin.lease.telvalin.lease.model.SeriesGroup;
import com.telvalin.lease.telvalin.lease.model.VehicleSummary;
import com.telvalin.lease.telvalin.lease.request.BroadcastRequest;
import com.telvalin.lease.telvalin.lease.request.CancelContractRequest;
import com.telvalin.lease.telvalin.lease.request.CityListRequest;
import com.telvalin.lease.telvalin.lease.request.ContractRuleRequest;
import com.telvalin.lease.telvalin.lease.request.ContractSettlementRequest;
import com.telvalin.lease.telvalin.lease.request.CreateContractRequest;
import com.telvalin.lease.telvalin.lease.request.LeaseContractInfoRequest;
import com.telvalin.lease.telvalin.lease.request.LeaseContractListRequest;
import com.telvalin.lease.telvalin.lease.request.LeaseMessageRequest;
import com.telvalin.lease.telvalin.lease.request.LeasePaymentDataRequest;
import com.telvalin.lease.telvalin.lease.request.PaymentResultRequest;
import com.telvalin.lease.telvalin.lease.request.PopularVehicleTypesRequest;
import com.telvalin.lease.telvalin.lease.request.VehicleTypeInfoRequest;
import com.telvalin.lease.telvalin.lease.api.response.ApiResult;
import com.telvalin.lease.telvalin.lease.api.response.CityData;
import com.telvalin.lease.telvalin.lease.api.response.InfoBean;
import com.telvalin.lease.telvalin.lease.api.response.ItemList;
import com.telvalin.lease.telvalin.lease.api.response.LeaseItem;
import com.telvalin.lease.telvalin.lease.api.response.OrderInfo;
import com.telvalin.lease.telvalin.lease.api.response.OrderItem;
import com.telvalin.lease.telvalin.lease.api.response.PageSummary;
import com.telvalin.lease.telvalin.lease.api.response.PayOrder;
import com.telvalin.lease.telvalin.lease.api.response.PlateData;
import com.telvalin.lease.telvalin.lease.api.response.Quota;
import com.telvalin.lease.telvalin.lease.api.response.RecordList;
import com.telvalin.lease.telvalin.lease.api.response.TagGroup;
import com.telvalin.lease.telvalin.net.bean.AliPayInfo;
import com.telvalin.lease.telvalin.net.bean.WeChatPayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-request state: each method's data lives only in its request object and listener,
 * and no request method reads an instance field, so the single instance can serve every caller.
 */
public class LeaseApi {
    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to threads that see it non-null without ever taking the lock.
     */
    private volatile static LeaseApi instance;
    private String appCode = "APP";

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private LeaseApi() {
    }

    /**
     * Returns the shared instance, creating it on the first call; concurrent first calls still end
     * up with one object.
     */
    public static LeaseApi getInstance() {
        // The first, unlocked check lets every call after initialisation return without
        // synchronising.
        if (instance == null) {
            synchronized (LeaseApi.class) {
                // Re-checked under the class lock because another thread may have created the
                // instance between the first check and acquiring the lock; without this check two
                // instances could be built.
                if (instance == null) {
                    instance = new LeaseApi();
                }
            }
        }
        return instance;
    }

    /**
     * Sends contractId, isBuy and payMethod in a VehicleTypeInfoRequest and delivers the LeasePlan
     * taken from the response's info. The response's id serves as the status code and its name as
     * the failure message.
     */
    public void requestLeaseOrder(int contractId, int isBuy, int payMethod, final LeasePlanCallback callback) {
        RequestExecutor.execute(new VehicleTypeInfoRequest(contractId, isBuy, payMethod, new Listener<InfoBean>() {
            @Override
            public void onResult(Observable observable, InfoBean responseBean, Result result) {
                // The transport outcome is checked before the response bean is read; on any code
                // other than SUCCESS the bean is not touched at all.
                ResultCode resultCode = result.getCode();
                if (ResultCode.SUCCESS.equals(resultCode)) {
                    int id = responseBean.getId();
                    String name = responseBean.getName();
                    // Zero is the only value treated as success; any other id, negative ones
                    // included, goes to onFailure unchanged, so a response with id 3 and name text
                    // T produces onFailure(3, T).
                    if (id == 0) {
                        LeasePlan leasePlan = responseBean.getInfo();
                        callback.onSuccess(leasePlan);
                    } else {
                        callback.onFailure(id, name);
                    }
                } else {
                    // A server status of 666 would reach onFailure through the branch above with
                    // this same code, so the code alone does not show which branch produced it.
                    callback.onFailure(666, "网络异常");
                }
            }
        }));
    }

    /**
     * Requests payment data for a contract and delivers the response status together with both
     * payment objects; the payMethod given to onSuccess is the caller's own argument, not a value
     * read from the response.
     */
    public void requestPayment(int contractId, int payMethod, final PayCallback callback) {
        RequestExecutor.execute(new LeasePaymentDataRequest(contractId, payMethod, new Listener<PayOrder>() {
            @Override
            public void onResult(Observable observable, PayOrder responseBean, Result result) {
                ResultCode resultCode = result.getCode();
                if (ResultCode.SUCCESS.equals(resultCode)) {
                    int id = responseBean.getId();
                    String name = responseBean.getName();
                    if (id == 0) {
                        // Both payment objects are read and passed whatever payMethod is; choosing
                        // between them is left to the callback.
                        WeChatPayInfo weChatPayInfo = responseBean.getWeChatPay();
                        AliPayInfo aliPayInfo = responseBean.getAliPay();
                        // payMethod is captured by the anonymous listener from the method
                        // parameter, so it must stay effectively final. getStatus is a separate
                        // field from the id that was used as the status code.
                        callback.onSuccess(responseBean.getStatus(), payMethod, weChatPayInfo, aliPayInfo);
                    } else {
                        callback.onFailure(id, name);
                    }
                } else {
                    callback.onFailure(666, "网络异常");
                }
            }
        }));
    }

    /**
     * Sends a CancelContractRequest for the contract. Here the response type exposes getCode and
     * getMessage instead of the id and name pair used elsewhere, and a successful cancel carries
     * no data, so onSuccess takes no arguments.
     */
    public void requestReturn(int contractId, final ContractCancelCallback callback) {
        RequestExecutor.execute(new CancelContractRequest(contractId, new Listener<ApiResult>() {
            @Override
            public void onResult(Observable observable, ApiResult responseBean, Result result) {
                ResultCode resultCode = result.getCode();
                if (ResultCode.SUCCESS.equals(resultCode)) {
                    int code = responseBean.getCode();
                    String message = responseBean.getMessage();
                    // Only code 0 means the cancel succeeded; any other code is passed on with the
                    // message text.
                    if (code == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(code, message);
                    }
                } else {
                    callback.onFailure(666, "网络异常");
                }
            }
        }));
    }

    /**
     * Fetches a contract's settlement through ContractSettlementRequest; the LeaseItem's id is the
     * status, its name is the failure message, and its detail is handed on as the
     * ContractSettlement.
     */
    public void loadLeaseDetail(int contractId, final ContractSettlementCallback callback) {
        RequestExecutor.execute(new ContractSettlementRequest(contractId, new Listener<LeaseItem>() {
            @Override
            public void onResult(Observable observable, LeaseItem responseBean, Result result) {
                ResultCode resultCode = result.getCode();
                if (ResultCode.SUCCESS.equals(resultCode)) {
                    int code = responseBean.getId();
                    String message = responseBean.getName();
                    if (code == 0) {
                        ContractSettlement contractSettlement = responseBean.getDetail();
                        callback.onSuccess(contractSettlement);
                    } else {
                        callback.onFailure(code, message);
                    }
                } else {
                    callback.onFailure(666, "网络异常");
                }
            }
        }));
    }

    /**
     * Follows the same pattern for LeaseContractInfoRequest: the OrderInfo's id is the status and
     * its detail becomes the HomePageInfo passed to the callback.
     */
    public void loadLeaseInfo(int contractId, final HomePageCallback callback) {
        RequestExecutor.execute(new LeaseContractInfoRequest(contractId, new Listener<OrderInfo>() {
            @Override
            public void onResult(Observable observable, OrderInfo responseBean, Result result) {
                ResultCode resultCode = result.getCode();
                if (ResultCode.SUCCESS.equals(resultCode)) {
                    int code = responseBean.getId();
                    String message = responseBean.getName();
                    if (code == 0) {
                        HomePageInfo homePageInfo = responseBean.getDetail();
                        callback.onSuccess(homePageInfo);
                    } else {
                        callback.onFailure(code, message);
                    }
                } else {
                    callback.onFailure(666, "网络异常");
                }
            }
        }));
    }

    /**
     * Sends only payType. When the status is 0, the single int that the CodeCallback receives is
     * the Quota's limit value.
     */
    public void queryPaymentResult(int payType, final CodeCallback callback) {
        RequestExecutor.execute(new PaymentResultRequest(payType, new Listener<Quota>() {
            @Override
            public void onResult(Observable observable, Quota responseBean, Result result) {
                ResultCode resultCode = result.getCode();
                if (ResultCode.SUCCESS.equals(resultCode)) {
                    int code = responseBean.getId();
                    String message = responseBean.getName();
                    if (code == 0) {
                        // The value comes from getLimit, while the status came from getId, so the
                        // two are independent fields of the same response.
                        int totalCount = responseBean.getLimit();
                        callback.onSuccess(totalCount);
                    } else {
                        callback.onFailure(code, message);
                    }
                } else {
                    callback.onFailure(666, "网络异常");
                }
            }
        }));
    }

    /**
     * Takes no arguments and returns two string lists from the TagGroup, tags and aliases, in a
     * single onSuccess call; the callback decides how they relate.
     */
    public void loadFilterOptions(final BroadcastCallback callback) {
        RequestExecutor.execute(new BroadcastRequest(new Listener<TagGroup>() {
            @Override
            public void onResult(Observable observable, TagGroup responseBean, Result result) {
                ResultCode resultCode = result.getCode();
                if (ResultCode.SUCCESS.equals(resultCode)) {
                    int code = responseBean.getId();
                    String message = responseBean.getName();
                    if (code == 0) {
                        List<String> tags = responseBean.getTags();
                        List<String> aliases = responseBean.getAliases();
                        callback.onSuccess(tags, aliases);
                    } else {
                        callback.onFailure(code, message);
                    }
                } else {
                    callback.onFailure(666, "网络异常");
                }
            }
        }));
    }

    /**
     * Sends a CityListRequest and passes the response's city options and its province series
     * groups together; the callback's second argument is the list the response names provinces.
     */
    public void loadLists(final ContractListCallback callback) {
        RequestExecutor.execute(new CityListRequest(new Listener<CityData>() {
            @Override
            public void onResult(Observable observable, CityData responseBean, Result result) {
                ResultCode resultCode = result.getCode();
                if (ResultCode.SUCCESS.equals(resultCode)) {
                    int code = responseBean.getId();
                    String message = responseBean.getName();
                    if (code == 0) {
                        List<Option> cityList = responseBean.getCities();
                        List<SeriesGroup> provinceList = responseBean.getProvinces();
                        callback.onSuccess(cityList, provinceList);
                    } else {
                        callback.onFailure(code, message);
                    }
                } else {
                    callback.onFailure(666, "网络异常");
                }
            }
        }));
    }

    /**
     * Issues a LeaseMessageRequest with no parameters and passes the plate object of the PlateData
     * response on as a VehicleSummary.
     */
    public void loadOrderDetail(final SummaryCallback callback) {
        RequestExecutor.execute(new LeaseMessageRequest(new Listener<PlateData>() {
            @Override
            public void onResult(Observable observable, PlateData responseBean, Result result) {
                ResultCode resultCode = result.getCode();
                if (ResultCode.SUCCESS.equals(resultCode)) {
                    int code = responseBean.getId();
                    String message = responseBean.getName();
                    if (code == 0) {
                        VehicleSummary vehicleSummary = responseBean.getPlate();
                        callback.onSuccess(vehicleSummary);
                    } else {
                        callback.onFailure(code, message);
                    }
                } else {
                    callback.onFailure(666, "网络异常");
                }
            }
        }));
    }

    /**
     * Issues a PopularVehicleTypesRequest and hands the ArrayList returned by getRecords straight
     * to the callback.
     */
    public void loadRecords(final ContractDetailListCallback callback) {
        RequestExecutor.execute(new PopularVehicleTypesRequest(new Listener<RecordList>() {
            @Override
            public void onResult(Observable observable, RecordList responseBean, Result result) {
                ResultCode resultCode = result.getCode();
                if (ResultCode.SUCCESS.equals(resultCode)) {
                    int code = responseBean.getId();
                    String message = responseBean.getName();
                    if (code == 0) {
                        ArrayList<ContractDetail> recordList = responseBean.getRecords();
                        callback.onSuccess(recordList);
                    } else {
                        callback.onFailure(code, message);
                    }
                } else {
                    callback.onFailure(666, "网络异常");
                }
            }
        }));
    }

    //按数值条件创建，字符串条件传空
    public void createLeaseOrder(String cityCode, int cityId, int contractType, int leaseType, int currentBrandId, int currentSeriesId,
                                 int currentTypeId, int targetBrandId, int targetSeriesId, int targetTypeId, final CreateContractCallback callback) {
        // The request constructor takes the target car's ids before the current car's, so the
        // arguments are reordered here. The two empty strings fill the price range slots. Keep
        // this order if the constructor changes, since swapped ints still compile.
        RequestExecutor.execute(new CreateContractRequest(cityCode, cityId, contractType, leaseType, "", "", targetBrandId, targetSeriesId, targetTypeId, currentBrandId, currentSeriesId, currentTypeId, new Listener<PageSummary>() {
            // Both create overloads use this listener body; they differ only in which constructor
            // slots are filled with caller values and which with empty strings or zeros.
            @Override
            public void onResult(Observable observable, PageSummary responseBean, Result result) {
                ResultCode resultCode = result.getCode();
                if (ResultCode.SUCCESS.equals(resultCode)) {
                    // This response type carries its status in total and its message in title,
                    // unlike the id and name pair used by the other methods. Any change to
                    // PageSummary must keep total at 0 for success.
                    int code = responseBean.getTotal();
                    String message = responseBean.getTitle();
                    if (code == 0) {
                        // On success the callback gets the count field, so a response with total 0
                        // and count 12 yields onSuccess(12).
                        int totalCount = responseBean.getCount();
                        callback.onSuccess(totalCount);
                    } else {
                        callback.onFailure(code, message);
                    }
                } else {
                    callback.onFailure(666, "网络异常");
                }
            }
        }));
    }

    //按字符串条件创建，其余数值条件传0
    public void createLeaseOrderWithPlan(String cityCode, int cityId, int contractType, String minimumPrice, String maximumPrice, int targetBrandId, int targetSeriesId, int targetTypeId, final CreateContractCallback callback) {
        // This overload fills the lease type slot with 0 and the current car's three id slots
        // with 0. The caller's price range text goes into the string slots. Both overloads share
        // one constructor, so any slot change there must be mirrored in both methods.
        RequestExecutor.execute(new CreateContractRequest(cityCode, cityId, contractType, 0, minimumPrice, maximumPrice, targetBrandId, targetSeriesId, targetTypeId, 0, 0, 0, new Listener<PageSummary>() {
            // Reports through the same CreateContractCallback with one int, so callers cannot tell
            // which overload produced a result from the callback alone.
            @Override
            public void onResult(Observable observable, PageSummary responseBean, Result result) {
                ResultCode resultCode = result.getCode();
                if (ResultCode.SUCCESS.equals(resultCode)) {
                    // Same status handling as the other overload: total is the status, title the
                    // failure message and count the value delivered.
                    int code = responseBean.getTotal();
                    String message = responseBean.getTitle();
                    if (code == 0) {
                        int totalCount = responseBean.getCount();
                        callback.onSuccess(totalCount);
                    } else {
                        callback.onFailure(code, message);
                    }
                } else {
                    callback.onFailure(666, "网络异常");
                }
            }
        }));
    }

    /**
     * Sends region and type in a ContractRuleRequest; the OrderItem's plate, a PlateRule, is the
     * success payload, and its id and name carry the status and message.
     */
    public void loadLeaseContract(String region, int type, final ContractRuleCallback callback) {
        RequestExecutor.execute(new ContractRuleRequest(region, type, new Listener<OrderItem>() {
            @Override
            public void onResult(Observable observable, OrderItem responseBean, Result result) {
                ResultCode resultCode = result.getCode();
                if (ResultCode.SUCCESS.equals(resultCode)) {
                    int code = responseBean.getId();
                    String message = responseBean.getName();
                    if (code == 0) {
                        PlateRule rules = responseBean.getPlate();
                        callback.onSuccess(rules);
                    } else {
                        callback.onFailure(code, message);
                    }
                } else {
                    callback.onFailure(666, "网络异常");
                }
            }
        }));
    }

    /**
     * Sends the brand string in a LeaseContractListRequest and delivers the ArrayList of
     * ContractRule items from the response when its id is 0.
     */
    public void loadBrandList(String brand, final RuleListCallback callback) {
        RequestExecutor.execute(new LeaseContractListRequest(brand, new Listener<ItemList>() {
            @Override
            public void onResult(Observable observable, ItemList responseBean, Result result) {
                ResultCode resultCode = result.getCode();
                if (ResultCode.SUCCESS.equals(resultCode)) {
                    int code = responseBean.getId();
                    String message = responseBean.getName();
                    if (code == 0) {
                        // The list from getItems is passed on directly; an empty list still counts
                        // as success, because only the status code decides the branch.
                        ArrayList<ContractRule> rules = responseBean.getItems();
                        callback.onSuccess(rules);
                    } else {
                        callback.onFailure(code, message);
                    }
                } else {
                    callback.onFailure(666, "网络异常");
                }
            }
        }));
    }
}
