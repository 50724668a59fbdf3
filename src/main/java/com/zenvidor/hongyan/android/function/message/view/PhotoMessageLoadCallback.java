/*
 * Turns a batch of chat messages, fetched in one direction, into photo items for the image viewer.
 * Only image messages that have both a thumbnail and a full image address are kept. On the first
 * FRONT fetch, it also adds the image the viewer opened on, installs the adapter and selects that
 * image. Later fetches add their items to the adapter, and FRONT fetches also move the selection.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.net.Uri;

import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//继承自 RongIMClient.ResultCallback
class PhotoMessageLoadCallback extends RongIMClient.ResultCallback

{
    final ImPhotoFragment fragment;
    final RongCommonDefine.GetMessageDirection direction;

    PhotoMessageLoadCallback(ImPhotoFragment fragment, RongCommonDefine.GetMessageDirection direction) {
        this.fragment = fragment;
        this.direction = direction;
    }

    @Override
    public void onSuccess(Object o) {
        // The raw result is cast to a message list. A null list yields no items.
        appendMessages((List<Message>) o);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    public void appendMessages(List<Message> messages) {
        List<ImPhotoFragment.PhotoItem> items = new ArrayList<ImPhotoFragment.PhotoItem>();
        if (messages != null) {
            // FRONT results are reversed before conversion, so they are added in the opposite
            // order from how the client returned them.
            if (direction.equals(RongCommonDefine.GetMessageDirection.FRONT)) {
                Collections.reverse(messages);
            }
            for (int i = 0; i < messages.size(); i++) {

                Message message = messages.get(i);
                if (message.getContent() instanceof ImageMessage) {

                    ImageMessage imgMessage = (ImageMessage) message.getContent();
                    // The local file is preferred, and the remote address is used only when there
                    // is no local one.
                    Uri originalUri = (imgMessage.getLocalUri() == null ? imgMessage.getRemoteUri() : imgMessage.getLocalUri());
                    if (imgMessage.getThumUri() != null && originalUri != null) {
                        items.add(fragment.new PhotoItem(message.getMessageId(), imgMessage.getThumUri(), originalUri));
                    }
                }
            }
        }

        // On the first FRONT load, the opening image goes last. With 3 earlier images the list
        // holds 4 items, and index 3, the opening image, is selected. Clearing pendingFirstLoad
        // makes this branch run only once.
        if (direction.equals(RongCommonDefine.GetMessageDirection.FRONT) && fragment.pendingFirstLoad) {
            items.add(fragment.new PhotoItem(fragment.initialMessageId, fragment.initialImage.getThumUri(),
                    fragment.initialImage.getLocalUri() == null ? fragment.initialImage.getRemoteUri() : fragment.initialImage.getLocalUri()));
            fragment.adapter.addItems(items, direction.equals(RongCommonDefine.GetMessageDirection.FRONT));
            fragment.viewPager.setAdapter(fragment.adapter);
            fragment.pendingFirstLoad = false;
            fragment.viewPager.setCurrentItem(items.size() - 1);
            fragment.currentPosition = items.size() - 1;
        } else if (items.size() > 0) {
            fragment.adapter.addItems(items, direction.equals(RongCommonDefine.GetMessageDirection.FRONT));
            fragment.adapter.notifyDataSetChanged();
            // After a FRONT load, the selection moves to index items.size(). For example, 5 new
            // items select index 5.
            if (direction.equals(RongCommonDefine.GetMessageDirection.FRONT)) {
                fragment.viewPager.setCurrentItem(items.size());
                fragment.currentPosition = items.size();
            }
        }
    }

}
