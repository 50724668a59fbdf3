/*
 * Forwards a contribution row click to the adapter's itemClickListener with the row's tagged bean,
 * reading that listener at click time and ignoring the click when none is set.
 */
package com.zenvidor.hongyan.android.function.live.adapter;

import android.view.View;

class ContributeClickListener
  implements View.OnClickListener
{
  final ContributeAdapter adapter;
  
  ContributeClickListener(ContributeAdapter paramContributeAdapter)
  {
    this.adapter = paramContributeAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.adapter.itemClickListener != null) {
      this.adapter.itemClickListener.onItemClick(paramView, paramView.getTag());
    }
  }
}
