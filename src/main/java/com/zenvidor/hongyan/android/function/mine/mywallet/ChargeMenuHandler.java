/*
 * Runs on the handler that MyWalletActivity creates and turns request results into screen updates.
 * Message 200 builds the charge option buttons from chargeList into chargeGroup, and message 201
 * makes the activity show its advert. The callbacks store their data on the activity before
 * posting, so the handler reads shared fields rather than message payloads.
 */
package com.zenvidor.hongyan.android.function.mine.mywallet;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

class ChargeMenuHandler extends Handler {

    final MyWalletActivity activity;

    ChargeMenuHandler(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 200:
                // Nothing is built until the charge list request has stored a list.
                if(activity.chargeList!=null)
                {
                    ViewGroup.LayoutParams lpRow = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout chargeRow = null;
                    for(int i=0;i<activity.chargeList.size();i++)
                    {
                        View view = LayoutInflater.from(activity.context).inflate(R.layout.radiobutton_charge_item, null);
                        view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                        ((RadioButton) view.findViewById(R.id.rb_charge)).setText(activity.chargeList.get(i).getGold());
                        // The return label is filled only when back is present and parses to a
                        // positive integer; Integer.valueOf throws NumberFormatException on a
                        // non-numeric string.
                        if (activity.chargeList.get(i).getBack() != null &&
                                Integer.valueOf(activity.chargeList.get(i).getBack()) > 0) {
                            ((TextView) view.findViewById(R.id.tv_return))
                                    .setText(activity.getString(R.string.paycharge_return, activity.chargeList.get(i).getBack()));
                        }

                        ((TextView) view.findViewById(R.id.tv_payNum))
                                .setText(activity.getString(R.string.paycharge_pay, activity.chargeList.get(i).getMoney()));

                        // The option at index 1 starts checked, matching the chargeAmount of 1
                        // that initViews sets.
                        if (i == 1) {
                            ((RadioButton) view.findViewById(R.id.rb_charge)).setChecked(true);
                        }
                        // Each radio button's id becomes its list index, so ChargeSelectedListener
                        // receives the chosen option's index as checkedId.
                        view.findViewById(R.id.rb_charge).setId(i);

                        // two charge options per row
                        if(i%2 == 0){
                            chargeRow = new LinearLayout(activity.context);
                            chargeRow.setWeightSum(2.0f);
                            chargeRow.setOrientation(LinearLayout.HORIZONTAL);
                            chargeRow.setLayoutParams(lpRow);
                            chargeRow.addView(view);
                            // An even index starts a row, and the row is attached when its odd
                            // partner arrives, or right here if this is the last item. With five
                            // options, the rows hold indices 0–1 and 2–3, and index 4 is attached
                            // alone.
                            if(i== (activity.chargeList.size() -1)){
                                activity.chargeGroup.addView(chargeRow);
                            }
                        }else{
                            if(chargeRow != null){
                                chargeRow.addView(view);
                                activity.chargeGroup.addView(chargeRow);
                            }
                        }
                    }
                }
                break;
            case 201:
                activity.showAdvert();
                break;
            default:
                break;
        }
    }
}
