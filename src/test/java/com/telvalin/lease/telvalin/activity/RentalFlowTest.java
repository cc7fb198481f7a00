package com.telvalin.lease.telvalin.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.telvalin.lease.Backend;
import com.telvalin.lease.Calls;
import com.telvalin.lease.R;
import com.telvalin.lease.Session;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.RequestManager;
import com.telvalin.lease.telvalin.net.callback.TextCallback;
import com.telvalin.lease.yck.activity.AccidentActivity;
import com.telvalin.lease.yck.activity.ConfigParamActivity;
import com.telvalin.lease.yck.activity.ContractDetailActivity;
import com.telvalin.lease.yck.activity.ContractListActivity;
import com.telvalin.lease.yck.activity.ContractPaymentActivity;
import com.telvalin.lease.yck.activity.CreateRepairActivity;
import com.telvalin.lease.yck.activity.RepairHistoryActivity;
import com.telvalin.lease.yck.net.yz.callback.GetEstimatedCostInfoCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.telvalin.lease.Ui.await;
import static com.telvalin.lease.Ui.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rental as a certified user runs it from the main screen's rental tab: the search to a vehicle
 * list, the vehicle detail to a contract and its payment, the contract's life, repair.
 */
@RunWith(RobolectricTestRunner.class)
public class RentalFlowTest {

