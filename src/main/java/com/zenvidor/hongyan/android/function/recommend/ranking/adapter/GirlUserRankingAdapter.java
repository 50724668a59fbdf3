/*
 * Feeds a ListView with two ranking lists joined into one run of rows: every girl row first, then
 * one blank spacer row, then every user row. The cached sizes girlCount and userCount drive all
 * position math, so getCount, getItemViewType, getItem and toUserIndex must agree on that layout.
 * getView picks a layout by row type and reuses a recycled row only when its tag holds the
 * matching holder. The same object handles item clicks: girl and user rows open a screen for that
 * person, and tapping the spacer scrolls to it.
 */
package com.zenvidor.hongyan.android.function.recommend.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.otheruser.OtherUserActivity;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.function.recommend.girl.view.GirlInfoTagLayout;
import com.zenvidor.hongyan.android.function.recommend.video.bean.UserBean;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.ResourceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 排行榜内容列表适配器，将多种类型的数据（女神、土豪）整合在一起进行展示。
 */
public class GirlUserRankingAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    private List<GirlBean> girls;
    private List<UserBean> users;
    /**
     * Sizes are cached here, with a null list counted as 0; lists changed in place without setData
     * leave these counts stale.
     */
    private int girlCount;
    private int userCount;
    /**
     * Only used when the spacer is clicked, to scroll; may be null, which turns that click into a
     * no-op.
     */
    private ListView listView;
    public GirlUserRankingAdapter(Context context, List<GirlBean> girls, List<UserBean> user, ListView listView){
        this.context = context;
        this.girls = girls;
        this.users = user;
        this.girlCount = girls == null ? 0 : girls.size();
        this.userCount = user == null ? 0 : user.size();
        this.listView = listView;
    }

    /**
     * Replaces both lists, recounts them with the same null-as-0 rule and asks the list view to
     * redraw.
     */
    public void setData(List<GirlBean> girls, List<UserBean> user) {
        this.girls = girls;
        this.users = user;
        this.girlCount = girls == null ? 0 : girls.size();
        this.userCount = user == null ? 0 : user.size();
        notifyDataSetChanged();
    }

    /**
     * Example: 3 girls and 2 users give 6 rows, with positions 0-2 as girls, 3 as the spacer and
     * 4-5 as users. With 0 girls the spacer sits at position 0. With both lists empty there are no
     * rows, so a lone spacer is never shown.
     */
    @Override
    public int getCount() {
        //女神和土豪之间多一个占位item
        if (girlCount == 0 && userCount == 0) {
            return 0;
        } else {
            return girlCount + userCount + 1;
        }
    }

    /**
     *
     * @return 0: 女神排行item  1: 占位item 2: 土豪排行item
     */
    @Override
    public int getItemViewType(int position) {
        // Position is compared to girlCount: below it is a girl row, equal to it is the spacer,
        // and above it is a user row.
        if (position < girlCount) {
            return 0;
        } else if (position == girlCount) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public Object getItem(int position) {
        Object ret = null;
        // The spacer row, and positions at or past getCount, yield null.
        if (position >= 0 && position < girlCount) {
            ret = girls.get(position);
        } else if (position != girlCount && position < getCount()){
            int useIndex = toUserIndex(position);
            ret = users.get(useIndex);
        }
        return ret;
    }

    public int getGirlCount() {
        return girlCount;
    }

    /**
     * User rows start one past the spacer, e.g. with 3 girls, position 4 maps to users index 0.
     */
    private int toUserIndex(int position) {
        return position - (girlCount + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {
            GirlViewHolder holder;
            // A recycled row may belong to another row type, so it is reused only if its tag is a
            // GirlViewHolder; otherwise a new row is inflated and the holder tags itself onto it.
            if (convertView == null || !(convertView.getTag() instanceof GirlViewHolder)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.top_girl_list_item, parent, false);
                holder = new GirlViewHolder(convertView);
            } else {
                holder = (GirlViewHolder) convertView.getTag();
            }
            GirlBean bean = (GirlBean) getItem(position);
            // Girl positions equal their list index, so the position is passed to bind as the rank
            // index.
            holder.bind(position, bean);
        } else if (type == 1) {
            if (convertView == null || !(convertView.getTag() instanceof PlaceholderViewHolder)) {
                // The spacer is a bare View with no tag, so the instanceof check above never
                // matches and a fresh one is built each time; its height comes from a dimension
                // resource.
                convertView = new View(context);
                int height = context.getResources().getDimensionPixelSize(R.dimen.pic_girl_ranking_height);
                convertView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, height));
            }
        } else if (type == 2) {
            UserViewHolder holder;
            if (convertView == null || !(convertView.getTag() instanceof UserViewHolder)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.top_user_list_item, parent, false);
                holder = new UserViewHolder(convertView);
            } else {
                holder = (UserViewHolder) convertView.getTag();
            }
            UserBean bean = (UserBean)getItem(position);
            // Users are ranked by list index, so numbering restarts at 1 after the spacer instead
            // of continuing from the girl rows.
            holder.bind(toUserIndex(position), bean);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int type = getItemViewType(position);
        if (type == 0) {
            GirlBean bean = (GirlBean) getItem(position);
            GirlDetailActivity.start(context, bean.getUidStr());
        } else if (type == 2) {
            UserBean bean = (UserBean) getItem(position);
            OtherUserActivity.start(context, bean.getUid());
        } else if (type == 1) {
            if (listView != null) {
                // Selecting position girlCount scrolls the list so the spacer row is at the top.
                listView.setSelection(getGirlCount());
            }
        }

    }

    /**
     * Looks up each sub-view once when a row is inflated and stores itself as the row tag, which
     * getView uses to recognise and reuse the row.
     */
    private class GirlViewHolder {
        public ImageView rankIcon;
        public TextView rankText;
        public CircleImageView avatar;
        public TextView nameText;
        public View divider;
        GirlInfoTagLayout tagLayout;
        TextView charmText;

        private View itemView;
        public GirlViewHolder(View view) {
            itemView = view;
            rankIcon = (ImageView) view.findViewById(R.id.no_img);
            rankText = (TextView) view.findViewById(R.id.no_text);
            avatar = (CircleImageView) view.findViewById(R.id.head);
            nameText = (TextView) view.findViewById(R.id.name);
            divider = view.findViewById(R.id.line);
            tagLayout = (GirlInfoTagLayout) view.findViewById(R.id.info_layout);
            charmText = (TextView) view.findViewById(R.id.charm);

            itemView.setTag(this);
        }

        public void bind(int position, GirlBean bean) {

            // Rank indexes 0, 1 and 2 show an icon, with the text hidden but still taking space.
            // From index 3 on, the icon is hidden and the text shows index plus 1, e.g. index 3
            // shows 4.
            if (position == 0) {
                rankIcon.setImageResource(R.drawable.detail_close_label_one);
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.INVISIBLE);
            } else if (position == 1) {
                rankIcon.setImageResource(R.drawable.detail_close_label_two);
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.INVISIBLE);
            } else if (position == 2) {
                rankIcon.setImageResource(R.drawable.detail_close_label_three);
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.INVISIBLE);
            } else {
                rankIcon.setVisibility(View.INVISIBLE);
                rankText.setVisibility(View.VISIBLE);
                rankText.setText(String.valueOf(position+1));
            }

            // The nickname gets the level icon as its left drawable; the tags and the charm value
            // come from the same bean.
            if (bean != null) {
                nameText.setText(bean.getNickname());
                nameText.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getLevelIcon(bean.getLevel()), 0, 0, 0);
                tagLayout.setGirl(bean);
                charmText.setText(Integer.toString(bean.getMeili()));
            }

            // The last girl row, index girlCount - 1, has no divider, so no line is drawn above
            // the spacer; e.g. with 5 girls, index 4 hides it.
            divider.setVisibility(position == (girlCount -1) ? View.GONE : View.VISIBLE);
            ImageOptionsUtils.displayDefaultHeader(bean.getHeader(), avatar);
        }
    }

    /**
     * Plays the same role as GirlViewHolder for user rows, with a badge and a level image in place
     * of tags and charm.
     */
    private class UserViewHolder {
        public ImageView rankIcon;
        public TextView rankText;
        public CircleImageView avatar;
        public ImageView svipBadge;
        public ImageView levelIcon;
        public TextView nameText;
        public View divider;

        private View itemView;

        public UserViewHolder(View view) {
            itemView = view;
            rankIcon = (ImageView) view.findViewById(R.id.no_img);
            rankText = (TextView) view.findViewById(R.id.no_text);
            avatar = (CircleImageView) view.findViewById(R.id.head);
            svipBadge = (ImageView) view.findViewById(R.id.svip);
            levelIcon = (ImageView) view.findViewById(R.id.level);
            nameText = (TextView) view.findViewById(R.id.name);
            divider = view.findViewById(R.id.line);

            itemView.setTag(this);

        }

        public void bind(int position, UserBean bean) {
            // Same top-three rule as girl rows, but hidden views use GONE, so they take no space
            // in the row.
            if (position == 0) {
                rankIcon.setImageResource(R.drawable.detail_close_label_one);
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
            } else if (position == 1) {
                rankIcon.setImageResource(R.drawable.detail_close_label_two);
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
            } else if (position == 2) {
                rankIcon.setImageResource(R.drawable.detail_close_label_three);
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
            } else {
                rankIcon.setVisibility(View.GONE);
                rankText.setVisibility(View.VISIBLE);
                rankText.setText(String.valueOf(position+1));
            }

            if (bean != null) {

                // The badge is INVISIBLE rather than GONE for users without it, so it keeps its
                // space in the row.
                svipBadge.setVisibility(bean.isSvip() ? View.VISIBLE : View.INVISIBLE);

                int levelRes = ResourceUtils.getNobilityIcon(bean.getLevel());
                // A resource id of 0 means the level has no icon, so the view is removed from the
                // layout.
                if (levelRes == 0) {
                    levelIcon.setVisibility(View.GONE);
                } else {
                    levelIcon.setVisibility(View.VISIBLE);
                    levelIcon.setImageResource(levelRes);
                }

                nameText.setText(bean.getNickname());
            }

            ImageOptionsUtils.displayDefaultHeader(bean.getHeader(), avatar);
        }
    }

    private class PlaceholderViewHolder {

    }
}
