/*
 * Drives RequestManager the way the screens do, with one test per kind of job. Each test sends a
 * request, reads the callback's arguments, and often issues a second query with the returned id to
 * check what was stored. setUp starts the backend and logs in with PHONE before every test.
 * createContract certifies the user before placing a rental order, so the contract tests run for a
 * certified account. Results are taken by position from the onSuccess or onFinish arguments, so
 * each callback's argument order is part of what is checked.
 */
package com.telvalin.lease.telvalin.net;

import com.telvalin.lease.Backend;
import com.telvalin.lease.Calls;
import com.telvalin.lease.Session;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.bean.BillListItemBean;
import com.telvalin.lease.telvalin.bean.ContractListItemBean;
import com.telvalin.lease.telvalin.net.bean.BankCardInfo;
import com.telvalin.lease.telvalin.net.bean.CharacteristicInfo;
import com.telvalin.lease.telvalin.net.bean.DeliveryOrderInfo;
import com.telvalin.lease.telvalin.net.bean.LiftOrderInfo;
import com.telvalin.lease.telvalin.net.bean.TelvaLinUserInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;
import com.telvalin.lease.telvalin.net.bean.VehicleTypeInfo;
import com.telvalin.lease.telvalin.net.callback.BankCardCallback;
import com.telvalin.lease.telvalin.net.callback.BillListCallback;
import com.telvalin.lease.telvalin.net.callback.ContractListCallback;
import com.telvalin.lease.telvalin.net.callback.CountCallback;
import com.telvalin.lease.telvalin.net.callback.DeliveryOrderCallback;
import com.telvalin.lease.telvalin.net.callback.DetailCallback;
import com.telvalin.lease.telvalin.net.callback.DurationCallback;
import com.telvalin.lease.telvalin.net.callback.IndexCallback;
import com.telvalin.lease.telvalin.net.callback.LiftOrderCallback;
import com.telvalin.lease.telvalin.net.callback.SimpleCallback;
import com.telvalin.lease.telvalin.net.callback.StringListCallback;
import com.telvalin.lease.telvalin.net.callback.UserInfoCallback;
import com.telvalin.lease.telvalin.net.callback.VehicleListCallback;
import com.telvalin.lease.telvalin.net.response.RentOptionsResult;
import com.telvalin.lease.yck.net.yz.callback.QueryContractInfoCallback;
import com.telvalin.lease.yck.net.yz.model.QueryContractInfoNewResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Each job family of the facade the screens call, from the facade to the backend and back to the callback. */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    /**
     * Used to log in, and expected back as the phone number in the user info.
     */
    private static final String PHONE = "13800000101";
    /**
     * The two times are three days apart at the same hour, so the contract read back reports 3
     * days; they also serve as the rental window of the vehicle list query.
     */
    private static final String BEGIN = "2030-01-10 10:00", END = "2030-01-13 10:00";
    private final RequestManager manager = RequestManager.getInstance();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Session.login(PHONE);
    }

    /** A rental contract from the car detail screen; the callback gets its id. */
    private int createContract(int carId) throws Exception {
        // Certifies the logged-in user before ordering, so the rental order is placed by a
        // certified account.
        Session.certify("张小明");
        Calls<CountCallback> created = Calls.of(CountCallback.class);
        manager.submitRentOrder(carId, "440300", "深圳市南山区科技园", 113.95, 22.54, BEGIN, END, 1, 0, 0, 0, 0, 0, "800",
                created.callback);
        // The first onSuccess argument is the new contract's id.
        return (int) created.next("onSuccess")[0];
    }

    @Test
    public void loginAndCertificationReachTheUserInfo() throws Exception {
        // Certification sets the authentication status to 1 and keeps the login phone; the user
        // info query below must then report the same name and status.
        TelvaLinUserInfo certified = Session.certify("张小明");
        assertEquals(1, certified.getAuthenticationStatus());
        assertEquals(PHONE, certified.getPhoneNumber());

        Calls<UserInfoCallback> info = Calls.of(UserInfoCallback.class);
        manager.queryUserInfo(info.callback);
        TelvaLinUserInfo user = (TelvaLinUserInfo) info.next("onSuccess")[0];
        assertEquals(PHONE, user.getPhoneNumber());
        assertEquals("张小明", user.getUserAllName());
        assertEquals(1, user.getAuthenticationStatus());
    }

    @Test
    public void publishedLiftOrderIsReadBack() throws Exception {
        Calls<IndexCallback> created = Calls.of(IndexCallback.class);
        manager.submitPayment("2030-01-10 08:30", 0, 114.029, 22.609, "深圳北站", "北站", "440300", 113.950, 22.500,
                "深圳湾公园", "湾公园", "440300", 2, 5, "", 1, new BigDecimal("45"), created.callback);
        // The first onSuccess argument is the id of the published lift order, used to read it
        // back.
        int orderId = (int) created.next("onSuccess")[0];

        Calls<LiftOrderCallback> order = Calls.of(LiftOrderCallback.class);
        manager.queryLiftOrder(orderId, order.callback);
        LiftOrderInfo info = (LiftOrderInfo) order.next("onSuccess")[0];
        assertEquals(orderId, info.getOrderId());
        assertEquals("深圳北站", info.getDepartureAddress());
        assertEquals(22.609, info.getDepartureLat(), 1e-9);
        assertEquals("深圳湾公园", info.getDestinationAddress());
        assertEquals(2, info.getSeatNumber());
        // 50 equals the 45 passed plus the tip of 5.
        assertEquals(50, info.getAmount(), 1e-9);
        assertEquals(5.0, info.getTipFee(), 0.001);
        assertEquals(1, info.getStatus());
        // The departure city name is expected even though only the city code 440300 was passed.
        assertEquals("深圳", info.getDepartureCity());
        assertEquals("440300", info.getDestinationCityCode());
    }

    @Test
    public void bookedDeliveryOrderIsReadBack() throws Exception {
        Calls<DurationCallback> booked = Calls.of(DurationCallback.class);
        manager.queryCarReturnInfo("", 114.029, 22.609, "深圳北站", 113.950, 22.500, "深圳湾公园", 1, 30, booked.callback);
        Object[] reply = booked.next("onSuccess");
        // onSuccess hands back the order id first and a long second, asserted as 300000.
        int orderId = (int) reply[0];
        assertEquals(300000L, reply[1]);

        Calls<DeliveryOrderCallback> order = Calls.of(DeliveryOrderCallback.class);
        manager.queryDeliveryOrder(orderId, order.callback);
        DeliveryOrderInfo info = (DeliveryOrderInfo) order.next("onSuccess")[0];
        assertEquals(orderId, info.getOrderId());
        // A freshly booked order has status 0 with its waiting prompt, payment status 0, and no
        // car info.
        assertEquals(0, info.getStatus());
        assertEquals("等待接单", info.getStatusPrompt());
        assertEquals(0, info.getPaymentStatus());
        assertEquals(22.609, info.getBoardLat(), 1e-9);
        assertEquals(22.500, info.getAlightLat(), 1e-9);
        assertEquals(113.950, info.getAlightLng(), 1e-9);
        // The first track point carries the boarding longitude passed to the booking.
        assertEquals(114.029, info.getTelvaLinTrackInfos().get(0).getTrackLng(), 1e-9);
        assertNull(info.getTelvaLinCarInfo());
        // Booking also records the order id in AppPreferences.
        assertEquals(orderId, AppPreferences.getInstance().getOrderId());
    }

    @Test
    public void filteredVehicleListLeadsToTheVehicleDetails() throws Exception {
        Calls<VehicleListCallback> list = Calls.of(VehicleListCallback.class);
        // Filtering by 3 and 311 with an empty characteristic list leaves a single vehicle, 1003.
        manager.queryRentVehicles(1, "深圳市南山区", "南山", 22.54, 113.95, BEGIN, END, 3, 311, "440300",
                new ArrayList<CharacteristicInfo>(), list.callback);
        // The page is read by position: the vehicle list second, a boolean fourth (false here) and
        // a VehicleTypeInfo fifth.
        Object[] page = list.next("onSuccess");
        List<?> vehicles = (List<?>) page[1];
        assertEquals(1, vehicles.size());
        VehicleInfo vehicle = (VehicleInfo) vehicles.get(0);
        assertEquals(1003, vehicle.getCarId());
        assertFalse((Boolean) page[3]);
        assertEquals("秦Pro EV 2019款 超能版", ((VehicleTypeInfo) page[4]).getName());

        Calls<DetailCallback> detail = Calls.of(DetailCallback.class);
        // The detail query takes the car id from the list, and the vehicle inside its
        // RentOptionsResult must be the same one.
        manager.queryDriverTripStatus(vehicle.getCarId(), detail.callback);
        VehicleInfo shown = ((RentOptionsResult) detail.next("onSuccess")[0]).getVehicleDetails().getVehicleInfo();
        assertEquals(1003, shown.getCarId());
        assertEquals("秦Pro EV 2019款 超能版", shown.getTitle());
    }

    @Test
    public void createdRentalContractIsReadBack() throws Exception {
        int contractId = createContract(1001);

        Calls<QueryContractInfoCallback> info = Calls.of(QueryContractInfoCallback.class);
        manager.queryContractInfo(contractId, info.callback);
        QueryContractInfoNewResponse contract = (QueryContractInfoNewResponse) info.next("onSuccess")[0];
        assertEquals(contractId, contract.getContactId());
        assertEquals(1001, contract.getCarId());
        assertEquals(1, contract.getStatus());
        assertEquals("粤B12345", contract.getPlateNumber());
        assertEquals("深圳市南山区科技园", contract.getHandoverAddress());
        // 10:00 on the 10th to 10:00 on the 13th gives 3 days, returned as a string; the time
        // quantum joins BEGIN and END with " ~ ".
        assertEquals("3", contract.getDays());
        assertEquals(BEGIN + " ~ " + END, contract.getTimeQuantum());
        assertEquals("待支付", contract.getContractStatus().getAddress());
        assertTrue(contract.getContractStatus().getTimestamp() > 0);
        assertEquals("深圳市南山区科技园店", contract.getMerchantInfoBean().getName());
        // Index 1 is the second characteristic of the rented car.
        assertEquals("倒车影像", contract.getVehicleCharacteristic().get(1).getCharacteristicContent());
        assertEquals("待支付", contract.getRentContractRecordList().get(0).getKey());
        assertNotNull(contract.getContractDetailBean());
    }

    @Test
    public void olderContractListAndBillsShowTheUnpaidContract() throws Exception {
        int contractId = createContract(1002);

        Calls<ContractListCallback> contracts = Calls.of(ContractListCallback.class);
        manager.queryContracts(1, contracts.callback);
        Object[] page = contracts.next("onSuccess");
        // The first two onSuccess arguments are asserted as 0 and 1, and the third is the list of
        // contracts.
        assertEquals(0, page[0]);
        assertEquals(1, page[1]);
        ContractListItemBean unpaid = null;
        // The list may hold other contracts, so the created one is found by id. If it is missing,
        // unpaid stays null and the call below throws.
        for (Object item : (List<?>) page[2]) {
            if (((ContractListItemBean) item).getContractId() == contractId) unpaid = (ContractListItemBean) item;
        }
        // Unpaid while the merchant confirms: the older screens offer cancel in 1.
        assertEquals(1, unpaid.getContractStatus());

        Calls<BillListCallback> bills = Calls.of(BillListCallback.class);
        // The third onSuccess argument is the bill list.
        manager.queryContractBills(0, bills.callback);
        boolean billed = false;
        for (Object item : (List<?>) bills.next("onSuccess")[2]) {
            BillListItemBean bill = (BillListItemBean) item;
            // OR-ing across the loop means one matching bill is enough: this contract's bill
            // number 1 with pay state 0.
            billed |= bill.getContractId() == contractId && bill.getNumber() == 1 && bill.getPayState() == 0;
        }
        assertTrue(billed);
    }

    @Test
    public void addedBankCardIsReadBack() throws Exception {
        Calls<StringListCallback> banks = Calls.of(StringListCallback.class);
        manager.queryCityList(banks.callback);
        // Index 1 picks the second name from the list; the card is added under that name and must
        // be read back with it.
        String bank = (String) ((List<?>) banks.next("onSuccess")[0]).get(1);

        Calls<SimpleCallback> added = Calls.of(SimpleCallback.class);
        manager.submitPasswordChange("6222020200112233445", bank, added.callback);
        // Waits for onFinish rather than onSuccess before reading the card back.
        added.next("onFinish");

        Calls<BankCardCallback> card = Calls.of(BankCardCallback.class);
        manager.queryBankCard(card.callback);
        BankCardInfo info = (BankCardInfo) card.next("onSuccess")[0];
        // Expects 1 here, and the number and bank name exactly as added.
        assertEquals(1, info.getIsHaveBankCard());
        assertEquals("6222020200112233445", info.getBankCard());
        assertEquals(bank, info.getBankName());
    }
}
