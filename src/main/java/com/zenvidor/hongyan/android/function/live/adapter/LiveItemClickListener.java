/*
 * Handles clicks on live list cards and their avatars, both tagged with the same LiveBean. An
 * avatar click opens GirlDetailActivity with the bean's beauty uid; a click on any other view
 * opens LivePlayActivity with the bean.
 */
package com.zenvidor.hongyan.android.function.live.adapter;

import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;

class LiveItemClickListener
  implements View.OnClickListener
{
  final LiveListAdapter adapter;
  
  LiveItemClickListener(LiveListAdapter paramLiveListAdapter)
  {
    this.adapter = paramLiveListAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    LiveBean localLiveBean = (LiveBean)paramView.getTag();
    // Views are told apart by id, because the adapter shares one listener between the card and its
    // avatar.
    if (paramView.getId() == R.id.avatar)
    {
      com.e.a.b_2.a(this.adapter.context, "zhibo_list_header");
      GirlDetailActivity.start(this.adapter.context, localLiveBean.getBeauty_uid());
    }
    else
    {
      LivePlayActivity.start(this.adapter.context, localLiveBean);
    }
  }
}
