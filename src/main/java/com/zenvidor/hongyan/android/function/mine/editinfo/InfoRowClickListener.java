/*
 * Routes taps on the profile editing rows. Nickname and job open separate screens for a result,
 * with request codes 200 and 202. The avatar row opens the photo dialog for a circular-cropped,
 * non-gallery upload. Age, height, city and income each build a PickerDialog seeded with the user
 * bean's current values and attach the matching callback, which applies the server's reply.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.JobSelectActivity;
import com.zenvidor.hongyan.android.view.PickerDialog;

import java.util.ArrayList;
import java.util.List;

class InfoRowClickListener implements View.OnClickListener {
    final EditinfoActivity activity;

    InfoRowClickListener(EditinfoActivity editinfoActivity) {
        this.activity = editinfoActivity;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ly_nickname: {
                Intent intent = new Intent(this.activity, NicknameActivity.class);
                intent.putExtra("nickname", this.activity.userBean.getNickname());
                this.activity.startActivityForResult(intent, 200);
                return;
            }
            case R.id.ly_icon: {
                // These static flags are read later by the upload steps, so they must be set
                // before the dialog opens; an avatar upload is cropped to a circle and keeps the
                // server's key.
                EditinfoActivity.isPhotoUpload = false;
                EditinfoActivity.isCropCircle = true;
                this.activity.showPhotoDialog(this.activity.getString(R.string.str_handlepic_addheader), false, null);
                return;
            }
            case R.id.rl_age: {
                PickerDialog pickerDialog = new PickerDialog(this.activity);
                // Each picker follows the same order: a list of current values, setData, then a
                // callback that holds the dialog so it can read the chosen value and dismiss it,
                // and finally show().
                List<Object> arrayList = new ArrayList();
                arrayList.add(this.activity.userBean.getBirthday());
                pickerDialog.setData(3, arrayList);
                pickerDialog.setCallback(new AgeDialogCallback(this, pickerDialog));
                pickerDialog.show();
                return;
            }
            case R.id.rl_height: {
                PickerDialog pickerDialog = new PickerDialog(this.activity);
                List<Object> arrayList = new ArrayList();
                arrayList.add(this.activity.userBean.getHeight());
                pickerDialog.setData(1, arrayList);
                pickerDialog.setCallback(new HeightDialogCallback(this, pickerDialog));
                pickerDialog.show();
                return;
            }
            case R.id.rl_city: {
                PickerDialog pickerDialog = new PickerDialog(this.activity);
                // City needs two entries in this order: province first, then city.
                List<Object> arrayList = new ArrayList();
                arrayList.add(this.activity.userBean.getProvince());
                arrayList.add(this.activity.userBean.getCity());
                pickerDialog.setData(4, arrayList);
                pickerDialog.setCallback(new CityDialogCallback(this, pickerDialog));
                pickerDialog.show();
                return;
            }
            case R.id.rl_income: {
                // Income choices come from selectedPaths, which PhotoListCallback fills when its
                // request returns; until then the tap does nothing. The list itself goes to the
                // picker as the second data item.
                if (this.activity.selectedPaths != null) {
                    PickerDialog pickerDialog = new PickerDialog(this.activity);
                    List<Object> arrayList = new ArrayList();
                    arrayList.add(this.activity.userBean.getIncome());
                    arrayList.add(this.activity.selectedPaths);
                    pickerDialog.setData(2, arrayList);
                    pickerDialog.setCallback(new IncomeDialogCallback(this, pickerDialog));
                    pickerDialog.show();
                    return;
                }
                return;
            }
            case R.id.rl_job: {
                Intent intent = new Intent(this.activity, JobSelectActivity.class);
                // The current job is passed only when it is non-empty, so the job screen gets no
                // extra for a blank or null job.
                if (!(this.activity.userBean.getJob() == null || this.activity.userBean.getJob().equals(""))) {
                    intent.putExtra("user_job", this.activity.userBean.getJob());
                }
                this.activity.startActivityForResult(intent, 202);
            }
            // The job case falls into default, which does nothing; taps on any other view are
            // ignored.
            default:
        }
    }
}
