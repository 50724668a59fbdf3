/*
 * Binds a contribution ranking list in which a row's position is its rank. Each bind sets the rank
 * badge from the position. It then fills the avatar, frame, nobility icon, nickname and total
 * worth from a ContributeBean, or shows a placeholder for an EmptyContributeBean. Finally it
 * attaches a ContributeClickListener that forwards the row's bean to the adapter's
 * itemClickListener. Each view is written in both branches, so a recycled row never keeps an
 * earlier bean's data.
 */
package com.zenvidor.hongyan.android.function.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.BaseRecyclerAdapter;
import com.zenvidor.hongyan.android.function.live.bean.ContributeBean;
import com.zenvidor.hongyan.android.function.live.bean.EmptyContributeBean;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.view.HeaderView;

import java.util.List;

public class ContributeAdapter
extends BaseRecyclerAdapter<ContributeBean>
{
  /**
   * Medal backgrounds for positions 0, 1 and 2; the array length decides how many ranks get a
   * medal instead of a number.
   */
  private int[] rankDrawables = { R.drawable.live_contribution_rank1, R.drawable.live_contribution_rank2, R.drawable.live_contribution_rank3 };
  
  public ContributeAdapter(Context paramContext, List<ContributeBean> paramList)
  {
    super(paramContext, paramList);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    ContributeViewHolder localContributeViewHolder = (ContributeViewHolder)paramViewHolder;
    ContributeBean localContributeBean = getItem(paramInt);
    // The first ranks show a medal drawable, the rest show their number
    if ((paramInt >= 0) && (paramInt < this.rankDrawables.length))
    {
      // Text is cleared so a recycled numbered row shows only the medal.
      localContributeViewHolder.rankView.setBackgroundResource(this.rankDrawables[paramInt]);
      localContributeViewHolder.rankView.setText("");
    }
    else
    {
      // Background is removed so a recycled medal row shows only the number; position 3, for
      // example, shows "4".
      localContributeViewHolder.rankView.setBackgroundDrawable(null);
      localContributeViewHolder.rankView.setText(Integer.toString(paramInt + 1));
    }
    // Placeholder rows clear the avatar and name icon, turn the frame off with -1, -1, and show
    // the empty rank string with no worth.
    if (localContributeBean instanceof EmptyContributeBean)
    {
      localContributeViewHolder.avatarView.setHeaderUrl(null);
      localContributeViewHolder.avatarView.setIsVip(false);
      localContributeViewHolder.avatarView.setBorder(-1, -1);
      localContributeViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      localContributeViewHolder.nameView.setText(R.string.rank_empty);
      localContributeViewHolder.sumWorthView.setText("");
    }
    else
    {
      localContributeViewHolder.avatarView.setHeaderUrl(localContributeBean.getHeader());
      localContributeViewHolder.avatarView.setIsVip(localContributeBean.isSvip());
      if ((localContributeBean.getU_ext() != null) && (localContributeBean.getU_ext().getBiankuang() != null)) {
        // Frame kind 0 with the user frame value from the bean's extension data.
        localContributeViewHolder.avatarView.setBorder(0, localContributeBean.getU_ext().getBiankuang().getUser_star_beauty_biankuang());
      } else {
        // Without extension or frame data the frame is switched off with -1, -1.
        localContributeViewHolder.avatarView.setBorder(-1, -1);
      }
      int i = ResourceUtils.getNobilityIcon(localContributeBean.getLevel());
      localContributeViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(i, 0, 0, 0);
      localContributeViewHolder.nameView.setText(localContributeBean.getNickname());
      localContributeViewHolder.sumWorthView.setText(localContributeBean.getSum_worth());
    }
    // The tag carries the bean, placeholder included, to the click listener; a new listener is
    // attached on each bind.
    localContributeViewHolder.itemView.setTag(localContributeBean);
    localContributeViewHolder.itemView.setOnClickListener(new ContributeClickListener(this));
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // One layout serves every row; the view type is not used.
    return new ContributeViewHolder(LayoutInflater.from(this.context).inflate(R.layout.list_item_live_contribution_rank, paramViewGroup, false));
  }
  
  private static class ContributeViewHolder
  extends RecyclerView.ViewHolder
  {
    TextView rankView;
    HeaderView avatarView;
    TextView nameView;
    TextView sumWorthView;
    View dividerView;
    
    public ContributeViewHolder(View paramView)
    {
      super(paramView);
      this.rankView = ((TextView)paramView.findViewById(R.id.rank));
      this.avatarView = ((HeaderView)paramView.findViewById(R.id.avatar));
      this.nameView = ((TextView)paramView.findViewById(R.id.name));
      this.sumWorthView = ((TextView)paramView.findViewById(R.id.sum_worth));
      this.dividerView = paramView.findViewById(R.id.divider_line);
    }
  }
}
