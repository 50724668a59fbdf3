/*
 * Builds the charge options from activity.chargeList into flowRadioGroup when message 200 arrives,
 * placing two options in each horizontal row. Each option is inflated from an item layout that
 * shows the gold amount, an optional return amount and the price.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.bean.PayChargeBean;

class ChargeHandler extends Handler {
    final ChargeActivity activity;
    ChargeHandler(ChargeActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 200:
                // A null list means the response has not arrived, so nothing is built.
                if (activity.chargeList != null) {
                    ViewGroup.LayoutParams  lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout ll = null;
                    for(int i=0;i<activity.chargeList.size();i++){
                        View contentView = LayoutInflater.from(activity.context).inflate(R.layout.radiobutton_charge_item, null);
                        // Width 0 with weight 1, inside a row whose weight sum is 2, gives each
                        // option exactly half the row.
                        contentView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1));
                        ((RadioButton) contentView.findViewById(R.id.rb_charge)).setText(activity.chargeList.get(i).getGold());
                        // The return text is set only when back is non-null and parses to a
                        // positive integer, so a non-null back must be numeric text.
                        if(activity.chargeList.get(i).getBack()!=null){
                            if(Integer.valueOf(activity.chargeList.get(i).getBack())>0){
                                ((TextView)contentView.findViewById(R.id.tv_return)).setText(activity.getString(R.string.paycharge_return,activity.chargeList.get(i).getBack()));
                            }
                        }
                        ((TextView)contentView.findViewById(R.id.tv_payNum)).setText(activity.getString(R.string.paycharge_pay,activity.chargeList.get(i).getMoney()));
                        // The second option (index 1) starts checked. A one-item list has no
                        // preselected option.
                        if(i==1){
                            ((RadioButton)contentView.findViewById(R.id.rb_charge)).setChecked(true);
                        }
                        // The radio button's id becomes its list index, so a checked id maps
                        // straight to a chargeList position.
                        contentView.findViewById(R.id.rb_charge).setId(i);
                        // two charge options per row
                        if(i%2==0){
                            // An even index starts a new row. The row is added at once only when
                            // it holds the last item. Example with 5 items: rows [0,1], [2,3] and
                            // [4], where [4] is added here.
                            ll = new LinearLayout(activity.context);
                            ll.setWeightSum(2);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setLayoutParams(lp);
                            ll.addView(contentView);
                            if(i == activity.chargeList.size()-1){
                                activity.flowRadioGroup.addView(ll);
                            }
                        }else if(ll!=null){
                            // An odd index completes the row opened at the previous even index,
                            // and the full row is then added.
                            ll.addView(contentView);
                            activity.flowRadioGroup.addView(ll);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
