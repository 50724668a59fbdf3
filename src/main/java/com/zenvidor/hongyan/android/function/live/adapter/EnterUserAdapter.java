/*
 * Binds the avatars of users shown as entering a live room. Each row sets the header image, the
 * VIP mark from isSvip and a frame picked by role. It also tags the item view with its bean. The
 * adapter itself is the click listener and forwards that bean to itemClickListener.
 */
package com.zenvidor.hongyan.android.function.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.BaseRecyclerAdapter;
import com.zenvidor.hongyan.android.function.live.bean.EnterUserBean;
import com.zenvidor.hongyan.android.view.HeaderView;

import java.util.List;

public class EnterUserAdapter
extends BaseRecyclerAdapter<EnterUserBean>
implements View.OnClickListener
{
  public EnterUserAdapter(Context paramContext, List<EnterUserBean> paramList)
  {
    super(paramContext, paramList);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    EnterUserBean localEnterUserBean = getItem(paramInt);
    EnterUserViewHolder localEnterUserViewHolder = (EnterUserViewHolder)paramViewHolder;
    localEnterUserViewHolder.avatarView.setHeaderUrl(localEnterUserBean.getHeader());
    if (localEnterUserBean.isSvip()) {
      localEnterUserViewHolder.avatarView.setIsVip(true);
    } else {
      localEnterUserViewHolder.avatarView.setIsVip(false);
    }
    // Role 0 uses frame kind 0 with the user frame value, and role 1 uses kind 1 with the beauty
    // frame value. Any other role, or missing extension or frame data, turns the frame off with
    // -1, -1. Every path sets a border, so a recycled avatar never keeps an old frame.
    if (localEnterUserBean.getU_ext() != null)
    {
      if (localEnterUserBean.getU_ext().getBiankuang() != null)
      {
        if (localEnterUserBean.getRole() == 0) {
          localEnterUserViewHolder.avatarView.setBorder(0, localEnterUserBean.getU_ext().getBiankuang().getUser_star_beauty_biankuang());
        } else if (localEnterUserBean.getRole() == 1) {
          localEnterUserViewHolder.avatarView.setBorder(1, localEnterUserBean.getU_ext().getBiankuang().getBeauty_star_beauty_biankuang());
        } else {
          localEnterUserViewHolder.avatarView.setBorder(-1, -1);
        }
      }
      else
      {
        localEnterUserViewHolder.avatarView.setBorder(-1, -1);
      }
    }
    else
    {
      localEnterUserViewHolder.avatarView.setBorder(-1, -1);
    }
    paramViewHolder.itemView.setTag(localEnterUserBean);
    paramViewHolder.itemView.setOnClickListener(this);
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return new EnterUserViewHolder(LayoutInflater.from(this.context).inflate(R.layout.list_item_inuser, paramViewGroup, false));
  }
  
  @Override
  public void onClick(View paramView)
  {
    // With no listener set, clicks are ignored; the tag is the bean set in onBindViewHolder.
    if (this.itemClickListener != null) {
      this.itemClickListener.onItemClick(paramView, paramView.getTag());
    }
  }
  
  private static class EnterUserViewHolder
  extends RecyclerView.ViewHolder
  {
    HeaderView avatarView;
    
    public EnterUserViewHolder(View paramView)
    {
      super(paramView);
      this.avatarView = ((HeaderView)paramView.findViewById(R.id.avatar));
    }
  }
}