    @Before
    public void setUp() {
        Backend.start();
        AppPreferences.getInstance().setFirstStartApp(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void searchFromTheTabToAVehicleList() throws Exception {
        View tab = rentalTab("13900100001");
        // Three days: the end date two days later in the picker.
        tab.findViewById(R.id.ycz_main_page_lease_end_date).performClick();
        int days = laterEnd(tab);
        assertTrue(days > 1);
        // The end an hour off, then an hour later: the days still count from the begin day at the end's new hour.
        int hour = Integer.parseInt(text(tab, R.id.ycz_main_page_lease_end_hour).substring(0, 2));
        tab.findViewById(R.id.ycz_main_page_lease_end_hour).performClick();
        tapWheel(3, hour > 0 ? -1 : 1);
        tab.findViewById(R.id.ycz_main_page_lease_end_hour).performClick();
        tapWheel(3, 1);
        assertEquals(days + "天", text(tab, R.id.ycz_main_page_lease_days));

        ScreenActivity screen = openScreen(tab);
        RecyclerView list = screen.findViewById(R.id.screen_search_result_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.screen_search_result_list_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.screen_search_result_empty_layout).getVisibility());
        assertTrue(text(screen, R.id.screen_search_result_car_model).contains("双擎"));

        // A new sort asks again: the list holds the one car once, not twice.
        screen.findViewById(R.id.spinner).performClick();
        ListView sorts = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        sorts.performItemClick(null, 1, 1);
        idle(500);
        assertEquals("价格排序", text(screen, R.id.spinner));
        assertEquals(1, list.getAdapter().getItemCount());

        // The price check asks for the days of the search.
        ((TextView) screen.findViewById(R.id.screen_check_final_price_et)).setText("99999");
        screen.findViewById(R.id.check_final_price_layout).performClick();
        Calls<TextCallback> price = Calls.of(TextCallback.class);
        RequestManager.getInstance().queryCheckFinalPrice(112, "99999", days, price.callback);
        String expected = (String) price.next("onSuccess")[0];
        await(() -> expected.equals(text(screen, R.id.check_final_price_result)));

        // The type's configuration: a hybrid.
        screen.findViewById(R.id.screen_configure_button).performClick();
        ConfigParamActivity config = Robolectric.buildActivity(ConfigParamActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        await(() -> "混动".equals(text(config, R.id.mtvEnergyType)));

        // The period labels open the time picker.
        screen.findViewById(R.id.screen_end_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertEquals("选择租期结束时间", ((TextView) picker.findViewById(R.id.tv_time_title)).getText().toString());
        // Confirmed, the end label is rewritten; the picker opens again from it.
        tapWheel(4, 0);
        assertFalse(picker.isShowing());
        screen.findViewById(R.id.screen_end_time).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void vehicleDetailToAContractAndItsPaymentUnpaid() throws Exception {
        View tab = rentalTab("13900100002");
        // A period a year on (the begin picker's year one row on), so that no other contract holds the car.
        tab.findViewById(R.id.ycz_main_page_lease_begins_date).performClick();
        tapWheel(0, 1);
        // The detail: the first package (one day) is chosen; its amount is the day rent.
        Intent payIntent = placeContract(openScreen(tab));

        // The payment: the prepayment shows; WeChat is not on the host, so the contract stays unpaid.
        ContractPaymentActivity pay = Robolectric.buildActivity(ContractPaymentActivity.class, payIntent).setup().get();
        await(() -> !text(pay, R.id.mTvPrepaymentAmount).isEmpty());
        assertEquals("100.00元", text(pay, R.id.mTvPrepaymentAmount));
        String before = Backend.start().lastOutTradeNo();
        pay.findViewById(R.id.mTvPay).performClick();
        await(() -> Backend.start().lastOutTradeNo() != null && !Backend.start().lastOutTradeNo().equals(before));
        await(() -> toastSays(pay.getString(R.string.pay_without_wechat_remind)));
        Calls<GetEstimatedCostInfoCallback> cost = Calls.of(GetEstimatedCostInfoCallback.class);
        RequestManager.getInstance().queryEstimatedCost(payIntent.getIntExtra("contractId", 0), cost.callback);
        cost.next("onSuccess");
    }

    @Test
    public void repairCaseWithAnAccidentPhotoAndHistory() throws Exception {
        // The repair screens are reached by intent (their entry in the contract detail is hidden in every status).
        CreateRepairActivity create = Robolectric.buildActivity(CreateRepairActivity.class).setup().get();
        create.findViewById(R.id.mLlAccident).performClick();
        AccidentActivity accident = Robolectric.buildActivity(AccidentActivity.class, shadowOf(create).getNextStartedActivity()).setup().get();
        idle(100);
        View row = ((ListView) accident.findViewById(R.id.mLvDamageShow)).getChildAt(0);
        assertEquals("我车车损", text(row, R.id.mTvTitle));
        assertTrue(row.findViewById(R.id.mTvTitle).isShown() && row.findViewById(R.id.mIvAddPic).isShown());
        assertFalse(row.findViewById(R.id.mIvShowPic).isShown() || row.findViewById(R.id.mIvRemovePic).isShown());

        // Add (the phone's storage is mounted): the camera takes a photo into the file it was given; the row shows it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        while (shadowOf(accident).getNextStartedActivityForResult() != null) ;
        row.findViewById(R.id.mIvAddPic).performClick();
        Intent camera = shadowOf(accident).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(accident).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(row.findViewById(R.id.mIvShowPic).isShown() && row.findViewById(R.id.mIvRemovePic).isShown());
        row.findViewById(R.id.mIvRemovePic).performClick();
        assertFalse(row.findViewById(R.id.mIvShowPic).isShown());
        assertTrue(row.findViewById(R.id.mTvTitle).isShown());

        // Submit opens the history.
        accident.findViewById(R.id.mBtnSubmit).performClick();
        RepairHistoryActivity history = Robolectric.buildActivity(RepairHistoryActivity.class, shadowOf(accident).getNextStartedActivity()).setup().get();
        assertEquals(3, ((RecyclerView) history.findViewById(R.id.mRvRepairHistory)).getAdapter().getItemCount());
    }

    @Test
    public void contractLifePaidReturnedAndBilled() throws Exception {
        View tab = rentalTab("13900100003");
        placeContract(openScreen(tab));

        // Back on the main screen the tab's message tells of the unpaid contract; it opens the list, a row the detail.
        View again = mainTab();
        TextView message = again.findViewById(R.id.home_message_text);
        await(() -> text(again, R.id.home_message_text).contains("待支付"));
        message.performClick();
        YCKMainActivity main = (YCKMainActivity) again.getTag();
        ContractListActivity list = Robolectric.buildActivity(ContractListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.mRecyclerViewCur);
        await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.ll_contract).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        ActivityController<ContractDetailActivity> controller = Robolectric.buildActivity(ContractDetailActivity.class, detailIntent).setup();
        ContractDetailActivity detail = controller.get();
        await(() -> detail.findViewById(R.id.mTvImmediatePay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.mLinDrawParent).getVisibility());

        // Pay: WeChat is not on the host; the test settles the payment as the provider would.
        detail.findViewById(R.id.mTvImmediatePay).performClick();
        ContractPaymentActivity pay = Robolectric.buildActivity(ContractPaymentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        await(() -> !text(pay, R.id.mTvPrepaymentAmount).isEmpty());
        settle(() -> pay.findViewById(R.id.mTvPay).performClick());
        askAgain(controller);
        // The merchant accepts, prepares and delivers the car as the screen asks again.
        for (int k = 0; k < 4 && detail.findViewById(R.id.mTvConfirmVehicle).getVisibility() != View.VISIBLE; k++) {
            askAgain(controller);
        }
        await(() -> detail.findViewById(R.id.mTvConfirmVehicle).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.mTvConfirmVehicle).performClick();
        // The deposit freeze and the first rent, each settled by the test.
        await(() -> detail.findViewById(R.id.mTvFrozenDeposit).getVisibility() == View.VISIBLE);
        settle(() -> detail.findViewById(R.id.mTvFrozenDeposit).performClick());
        askAgain(controller);
        await(() -> detail.findViewById(R.id.mTvPayRent).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.mTvFrozenDeposit).getVisibility() == View.GONE);
        detail.findViewById(R.id.mTvPayRent).performClick();
        Dialog rent = ShadowDialog.getLatestDialog();
        settle(() -> rent.findViewById(R.id.mTvPay).performClick());
        askAgain(controller);
        await(() -> detail.findViewById(R.id.mTvReturn).getVisibility() == View.VISIBLE);
        assertEquals("1天", text(detail, R.id.mTvDays));

        // Renew by a day: the vehicle detail picks the package; no new freeze is needed, so it applies at once.
        detail.findViewById(R.id.mTvRenew).performClick();
        ShadowActivity.IntentForResult renew = shadowOf(detail).getNextStartedActivityForResult();
        YCZCarDetailActivity renewal = Robolectric.buildActivity(YCZCarDetailActivity.class, renew.intent).setup().get();
        await(() -> !text(renewal, R.id.car_detail_amount).isEmpty());
        renewal.findViewById(R.id.car_detail_confirm_order).performClick();
        assertTrue(renewal.isFinishing());
        shadowOf(detail).receiveResult(renew.intent, Activity.RESULT_OK, shadowOf(renewal).getResultIntent());
        await(() -> "2天".equals(text(detail, R.id.mTvDays)));

        // Return: the dialog's return button applies (the dialog closes without a refresh); the merchant inspects and bills.
        detail.findViewById(R.id.mTvReturn).performClick();
        Dialog back = ShadowDialog.getLatestDialog();
        back.findViewById(R.id.mTvReturn).performClick();
        await(() -> !back.isShowing());
        for (int k = 0; k < 4 && detail.findViewById(R.id.mTvAgreeBill).getVisibility() != View.VISIBLE; k++) {
            askAgain(controller);
        }
        assertTrue(detail.findViewById(R.id.mTvAgreeBill).isEnabled());

        // The bill, opened again from the list: agreed, the deposit is to be unfrozen.
        ContractDetailActivity bill = Robolectric.buildActivity(ContractDetailActivity.class, detailIntent).setup().get();
        await(() -> bill.findViewById(R.id.mTvAgreeBill).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, bill.findViewById(R.id.mLlBillDetail).getVisibility());
        assertEquals(View.GONE, bill.findViewById(R.id.mLinDrawParent).getVisibility());
        bill.findViewById(R.id.mTvAgreeBill).performClick();
        await(() -> bill.findViewById(R.id.mLinDrawParent).getVisibility() == View.VISIBLE);
        assertEquals("可解冻", text(bill, R.id.mTvIsCompenstateAbandonStatusTitle));
    }

    // ---- helpers ----

    /** Logs phone in and certifies it through the app's own calls; opens the main screen's rental tab. */
    private static View rentalTab(String phone) throws InterruptedException {
        Session.login(phone);
        Session.certify("张三");
        View tab = mainTab();
        await(() -> AppPreferences.getInstance().getAuthenticationStatus() == 1);
        return tab;
    }

    /** Opens the main screen and its rental tab. */
    private static View mainTab() {
        YCKMainActivity main = Robolectric.buildActivity(YCKMainActivity.class).setup().get();
        idle(100);
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(1).select();
        idle(100);
        View tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":1").getView();
        tab.setTag(main);
        return tab;
    }

    /** Clicks the popular car that Beijing has (the double-engine Corolla) and opens the list it starts. */
    private static ScreenActivity openScreen(View tab) throws InterruptedException {
        RecyclerView hot = tab.findViewById(R.id.hot_car_brand);
        await(() -> hot.getAdapter() != null && hot.getChildCount() == hot.getAdapter().getItemCount());
        for (int i = 0; i < hot.getChildCount(); i++) {
            if (text(hot.getChildAt(i), R.id.hot_car_desc).contains("双擎")) hot.getChildAt(i).performClick();
        }
        Intent next = shadowOf((YCKMainActivity) tab.getTag()).getNextStartedActivity();
        assertEquals(ScreenActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ScreenActivity.class, next).setup().get();
    }

    /** In the open end-date picker, moves the end two days on (or a month or a year near a month's end); returns the days the tab shows. */
    private static int laterEnd(View tab) throws InterruptedException {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR, 4);
        end.add(Calendar.MINUTE, 5);
        end.add(Calendar.DAY_OF_MONTH, 1);
        boolean room = end.get(Calendar.DAY_OF_MONTH) + 2 <= end.getActualMaximum(Calendar.DAY_OF_MONTH);
        tapWheel(room ? 2 : end.get(Calendar.MONTH) < 11 ? 1 : 0, room ? 2 : 1);
        return Integer.parseInt(text(tab, R.id.ycz_main_page_lease_days).replace("天", ""));
    }

    /** In the open time picker, taps the given wheel (0 year .. 5 second) rows below its middle, then the finish button. */
    private static void tapWheel(int index, int rows) {
        idle(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), WheelView.class, wheels);
        WheelView wheel = wheels.get(index);
        float y = wheel.getHeight() / 2f + rows * (wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 7f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
        for (int k = 0; k < 10; k++) {
            idle(100);
            wheel.computeScroll();
        }
        picker.findViewById(R.id.tv_time_finish).performClick();
        idle(100);
    }

    /** Clicks the first vehicle of the list, orders its first package and returns the payment screen's intent. */
    private static Intent placeContract(ScreenActivity screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.screen_search_result_list);
        await(() -> list.getAdapter() != null && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(YCZCarDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        YCZCarDetailActivity detail = Robolectric.buildActivity(YCZCarDetailActivity.class, detailIntent).setup().get();
        await(() -> !text(detail, R.id.car_detail_amount).isEmpty());
        assertEquals("1天", text(detail, R.id.car_detail_days));
        assertEquals("188.00", text(detail, R.id.car_detail_amount));
        detail.findViewById(R.id.car_detail_confirm_order).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ContractPaymentActivity.class.getName(), payIntent.getComponent().getClassName());
        return payIntent;
    }

    /** Runs a click that starts a payment, waits for the payment, and settles it as the provider would. */
    private static void settle(Runnable click) throws InterruptedException {
        String before = Backend.start().lastOutTradeNo();
        click.run();
        await(() -> Backend.start().lastOutTradeNo() != null && !Backend.start().lastOutTradeNo().equals(before));
        // The payment provider's own thread (Alipay's) answers unpaid meanwhile.
        Thread.sleep(1000);
        idle(500);
        assertTrue(Backend.start().markPaid(Backend.start().lastOutTradeNo()));
    }

    /** The user leaves the contract detail and comes back: it asks for the contract again. */
    private static void askAgain(ActivityController<ContractDetailActivity> controller) throws InterruptedException {
        controller.pause().stop().restart().resume();
        await(() -> controller.get().mYCKLoadingDialog == null);
    }

    /** Whether the latest toast (the app's own icon toast) shows the text. */
    private static boolean toastSays(String message) {
        List<TextView> views = new ArrayList<>();
        if (ShadowToast.getLatestToast() != null) collect(ShadowToast.getLatestToast().getView(), TextView.class, views);
        for (TextView v : views) if (v.getText().toString().equals(message)) return true;
        return false;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        assertTrue("no " + type.getSimpleName(), !found.isEmpty());
        return found.get(0);
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, found);
        }
    }
}
