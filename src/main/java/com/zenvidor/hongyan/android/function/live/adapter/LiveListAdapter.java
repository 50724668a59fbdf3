/*
 * Binds the live list, in which each LiveBean is either a divider row or a live or replay card.
 * sortLives builds a new ordering with live entries first and replays after them. The view type
 * comes from isDivider, and onCreateViewHolder sizes each card's picture once from the screen
 * width. Binding fills the card, attaches one shared LiveItemClickListener to the card and its
 * avatar with the bean as tag, and adjusts padding by position.
 */
package com.zenvidor.hongyan.android.function.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.BaseRecyclerAdapter;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.view.HeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveListAdapter
extends BaseRecyclerAdapter<LiveBean>
{
  /**
   * Picture height as a fraction of screen width; at 1.0, a 1080 px screen gives 1080 × 1080
   * pictures.
   */
  private static float widthRatio = 1.0F;
  private int titleColor;
  private int replayTextColor;
  private int screenWidth;
  private int itemWidth;
  private int bottomPadding;
  private int halfBottomPadding;
  /**
   * One listener shared by every card and avatar; it reads the bean from the clicked view's tag.
   */
  private View.OnClickListener clickListener = new LiveItemClickListener(this);
  
  public LiveListAdapter(Context paramContext, List<LiveBean> paramList)
  {
    super(paramContext, paramList);
    // screenWidth and itemWidth are read once here and reused for both picture size and image
    // loading options.
    this.screenWidth = paramContext.getResources().getDisplayMetrics().widthPixels;
    this.itemWidth = ((int)(this.screenWidth * widthRatio));
    this.titleColor = this.context.getResources().getColor(R.color.title_bar_background);
    this.replayTextColor = this.context.getResources().getColor(R.color.replay_text_color);
    this.bottomPadding = this.context.getResources().getDimensionPixelSize(R.dimen.live_item_padding_bottom);
    // Integer division, so an odd bottomPadding such as 25 gives 12.
    this.halfBottomPadding = (this.bottomPadding / 2);
  }
  
  // Drops dividers, keeps live entries first and appends replays sorted by start time, newest first
  public List<LiveBean> sortLives(List<LiveBean> paramList)
  {
    // The input list is only read and the result is a new list. localArrayList2 collects replays
    // and localArrayList3 live entries, each in input order.
    ArrayList localArrayList1 = new ArrayList();
    ArrayList localArrayList2 = new ArrayList();
    ArrayList localArrayList3 = new ArrayList();
    int i = paramList.size();
    for (int j = 0; j < i; j++)
    {
      LiveBean localLiveBean = paramList.get(j);
      // Divider beans are dropped, so the returned list never contains one.
      if (!localLiveBean.isDivider()) {
        if (localLiveBean.isLive()) {
          localArrayList3.add(localLiveBean);
        } else {
          localArrayList2.add(localLiveBean);
        }
      }
    }
    localArrayList1.addAll(localArrayList3);
    if (localArrayList2.size() > 0)
    {
      // Collections.sort is stable, so replays with equal start times keep their input order.
      Collections.sort(localArrayList2, new LiveStartComparator(this));
      localArrayList1.addAll(localArrayList2);
    }
    return localArrayList1;
  }
  
  @Override
  public int getItemViewType(int paramInt)
  {
    LiveBean localLiveBean = getItem(paramInt);
    if (localLiveBean == null) {
      return super.getItemViewType(paramInt);
    }
    // Divider beans use view type 1 and all others 0.
    return localLiveBean.isDivider() ? 1 : 0;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    LiveBean localLiveBean = getItem(paramInt);
    View localView;
    if (localLiveBean.isDivider())
    {
      localView = paramViewHolder.itemView;
      // The first divider gets a top padding equal to its own bottom padding, and later dividers
      // get none. Both cases are set because holders are reused.
      if (paramInt == 0) {
        localView.setPadding(localView.getPaddingLeft(), localView.getPaddingBottom(), localView.getPaddingRight(), localView.getPaddingBottom());
      } else {
        localView.setPadding(localView.getPaddingLeft(), 0, localView.getPaddingRight(), localView.getPaddingBottom());
      }
    }
    else
    {
      LiveViewHolder localLiveViewHolder = (LiveViewHolder)paramViewHolder;
      // Both branches set the text, the icon and the length visibility because holders are reused
      // between live and replay beans.
      if (localLiveBean.isLive())
      {
        localLiveViewHolder.liveTypeView.setText(R.string.title_living);
        localLiveViewHolder.liveTypeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_dot_live, 0, 0, 0);
        localLiveViewHolder.lengthView.setVisibility(View.GONE);
      }
      else
      {
        localLiveViewHolder.liveTypeView.setText(R.string.title_replay);
        localLiveViewHolder.liveTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        localLiveViewHolder.lengthView.setVisibility(View.VISIBLE);
      }
      // The image is loaded with options built from the same widths that onCreateViewHolder gives
      // the picture view.
      com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(localLiveBean.getImg(), localLiveViewHolder.picView, ImageOptionsUtils.buildResizedOptions(this.screenWidth, this.itemWidth));
      // The VIP mark is always off on cards. The frame uses kind 1 with the beauty frame value
      // from the bean's extension data.
      localLiveViewHolder.avatarView.setIsVip(false);
      localLiveViewHolder.avatarView.setHeaderUrl(localLiveBean.getHeader());
      localLiveViewHolder.avatarView.setBorder(1, localLiveBean.getU_ext().getBiankuang().getBeauty_star_beauty_biankuang());
      localLiveViewHolder.lengthView.setText(localLiveBean.getLiveLengString());
      localLiveViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getLevelIcon(localLiveBean.getLevel()), 0, 0, 0);
      localLiveViewHolder.nameView.setText(localLiveBean.getNickname());
      localLiveViewHolder.titleView.setText(localLiveBean.getTopic());
      // The person count is formatted into the watch count string resource.
      localLiveViewHolder.watchCountView.setText(this.context.getString(R.string.live_watch_people_count, new Object[] { Integer.valueOf(localLiveBean.getPerson_num()) }));
      // The card and its avatar share clickListener and the same bean tag; the listener tells them
      // apart by view id.
      localLiveViewHolder.itemView.setOnClickListener(this.clickListener);
      localLiveViewHolder.itemView.setTag(localLiveBean);
      localLiveViewHolder.avatarView.setOnClickListener(this.clickListener);
      localLiveViewHolder.avatarView.setTag(localLiveBean);
      localView = paramViewHolder.itemView;
      // The last item gets only half of the regular bottom padding
      if (paramInt == getItemCount() - 1) {
        // For example, with bottomPadding 24 the last card gets 12 and every other card 24.
        localView.setPadding(localView.getPaddingLeft(), localView.getPaddingTop(), localView.getPaddingRight(), this.halfBottomPadding);
      } else {
        localView.setPadding(localView.getPaddingLeft(), localView.getPaddingTop(), localView.getPaddingRight(), this.bottomPadding);
      }
    }
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    Object localObject;
    if (paramInt == 0)
    {
      View localView1 = LayoutInflater.from(this.context).inflate(R.layout.list_item_live, paramViewGroup, false);
      LiveViewHolder localLiveViewHolder = new LiveViewHolder(localView1);
      localObject = localLiveViewHolder;
      // The picture is sized at creation to screenWidth wide and itemWidth tall, so binding never
      // has to resize it.
      ViewGroup.LayoutParams localLayoutParams = localLiveViewHolder.picView.getLayoutParams();
      localLayoutParams.height = this.itemWidth;
      localLayoutParams.width = this.screenWidth;
      localLiveViewHolder.picView.setLayoutParams(localLayoutParams);
    }
    else
    {
      // Any view type other than 0 gets the divider layout.
      View localView2 = LayoutInflater.from(this.context).inflate(R.layout.list_item_live_divider, paramViewGroup, false);
      localObject = new DividerViewHolder(localView2);
    }
    return (RecyclerView.ViewHolder)localObject;
  }
  
  private static class LiveViewHolder
    extends RecyclerView.ViewHolder
  {
    ImageView picView;
    TextView liveTypeView;
    TextView lengthView;
    HeaderView avatarView;
    TextView nameView;
    TextView titleView;
    TextView watchCountView;
    
    public LiveViewHolder(View paramView)
    {
      super(paramView);
      this.liveTypeView = ((TextView)paramView.findViewById(R.id.live_type));
      this.lengthView = ((TextView)paramView.findViewById(R.id.live_length));
      this.picView = ((ImageView)paramView.findViewById(R.id.pic));
      this.avatarView = ((HeaderView)paramView.findViewById(R.id.avatar));
      this.nameView = ((TextView)paramView.findViewById(R.id.name));
      this.titleView = ((TextView)paramView.findViewById(R.id.title));
      this.watchCountView = ((TextView)paramView.findViewById(R.id.watch_count));
    }
  }
  
  /**
   * Divider holder has no fields; its padding is set directly on the item view during binding.
   */
  private static class DividerViewHolder
    extends RecyclerView.ViewHolder
  {
    public DividerViewHolder(View paramView)
    {
      super(paramView);
    }
  }
}
