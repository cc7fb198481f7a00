/*
 * Binds the views of a ContractDetailActivity from its source view, after
 * NewBaseActivity_ViewBinding's constructor has been given the same target and source. Each line
 * looks up one id in source and assigns the view straight into a field of the target. Because of
 * that, all these fields must be at least package-visible in ContractDetailActivity. Lookups run
 * in the listed order, and the first missing or wrongly typed view throws, leaving every later
 * field unset.
 */
package com.telvalin.lease.yck.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telvalin.lease.R;

public class ContractDetailActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private ContractDetailActivity target;

  public ContractDetailActivity_ViewBinding(ContractDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with an IllegalStateException when the id is absent or the view
    // cannot be cast to the given class. The quoted field text becomes part of that message, which
    // is how a failure is traced back to its field.
    target.mRvContractStatus = Utils.findRequiredViewAsType(source, R.id.mRvContractStatus, "field 'mRvContractStatus'", RecyclerView.class);
    target.mRvContractRecords = Utils.findRequiredViewAsType(source, R.id.mRvContractRecords, "field 'mRvContractRecords'", RecyclerView.class);
    // These RecyclerView checks are against android.support.v7.widget.RecyclerView, so a layout
    // that declares any other RecyclerView class under these ids fails to bind.
    target.mRvBill = Utils.findRequiredViewAsType(source, R.id.mRvBill, "field 'mRvBill'", RecyclerView.class);
    // The cast accepts subclasses, so a Button or EditText under a TextView id still binds, while
    // an ImageView there throws.
    target.mTvBillTotalCost = Utils.findRequiredViewAsType(source, R.id.mTvBillTotalCost, "field 'mTvBillTotalCost'", TextView.class);
    target.mTvCheckInspection = Utils.findRequiredViewAsType(source, R.id.mTvCheckInspection, "field 'mTvCheckInspection'", TextView.class);
    target.mRvInspectionDelivery = Utils.findRequiredViewAsType(source, R.id.mRvInspectionDelivery, "field 'mRvInspectionDelivery'", RecyclerView.class);
    // The no-data TextViews are required like every other view here, so the layout must contain
    // them all even if the screen shows only some of them.
    target.mTvNoInspection = Utils.findRequiredViewAsType(source, R.id.mTvNoInspection, "field 'mTvNoInspection'", TextView.class);
    target.mTvNoIllegalInfo = Utils.findRequiredViewAsType(source, R.id.mTvNoIllegalInfo, "field 'mTvNoIllegalInfo'", TextView.class);
    target.mTVnoReturnInfo = Utils.findRequiredViewAsType(source, R.id.mTVnoReturnInfo, "field 'mTVnoReturnInfo'", TextView.class);
    target.mRvOrderInfo = Utils.findRequiredViewAsType(source, R.id.mRvOrderInfo, "field 'mRvOrderInfo'", RecyclerView.class);
    target.mRvCharacteristic = Utils.findRequiredViewAsType(source, R.id.mRvCharacteristic, "field 'mRvCharacteristic'", RecyclerView.class);
    target.mTvCancelContract = Utils.findRequiredViewAsType(source, R.id.mTvCancelContract, "field 'mTvCancelContract'", TextView.class);
    target.mTvImmediatePay = Utils.findRequiredViewAsType(source, R.id.mTvImmediatePay, "field 'mTvImmediatePay'", TextView.class);
    target.mTvContactMerchant = Utils.findRequiredViewAsType(source, R.id.mTvContactMerchant, "field 'mTvContactMerchant'", TextView.class);
    // Only a RelativeLayout or one of its subclasses passes here; changing this container to a
    // LinearLayout in the layout makes binding throw.
    target.mRelContactMerchant = Utils.findRequiredViewAsType(source, R.id.mRelContactMerchant, "field 'mRelContactMerchant'", RelativeLayout.class);
    target.mTvFrozenDeposit = Utils.findRequiredViewAsType(source, R.id.mTvFrozenDeposit, "field 'mTvFrozenDeposit'", TextView.class);
    target.mTvPayRent = Utils.findRequiredViewAsType(source, R.id.mTvPayRent, "field 'mTvPayRent'", TextView.class);
    target.mTvRenew = Utils.findRequiredViewAsType(source, R.id.mTvRenew, "field 'mTvRenew'", TextView.class);
    target.mTvReturn = Utils.findRequiredViewAsType(source, R.id.mTvReturn, "field 'mTvReturn'", TextView.class);
    target.mTvRepair = Utils.findRequiredViewAsType(source, R.id.mTvRepair, "field 'mTvRepair'", TextView.class);
    target.mTvVehicleDeposit = Utils.findRequiredViewAsType(source, R.id.mTvVehicleDeposit, "field 'mTvVehicleDeposit'", TextView.class);
    target.mTvIllegalDeposit = Utils.findRequiredViewAsType(source, R.id.mTvIllegalDeposit, "field 'mTvIllegalDeposit'", TextView.class);
    target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.mTvCountDown, "field 'mTvCountDown'", TextView.class);
    target.mTvContractStateDesc = Utils.findRequiredViewAsType(source, R.id.mTvContractStateDesc, "field 'mTvContractStateDesc'", TextView.class);
    target.mTvStatusTitle = Utils.findRequiredViewAsType(source, R.id.mTvStatusTitle, "field 'mTvStatusTitle'", TextView.class);
    target.mTvStatusWarning = Utils.findRequiredViewAsType(source, R.id.mTvStatusWarning, "field 'mTvStatusWarning'", TextView.class);
    target.mTvDays = Utils.findRequiredViewAsType(source, R.id.mTvDays, "field 'mTvDays'", TextView.class);
    target.mTvHandoverAddress = Utils.findRequiredViewAsType(source, R.id.mTvHandoverAddress, "field 'mTvHandoverAddress'", TextView.class);
    target.mTvTimeQuantum = Utils.findRequiredViewAsType(source, R.id.mTvTimeQuantum, "field 'mTvTimeQuantum'", TextView.class);
    target.mTvVehicleBrandType = Utils.findRequiredViewAsType(source, R.id.mTvVehicleBrandType, "field 'mTvVehicleBrandType'", TextView.class);
    target.mTvPlateNumber = Utils.findRequiredViewAsType(source, R.id.mTvPlateNumber, "field 'mTvPlateNumber'", TextView.class);
    target.mTvUrge = Utils.findRequiredViewAsType(source, R.id.mTvUrge, "field 'mTvUrge'", TextView.class);
    // These LinearLayout containers must stay LinearLayout or a subclass in the layout; swapping
    // one for another layout class throws at this point.
    target.mLlContactDetail = Utils.findRequiredViewAsType(source, R.id.mLlContactDetail, "field 'mLlContactDetail'", LinearLayout.class);
    target.mLlReturnReport = Utils.findRequiredViewAsType(source, R.id.mLlReturnReport, "field 'mLlReturnReport'", LinearLayout.class);
    target.mLlBillDetail = Utils.findRequiredViewAsType(source, R.id.mLlBillDetail, "field 'mLlBillDetail'", LinearLayout.class);
    target.mLlContractRecords = Utils.findRequiredViewAsType(source, R.id.mLlContractRecords, "field 'mLlContractRecords'", LinearLayout.class);
    // mRvInspectionReturn and mRvIllegalInfo sit apart from the other RecyclerView lookups but go
    // through the same support-library class check.
    target.mRvInspectionReturn = Utils.findRequiredViewAsType(source, R.id.mRvInspectionReturn, "field 'mRvInspectionReturn'", RecyclerView.class);
    target.mRvIllegalInfo = Utils.findRequiredViewAsType(source, R.id.mRvIllegalInfo, "field 'mRvIllegalInfo'", RecyclerView.class);
    target.mLlMerchantBackground = Utils.findRequiredViewAsType(source, R.id.mLlMerchantBackground, "field 'mLlMerchantBackground'", LinearLayout.class);
    target.mLlCoverageBackground = Utils.findRequiredViewAsType(source, R.id.mLlCoverageBackground, "field 'mLlCoverageBackground'", LinearLayout.class);
    target.mTvMerchantName = Utils.findRequiredViewAsType(source, R.id.mTvMerchantName, "field 'mTvMerchantName'", TextView.class);
    // ImageView ids also accept an ImageButton, since the cast takes subclasses; a TextView under
    // this id throws.
    target.mIvMerchantIdentify = Utils.findRequiredViewAsType(source, R.id.mIvMerchantIdentify, "field 'mIvMerchantIdentify'", ImageView.class);
    target.mTvMerchantAddress = Utils.findRequiredViewAsType(source, R.id.mTvMerchantAddress, "field 'mTvMerchantAddress'", TextView.class);
    target.mIvMerchantPic = Utils.findRequiredViewAsType(source, R.id.mIvMerchantPic, "field 'mIvMerchantPic'", ImageView.class);
    // The field and the id both keep the spelling mTvCheckIllegalHistroy; renaming one without the
    // other stops this line compiling.
    target.mTvCheckIllegalHistroy = Utils.findRequiredViewAsType(source, R.id.mTvCheckIllegalHistroy, "field 'mTvCheckIllegalHistroy'", TextView.class);
    target.mTvCheckReturn = Utils.findRequiredViewAsType(source, R.id.mTvCheckReturn, "field 'mTvCheckReturn'", TextView.class);
    target.mTvConfirmVehicle = Utils.findRequiredViewAsType(source, R.id.mTvConfirmVehicle, "field 'mTvConfirmVehicle'", TextView.class);
    target.mTvChangeVehicle = Utils.findRequiredViewAsType(source, R.id.mTvChangeVehicle, "field 'mTvChangeVehicle'", TextView.class);
    target.mTvNavigation = Utils.findRequiredViewAsType(source, R.id.mTvNavigation, "field 'mTvNavigation'", TextView.class);
    target.mTvAgreeBill = Utils.findRequiredViewAsType(source, R.id.mTvAgreeBill, "field 'mTvAgreeBill'", TextView.class);
    target.mTvRejectBill = Utils.findRequiredViewAsType(source, R.id.mTvRejectBill, "field 'mTvRejectBill'", TextView.class);
    target.mTvIntervention = Utils.findRequiredViewAsType(source, R.id.mTvIntervention, "field 'mTvIntervention'", TextView.class);
    target.mTvCompensate = Utils.findRequiredViewAsType(source, R.id.mTvCompensate, "field 'mTvCompensate'", TextView.class);
    target.mTvCoverageDetail = Utils.findRequiredViewAsType(source, R.id.mTvCoverageDetail, "field 'mTvCoverageDetail'", TextView.class);
    target.mLinTimeRemaining = Utils.findRequiredViewAsType(source, R.id.mLinTimeRemaining, "field 'mLinTimeRemaining'", LinearLayout.class);
    target.mLlFunctionMenu = Utils.findRequiredViewAsType(source, R.id.mLlFunctionMenu, "field 'mLlFunctionMenu'", LinearLayout.class);
    target.mTvReductionDrawStatus = Utils.findRequiredViewAsType(source, R.id.mTvReductionDrawStatus, "field 'mTvReductionDrawStatus'", TextView.class);
    target.mTvReductionAmount = Utils.findRequiredViewAsType(source, R.id.mTvReductionAmount, "field 'mTvReductionAmount'", TextView.class);
    // This lookup uses findRequiredView, which only checks that the id exists and returns a plain
    // View. Any view class in the layout binds here, and the field's declared type has to accept a
    // View for this assignment to compile.
    target.mLinCompensateAbandonsStatusParentLine = Utils.findRequiredView(source, R.id.mLinCompensateAbandonsStatusParentLine, "field 'mLinCompensateAbandonsStatusParentLine'");
    target.mTvCompensateAbandonStatus = Utils.findRequiredViewAsType(source, R.id.mTvCompensateAbandonStatus, "field 'mTvCompensateAbandonStatus'", TextView.class);
    target.mTvCompensateAmount = Utils.findRequiredViewAsType(source, R.id.mTvCompensateAmount, "field 'mTvCompensateAmount'", TextView.class);
    target.mTvChatNumber = Utils.findRequiredViewAsType(source, R.id.mTvChatNumber, "field 'mTvChatNumber'", TextView.class);
    // Snake-case layout ids are mapped onto camelCase fields here. The R.id reference has to match
    // the layout, while the quoted text follows the field name, so errors name
    // contractDetailsCurrentVehicleLayout rather than the id.
    target.contractDetailsCurrentVehicleLayout = Utils.findRequiredViewAsType(source, R.id.contract_details_current_vehicle_layout, "field 'contractDetailsCurrentVehicleLayout'", LinearLayout.class);
    target.contractDetailsSelectedVehicle = Utils.findRequiredViewAsType(source, R.id.contract_details_selected_vehicle, "field 'contractDetailsSelectedVehicle'", TextView.class);
    target.mLlSelectCarType = Utils.findRequiredViewAsType(source, R.id.mLlSelectCarType, "field 'mLlSelectCarType'", LinearLayout.class);
    // The id title is generic, and the lookup returns the first view with that id found in source.
    // Another view using the same id earlier in an included layout would be bound instead.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // mLinCompensateAbandonsStatusParent is checked as a LinearLayout, while
    // mLinCompensateAbandonsStatusParentLine above is bound with no type check.
    target.mLinCompensateAbandonsStatusParent = Utils.findRequiredViewAsType(source, R.id.mLinCompensateAbandonsStatusParent, "field 'mLinCompensateAbandonsStatusParent'", LinearLayout.class);
    target.mLinDrawParent = Utils.findRequiredViewAsType(source, R.id.mLinDrawParent, "field 'mLinDrawParent'", LinearLayout.class);
    // The online consultation button is bound as an ImageView, so the layout may use an ImageView
    // or an ImageButton here, but not a Button.
    target.contractDetailsOnlineConsultationButton = Utils.findRequiredViewAsType(source, R.id.contract_details_online_consultation_button, "field 'contractDetailsOnlineConsultationButton'", ImageView.class);
    // Being last, this field is set only when every lookup above has succeeded.
    target.mTvIsCompenstateAbandonStatusTitle = Utils.findRequiredViewAsType(source, R.id.mTvIsCompenstateAbandonStatusTitle, "field 'mTvIsCompenstateAbandonStatusTitle'", TextView.class);
  }
}
