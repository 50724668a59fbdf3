/*
 * Renders a live-broadcast message in a RongCloud conversation as a cover image with a title.
 * newView inflates the layout and tags it with a holder that keeps both views. bindView forwards
 * to bindLiveMessage, which sets the title and asks the Universal Image Loader singleton to load
 * the cover URL into the image view asynchronously. Unlike the other providers, the preview is the
 * live title itself. Click and long-click callbacks forward to empty handlers that a subclass can
 * override.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = LivingMessage.class, showProgress = false)
public class LivingMessageProvider extends IContainerItemProvider.MessageProvider<LivingMessage> {

    public void bindLiveMessage(View view, int position, LivingMessage data, UIMessage curMessage) {
        // The cast relies on the tag set in newView; it fails for a view not built by this
        // provider.
        LivingViewHolder mViewHolder = (LivingViewHolder) view.getTag();
        mViewHolder.liveTitle.setText(data.getLivetitle());
        // load the live cover image at 200x200
        ImageLoader.getInstance().displayImage(data.getLiveimage(), mViewHolder.liveImage,
                ImageOptionsUtils.buildResizedOptions(200, 200));
    }

    public Spannable getContentSummary(LivingMessage data) {
        return buildSummary(data);
    }

    public Spannable buildSummary(LivingMessage data) {
        // The preview is built from each message's own title, so it changes per message instead of
        // being a fixed label.
        return new SpannableString(data.getLivetitle());
    }

    public void onItemClick(View view, int position, LivingMessage content, UIMessage message) {
        handleClick(view, position, content, message);
    }

    /**
     * Empty body, so tapping a live item does nothing unless a subclass overrides this method.
     */
    public void handleClick(View view, int position, LivingMessage messaage, UIMessage message) {
    }

    public void onItemLongClick(View view, int position, LivingMessage content, UIMessage message) {
        handleLongClick(view, position, content, message);
    }

    /**
     * Long presses forwarded by onItemLongClick are likewise ignored.
     */
    public void handleLongClick(View view, int position, LivingMessage messaage, UIMessage message) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // With a null parent, the layout's root parameters are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.im_living_message_item_layout, null);
        LivingViewHolder mViewHolder = new LivingViewHolder();
        mViewHolder.liveImage = (ImageView) view.findViewById(R.id.live_image_iv);
        mViewHolder.liveTitle = (TextView) view.findViewById(R.id.live_title_tv);
        view.setTag(mViewHolder);
        return view;
    }

    @Override
    public void bindView(View v, int position, LivingMessage data, UIMessage message) {
        bindLiveMessage(v, position, data, message);
    }

    /**
     * Created once per inflated view, so rebinding to another message reuses the image and title
     * views without looking them up again.
     */
    class LivingViewHolder {
        ImageView liveImage;
        TextView liveTitle;
    }
}
