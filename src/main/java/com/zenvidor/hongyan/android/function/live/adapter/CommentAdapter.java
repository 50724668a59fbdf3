/*
 * Binds the live room's chat list. getItemViewType folds each LiveCommentBean type into one of
 * three row layouts, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills
 * it. For a user comment row, the code first measures how much of the first line the level icon,
 * VIP tag, badge and nickname take. bindText then puts the message on that line, on a second line,
 * or across both. Clicking a nickname reads the bean stored in the view's tag and asks the owning
 * LivePlayFragment for its user info dialog. Widths are computed once in the constructor from the
 * screen size, so they do not follow later width changes.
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
import com.zenvidor.hongyan.android.function.common.UserInfoDialog;
import com.zenvidor.hongyan.android.function.live.LivePlayFragment;
import com.zenvidor.hongyan.android.function.live.bean.LiveCommentBean;
import com.zenvidor.hongyan.android.helper.WeidengBadgeBinder;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.SpannableUtils;

import java.util.List;

public class CommentAdapter
extends BaseRecyclerAdapter<LiveCommentBean>
implements View.OnClickListener
{
  /**
   * Last dialog fetched from the fragment; it is looked up again on every nickname click rather
   * than reused.
   */
  private UserInfoDialog userInfoDialog;
  /**
   * Source of the user info dialog; it is dereferenced on every nickname click, so it must not be
   * null.
   */
  private LivePlayFragment livePlayFragment;
  /**
   * Widest a message line may be: the screen width in pixels minus 97dp. For example, with a 1080
   * px screen and 97dp converting to 291 px, this is 789 px.
   */
  private int maxTextWidth;
  /**
   * Base width reserved on the first line before any icon is added.
   */
  private int iconPadding;
  /**
   * Gap counted after each visible VIP or badge icon when measuring the first line.
   */
  private int iconSpacing;
  /**
   * Bottom margin between rows; the last row gets none.
   */
  private int commentMargin;
  
  public CommentAdapter(Context paramContext, List<LiveCommentBean> paramList, LivePlayFragment paramLivePlayFragment)
  {
    super(paramContext, paramList);
    this.livePlayFragment = paramLivePlayFragment;
    this.commentMargin = paramContext.getResources().getDimensionPixelSize(R.dimen.live_comment_item_margin);
    this.maxTextWidth = (paramContext.getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(97.0F));
    this.iconPadding = DensityUtils.dpToPx(10.0F);
    this.iconSpacing = DensityUtils.dpToPx(5.0F);
  }
  
  // Types 0, 7 and 9 are plain notices, type 8 is a two-line notice, all others are user comments
  @Override
  public int getItemViewType(int paramInt)
  {
    LiveCommentBean localLiveCommentBean = getItem(paramInt);
    if (localLiveCommentBean == null) {
      // A null item falls back to the base class's view type.
      return super.getItemViewType(paramInt);
    }
    int i = localLiveCommentBean.getType();
    if ((i == 0) || (i == 7) || (i == 9)) {
      return 0;
    }
    if (i == 8) {
      return 2;
    }
    return 1;
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // View type 0 needs a layout whose root is itself a TextView, because SingleTextViewHolder
    // casts the root; type 2 gets the two-line layout and any other value the comment layout.
    return paramInt == 0 ? new SingleTextViewHolder(LayoutInflater.from(this.context).inflate(R.layout.live_common_layout1, paramViewGroup, false)) : paramInt == 2 ? new TwoLineViewHolder(LayoutInflater.from(this.context).inflate(R.layout.live_common_layout3, paramViewGroup, false)) : new CommentViewHolder(LayoutInflater.from(this.context).inflate(R.layout.live_common_layout2, paramViewGroup, false));
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    int i = getItemViewType(paramInt);
    LiveCommentBean localLiveCommentBean = getItem(paramInt);
    RecyclerView.LayoutParams localLayoutParams = (RecyclerView.LayoutParams)paramViewHolder.itemView.getLayoutParams();
    // Set on every bind because holders are recycled. With 5 items, position 4 gets 0 and
    // positions 0 to 3 get commentMargin.
    localLayoutParams.bottomMargin = (paramInt == getItemCount() - 1 ? 0 : this.commentMargin);
    paramViewHolder.itemView.setLayoutParams(localLayoutParams);
    if (i == 0)
    {
      SingleTextViewHolder localSingleTextViewHolder = (SingleTextViewHolder)paramViewHolder;
      localSingleTextViewHolder.textView.setText(localLiveCommentBean.getContent());
      // Types 0 and 7 share the tips colour; type 9, the only other type mapped to view type 0,
      // uses the other colour.
      if ((localLiveCommentBean.getType() == 0) || (localLiveCommentBean.getType() == 7)) {
        localSingleTextViewHolder.textView.setTextColor(this.context.getResources().getColor(R.color.live_tips_color));
      } else {
        localSingleTextViewHolder.textView.setTextColor(this.context.getResources().getColor(R.color.live_attent_girl_color));
      }
    }
    else if (2 == i)
    {
      TwoLineViewHolder localTwoLineViewHolder = (TwoLineViewHolder)paramViewHolder;
      localTwoLineViewHolder.text1View.setText(localLiveCommentBean.getContent());
      // The second line shows the nobility icon and name chosen by the bean's level, beside the
      // content on the first line.
      if (localLiveCommentBean.getType() == 8)
      {
        localTwoLineViewHolder.text2View.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getNobilityIcon(localLiveCommentBean.getLevel()), 0, 0, 0);
        localTwoLineViewHolder.text2View.setText(ResourceUtils.getNobilityName(localLiveCommentBean.getLevel()));
      }
    }
    else
    {
      CommentViewHolder localCommentViewHolder = (CommentViewHolder)paramViewHolder;
      TextView localTextView1 = localCommentViewHolder.textView;
      TextView localTextView2 = localCommentViewHolder.text2View;
      int k;
      // Types 3 and 4 use -1, which as an ARGB colour int is opaque white. Type 1 gets the
      // highlight colour and any other type the secondary colour. Both lines share the colour, so
      // a split message reads as one.
      if (localLiveCommentBean.getType() == 3) {
        k = -1;
      } else if (localLiveCommentBean.getType() == 4) {
        k = -1;
      } else if (localLiveCommentBean.getType() == 1) {
        k = this.context.getResources().getColor(R.color.live_attent_girl_color);
      } else {
        k = this.context.getResources().getColor(R.color.secondary_bg_color);
      }
      localTextView1.setTextColor(k);
      localTextView2.setTextColor(k);
      int m;
      // Role 1 shows a level icon and any other role a nobility icon, both picked by the same
      // level value.
      if (localLiveCommentBean.getRole() == 1) {
        m = ResourceUtils.getLevelIcon(localLiveCommentBean.getLevel());
      } else {
        m = ResourceUtils.getNobilityIcon(localLiveCommentBean.getLevel());
      }
      localCommentViewHolder.nameView.setText(localLiveCommentBean.getNickname());
      // The tag is what onClick hands to the dialog, so tag and listener are set again on every
      // bind.
      localCommentViewHolder.nameView.setTag(localLiveCommentBean);
      localCommentViewHolder.nameView.setOnClickListener(this);
      localCommentViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(m, 0, 0, 0);
      boolean isVip = localLiveCommentBean.isVip();
      localCommentViewHolder.vipTagView.setVisibility(isVip ? View.VISIBLE : View.GONE);
      // -1 is passed when the bean has no extension or badge data. Role 0 reads the user badge
      // value; any other role reads the other value.
      int n = -1;
      if ((localLiveCommentBean.getExt() != null) && (localLiveCommentBean.getExt().getWeideng() != null))
      {
        if (localLiveCommentBean.getRole() == 0) {
          n = localLiveCommentBean.getExt().getWeideng().getUser_star_beauty_weideng();
        } else {
          n = localLiveCommentBean.getExt().getWeideng().getBeauty_star_beauty_weideng();
        }
      }
      WeidengBadgeBinder.displayWeideng(n, localCommentViewHolder.wedengTagView);
      // Width taken on the first line by the icons and the nickname
      int i1 = this.iconPadding;
      // m > 0 means a drawable id was set as the name's left drawable just above, so that drawable
      // is present to measure.
      if (m > 0) {
        i1 = localCommentViewHolder.nameView.getCompoundDrawables()[0].getIntrinsicWidth() + i1;
      }
      if (isVip) {
        i1 += localCommentViewHolder.vipTagView.getDrawable().getIntrinsicWidth() + this.iconSpacing;
      }
      // Visibility is read after displayWeideng, so only a badge shown for this bean is counted.
      if ((localCommentViewHolder.wedengTagView.getVisibility() == View.VISIBLE) && (localCommentViewHolder.wedengTagView.getDrawable() != null)) {
        i1 += localCommentViewHolder.wedengTagView.getDrawable().getIntrinsicWidth() + this.iconSpacing;
      }
      if (localLiveCommentBean.getNickname() != null) {
        i1 = (int)(i1 + SpannableUtils.measureTextWidth(localCommentViewHolder.nameView.getPaint(), localLiveCommentBean.getNickname()));
      }
      // Width left for the message beside the name. For example: maxTextWidth 789, iconPadding 30,
      // a 45 px icon, a 60 px VIP tag plus 15 spacing, no badge and a 120 px nickname give i1 =
      // 270 and j = 519. A very long name can make this negative, and bindText then moves the text
      // to the second line.
      int j = this.maxTextWidth - i1;
      bindText(localTextView1, localTextView2, localLiveCommentBean.getContent(), j);
    }
  }
  
  // Puts the text on the first line, on the second line, or splits it between both depending on the width left on the first line
  private void bindText(TextView paramTextView1, TextView paramTextView2, CharSequence paramCharSequence, int paramInt)
  {
    // The width of this one sample character stands in for every character when the split point is
    // estimated, so for text of mixed widths the split is an estimate.
    float f1 = SpannableUtils.measureTextWidth(paramTextView1.getPaint(), "啊");
    float f2 = SpannableUtils.measureTextWidth(paramTextView1.getPaint(), paramCharSequence.toString());
    int i = this.maxTextWidth;
    // Whole text fits beside the name, so only the first line is shown.
    if (f2 <= paramInt)
    {
      paramTextView1.setVisibility(View.VISIBLE);
      paramTextView2.setVisibility(View.GONE);
      paramTextView1.setText(paramCharSequence);
    }
    else if ((f2 > paramInt) && (f2 <= i))
    {
      paramTextView1.setVisibility(View.GONE);
      paramTextView2.setVisibility(View.VISIBLE);
      paramTextView2.setText(paramCharSequence);
    }
    else
    {
      // Longer than a full line. j is how many sample-width characters fit in the space left. For
      // example, 519 px left with a 30 px sample gives j = 17, so a 60-character message shows
      // characters 0 to 16 on the first line and the rest on the second.
      int j = (int)(paramInt / f1);
      // No room for even one character, or negative room, so all text goes on the second line.
      if (j <= 0)
      {
        paramTextView1.setVisibility(View.GONE);
        paramTextView2.setVisibility(View.VISIBLE);
        paramTextView2.setText(paramCharSequence);
      }
      else if (paramCharSequence.length() > j)
      {
        paramTextView1.setVisibility(View.VISIBLE);
        paramTextView2.setVisibility(View.VISIBLE);
        CharSequence localCharSequence1 = paramCharSequence.subSequence(0, j);
        CharSequence localCharSequence2 = paramCharSequence.subSequence(j, paramCharSequence.length());
        paramTextView1.setText(localCharSequence1);
        paramTextView2.setText(localCharSequence2);
      }
      else
      {
        // The text is wide but has no more than j characters, so it stays whole on the first line.
        paramTextView1.setVisibility(View.VISIBLE);
        paramTextView2.setVisibility(View.GONE);
        paramTextView1.setText(paramCharSequence);
      }
    }
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Only the nickname view is handled; its tag holds the LiveCommentBean set during binding.
    switch (paramView.getId())
    {
    case R.id.name: 
      LiveCommentBean localLiveCommentBean = (LiveCommentBean)paramView.getTag();
      showCommentDialog(localLiveCommentBean);
    }
  }
  
  private void showCommentDialog(LiveCommentBean paramLiveCommentBean)
  {
    // If the fragment returns no dialog, the click does nothing.
    this.userInfoDialog = this.livePlayFragment.getUserInfoDialog();
    if (this.userInfoDialog != null)
    {
      this.userInfoDialog.show();
      this.userInfoDialog.bindLiveUser(paramLiveCommentBean);
    }
  }
  
  /**
   * Holder for user comment rows: text is the first line beside the name, and text2 holds the
   * overflow or the whole message on a second line.
   */
  public static class CommentViewHolder
    extends RecyclerView.ViewHolder
  {
    TextView textView;
    TextView text2View;
    TextView nameView;
    ImageView vipTagView;
    ImageView wedengTagView;
    
    public CommentViewHolder(View paramView)
    {
      super(paramView);
      this.textView = ((TextView)paramView.findViewById(R.id.text));
      this.nameView = ((TextView)paramView.findViewById(R.id.name));
      this.vipTagView = ((ImageView)paramView.findViewById(R.id.tag_vip));
      this.wedengTagView = ((ImageView)paramView.findViewById(R.id.tag_weideng));
      this.text2View = ((TextView)paramView.findViewById(R.id.text2));
    }
  }
  
  public static class TwoLineViewHolder
    extends RecyclerView.ViewHolder
  {
    TextView text1View;
    TextView text2View;
    
    public TwoLineViewHolder(View paramView)
    {
      super(paramView);
      this.text1View = ((TextView)paramView.findViewById(R.id.text1));
      this.text2View = ((TextView)paramView.findViewById(R.id.text2));
    }
  }
  
  public static class SingleTextViewHolder
    extends RecyclerView.ViewHolder
  {
    TextView textView;
    
    public SingleTextViewHolder(View paramView)
    {
      super(paramView);
      this.textView = ((TextView)paramView);
    }
  }
}
