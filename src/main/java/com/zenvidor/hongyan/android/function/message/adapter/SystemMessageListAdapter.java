/*
 * Feeds a ListView of system notices stored as UIMessages. It draws one of two row layouts, chosen
 * by object name: a single-article card, or a multi-article card whose articles sit in a nested
 * ListView. Each bind attaches new click listeners from this package, and these call back into
 * openAction to start a web, live or detail screen from an action code and an ext argument. The
 * adapter keeps and mutates the LinkedList it was given, so prependMessages also changes the
 * caller's list.
 */
package com.zenvidor.hongyan.android.function.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.function.message.bean.MultiRichContentMessage;
import com.zenvidor.hongyan.android.function.message.provide.OneSystemMessage;
import com.zenvidor.hongyan.android.function.message.provide.TwoSystemMessage;
import com.zenvidor.hongyan.android.function.webview.WebviewActivity;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.image.ImageLoader2;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utils.RongDateUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SystemMessageListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Card image size passed to the resize options. Width is computed in the constructor, and
     * height is a fixed dimension resource.
     */
    private int picWidth;
    private int picHeight;
    private LinkedList<UIMessage> messages;
    /**
     * Scratch value overwritten on every getView call. It only holds the type of the row most
     * recently bound.
     */
    private int viewType;
    private static float ASPECT_RATIO = 0.6837607f;

    public SystemMessageListAdapter(LinkedList<UIMessage> messages, Context context) {

        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);

        // Screen width minus two picture paddings and two item paddings. For example, a 1080 px
        // screen with 12 px picture padding and 16 px item padding gives 1080 - 24 - 32 = 1024 px.
        picWidth =
                DensityUtils.screenWidth
                        - this.context.getResources()
                        .getDimensionPixelSize(R.dimen.system_item_pic_padding)
                        * 2
                        - this.context.getResources()
                        .getDimensionPixelSize(R.dimen.system_item_padding)
                        * 2;

        picHeight =
                this.context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.system_message_pic_height);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * 往当前dataList头部add message List
     * @param msgs MessageList
     */
    public void prependMessages(List<UIMessage> msgs) {
        // New messages go in front in their given order, so every existing row's position shifts
        // up by msgs.size(). notifyDataSetChanged then rebinds all visible rows.
        messages.addAll(0, msgs);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so a row's id changes after a prepend.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final UIMessage uiMessage = messages.get(i);
        // The ListView only hands back a convertView of the same type, so the holder cast below
        // matches the layout.
        viewType = getItemViewType(i);
        if (viewType == 0) {
            OneSystemHolder oneSystemHolder = null;
            // Child views are looked up once per new row and cached in the tag. Recycled rows
            // reuse that cached holder.
            if (view == null) {
                view = inflater.inflate(R.layout.one_system_message_item_layout, viewGroup, false);
                oneSystemHolder = new OneSystemHolder();
                oneSystemHolder.messageTime = (TextView) view.findViewById(R.id.message_time);
                oneSystemHolder.titleText = (TextView) view.findViewById(R.id.title_tv);
                oneSystemHolder.timeText = (TextView) view.findViewById(R.id.time_tv);
                oneSystemHolder.picture = (ImageView) view.findViewById(R.id.pic_iv);
                oneSystemHolder.contentText = (TextView) view.findViewById(R.id.content_tv);
                oneSystemHolder.readAllLayout =
                        (RelativeLayout) view.findViewById(R.id.read_all_content_ll);

                view.setTag(oneSystemHolder);
            } else {
                oneSystemHolder = (OneSystemHolder) view.getTag();
            }
            // This cast relies on getItemViewType having matched HY:onenews for this row.
            OneSystemMessage oneSystemMessage = (OneSystemMessage) uiMessage.getMessage().getContent();
            String datestr =
                    RongDateUtils.getConversationListFormatDate(uiMessage.getReceivedTime(), context);
            oneSystemHolder.messageTime.setText(datestr);
            oneSystemHolder.titleText.setText(oneSystemMessage.getTitle());
            oneSystemHolder.timeText.setText(oneSystemMessage.getDate());
            oneSystemHolder.contentText.setText(oneSystemMessage.getShort_content());
            // A new listener is attached on each bind, so a recycled row opens its current message
            // rather than the one it was first built for.
            oneSystemHolder.readAllLayout.setOnClickListener(
                    new OneSystemClickListener(this, oneSystemMessage));
            String img = oneSystemMessage.getImg();
            // An empty or null URL hides the picture. VISIBLE is set again in the other branch
            // because a recycled row may still be hidden.
            if (TextUtils.isEmpty(img)) {
                oneSystemHolder.picture.setVisibility(View.GONE);
            } else {
                oneSystemHolder.picture.setVisibility(View.VISIBLE);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                        .displayImage(
                                img,
                                oneSystemHolder.picture,
                                ImageOptionsUtils.buildResizedOptions(picWidth, picHeight));
            }

        } else if (viewType == 1) {
            final TwoSystemHolder twoSystemHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.two_system_message_item_layout, viewGroup, false);
                twoSystemHolder = new TwoSystemHolder();
                twoSystemHolder.timeText = (TextView) view.findViewById(R.id.message_time);
                twoSystemHolder.listView = (ListView) view.findViewById(R.id.listview);
                twoSystemHolder.titleText = (TextView) view.findViewById(R.id.title_tv);
                twoSystemHolder.picture = (ImageView) view.findViewById(R.id.pic_iv);
                view.setTag(twoSystemHolder);
            } else {
                twoSystemHolder = (TwoSystemHolder) view.getTag();
            }
            TwoSystemMessage twoSystemMessage =
                    (TwoSystemMessage) uiMessage.getMessage().getContent();
            String datestr =
                    RongDateUtils.getConversationListFormatDate(uiMessage.getReceivedTime(), context);
            twoSystemHolder.timeText.setText(datestr);
            // The header title and picture both come from the first article of the message.
            twoSystemHolder.titleText.setText(twoSystemMessage.getFirstMessage().getTitle());
            {
                // A new nested adapter is built on each bind so the inner list shows this
                // message's articles. Its item click listener is replaced at the same time.
                MultiContentAdapter multiContentAdapter =
                        new MultiContentAdapter(twoSystemMessage.getMessages());
                twoSystemHolder.listView.setAdapter(multiContentAdapter);
                twoSystemHolder.listView.setOnItemClickListener(new MultiItemClickListener(this));
            }

            // A tap on the header picture opens the first article. Taps on list rows are handled
            // by MultiItemClickListener.
            twoSystemHolder.picture.setOnClickListener(
                    new TwoSystemClickListener(this, twoSystemMessage));
            // 加载图片
            com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                    .displayImage(
                            twoSystemMessage.getFirstMessage().getImageUrl(),
                            twoSystemHolder.picture,
                            ImageOptionsUtils.buildResizedOptions(picWidth, picHeight));
            ArrayList<MultiRichContentMessage> msgs = twoSystemMessage.getMessages();
        } else {
            // Rows with any other object name get an empty plain View. Because their type is
            // IGNORE_ITEM_VIEW_TYPE, that view is never recycled into a typed row.
            view = new View(context);
        }

        return view;
    }

    /**
     * @param action 点击跳转
     * @param ext    跳转的参数
     */
    public void openAction(String action, String ext) {

        // An empty or null ext does nothing. Otherwise action "2" opens a web view with ext, "1"
        // opens live play by id, and "0" opens the detail screen. Any other code does nothing.
        if (!TextUtils.isEmpty(ext)) {
            if (action.equals("2")) {
                WebviewActivity.start(context, ext);
            } else if (action.equals("1")) {
                LivePlayActivity.startById(context, ext);
            } else if (action.equals("0")) {
                GirlDetailActivity.start(context, ext);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        UIMessage msg = messages.get(position);
        // Types 0 and 1 must stay below the count from getViewTypeCount, or ListView recycling
        // breaks.
        if (msg.getObjectName().equals("HY:onenews")) {
            type = 0;
        } else if (msg.getObjectName().equals("HY:multnews")) {
            type = 1;
        } else {
            type = IGNORE_ITEM_VIEW_TYPE;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Counts only the two recyclable layouts. The ignored type is not included.
        return 2;
    }


    class OneSystemHolder {
        TextView messageTime;
        TextView titleText;
        TextView timeText;
        ImageView picture;
        TextView contentText;
        RelativeLayout readAllLayout;
    }

    class TwoSystemHolder {
        TextView titleText;
        TextView timeText;
        ImageView picture;
        ListView listView;
    }

    /**
     * Inner adapter for the articles of one multi-article message. It is non-static because it
     * inflates rows with the outer adapter's inflater.
     */
    class MultiContentAdapter extends BaseAdapter {

        private ArrayList<MultiRichContentMessage> messages;

        public MultiContentAdapter(ArrayList<MultiRichContentMessage> msgs) {
            this.messages = msgs;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MultiRichContentMessage message = messages.get(position);
            MultiItemHolder holder = null;
            if (convertView == null) {
                convertView =
                        inflater.inflate(R.layout.two_mult_message_item_layout, parent, false);
                holder = new MultiItemHolder();
                holder.contentText = (TextView) convertView.findViewById(R.id.content_tv);
                holder.picture = (ImageView) convertView.findViewById(R.id.pic_iv);
                convertView.setTag(holder);
            } else {
                holder = (MultiItemHolder) convertView.getTag();
            }
            holder.contentText.setText(message.getTitle());

            // Inner rows load images through ImageLoader2 without the resize options used for the
            // cards above.
            ImageLoader2.getInstance().displayImage(message.getImageUrl(), holder.picture);
            return convertView;
        }

        class MultiItemHolder {
            TextView contentText;
            ImageView picture;
        }
    }
}
