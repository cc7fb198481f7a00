package com.telvalin.lease.api;

import com.telvalin.lease.Backend;
import com.telvalin.lease.Reply;
import com.telvalin.lease.Session;
import com.telvalin.lease.backend.BackendServer;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.model.CarInfo;
import com.telvalin.lease.model.CarList;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.request.RegisterOrLoginRequest;
import com.telvalin.lease.telvalin.net.request.RentVehicleListRequest;
import com.telvalin.lease.telvalin.net.request.UserInfoRequest;
import com.telvalin.lease.telvalin.net.request.VerificationCodeRequest;
import com.telvalin.lease.telvalin.net.response.OperationResult;
import com.telvalin.lease.telvalin.net.response.StatusTextUpdateResponse;
import com.telvalin.lease.telvalin.net.response.UserInfoResult;
import com.telvalin.lease.telvalin.net.response.VehicleListResult;
import com.telvalin.lease.yck.net.contract.QueryContractInfoRequest;
import com.telvalin.lease.yck.net.yz.model.QueryContractInfoNewResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Each request family's full reply, sent through the engine to the backend stand-in, parsed into what the screens read. */
@RunWith(RobolectricTestRunner.class)
public class RequestFamiliesTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /**
     * The reply must be the same Reply passed to the request's constructor, because that is where
     * the engine delivers. A mismatched pair would time out in await.
     */
    private static <R> R send(BaseRequest<R> request, Reply<R> reply) throws InterruptedException {
        RequestExecutor.execute(request);
        assertEquals(ResultCode.SUCCESS, reply.await().code());
        return reply.response;
    }

    @Test
    public void smsLoginSavesUserAndTokenForTheNextRequest() throws Exception {
        Reply<OperationResult> code = new Reply<>();
        assertEquals(0, send(new VerificationCodeRequest("13611110001", 1, code), code).getCode());
        Reply<StatusTextUpdateResponse> in = new Reply<>();
        StatusTextUpdateResponse login = send(new RegisterOrLoginRequest("13611110001", server.lastSmsCode("13611110001"), in), in);

        // The login reply uses the status-text shape: status holds the user id and text holds the
        // token, and both are found stored in AppPreferences afterwards.
        assertEquals(0, login.getCode());
        assertTrue(login.getStatus() > 0);
        assertEquals(login.getStatus(), AppPreferences.getInstance().getUserId());
        assertEquals(login.getText(), AppPreferences.getInstance().getToken());
        Reply<UserInfoResult> me = new Reply<>();
        // UserInfoRequest takes no phone, so getting this number back shows the request went out
        // as the newly logged-in user.
        assertEquals("13611110001", send(new UserInfoRequest(me), me).getUserInfo().getPhoneNumber());
    }

    @Test
    public void rentalListParsesVehiclesTypeAndFilters() throws Exception {
        // Session.login skips the SMS round-trip only when this phone already holds a token.
        Session.login("13611110004");
        Reply<VehicleListResult> reply = new Reply<>();
        VehicleListResult list = send(new RentVehicleListRequest(1, 0, "科技园", "科技园", 22.54, 113.95, "2030-05-01", "2030-05-03",
                1, 111, "440300", null, reply), reply);

        assertEquals(1, list.getVehicleList().size());
        VehicleInfo car = list.getVehicleList().get(0);
        assertEquals(1001, car.getCarId());
        assertEquals("粤B12345", car.getPlateNumber());
        assertEquals("丰田", car.getBrandName());
        assertEquals("深圳市南山区科技园店", car.getAddress());
        assertEquals(4, car.getRentSetMenuList().size());
        assertEquals("自动挡", car.getCharacteristicInfos().get(0).getCharacteristicContent());
        assertTrue(car.getCharacteristicInfos().get(0).isChecked());
        assertEquals("5座", list.getVehicleType().getSeatNumber());
        assertEquals(4, list.getCharacteristics().size());
        // The first characteristic is checked on the car but unchecked in the list-wide filters.
        // hasMore is false for this single-page result.
        assertTrue(!list.getCharacteristics().get(0).isChecked() && !list.getHasMore());
    }

    @Test
    public void contractDetailFailureReachesTheCaller() throws Exception {
        Session.login("13611110006");
        Reply<QueryContractInfoNewResponse> reply = new Reply<>();
        // send still passes, because the engine reports SUCCESS. The rejection of id 999999
        // appears only as the non-zero result code in the parsed body.
        QueryContractInfoNewResponse failed = send(new QueryContractInfoRequest(999999, reply), reply);

        assertNotNull(failed);
        assertNotEquals(0, failed.getResultCode());
    }

    @Test
    public void olderCarParkingParsesTheStatusFamily() throws Exception {
        Reply<CarList> reply = new Reply<>();
        CarList list = send(new CarParkingRequest(22.541, 113.951, 2, reply), reply);

        assertEquals("0", list.getTitle());
        // The two results are split between cars and locations, so only their sum is fixed. Each
        // car entry is then checked, with its prices and seat count held as strings.
        assertEquals(2, list.getCars().size() + list.getLocations().size());
        for (CarInfo car : list.getCars()) {
            assertTrue(car.getPlatNumber().startsWith("粤B3000"));
            assertEquals("0.3", car.getTimePrice());
            assertEquals("1.2", car.getKmPrice());
            assertEquals("5", car.getSeatNumber());
        }
    }
}
