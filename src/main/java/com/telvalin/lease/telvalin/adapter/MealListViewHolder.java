/*
 * Caches the views of one meal card: the card layout whose background shows whether the meal is
 * checked, the name, deposit, rent and saving texts, and the checked and hot-flag icons. All of
 * them are found once in the constructor by their ids.
 */
package com.telvalin.lease.telvalin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.lease.R;

class MealListViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout mealCardLayout;
    TextView mealName;
    TextView mealDeposit;
    TextView mealRentText;
    TextView mealSaveCost;

    ImageView hotFlagIcon;
    ImageView mealCardCheckedIcon;

    public MealListViewHolder(View itemView) {
        super(itemView);
        mealCardLayout = itemView.findViewById(R.id.meal_card_layout);
        mealName = itemView.findViewById(R.id.meal_name);
        mealDeposit = itemView.findViewById(R.id.meal_deposit);
        mealRentText = itemView.findViewById(R.id.meal_rent_text);
        mealSaveCost = itemView.findViewById(R.id.meal_save_cost);

        hotFlagIcon = itemView.findViewById(R.id.hot_flag_icon);
        mealCardCheckedIcon = itemView.findViewById(R.id.meal_card_checked_icon);
    }
}
