/*
 * Checks that MyContractListAdapter binds contracts into ContractViewHolder rows, with the status
 * colour, the titles and the visibility of views chosen by each contract's status. contract()
 * builds three contracts, with statuses 0, 5 and 10, that differ only in number, status and state
 * text. They go into a RecyclerView inside a bare Activity and are read back through
 * findViewHolderForAdapterPosition once the main looper has idled.
 */
package com.telvalin.lease.telvalin.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telvalin.lease.telvalin.bean.ContractListItemBean;
import com.telvalin.lease.telvalin.net.bean.VehicleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older contract list: each contract bound into its row of contract_list_item, by its status. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyContractListAdapterTest {

    /**
     * The contract number is "HT" plus the status, so status 0 gives "HT0"; brand and model are
     * joined with no space in the row, as asserted below.
     */
    private static ContractListItemBean contract(int status, String state) {
        ContractListItemBean item = new ContractListItemBean();
        item.setContractNumber("HT" + status);
        item.setContractStatus(status);
        item.setStateContent(state);
        item.setLeaseTerm("2031-03-01 ~ 2031-03-04");
        item.setStoreAddress("深圳市南山区科技园店");
        item.setReturnCarTime("2031-03-04 10:00");
        VehicleInfo car = new VehicleInfo();
        car.setBrandName("丰田");
        car.setCarModelName("卡罗拉");
        car.setSeatNumber("5座");
        car.setEnergyType("汽油");
        item.setVehicleInfo(car);
        return item;
    }

    @Test
    public void rowsShowEachContractByItsStatus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MyContractListAdapter adapter = new MyContractListAdapter();
        ArrayList<ContractListItemBean> items = new ArrayList<>();
        items.add(contract(0, "已取消"));
        items.add(contract(5, "用车中"));
        items.add(contract(10, "还车中"));
        adapter.setData(items);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling the main looper lets layout run, so the view holders exist before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        ContractViewHolder cancelled = (ContractViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("HT0", cancelled.contractNumber.getText().toString());
        assertEquals("已取消", cancelled.contractStatus.getText().toString());
        // getCurrentTextColor returns ARGB, so the colour is compared as a full opaque value.
        assertEquals(Color.parseColor("#FFF12043"), cancelled.contractStatus.getCurrentTextColor());
        assertEquals("预估租期：", cancelled.contractListLeaseTitle.getText().toString());
        assertEquals("取消时间：", cancelled.contractListReturnCarTimeTitle.getText().toString());
        assertTrue(cancelled.contractListReturnCarTime.isShown());
        assertEquals("丰田卡罗拉", cancelled.contractListCarModel.getText().toString());
        // contract() sets no transmission value, and that box is hidden while the seat number
        // shows.
        assertFalse(cancelled.contractListSpeedChangingBox.isShown());
        assertTrue(cancelled.contractListSeatNumber.isShown());

        ContractViewHolder inUse = (ContractViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(Color.parseColor("#FF3E477F"), inUse.contractStatus.getCurrentTextColor());
        // A status 5 row hides both the return time and its title.
        assertFalse(inUse.contractListReturnCarTime.isShown());
        assertFalse(inUse.contractListReturnCarTimeTitle.isShown());

        ContractViewHolder returning = (ContractViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals(Color.parseColor("#FFFFBD1D"), returning.contractStatus.getCurrentTextColor());
        // Status 10 uses different lease and time titles from status 0, though both show the time.
        assertEquals("合约租期：", returning.contractListLeaseTitle.getText().toString());
        assertEquals("还车时间：", returning.contractListReturnCarTimeTitle.getText().toString());
        assertTrue(returning.contractListReturnCarTime.isShown());
    }
}
