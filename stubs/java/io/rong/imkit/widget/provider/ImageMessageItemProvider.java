// Stand-in for the IM SDK (RongCloud io.rong.imkit.widget.provider.ImageMessageItemProvider): the
// built-in row of an ImageMessage (its thumbnail, or its local file).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.ImageMessage;

@ProviderTag(messageContent = ImageMessage.class, showProgress = false)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        return new ImageView(context);
    }

    @Override
    public void bindView(View v, int position, ImageMessage content, UIMessage message) {
        // Only a file URI is shown in this stub; a remote thumbnail leaves the view empty. The SDK
        // loads remote images too.
        Uri uri = content.getThumUri() != null ? content.getThumUri() : content.getLocalUri();
        ((ImageView) v).setImageURI(uri != null && "file".equals(uri.getScheme()) ? uri : null);
    }

    @Override
    public Spannable getContentSummary(ImageMessage data) {
        return new SpannableString("[图片]");
    }

    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
    }
}
