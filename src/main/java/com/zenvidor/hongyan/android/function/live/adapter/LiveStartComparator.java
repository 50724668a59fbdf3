/*
 * Orders replay beans by start time, newest first, for sortLives; compare simply delegates to
 * compareStart.
 */
package com.zenvidor.hongyan.android.function.live.adapter;

import com.zenvidor.hongyan.android.function.live.bean.LiveBean;

import java.util.Comparator;

class LiveStartComparator
  implements Comparator<LiveBean>
{
  final LiveListAdapter adapter;
  
  LiveStartComparator(LiveListAdapter paramLiveListAdapter)
  {
    this.adapter = paramLiveListAdapter;
  }
  
  @Override
  public int compare(LiveBean paramLiveBean1, LiveBean paramLiveBean2)
  {
    return compareStart(paramLiveBean1, paramLiveBean2);
  }
  
  // Later start times come first
  public int compareStart(LiveBean paramLiveBean1, LiveBean paramLiveBean2)
  {
    // Uses comparisons rather than subtraction, so large start values cannot overflow the result;
    // equal starts return 0.
    if (paramLiveBean1.getStart() < paramLiveBean2.getStart()) {
      return 1;
    }
    return paramLiveBean1.getStart() > paramLiveBean2.getStart() ? -1 : 0;
  }
}
