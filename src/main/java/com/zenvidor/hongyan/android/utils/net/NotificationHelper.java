/*
 * Builds and posts system notifications for live broadcasts, chat messages and push messages
 * through one lazily created singleton with a single shared NotificationCompat.Builder. Each show
 * method builds an Intent and wraps it in a PendingIntent whose request code is the parsed numeric
 * id. It then reconfigures the shared builder and posts with that same id, so a newer notification
 * for an id replaces the older one. Posted ids are remembered so cancelAll can remove them.
 * Whether sound plays comes from the "push2sound" preference, which is reread on every getInstance
 * call.
 */
package com.zenvidor.hongyan.android.utils.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.LaunchPageActivity;
import com.zenvidor.hongyan.android.application.NotifyReceiver;
import com.zenvidor.hongyan.android.function.message.provide.GiftMessage;
import com.zenvidor.hongyan.android.function.message.provide.InterlocutionMessaage;
import com.zenvidor.hongyan.android.function.message.provide.OneSystemMessage;
import com.zenvidor.hongyan.android.function.message.provide.ReportMessage;
import com.zenvidor.hongyan.android.function.message.provide.TrueLoveMessage;
import com.zenvidor.hongyan.android.function.message.provide.TwoSystemMessage;
import com.zenvidor.hongyan.android.function.message.provide.UpgradeMessage;
import com.zenvidor.hongyan.android.function.message.provide.VIPExpiredMessage;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.utils.ResourceUtils;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {



    /**
     * Static so getInstance can refresh it before the instance exists; defaults to true when the
     * preference was never saved.
     */
    private static boolean defaultsEnabled;

    public NotificationManager manager;

    /**
     * Shared by every show method, so settings persist between calls. Each show method sets the
     * same fields, including defaults, so nothing from a previous notification carries over.
     */
    public NotificationCompat.Builder builder;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile NotificationHelper instance;

    private Context context;

    /**
     * Keeps the context from the first getInstance call only; contexts passed later are used just
     * to read the sound preference.
     */
    private NotificationHelper(Context context) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        initBuilder(context);
        this.context = context;
    }

    public static NotificationHelper getInstance(Context context) {
        // Read before the null check, so a changed sound setting takes effect on the next call
        // even though the instance already exists.
        defaultsEnabled = PrefsHelper.getDefaultInstance(context).getBoolean("push2sound", true);
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    private void initBuilder(Context context) {
        builder = new NotificationCompat.Builder(context);
    }

    /**
     * Kept free of duplicates by the contains checks, so each id appears once, in the order it was
     * first posted.
     */
    private List<Integer> notifiedIds = new ArrayList<>();


    //$ live notification
    public void showLiveNotification(String text, String live_id,long time) {
        // Goes to NotifyReceiver as a broadcast rather than opening a screen, carrying the live id
        // and a flag marking it as a live notification.
        Intent intent = new Intent(context, NotifyReceiver.class);
        intent.putExtra("live_id", live_id);
        intent.putExtra("isLiving", true);

        // Integer.parseInt throws NumberFormatException for a non-numeric live_id. For live_id
        // "42", request code 42 is also notification id 42. FLAG_UPDATE_CURRENT swaps in the new
        // extras on an existing PendingIntent with that code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(live_id), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setAutoCancel(true)
                .setWhen(time)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setSmallIcon(R.drawable.ic_notifycation)
                .setContentIntent(pendingIntent)
                .setColor(ResourceUtils
                        .getColorById(R.color.title_bar_background))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text+"")
                .setTicker("");
        // The else branch must reset defaults to 0, otherwise a sound setting left on the shared
        // builder by an earlier call would still apply.
        if (defaultsEnabled) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        } else {
            builder.setDefaults(0);
        }

        if (!notifiedIds.contains(Integer.parseInt(live_id))) {
            notifiedIds.add(Integer.parseInt(live_id));
        }

        // Posting with an id already shown replaces that notification instead of adding a second
        // one.
        manager.notify(Integer.parseInt(live_id), builder.build());
    }

    //$ chat notification

    public void showRongMessage(Message message, UserInfo user) {
        // The title falls back to the sender id when the user or the name is missing.
        String targetId = message.getSenderUserId();
        String title = (user != null && user.getName() != null)
                ? user.getName()
                : targetId;
        String content = buildMessageText(message);
        // The conversation type name is lowercased before it is passed on as the "type" extra.
        showNotification(message.getSenderUserId(), title,
                content, message.getConversationType()
                        .getName()
                        .toLowerCase(),
                user.getPortraitUri().toString(),
                message.getReceivedTime());
    }

    private void showNotification(String targetId, String title, String content,
            String type, String url, long receivedTime) {
        Intent intent = new Intent(context, NotifyReceiver.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isNotify", true);

        // Chat and live notifications both target NotifyReceiver, and Intent matching ignores
        // extras. A sender id numerically equal to a live id therefore shares one PendingIntent
        // and one notification slot, and the later call overwrites the earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(targetId), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setAutoCancel(true)
                .setWhen(receivedTime)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setSmallIcon(R.drawable.ic_notifycation)
                .setColor(ResourceUtils
                        .getColorById(R.color.title_bar_background))
                .setContentIntent(pendingIntent)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(title + ":" + content)
                .setTicker("");
        if (defaultsEnabled) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        } else {
            builder.setDefaults(0);
        }

        if (!notifiedIds.contains(Integer.parseInt(targetId))) {
            notifiedIds.add(Integer.parseInt(targetId));
        }

        Notification notification = builder.build();

        manager.notify(Integer.parseInt(targetId), notification);
    }


    /**
     * Same as showRongMessage, but the notification opens LaunchPageActivity directly instead of
     * going through the receiver.
     */
    public void showPushNotification(PushNotificationMessage message, UserInfo user) {
        String targetId = message.getSenderId();
        String title = (user != null && user.getName() != null)
                ? user.getName()
                : targetId;
        String content = buildPushText(message);
        showLaunchNotification(message.getSenderId(), title,
                content, message.getConversationType()
                        .getName()
                        .toLowerCase(),
                user.getPortraitUri().toString());
    }

    private void showLaunchNotification(String targetId, String title, String content,
            String type, String url) {
        Intent intent = new Intent(context, LaunchPageActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isNotify", true);

        // getActivity is used because this intent targets an activity, not a broadcast receiver.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, Integer.parseInt(targetId), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setSmallIcon(R.drawable.ic_notifycation)
                .setColor(ResourceUtils
                        .getColorById(R.color.title_bar_background))
                .setContentIntent(pendingIntent)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(title + ":" + content)
                .setTicker("");
        if (defaultsEnabled) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        } else {
            builder.setDefaults(0);
        }

        if (!notifiedIds.contains(Integer.parseInt(targetId))) {
            notifiedIds.add(Integer.parseInt(targetId));
        }

        manager.notify(Integer.parseInt(targetId), builder.build());
    }


    /**
     * Cancels every remembered id. The list is not cleared, so later calls cancel the same ids
     * again.
     */
    public  void cancelAll() {
        for (Integer id : notifiedIds){
            AppLog.debug("","" + id);
            manager.cancel(id);
        }
    }

    /**
     * Maps a push message's object name to display text. It starts from the push content, or ""
     * when that is null; names not matched below keep that starting text. Several types are
     * blanked, and expiry and call-invite types get fixed labels.
     */
    private String buildPushText(PushNotificationMessage message) {
        String content = message.getPushContent();
        if (content == null) {
            content = "";
        }
        String objectName = message.getObjectName();
        if (objectName.equals("RC:TxtMsg")){
            content = message.getPushContent();
        } else if (objectName.equals("RC:ImgMsg")){
            content = "";
        } else if (objectName.equals("")){
            content = "";
        } else if (objectName.equals("HY:Present")){
            content = "";
        } else if (objectName.equals("")){
            content = "官方反馈消息";
        } else if (objectName.equals("HY:onenews") || objectName.equals("HY:multnews")){
            content = "";
        } else if (objectName.equals("HY:report")){
            content = "";
        } else if (objectName.equals("HY:privateexpire")){
            content = "特权过期提示消息";
        } else if (objectName.equals("HY:upgrade")){
            content = "";
        } else if (objectName.equals("HY:vipexpire")){
            content = "VIP过期提示消息";
        } else if (objectName.equals("RC:VCInvite")){
            content = "邀请你进行通话";
        } else if (objectName.equals("RC:VCHangup")){
            content = "";
        }

        return content;
    }

    /**
     * Chooses text by the runtime type of the message content, and the first matching instanceof
     * wins. Plain text and OneSystemMessage use their own text, a few types get fixed labels, and
     * every other type yields "".
     */
    private String buildMessageText(Message message) {
        String content = "";
        if (message.getContent() instanceof TextMessage) {
            content = ((TextMessage) message.getContent()).getContent();
        } else if (message.getContent() instanceof ImageMessage) {
            content = "";
        } else if (message.getContent() instanceof VoiceMessage) {
            content = "";
        } else if (message.getContent() instanceof GiftMessage) {
            content = "";
        } else if (message.getContent() instanceof InterlocutionMessaage) {
            content = "官方反馈消息";
        } else if (message.getContent() instanceof OneSystemMessage) {
            content = ((OneSystemMessage) message.getContent()).getShort_content();
        } else if (message.getContent() instanceof TwoSystemMessage) {
            content = "";
        } else if (message.getContent() instanceof ReportMessage) {
            content = "";
        } else if (message.getContent() instanceof TrueLoveMessage){
            content = "特权过期提示消息";
        } else if (message.getContent() instanceof UpgradeMessage){
            content = "";
        } else if (message.getContent() instanceof VIPExpiredMessage){
            content = "VIP过期提示消息";
        }
        return content;
    }

}
