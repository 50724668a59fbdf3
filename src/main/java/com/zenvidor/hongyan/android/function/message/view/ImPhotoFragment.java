/*
 * Image viewer for a conversation, built on a ViewPager whose pages are made in code. showPhoto
 * records the tapped image message and asks loadMessages for image messages older than it.
 * loadMessages filters the conversation's messages by id and direction and hands the matches to
 * PhotoMessageLoadCallback. The adapter keeps the ordered PhotoItem list, and each page loads its
 * image through Universal Image Loader with listeners that get the caller's PhotoCallback.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Pages through the image messages of a conversation, starting at the one shown; older and newer
 * images load when the first or last page is reached.
 */
public class ImPhotoFragment extends Fragment {

    /**
     * Supplied by the caller of showPhoto and passed to each page's image-loading listener through
     * getCallback.
     */
    public interface PhotoCallback {
        void onFailed();

        void onLoaded(Uri uri);
    }

    /**
     * One page entry. The message id ties it to a message in the conversation, and imageUri is
     * what the page loads.
     */
    public class PhotoItem {
        private final int messageId;
        final Uri thumbUri;
        final Uri imageUri;

        public PhotoItem(int messageId, Uri thumbUri, Uri imageUri) {
            this.messageId = messageId;
            this.thumbUri = thumbUri;
            this.imageUri = imageUri;
        }

        public int getMessageId() {
            return messageId;
        }
    }

    ViewPager viewPager;
    PhotoPagerAdapter adapter;
    int currentPosition;
    /**
     * One options object shared by all pages; it caches each image in memory and on disk, so going
     * back to a page does not download it again.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    ImageMessage initialImage;
    int initialMessageId;
    boolean pendingFirstLoad;
    private Message message;
    private PhotoCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager(inflater.getContext());
        adapter = new PhotoPagerAdapter(this);
        viewPager.addOnPageChangeListener(new PhotoPageChangeListener(this));
        return viewPager;
    }

    public void showPhoto(Message message, PhotoCallback callback) {
        this.message = message;
        this.callback = callback;
        // Throws ClassCastException unless the message content is an ImageMessage.
        initialImage = (ImageMessage) message.getContent();
        initialMessageId = message.getMessageId();
        pendingFirstLoad = true;
        // The first request fetches images older than the tapped one. message is assigned above
        // before this call because loadMessages reads its conversation type and target.
        loadMessages(initialMessageId, RongCommonDefine.GetMessageDirection.FRONT);
    }

    /** FRONT: up to 10 image messages older than messageId; BEHIND: up to 10 newer ones. */
    void loadMessages(int messageId, RongCommonDefine.GetMessageDirection direction) {
        // The whole message list of the conversation is fetched synchronously and filtered here;
        // the anchor id is used only for filtering.
        List<Message> all = io.rong.imlib.RongIMClient.getInstance().getMessages(message.getConversationType(), message.getTargetId());
        List<Message> found = new ArrayList<>();
        if (direction == RongCommonDefine.GetMessageDirection.FRONT) {
            // Walks from the last element back and stops at 10 matches. Example: anchor 50 with
            // image ids 20, 30, 40, 60 in list order gives 40, 30, 20.
            for (int i = all.size() - 1; i >= 0 && found.size() < 10; i--) {
                if (all.get(i).getMessageId() < messageId && all.get(i).getContent() instanceof ImageMessage) {
                    found.add(all.get(i));
                }
            }
        } else {
            // Walks forward from the first element, so the same example gives only 60. The anchor
            // message itself is excluded in both directions.
            for (int i = 0; i < all.size() && found.size() < 10; i++) {
                if (all.get(i).getMessageId() > messageId && all.get(i).getContent() instanceof ImageMessage) {
                    found.add(all.get(i));
                }
            }
        }
        // Results, even an empty list, are delivered right away on the calling thread.
        new PhotoMessageLoadCallback(this, direction).onSuccess(found);
    }

    PhotoCallback getCallback() {
        return callback;
    }

    class PhotoPagerAdapter extends PagerAdapter {
        final ImPhotoFragment fragment;
        Dialog dialog;
        private final List<PhotoItem> items = new ArrayList<>();

        class PhotoViewHolder {
            PhotoView imageView;
            TextView percentText;
            ProgressBar progressBar;
        }

        PhotoPagerAdapter(ImPhotoFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Adding at the front shifts every existing position by list.size(): with 3 items, adding
         * 2 in front moves the old item 0 to position 2.
         */
        void addItems(List<PhotoItem> list, boolean front) {
            if (front) {
                items.addAll(0, list);
            } else {
                items.addAll(list);
            }
        }

        PhotoItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page after a data change. This is needed
            // because inserts at the front move items to new positions.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(container.getContext());
            PhotoViewHolder holder = new PhotoViewHolder();
            holder.imageView = new PhotoView(container.getContext());
            holder.imageView.setOnPhotoTapListener(new PhotoTapListener(this));
            holder.progressBar = new ProgressBar(container.getContext());
            holder.percentText = new TextView(container.getContext());
            page.addView(holder.imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.addView(holder.progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            page.addView(holder.percentText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            page.setTag(holder);
            // The page id records the position the page was created for.
            page.setId(position);
            container.addView(page);
            // Each page starts its download as soon as it is created.
            loadItemImage(position, page, imageOptions);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object returned by instantiateItem is the page view itself, which is why
            // isViewFromObject compares by identity and this cast holds.
            container.removeView((View) object);
        }

        void loadItemImage(int position, View view, DisplayImageOptions options) {
            // The view must be a page made by instantiateItem, because its tag holds the holder.
            // The full image URI is loaded here, not the thumbnail.
            PhotoViewHolder holder = (PhotoViewHolder) view.getTag();
            Uri uri = items.get(position).imageUri;
            ImageLoader.getInstance().displayImage(uri.toString(), holder.imageView, options,
                    new PhotoImageLoadingListener(this, holder, fragment.getCallback()), new PhotoLoadProgressListener(this, holder));
        }
    }
}
