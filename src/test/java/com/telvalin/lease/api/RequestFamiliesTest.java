package com.telvalin.lease.api;

import com.telvalin.lease.Backend;
import com.telvalin.lease.Reply;
import com.telvalin.lease.backend.BackendServer;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.model.CarInfo;
import com.telvalin.lease.model.CarList;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.lease.api.LeaseApi;
import com.telvalin.lease.telvalin.lease.callback.CreateContractCallback;
import com.telvalin.lease.telvalin.lease.callback.HomePageCallback;
import com.telvalin.lease.telvalin.lease.model.HomePageInfo;
import com.telvalin.lease.telvalin.net.bean.DeliveryOrderInfo;
import com.telvalin.lease.telvalin.net.bean.LiftOrderInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.request.BookDeliveryOrderRequest;
import com.telvalin.lease.telvalin.net.request.CreateContractRequest;
import com.telvalin.lease.telvalin.net.request.CreateOrderRequest;
import com.telvalin.lease.telvalin.net.request.DeliveryOrderRequest;
import com.telvalin.lease.telvalin.net.request.QueryOrderInfo;
import com.telvalin.lease.telvalin.net.request.RealNameAuthenticationRequest;
import com.telvalin.lease.telvalin.net.request.RegisterOrLoginRequest;
import com.telvalin.lease.telvalin.net.request.RentVehicleListRequest;
import com.telvalin.lease.telvalin.net.request.UserInfoRequest;
import com.telvalin.lease.telvalin.net.request.VerificationCodeRequest;
import com.telvalin.lease.telvalin.net.response.DeliveryOrderResult;
import com.telvalin.lease.telvalin.net.response.LiftOrderResponse;
import com.telvalin.lease.telvalin.net.response.OperationResult;
import com.telvalin.lease.telvalin.net.response.PageCountResponse;
import com.telvalin.lease.telvalin.net.response.StatusTextUpdateResponse;
import com.telvalin.lease.telvalin.net.response.TimestampResponse;
import com.telvalin.lease.telvalin.net.response.TotalCountResponse;
import com.telvalin.lease.telvalin.net.response.UserInfoResponse;
import com.telvalin.lease.telvalin.net.response.UserInfoResult;
import com.telvalin.lease.telvalin.net.response.VehicleListResult;
import com.telvalin.lease.yck.net.contract.QueryContractInfoRequest;
import com.telvalin.lease.yck.net.yz.model.QueryContractInfoNewResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Each request family's full reply, sent through the engine to the backend stand-in, parsed into what the screens read. */
@RunWith(RobolectricTestRunner.class)
public class RequestFamiliesTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    private static <R> R send(BaseRequest<R> request, Reply<R> reply) throws InterruptedException {
        RequestExecutor.execute(request);
        assertEquals(ResultCode.SUCCESS, reply.await().code());
        return reply.response;
    }

    private StatusTextUpdateResponse login(String phone) throws InterruptedException {
        Reply<OperationResult> code = new Reply<>();
        send(new VerificationCodeRequest(phone, 1, code), code);
        Reply<StatusTextUpdateResponse> in = new Reply<>();
        return send(new RegisterOrLoginRequest(phone, server.lastSmsCode(phone), in), in);
    }

    @Test
    public void smsLoginSavesUserAndTokenForTheNextRequest() throws Exception {
        StatusTextUpdateResponse login = login("13611110001");

        assertEquals(0, login.getCode());
        assertTrue(login.getStatus() > 0);
        assertEquals(login.getStatus(), AppPreferences.getInstance().getUserId());
        assertEquals(login.getText(), AppPreferences.getInstance().getToken());
        Reply<UserInfoResult> me = new Reply<>();
        assertEquals("13611110001", send(new UserInfoRequest(me), me).getUserInfo().getPhoneNumber());
    }

    @Test
    public void liftOrderCreatedThenQueried() throws Exception {
        login("13611110002");
        Reply<TotalCountResponse> created = new Reply<>();
        int orderId = send(new CreateOrderRequest("2030-01-02 08:30", 0, 114.029, 22.609, "深圳北站", "北站", "440300",
                113.950, 22.500, "深圳湾公园", "公园", "440300", 2, 5, "", 1, new BigDecimal("30.00"), created), created).getCount();

        Reply<LiftOrderResponse> reply = new Reply<>();
        LiftOrderInfo order = send(new QueryOrderInfo(orderId, reply), reply).getLiftOrder();
        assertEquals(orderId, order.getOrderId());
        assertEquals(1, order.getStatus());
        assertEquals(35.0, order.getAmount(), 0.001);
        assertEquals(5.0, order.getTipFee(), 0.001);
        assertEquals(2, order.getSeatNumber());
        assertEquals("深圳", order.getDepartureCity());
        assertEquals("440300", order.getDestinationCityCode());
        assertEquals("深圳湾公园", order.getDestinationAddress());
        assertEquals(22.609, order.getDepartureLat(), 1e-9);
    }

    @Test
    public void deliveryOrderBookedThenLoaded() throws Exception {
        login("13611110003");
        Reply<TimestampResponse> booked = new Reply<>();
        TimestampResponse booking = send(new BookDeliveryOrderRequest("", 113.953, 22.540, "科技园", 114.055, 22.532, "会展中心",
                2, 40, booked), booked);
        assertEquals(300000L, booking.getTimestamp());

        Reply<DeliveryOrderResult> reply = new Reply<>();
        DeliveryOrderInfo order = send(new DeliveryOrderRequest(booking.getCount(), reply), reply).getDeliveryOrder();
        assertEquals(booking.getCount(), order.getOrderId());
        assertEquals(0, order.getStatus());
        assertEquals("等待接单", order.getStatusPrompt());
        assertEquals(0, order.getPaymentStatus());
        assertEquals(22.532, order.getAlightLat(), 1e-9);
        assertEquals(113.953, order.getTelvaLinTrackInfos().get(0).getTrackLng(), 1e-9);
        assertNull(order.getTelvaLinCarInfo());
    }

    @Test
    public void rentalListParsesVehiclesTypeAndFilters() throws Exception {
        login("13611110004");
        Reply<VehicleListResult> reply = new Reply<>();
        VehicleListResult list = send(new RentVehicleListRequest(1, 0, "科技园", "科技园", 22.54, 113.95, "2030-05-01", "2030-05-03",
                1, 111, "440300", null, reply), reply);

        assertEquals(1, list.getVehicleList().size());
        VehicleInfo car = list.getVehicleList().get(0);
        assertEquals(1001, car.getCarId());
        assertEquals("粤B12345", car.getPlateNumber());
        assertEquals("丰田", car.getBrandName());
        assertEquals("深圳市南山区科技园店", car.getAddress());
        assertEquals(3, car.getRentSetMenuList().size());
        assertEquals("自动挡", car.getCharacteristicInfos().get(0).getCharacteristicContent());
        assertTrue(car.getCharacteristicInfos().get(0).isChecked());
        assertEquals("5座", list.getVehicleType().getSeatNumber());
        assertEquals(4, list.getCharacteristics().size());
        assertTrue(!list.getCharacteristics().get(0).isChecked() && !list.getHasMore());
    }

    @Test
    public void contractDetailAfterCreation() throws Exception {
        login("13611110005");
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.putUserString("certification_verification_id_card_full_name", "张三");
        prefs.putUserString("certification_verification_id_card_identity_number", "11010519491231002X");
        prefs.putUserString("certification_verification_identity_main_card_photo", "/files/a.jpg");
        prefs.putUserString("certification_verification_identity_vice_card_photo", "/files/b.jpg");
        Reply<UserInfoResponse> certified = new Reply<>();
        assertEquals(1, send(new RealNameAuthenticationRequest(certified), certified).getUserInfo().getAuthenticationStatus());
        Reply<PageCountResponse> created = new Reply<>();
        int contractId = send(new CreateContractRequest(1001, "440300", "", 0, 0, "2031-03-01 10:00", "2031-03-04 10:00",
                1, 0, 0, 0, 0, 0, "600", created), created).getCount();

        Reply<QueryContractInfoNewResponse> reply = new Reply<>();
        QueryContractInfoNewResponse contract = send(new QueryContractInfoRequest(contractId, reply), reply);
        assertEquals(contractId, contract.getContactId());
        assertEquals(1, contract.getStatus());
        assertEquals("粤B12345", contract.getPlateNumber());
        assertEquals("3", contract.getDays());
        assertEquals("2031-03-01 10:00 ~ 2031-03-04 10:00", contract.getTimeQuantum());
        assertEquals("待支付", contract.getContractStatus().getAddress());
        assertTrue(contract.getContractStatus().getTimestamp() > 0);
        assertEquals("深圳市南山区科技园店", contract.getMerchantInfoBean().getName());
        assertEquals("倒车影像", contract.getVehicleCharacteristic().get(1).getCharacteristicContent());
        assertEquals("待支付", contract.getRentContractRecordList().get(0).getKey());
        assertNotNull(contract.getContractDetailBean());
    }

    @Test
    public void contractDetailFailureReachesTheCaller() throws Exception {
        login("13611110006");
        Reply<QueryContractInfoNewResponse> reply = new Reply<>();
        QueryContractInfoNewResponse failed = send(new QueryContractInfoRequest(999999, reply), reply);

        assertNotNull(failed);
        assertNotEquals(0, failed.getResultCode());
    }

    @Test
    public void leaseContractCreatedThenLoadedThroughLeaseApi() throws Exception {
        login("13611110007");
        final AtomicReference<Object> got = new AtomicReference<>();
        final CountDownLatch created = new CountDownLatch(1);
        LeaseApi.getInstance().createLeaseOrder("440300", 1, 1, 1, 0, 0, 0, 1, 11, 111, new CreateContractCallback() {
            public void onSuccess(int leaseContractId) {
                got.set(leaseContractId);
                created.countDown();
            }

            public void onFailure(int errorCode, String errorMessage) {
                created.countDown();
            }
        });
        assertTrue(created.await(10, TimeUnit.SECONDS));
        int id = (Integer) got.get();

        final CountDownLatch loaded = new CountDownLatch(1);
        LeaseApi.getInstance().loadLeaseInfo(id, new HomePageCallback() {
            public void onSuccess(HomePageInfo info) {
                got.set(info);
                loaded.countDown();
            }

            public void onFailure(int errorCode, String errorMessage) {
                loaded.countDown();
            }
        });
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        HomePageInfo info = (HomePageInfo) got.get();
        assertEquals(1, info.getMileage());
        assertEquals("待支付定金", info.getPlateNo());
        assertEquals("2000.00", info.getVehicleSeries());
        assertEquals("卡罗拉 2019款 1.2T 自动先锋版", info.getOwner());
        assertEquals("深圳", info.getCityName());
        assertTrue(info.getTimestamp() > 0);
    }

    @Test
    public void olderCarParkingParsesTheStatusFamily() throws Exception {
        Reply<CarList> reply = new Reply<>();
        CarList list = send(new CarParkingRequest(22.541, 113.951, 2, reply), reply);

        assertEquals("0", list.getTitle());
        assertEquals(2, list.getCars().size() + list.getLocations().size());
        for (CarInfo car : list.getCars()) {
            assertTrue(car.getPlatNumber().startsWith("粤B3000"));
            assertEquals("0.3", car.getTimePrice());
            assertEquals("1.2", car.getKmPrice());
            assertEquals("5", car.getSeatNumber());
        }
    }
}
