/*
 * Lists ranked users under an optional header row that describes the girl from setGirlBean. The
 * header takes position 0, so getItemViewType, getItemCount and getRealPosition all shift by one
 * when it is set. The first three rows get a crown drawable and rank colour; later rows get a
 * plain black number. Each row bind also measures the nickname and tag layouts, then caps the
 * nickname width at half the screen width from setScreenWidth. setHeaderView, setGirlBean and
 * setScreenWidth must be called before rows bind.
 */
package com.zenvidor.hongyan.android.function.honey;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.list.BaseListAdapter;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.detail.bean.HoneyUserBean;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.helper.LevelImageHelper;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class HoneyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        BaseListAdapter<HoneyUserBean> {
    private final static int TYPE_HEAD = 0;
    private final static int TYPE_ITEM = 1;
    /**
     * Replaced outright by setData, and may become null after a failed load. UserClickListener
     * also reads it by position.
     */
    List<HoneyUserBean> items = new ArrayList<HoneyUserBean>();
    /**
     * The application context, used for inflating and resources, and by UserClickListener to start
     * an activity.
     */
    Context context;
    private View headerView;
    private GirlBean girlBean;
    /**
     * Scratch values overwritten by every row bind, not per-row state.
     */
    private float maxNicknameWidth = 0,
            nicknameWidth = 0,// 名字width
            tagWidth = 0;// 标签width
    /**
     * Stays 0 until setScreenWidth, which would make the nickname cap 0.
     */
    private int screenWidth = 0;

    public HoneyListAdapter() {
        context = sfApplication.getContext();

    }

    /**
     * Only position 0 is refreshed, as the header always sits there.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        this.notifyItemChanged(0);
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        AppLog.info("adapter screenW:" + this.screenWidth);
    }

    public void setGirlBean(GirlBean girlBean) {
        this.girlBean = girlBean;
    }

    /**
     * Without a header, every position, including 0, is a normal row.
     */
    @Override
    public int getItemViewType(int position) {
        return (headerView != null && position == 0) ? TYPE_HEAD : TYPE_ITEM;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then redraws everything.
     */
    @Override
    public void setData(List<HoneyUserBean> data) {
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // Every header holder wraps the same single header view, which appears only at position 0.
        if (headerView != null && viewType == TYPE_HEAD) {
            holder = new HeaderViewHolder(headerView);
        } else {
            ViewGroup content = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_honey_list_item, viewGroup, false);
            holder = new ItemViewHolder(content);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // With a header, the position becomes the index into items, e.g. layout position 1 becomes
        // row 0. For the header holder itself it becomes -1, which is not used.
        if (headerView != null) {
            //header consume 1 position
            position = getRealPosition(holder);
        }

        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).headerAvatar.setIsVip(false);
            // A default-role account sees beauty_header, any other role sees header.
            String url = AccountManager.getInstance().isRoleDefault() ? girlBean.getBeauty_header() : girlBean.getHeader();
            ((HeaderViewHolder) holder).headerAvatar.setHeaderUrl(url);
            // The -1, -1 call clears the border when the girl has no biankuang data.
            if (girlBean.getU_ext() != null && girlBean.getU_ext().getBiankuang() != null) {
                ((HeaderViewHolder) holder).headerAvatar.setBorder(
                        1,
                        girlBean.getU_ext().getBiankuang().getBeauty_star_beauty_biankuang());
            } else {
                ((HeaderViewHolder) holder).headerAvatar.setBorder(-1, -1);
            }
            ((HeaderViewHolder) holder).levelIcon.setImageResource(ResourceUtils.getLevelIcon(girlBean.getLevel()));
            ((HeaderViewHolder) holder).nicknameText.setText(girlBean.getNickname());
            ((HeaderViewHolder) holder).charmText.setText(girlBean.getGold());
        } else if (holder instanceof ItemViewHolder) {
            // Rows 0–2 get a crown above the number: row 0 shows "1" with crown 0 and its rank
            // colour.
            if(position<3&&position>=0){
                Drawable leftDrawable= context.getResources().getDrawable(ResourceUtils.getCrownIcon(position));
                // setCompoundDrawables draws nothing unless bounds are set, so the bounds come
                // from the drawable's own size first.
                leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getMinimumHeight());
                ((ItemViewHolder) holder).rankText.setCompoundDrawables(null,leftDrawable,null,null);
                ((ItemViewHolder) holder).rankText.setText("" + (position + 1));
                ((ItemViewHolder) holder).rankText.setTextColor(context.getResources().getColor(ResourceUtils.getContributionRankColor(position)));
            }else{
                // Row 3 shows "4". Drawables and colour are reset because a recycled holder may
                // still carry a crown.
                int p=position+1;
                ((ItemViewHolder) holder).rankText.setCompoundDrawables(null,null,null,null);
                ((ItemViewHolder) holder).rankText.setText(""+ p);
                ((ItemViewHolder) holder).rankText.setTextColor(context.getResources().getColor(R.color.black));
            }
            ((ItemViewHolder) holder).avatar.setHeaderUrl(items.get(position).getHeader());
            // The -1, -1 border clears any frame left by a recycled row whose user had biankuang
            // data.
            if (items.get(position).getU_ext() != null && items.get(position).getU_ext().getBiankuang() != null) {
                ((ItemViewHolder) holder).avatar.setBorder(
                        0,
                        items.get(position).getU_ext().getBiankuang().getUser_star_beauty_biankuang());
            } else {
                ((ItemViewHolder) holder).avatar.setBorder(-1, -1);
            }
            // A resource id of 0 means no nobility icon for that level, so the view is hidden
            // rather than set to 0.
            int resId = ResourceUtils.getNobilityIcon(items.get(position).getLevel());
            if (resId == 0) {
                ((ItemViewHolder) holder).levelIcon.setVisibility(View.GONE);
            } else {
                ((ItemViewHolder) holder).levelIcon.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).levelIcon.setImageResource(resId);
            }

            // Only svip equal to 1 shows the marker; any other value clears it.
            if (items.get(position).getSvip() == 1) {
                ((ItemViewHolder) holder).avatar.setIsVip(true);//设置是否是银字会员标示
            } else {
                ((ItemViewHolder) holder).avatar.setIsVip(false);//设置是否是银字会员标示
            }
            // 车和身份证的认证状态为3时显示对应图标
            if (items.get(position).getCar_id() != null && items.get(position).getCar_id().getStatus() == 3) {
                ((ItemViewHolder) holder).carIcon.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).carIcon.setVisibility(View.GONE);
            }
            // Like the car check above, the icon shows only when status is exactly 3, and a
            // missing id_card hides it.
            if (items.get(position).getId_card() != null && items.get(position).getId_card().getStatus() == 3) {
                ((ItemViewHolder) holder).idAuthIcon.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).idAuthIcon.setVisibility(View.GONE);
            }
            LevelImageHelper.setLevelImage(((ItemViewHolder) holder).honeyIcon, items.get(position).getQinmi_data());
            ((ItemViewHolder) holder).honeyText.setText(Integer.toString(items.get(position).getHoney_num()));

            ((ItemViewHolder) holder).nicknameText.setText(items.get(position).getNickname() + "");
            // Measures at natural width with no limit. The height argument 0 is also an
            // UNSPECIFIED spec of size 0.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            ((ItemViewHolder) holder).userTagLayout.measure(widthMeasureSpec, 0);
            tagWidth = ((ItemViewHolder) holder).userTagLayout.getMeasuredWidth();
            ((ItemViewHolder) holder).nicknameLayout.measure(widthMeasureSpec, 0);
            nicknameWidth = ((ItemViewHolder) holder).nicknameLayout.getMeasuredWidth();//动态计算的名字的宽度，匹配
            // Integer division: a 1080 px screen gives 540.
            maxNicknameWidth = screenWidth / 2;
            AppLog.debug("ll_nickname_w:" + nicknameWidth + ",tagW:" + tagWidth + ",tag_nickname:" + maxNicknameWidth);
            // The params object is changed in place; no new params are set on the view.
            ViewGroup.LayoutParams params = ((ItemViewHolder) holder).nicknameLayout.getLayoutParams();

            // With a 540 cap, nickname 480 plus tag 100 is 580, over the cap, so the nickname
            // width becomes 540 − 100 − 10 = 430. Nickname 300 plus tag 100 fits and keeps 300.
            if ((nicknameWidth + tagWidth) > maxNicknameWidth) {//按标签的尺寸，小标签不变
                nicknameWidth = maxNicknameWidth - tagWidth - 10;
                params.width = (int) nicknameWidth;

            } else {
                params.width = ((ItemViewHolder) holder).nicknameLayout.getMeasuredWidth();
            }
            ((ItemViewHolder) holder).honeyItemLayout.setOnClickListener(new UserClickListener(this, position));
        }

    }

    /**
     * Uses the layout position, so layout position 3 with a header maps to row 2.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    /**
     * An empty or null list gives 0 even with a header, so the header shows only when there are
     * rows. Five rows plus a header gives 6.
     */
    @Override
    public int getItemCount() {
        return (items != null && items.size() > 0) ?
                (headerView != null ? items.size() + 1 : items.size())
                : 0;
    }

    /**
     * Holds the views of one ranked row; layout_honey_list_item must contain each id looked up
     * here.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout honeyItemLayout;
        TextView rankText;
        HeaderView avatar;
        ImageView levelIcon;
        TextView nicknameText;
        TextView honeyText;
        ImageView honeyIcon;
        ImageView idAuthIcon;
        ImageView carIcon;
        RelativeLayout nicknameTagLayout;
        LinearLayout nicknameLayout, userTagLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            honeyItemLayout = (RelativeLayout) itemView.findViewById(R.id.honey_list_item);
            rankText = (TextView) itemView.findViewById(R.id.tv_honey_item_rank);
            avatar = (HeaderView) itemView.findViewById(R.id.iv_honey_item_ico);
            levelIcon = (ImageView) itemView.findViewById(R.id.iv_honey_item_level);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_honey_item_nickname);
            honeyText = (TextView) itemView.findViewById(R.id.tv_haoqizhi);
            honeyIcon = (ImageView) itemView.findViewById(R.id.iv_honey);
            idAuthIcon = (ImageView) itemView.findViewById(R.id.iv_idAuth);
            carIcon = (ImageView) itemView.findViewById(R.id.iv_car);
            nicknameTagLayout = (RelativeLayout) itemView.findViewById(R.id.rl_user_tag_nickname);
            nicknameLayout = (LinearLayout) itemView.findViewById(R.id.ll_nickname);
            userTagLayout = (LinearLayout) itemView.findViewById(R.id.ll_user_tag);

        }
    }

    /**
     * Holds the girl's avatar, level icon, nickname and gold text from the header layout.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderView headerAvatar;
        ImageView levelIcon;
        TextView nicknameText;
        TextView charmText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerAvatar = (HeaderView) itemView.findViewById(R.id.civ_header);
            levelIcon = (ImageView) itemView.findViewById(R.id.iv_level);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_nickname);
            charmText = (TextView) itemView.findViewById(R.id.tv_meilizhi);
        }
    }
}
