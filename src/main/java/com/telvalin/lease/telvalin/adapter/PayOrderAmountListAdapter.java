/*
 * Shows payment-amount cards in a ListView-style BaseAdapter and tracks one selected card. getView
 * fills each card from a ConfirmOrderListBean and draws it as checked or unchecked according to
 * the bean's own flag. setSelectedIndex keeps those flags in step with the stored index and
 * redraws the list. getSelectedCarBrand returns the bean at that index.
 */
package com.telvalin.lease.telvalin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.bean.ConfirmOrderListBean;

import java.util.ArrayList;

public class PayOrderAmountListAdapter extends BaseAdapter {

    /**
     * -1 means nothing is selected. This is the value getSelectedCarBrand tests and
     * setSelectedIndex compares against.
     */
    private int selectedIndex = -1;
    private Context context;
    private ArrayList<ConfirmOrderListBean> confirmOrderListBeans;

    /**
     * The list is kept by reference, so setSelectedIndex changes the caller's beans.
     */
    public PayOrderAmountListAdapter(Context mContext, ArrayList<ConfirmOrderListBean> mlist) {
        context = mContext;
        confirmOrderListBeans = mlist;
    }

    @Override
    public int getCount() {
        return confirmOrderListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return confirmOrderListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class CardHolder {
        RelativeLayout cardLayout;
        TextView amount;
        TextView payTitle;
        TextView surplusDays;
        TextView details;
        ImageView checkedIcon;
        RelativeLayout titleLayout;
        RelativeLayout descLayout;
    }

    /**
     * Returns null while the index is negative, so callers must handle having no selection.
     */
    public ConfirmOrderListBean getSelectedCarBrand() {
        return selectedIndex >= 0 ? confirmOrderListBeans.get(selectedIndex) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled card reuses the CardHolder cached in its tag; a new card is inflated and its
        // views are looked up once.
        CardHolder cardHolder = null;
        if (convertView == null) {
            cardHolder = new CardHolder();
            convertView = View.inflate(context, R.layout.pay_order_amount_list_item, null);
            cardHolder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.pay_order_amount_card_layout);
            cardHolder.amount = (TextView) convertView.findViewById(R.id.item_amount);
            cardHolder.payTitle = (TextView) convertView.findViewById(R.id.item_pay_title);
            cardHolder.surplusDays = (TextView) convertView.findViewById(R.id.item_surplus_days);
            cardHolder.details = (TextView) convertView.findViewById(R.id.item_details);
            cardHolder.checkedIcon = (ImageView) convertView.findViewById(R.id.item_order_amount_card_checked_icon);
            cardHolder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.item_title_layout);
            cardHolder.descLayout = (RelativeLayout) convertView.findViewById(R.id.item_desc_layout);
            convertView.setTag(cardHolder);
        } else {
            cardHolder = (CardHolder) convertView.getTag();
        }
        ConfirmOrderListBean confirmOrderListBean = confirmOrderListBeans.get(position);
        if (confirmOrderListBean != null) {
            String desc = confirmOrderListBean.getDesc();
            cardHolder.amount.setText(desc);
            String title = confirmOrderListBean.getTitle();
            cardHolder.payTitle.setText(title);
            cardHolder.surplusDays.setText(confirmOrderListBean.getDeclare());
            cardHolder.details.setText(confirmOrderListBean.getContent());
            // The description block is hidden only when both the desc and the title are empty;
            // either one alone keeps it visible.
            if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(title)) {
                cardHolder.descLayout.setVisibility(View.GONE);
            } else {
                cardHolder.descLayout.setVisibility(View.VISIBLE);
            }
            // The checked look comes from the bean's flag, not from selectedIndex, so the flags
            // must be kept in sync by setSelectedIndex.
            if (confirmOrderListBean.isChecked()) {
                cardHolder.cardLayout.setBackgroundResource(R.drawable.place_order_meal_card_background_checked);
                cardHolder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                cardHolder.cardLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                cardHolder.checkedIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Checks the new bean first, then unchecks the old one only if it differs, so picking the same
     * index again leaves it checked. For example, going from 1 to 3 checks item 3, unchecks item 1
     * and stores 3. Passing -1 unchecks the old item and stores -1, so getSelectedCarBrand then
     * returns null.
     */
    public void setSelectedIndex(int position) {
        if (position >= 0) {
            confirmOrderListBeans.get(position).setIsChecked(true);
        }
        if (selectedIndex >= 0 && selectedIndex != position) {
            confirmOrderListBeans.get(selectedIndex).setIsChecked(false);
        }
        this.selectedIndex = position;
        notifyDataSetChanged();
    }
}
