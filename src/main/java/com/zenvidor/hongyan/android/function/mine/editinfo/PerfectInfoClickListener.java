/*
 * Dispatches taps on the profile-completion screen. The job, interests, car, ID and achievement
 * rows start other activities for a result with request codes 100 to 104. Height and income open a
 * PickerDialog whose callback saves the picked value and updates the activity. Income needs
 * incomeList to be loaded by IncomeListCallback first. Any other id returns without action.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.AchEditActivity;
import com.zenvidor.hongyan.android.function.mine.CarAuthActivity;
import com.zenvidor.hongyan.android.function.mine.IdAuthActivity;
import com.zenvidor.hongyan.android.function.mine.InterestSelectActivity;
import com.zenvidor.hongyan.android.function.mine.JobSelectActivity;
import com.zenvidor.hongyan.android.view.PickerDialog;

import java.util.ArrayList;
import java.util.List;

class PerfectInfoClickListener implements View.OnClickListener {
    final PerfectInfoActivity activity;

    PerfectInfoClickListener(PerfectInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default: return;
            case R.id.ll_job: {
                final Intent intent = new Intent(this.activity, JobSelectActivity.class);
                this.activity.startActivityForResult(intent, 100);
                return;
            }
            case R.id.ll_interest: {
                final Intent intent = new Intent(this.activity, InterestSelectActivity.class);
                // Interests already chosen go under "hobbys"; when selectedInterests is null, no
                // extra is added.
                if (this.activity.selectedInterests != null) {
                    intent.putExtra("hobbys", this.activity.selectedInterests);
                }
                this.activity.startActivityForResult(intent, 101);
                return;
            }
            case R.id.ll_height: {
                final PickerDialog pickerDialog = new PickerDialog(this.activity);
                final List<Object> data = new ArrayList<Object>();
                // The current height is passed as it is, in a one-element list for picker mode 1.
                data.add(this.activity.userBean.getHeight());
                pickerDialog.setData(1, data);
                pickerDialog.setCallback(new HeightPickCallback(this, pickerDialog));
                pickerDialog.show();
                return;
            }
            case R.id.ll_income: {
                // Until the income list has arrived, the tap does nothing and shows no message.
                if (this.activity.incomeList != null) {
                    final PickerDialog pickerDialog2 = new PickerDialog(this.activity);
                    final List<Object> data2 = new ArrayList<Object>();
                    // Mode 2 takes two entries in order: the current income, then the full option
                    // list.
                    data2.add(this.activity.userBean.getIncome());
                    data2.add(this.activity.incomeList);
                    pickerDialog2.setData(2, data2);
                    pickerDialog2.setCallback(new IncomePickCallback(this, pickerDialog2));
                    pickerDialog2.show();
                    return;
                }
                return;
            }
            case R.id.rl_mine_car: {
                final Intent intent = new Intent(this.activity, CarAuthActivity.class);
                this.activity.startActivityForResult(intent, 102);
                return;
            }
            case R.id.rl_mine_id: {
                final Intent intent = new Intent(this.activity, IdAuthActivity.class);
                this.activity.startActivityForResult(intent, 103);
                return;
            }
            case R.id.rl_mine_ach: {
                final Intent intent = new Intent(this.activity, AchEditActivity.class);
                // This is the last case, so it needs no return before the switch ends.
                this.activity.startActivityForResult(intent, 104);
            }
        }
    }
}
