/*
 * Routes taps on the basic-info screen's rows to an editor. Interests, measurements and job open
 * other activities for a result. Age, height and city open a PickerDialog whose request callback
 * writes the saved value back to the activity's girlBean and labels. Each picker is built the same
 * way: a fresh dialog, a list of current values passed to setData with a mode number, a callback
 * holding this listener and the dialog, then show().
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.InterestSelectActivity;
import com.zenvidor.hongyan.android.function.mine.JobSelectActivity;
import com.zenvidor.hongyan.android.utils.StringUtils;
import com.zenvidor.hongyan.android.view.PickerDialog;

import java.util.ArrayList;
import java.util.List;

class BeautyBasicInfoClickListener implements View.OnClickListener {
    final BeautyBasicInfoActivity activity;

    BeautyBasicInfoClickListener(BeautyBasicInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall to the default and do nothing; where default sits in the switch
        // does not matter.
        switch (view.getId()) {
            default: break;
            case R.id.rl_interest: {
                final Intent intent = new Intent(this.activity.context, InterestSelectActivity.class);
                // The hobby list is copied into a String[] sized to the list, because the extra is
                // passed as an array. A null hobby list would throw here.
                intent.putExtra("hobbys", (String[])this.activity.girlBean.getHobby().toArray(new String[this.activity.girlBean.getHobby().size()]));
                this.activity.startActivityForResult(intent, 201);
                return;
            }
            case R.id.rl_sanwei: {
                final Intent intent = new Intent(this.activity.context, SanWeiInfoActivity.class);
                // The whole bean goes to the measurement screen. Request code 200 lets its result
                // be told apart from 201 and 202.
                intent.putExtra("girlBean", this.activity.girlBean);
                this.activity.startActivityForResult(intent, 200);
                return;
            }
            case R.id.rl_age: {
                final PickerDialog pickerDialog = new PickerDialog(this.activity.context);
                final List<Object> data = new ArrayList<Object>();
                // The age picker is seeded with the stored birthday, as the date it takes.
                data.add(StringUtils.getAge(this.activity.girlBean.getBirthday()));
                pickerDialog.setData(3, data);
                pickerDialog.setCallback(new AgePickCallback(this, pickerDialog));
                pickerDialog.show();
                return;
            }
            case R.id.rl_height: {
                final PickerDialog pickerDialog2 = new PickerDialog(this.activity.context);
                final List<Object> data2 = new ArrayList<Object>();
                // Height is turned into a string and passed in a one-element list for picker mode
                // 1.
                data2.add(String.valueOf(this.activity.girlBean.getHeight()));
                pickerDialog2.setData(1, data2);
                pickerDialog2.setCallback(new HeightSaveCallback(this, pickerDialog2));
                pickerDialog2.show();
                return;
            }
            case R.id.rl_city: {
                final PickerDialog pickerDialog3 = new PickerDialog(this.activity.context);
                final List<Object> data3 = new ArrayList<Object>();
                // Province is added before city, and setData receives the list in that order.
                data3.add(this.activity.girlBean.getProvince());
                data3.add(this.activity.girlBean.getCity());
                pickerDialog3.setData(4, data3);
                pickerDialog3.setCallback(new CityPickCallback(this, pickerDialog3));
                pickerDialog3.show();
                return;
            }
            case R.id.rl_job: {
                final Intent intent = new Intent(this.activity.context, JobSelectActivity.class);
                // A null or empty job adds no user_job extra.
                if (this.activity.girlBean.getJob() != null && !this.activity.girlBean.getJob().equals("")) {
                    intent.putExtra("user_job", this.activity.girlBean.getJob());
                }
                this.activity.startActivityForResult(intent, 202);
            }
        }
    }
}
