/*
 * Sets up each app process at startup and gives the rest of the app one place to reach shared
 * services. onCreate creates, in order, preferences, the database, toast helpers, network state,
 * screen density, the Volley queue, the image cache, RongCloud IM, WeChat and the Qiniu upload
 * manager, and then starts InitTask on a background thread. Incoming IM messages go through
 * ReceiveMessageListener. It posts typed events on the shared EventBus, updates the account level
 * and the fan counter, and shows notifications or vibrates when the app is in the background or
 * the screen is locked. Static getters expose the instance, context, bus, request queue and upload
 * manager, and these stay null until the constructor and onCreate have run.
 */
package com.zenvidor.hongyan.android.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ConnectChangeReceiver;
import com.zenvidor.hongyan.android.common.RongMessageHolder;
import com.zenvidor.hongyan.android.common.LiftBanMessageEvent;
import com.zenvidor.hongyan.android.common.ChatMessageEvent;
import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.function.live.message.EntryMessage;
import com.zenvidor.hongyan.android.function.live.message.LiveGiftMessage;
import com.zenvidor.hongyan.android.function.live.message.LiveHoneyLevelUpgradeMessage;
import com.zenvidor.hongyan.android.function.live.message.LiveInBlackMessage;
import com.zenvidor.hongyan.android.function.live.message.LiveShutupMessage;
import com.zenvidor.hongyan.android.function.live.message.LiveUserLevelUpgradeMessage;
import com.zenvidor.hongyan.android.function.live.message.QuitMessage;
import com.zenvidor.hongyan.android.function.live.message.ShareMessage;
import com.zenvidor.hongyan.android.function.live.message.ZhenAiMessage;
import com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall.CallTerminateMessageProvider;
import com.zenvidor.hongyan.android.function.message.MessageInitializer;
import com.zenvidor.hongyan.android.function.message.provide.AudioAndVideoTipsMessage;
import com.zenvidor.hongyan.android.function.message.provide.BanaccountMessage;
import com.zenvidor.hongyan.android.function.message.provide.BeautyLiveStartMessage;
import com.zenvidor.hongyan.android.function.message.provide.BeautyLiveStartMessageProvider;
import com.zenvidor.hongyan.android.function.message.provide.BeautyUpgradeMessage;
import com.zenvidor.hongyan.android.function.message.provide.BeautyUpgradeMessageProvider;
import com.zenvidor.hongyan.android.function.message.provide.ChatInfoMessage;
import com.zenvidor.hongyan.android.function.message.provide.ChatInfoMessageProvider;
import com.zenvidor.hongyan.android.function.message.provide.CustomInputProvider;
import com.zenvidor.hongyan.android.function.message.provide.CustomizeMessage;
import com.zenvidor.hongyan.android.function.message.provide.ExtentionMessage;
import com.zenvidor.hongyan.android.function.message.provide.GiftMessage;
import com.zenvidor.hongyan.android.function.message.provide.GiftMessageProvider;
import com.zenvidor.hongyan.android.function.message.provide.InterlocutionMessaage;
import com.zenvidor.hongyan.android.function.message.provide.InterlocutionMessageProvider;
import com.zenvidor.hongyan.android.function.message.provide.LiftBanMessage;
import com.zenvidor.hongyan.android.function.message.provide.LiftBanMessageProvider;
import com.zenvidor.hongyan.android.function.message.provide.LivingMessage;
import com.zenvidor.hongyan.android.function.message.provide.LivingMessageProvider;
import com.zenvidor.hongyan.android.function.message.provide.OneSystemMessage;
import com.zenvidor.hongyan.android.function.message.provide.OneSystemMessageProvider;
import com.zenvidor.hongyan.android.function.message.provide.ConversationBehaviorProvider;
import com.zenvidor.hongyan.android.function.message.provide.ConversationTemplateProvider;
import com.zenvidor.hongyan.android.function.message.provide.PrivateConversationTemplate;
import com.zenvidor.hongyan.android.function.message.provide.ReportMessage;
import com.zenvidor.hongyan.android.function.message.provide.ReportMessageProvider;
import com.zenvidor.hongyan.android.function.message.provide.ShutupMessage;
import com.zenvidor.hongyan.android.function.message.provide.ShutupMessageProvider;
import com.zenvidor.hongyan.android.function.message.provide.TrueLoveMessage;
import com.zenvidor.hongyan.android.function.message.provide.TrueLoveMessageProvider;
import com.zenvidor.hongyan.android.function.message.provide.TwoSystemMessage;
import com.zenvidor.hongyan.android.function.message.provide.TwoSystemMessageProvider;
import com.zenvidor.hongyan.android.function.message.provide.UpgradeMessage;
import com.zenvidor.hongyan.android.function.message.provide.VIPExpiredMessage;
import com.zenvidor.hongyan.android.function.message.provide.VIPExpiredMessageProvider;
import com.zenvidor.hongyan.android.function.message.provide.VoiceOrVideoChatMessage;
import com.zenvidor.hongyan.android.function.message.provide.VoiceOrVideoChatMessageProvider;
import com.zenvidor.hongyan.android.function.message.request.UserInfoRequest;
import com.zenvidor.hongyan.android.function.mine.message.FansEvent;
import com.zenvidor.hongyan.android.function.mine.message.NewFansNumMessage;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.toast.ToastHelper;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.image.ImageLoader2;
import com.zenvidor.hongyan.android.utils.net.NotificationHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class sfApplication extends Application {
    public static final String TAG = sfApplication.class.getSimpleName();
    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    /**
     * Set in the constructor, so getInstance and getContext return the application object from
     * construction onward and null before it; nothing in this class clears it.
     */
    private static sfApplication instance;
    /**
     * 网络请求队列
     */
    private static RequestQueue requestQueue;


    /**
     * 事件分发总线
     */
    private static final EventBus eventBus = EventBus.getDefault();
    /**
     * Created and registered in initWeChat during onCreate; null until then.
     */
    public static IWXAPI wxApi;
    /**
     * Assigned only in the main process by initRongCloud, and registered with RongContext after
     * PrivateConversationTemplate; it stays null in every other process.
     */
    public static ConversationTemplateProvider conversationTemplate;
    /**
     * Image, camera and custom input entries, in that order, installed for private conversations;
     * null outside the main process.
     */
    public static InputProvider.ExtendProvider[] extendProviders;

    public sfApplication() {
        instance = this;
    }

    /**
     * Both are created at the start of onCreate, and syncSenderInfo and the new-fans counter read
     * them, so they cannot be used before onCreate.
     */
    public PrefsHelper preferences;
    public com.zenvidor.hongyan.android.db.DbOperator dataBase;

    /**
     * Bound to the main looper when the class loads, so runnables posted from any thread run on
     * the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PrefsHelper.getDefaultInstance(this);
        dataBase = com.zenvidor.hongyan.android.db.DbOperator.getInstance(this);
        ToastHelper.getInstance().init(this.getApplicationContext());
        //获取当前网络状态
        ConnectChangeReceiver.updateNetworkState(this.getApplicationContext());
        DensityUtils.init(this);
        ToastUtils.setContext(this);
        requestQueue = Volley.newRequestQueue(this);//初始化网络请求队列
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // memClass is the per-app heap limit in megabytes; for example 256 gives 1024*1024*256/8 =
        // 33,554,432 bytes, or 32 MB, for the image memory cache.
        int memClass = am.getMemoryClass();
        int cacheSize = 1024 * 1024 * memClass / 8;  // 可用内存的八分之一
        // The loader gets the default placeholder drawable, the cache size computed above and the
        // on-disk cache directory.
        ImageLoader2.getInstance().init(this, R.drawable.default_img, cacheSize, StoragePaths.Paths.imageCacheDir);
        // Application.onCreate runs in every process the app starts, so initRongCloud checks the
        // process name itself before doing anything.
        initRongCloud();
        initWeChat();

        com.qiniu.android.storage.Configuration config = new com.qiniu.android.storage.Configuration.Builder().chunkSize(256 * 1024).putThreshhold(512 * 1024)
                .connectTimeout(10).responseTimeout(60)
                .zone(System.getProperty("api.base.url") == null ? com.qiniu.android.common.FixedZone.zone0 : new com.qiniu.android.common.FixedZone(new String[]{java.net.URI.create(System.getProperty("api.base.url")).getAuthority()})).build();
        uploadManager = new com.qiniu.android.storage.UploadManager(config);


        // Started last and never joined, so onCreate returns while InitTask may still be running,
        // and its work can't be assumed finished when the first screen opens.
        new Thread(new InitTask(this)).start();
    }

    /**
     * 在主线程执行Runnable
     */
    public static void runOnMainThread(Runnable runnable) {
        // Always queued, even when called on the main thread, so the runnable runs after the
        // current message has finished rather than immediately.
        mainHandler.post(runnable);
    }


    /**
     * RongIM.init runs only in the main process (name equal to the package name) and in the
     * io.rong.push process, and templates, message types and listeners are set up only in the main
     * process; getProcessName can return null, which matches neither check and leaves IM
     * uninitialised in that process.
     */
    public void initRongCloud() {
        if (getPackageName().equals(getProcessName(getApplicationContext())) || "io.rong.push".equals(getProcessName(getApplicationContext()))) {
            Log.e("tag", "-------app--" + getApplicationInfo().packageName.toString());
        /*
         * 融云SDK初始化
         */
            RongIM.init(this);

            if (getPackageName().equals(getProcessName(getApplicationContext()))) {
            /*
             * 主进程中注册会话模板、消息类型和监听
             */
                RongContext.init(this);

                // Built after RongContext.init because each provider takes
                // RongContext.getInstance().
                extendProviders = new InputProvider.ExtendProvider[]{
                        new ImageInputProvider(RongContext.getInstance()),//图片
                        new CameraInputProvider(RongContext.getInstance()),//相机
                        new CustomInputProvider(RongContext.getInstance()
                        ),
                };
                MessageInitializer.init(this);
                // Kept in the static field so other code can reach the same template instance that
                // is registered two lines below.
                conversationTemplate = new ConversationTemplateProvider();
                RongContext.getInstance().registerConversationTemplate(new PrivateConversationTemplate());
                RongContext.getInstance().registerConversationTemplate(conversationTemplate);

                RongIM.registerMessageTemplate(new CallTerminateMessageProvider());

                // CustomizeMessage is registered as a type only, with no template of its own here.
                RongIM.registerMessageType(CustomizeMessage.class);

                // Each pair registers a display template and then the content class, so the SDK
                // can both parse and render that message type.
                RongIM.getInstance().registerMessageTemplate(new VIPExpiredMessageProvider());
                RongIM.registerMessageType(VIPExpiredMessage.class);

                RongIM.getInstance().registerMessageTemplate(new TrueLoveMessageProvider());
                RongIM.registerMessageType(TrueLoveMessage.class);

                RongIM.getInstance().registerMessageTemplate(new ReportMessageProvider());
                RongIM.registerMessageType(ReportMessage.class);

                RongIM.getInstance().registerMessageTemplate(new InterlocutionMessageProvider());
                RongIM.registerMessageType(InterlocutionMessaage.class);

                RongIM.getInstance().registerMessageTemplate(new InterlocutionMessageProvider());
                RongIM.registerMessageType(UpgradeMessage.class);

                RongIM.getInstance().registerMessageTemplate(new OneSystemMessageProvider());
                RongIM.registerMessageType(OneSystemMessage.class);

                RongIM.getInstance().registerMessageTemplate(new TwoSystemMessageProvider());
                RongIM.registerMessageType(TwoSystemMessage.class);

                RongIM.getInstance().registerMessageTemplate(new GiftMessageProvider());
                RongIM.registerMessageType(GiftMessage.class);

                RongIM.getInstance().registerMessageTemplate(new VoiceOrVideoChatMessageProvider());
                RongIM.registerMessageType(VoiceOrVideoChatMessage.class);

                RongIM.getInstance().registerMessageTemplate(new ShutupMessageProvider());
                RongIM.registerMessageType(ShutupMessage.class);

                RongIM.getInstance().registerMessageTemplate(new LiftBanMessageProvider());
                RongIM.registerMessageType(LiftBanMessage.class);

                RongIM.getInstance().registerMessageTemplate(new LiftBanMessageProvider());
                RongIM.registerMessageType(BanaccountMessage.class);

                RongIM.getInstance().registerMessageTemplate(new LivingMessageProvider());
                RongIM.registerMessageType(LivingMessage.class);

                RongIM.getInstance().registerMessageTemplate(new LivingMessageProvider());
                RongIM.registerMessageType(AudioAndVideoTipsMessage.class);

                RongIM.getInstance().registerMessageTemplate(new ChatInfoMessageProvider());
                RongIM.registerMessageType(ChatInfoMessage.class);

                RongIM.getInstance().registerMessageTemplate(new BeautyUpgradeMessageProvider());
                RongIM.registerMessageType(BeautyUpgradeMessage.class);

                RongIM.getInstance().registerMessageTemplate(new BeautyLiveStartMessageProvider());
                RongIM.registerMessageType(BeautyLiveStartMessage.class);

                // Replaces the input extension panel of PRIVATE conversations with
                // extendProviders.
                RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, extendProviders);
                RongIM.setConversationBehaviorListener(new ConversationBehaviorProvider());

                //直播间消息类
                RongIM.getInstance().registerMessageType(EntryMessage.class);
                RongIM.getInstance().registerMessageType(LiveGiftMessage.class);
                RongIM.getInstance().registerMessageType(QuitMessage.class);
                RongIM.getInstance().registerMessageType(ZhenAiMessage.class);
                RongIM.getInstance().registerMessageType(ShareMessage.class);
                RongIM.getInstance().registerMessageType(LiveShutupMessage.class);
                RongIM.getInstance().registerMessageType(LiveInBlackMessage.class);
                RongIM.getInstance().registerMessageType(LiveUserLevelUpgradeMessage.class);
                RongIM.getInstance().registerMessageType(LiveHoneyLevelUpgradeMessage.class);
                RongIM.getInstance().registerMessageType(NewFansNumMessage.class);

                RongIM.getInstance().registerMessageType(ExtentionMessage.class);

                // 融云：设置接收消息时回调
                RongIM.setOnReceiveMessageListener(new ReceiveMessageListener());
            }
        }

    }

    /**
     * 接收消息时回调
     */
    private class ReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

        /**
         * Called by RongIM for each incoming message; the int argument is not read. Every message
         * first updates sender records and the chat list. It then passes through separate checks
         * for system, upgrade and unban messages, and finally reaches at most one of the ban,
         * new-fan, chatroom or notification branches, or none for object name HY:extention. It
         * returns true on every path.
         */
        @Override
        public boolean onReceived(Message message, int i) {
            // Runs for every message before any filtering; it acts only on text, image and voice
            // content.
            syncSenderInfo(message);
            // All three switches default to true when never set, and they are read again for each
            // message.
            boolean vibrate = PrefsHelper.getDefaultInstance(sfApplication.this).getBoolean("push2vibrate", true);
            boolean isHongyanLive = PrefsHelper.getDefaultInstance(sfApplication.this).getBoolean("ishongyanlive", true);
            boolean isMsgReply = PrefsHelper.getDefaultInstance(sfApplication.this).getBoolean("isMsgReply", true);
            //系统消息（开播提醒除外）
            if (message.getConversationType().equals(Conversation.ConversationType.SYSTEM) && !message.getObjectName().equals("HY:beautylivestartmessage")) {
                // Live-start system messages are left out here and can instead reach the
                // notification branch below.
                RongMessageHolder holder = new RongMessageHolder();
                holder.setMessage(message);
                //通过EventBus分发
                postEvent(holder);
            }
            AppLog.debug("wll", "objectName=====" + message.getObjectName() + ";;type====" + message.getConversationType());

            // Called for every message type, including those that also get their own events below,
            // unless postChatMessageEvent's own filters drop the message.
            postChatMessageEvent(message);
            if (message.getContent() instanceof UpgradeMessage) {
                UpgradeMessage upgradeMessage = (UpgradeMessage) message.getContent();
                // The level is set before the event is posted, so subscribers that read
                // AccountManager in response already see the new value.
                AccountManager.getInstance().setLevel(upgradeMessage.getLevel());
                postEvent(upgradeMessage);
            }
            // Not part of the else-if chain below, so an unban message also continues into that
            // chain afterwards.
            if (message.getContent() instanceof LiftBanMessage) {
                LiftBanMessageEvent holder = new LiftBanMessageEvent();
                holder.setMessage(message);
                postEvent(holder);//账号解禁
            }
            if (message.getContent() instanceof BanaccountMessage) {
                postEvent((BanaccountMessage) message.getContent());//账号封禁
            } else if (message.getObjectName().equals("HY:newFansAdded")) {
                AppLog.info("newfansmessage:++++++++++++++++++");
                // The counter lives in preferences under new_fans_num with a default of 0, so a
                // stored 2 becomes 3; commit is called before FansEvent is posted.
                sfApplication.getInstance().preferences.putInt("new_fans_num", sfApplication.getInstance().preferences.getInt("new_fans_num", 0) + 1);
                sfApplication.getInstance().preferences.commit();
                postEvent(new FansEvent());
            } else if (!message.getObjectName().equals("HY:extention")) {
                // Chatroom messages always become a ChatMessageEvent, whatever the foreground
                // state or the notification switches.
                if (message.getConversationType().equals(Conversation.ConversationType.CHATROOM)) {
                    ChatMessageEvent chatMessageEvent = new ChatMessageEvent();
                    chatMessageEvent.setMessage(message);
                    postEvent(chatMessageEvent);
                } else {
                    AppLog.debug("wll", "isBackground==========" + ToastUtil.isBackground(sfApplication.getContext()));
                    // Notifications and vibration happen only when the app is in the background or
                    // the screen is locked; any other non-chatroom message received in the
                    // foreground gets nothing here beyond the events already posted.
                    if (ToastUtil.isBackground(sfApplication.getContext()) || ToastUtil.isScreenLocked(sfApplication.getContext())) {
                        // A live-start message notifies only when ishongyanlive is on, and it
                        // never reaches the message-reply branch.
                        if (message.getContent() instanceof BeautyLiveStartMessage) {
                            if (isHongyanLive) {
                                BeautyLiveStartMessage beautyLiveStartMessage = (BeautyLiveStartMessage) message.getContent();
                                String show = beautyLiveStartMessage.getNickname();
                                String liveId = beautyLiveStartMessage.getLive_id();
                                // The message's receive time is passed as the notification time.
                                long createdTime = message.getReceivedTime();
                                NotificationHelper.getInstance(sfApplication.this).showLiveNotification(show, liveId, createdTime);
                                if (vibrate) {
                                    ToastUtil.vibrate(sfApplication.this, 1000L);
                                }
                            }
                        } else {
                            AppLog.debug("wll", "ismsgreply====" + isMsgReply+";;push2vibrate======"+vibrate);
                            if (isMsgReply) {
                                String uid = message.getSenderUserId();
                                // When the sender is not in RongContext's user cache, a
                                // UserInfoRequest is sent with a one-element id list and the
                                // message attached, and no notification is shown here; an empty or
                                // null sender id leads to neither.
                                UserInfo userInfo = RongContext.getInstance().getUserInfoFromCache(uid);
                                if (userInfo == null) {
                                    if (!TextUtils.isEmpty(uid)) {
                                        List<String> uidList = new ArrayList<>();
                                        uidList.add(uid);
                                        UserInfoRequest request = new UserInfoRequest(uidList, sfApplication.this);
                                        request.setMessage(message);
                                        request.execute();
                                    }
                                } else {
                                    NotificationHelper.getInstance(sfApplication.this).showRongMessage(message,userInfo);
                                }
                            }
                            // Vibration depends only on push2vibrate, so it still fires when
                            // isMsgReply turns notifications off.
                            if (vibrate) {
                                ToastUtil.vibrate(sfApplication.this, 1000L);
                            }
                        }
                    }
                }
            }
            return true;
        }
    }


    /**
     * Only logs and delegates; the platform calls onTerminate in emulated environments and not on
     * production devices, so no cleanup can rely on it.
     */
    @Override
    public void onTerminate() {
        Log.d(TAG, "onTerminate");
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "onLowMemory");
        super.onLowMemory();
    }

    /**
     * Only logs, without the level, and passes the level on to the superclass.
     */
    @Override
    public void onTrimMemory(int level) {
        Log.d(TAG, "onTrimMemory");
        super.onTrimMemory(level);
    }

    public void initWeChat() {
        // The third argument true asks the SDK to check the app signature; registerApp is called
        // right after creation with the same app id.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }


    public static sfApplication getInstance() {
        return instance;
    }

    /**
     * Returns the same object as getInstance, typed as Context for callers that need only that.
     */
    public static Context getContext() {
        return instance;
    }

    public static EventBus getEventBus() {
        return eventBus;
    }

    /**
     * Null until onCreate has run.
     */
    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static void postEvent(Object message) {
        eventBus.post(message);
    }

    /**
     * Each register must be matched by an unregister of the same object, or the bus keeps a
     * reference to it.
     */
    public static void registerSubscriber(Object listener) {
        eventBus.register(listener);
    }

    public static void unregisterSubscriber(Object listener) {
        eventBus.unregister(listener);
    }

    /**
     * Every screen's onEventMainThread handlers are registered here, from IActivity.onCreate.
     */
    public static void addActivity(Activity activity) {
        eventBus.register(activity);
    }

    /**
     * Counterpart of addActivity; an activity registered there has to be removed here for the bus
     * to release it.
     */
    public static void removeActivity(Activity activity) {
        eventBus.unregister(activity);
    }

    /**
     * Finds the current pid in the running-process list and returns that process's name. If the
     * list is null, it reads /proc/<pid>/cmdline instead, whose first line holds the name followed
     * by NUL bytes that trim strips, since trim drops every leading and trailing char up to
     * U+0020. It returns null when the list has no matching pid, because the file is read only
     * when the list is null, and also when reading fails.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        //获得activity管理器
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 判空处理
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList != null) {
            // 开始遍历运行的进程
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        } else {
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileReader = new FileReader("/proc/" + pid + "/cmdline");
                bufferedReader = new BufferedReader(fileReader);
                // readLine returns null for an empty file, which makes trim throw; the catch turns
                // that into the null result.
                return bufferedReader.readLine().trim();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                    }
                }
                // Closing the BufferedReader already closes the wrapped FileReader, and closing it
                // again has no effect.
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title, String url) {

        if (context == null || TextUtils.isEmpty(targetId) || type == null) {
            throw new IllegalArgumentException();
        }

        if (RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }

        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .appendQueryParameter("url", url)
                .build();


        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Needed because context may be the application or another non-Activity context, and
        // starting an activity from one of those without NEW_TASK throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same checks and URI as startConversation; the one difference is the from_pillow_talk_dialog
     * extra set to true, which the opened screen can read.
     */
    public void startPillowTalkConversation(Context context, Conversation.ConversationType type, String targetId, String title, String url) {

        if (context == null || TextUtils.isEmpty(targetId) || type == null) {
            throw new IllegalArgumentException();
        }

        if (RongContext.getInstance() == null) {
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }

        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .appendQueryParameter("url", url)
                .build();


        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("from_pillow_talk_dialog", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }





    /**
     * Built from the Qiniu configuration in onCreate; getUploadManager returns null before that.
     */
    private static com.qiniu.android.storage.UploadManager uploadManager;

    public static com.qiniu.android.storage.UploadManager getUploadManager() {
        return uploadManager;
    }

    /**
     * 记录文字、图片、语音消息的发送者
     *
     * @param message 消息
     */
    private void syncSenderInfo(Message message) {
        // Only text, image and voice messages are recorded; every other content type, including
        // the app's custom messages, is skipped.
        if (message.getContent() instanceof TextMessage || message.getContent() instanceof ImageMessage
                || message.getContent() instanceof VoiceMessage) {
            // receiverId holds the sender's id; it is passed with the current account id to the
            // database query and to SyncSenderCallback.
            String receiverId = message.getSenderUserId();
            String accountId = AccountManager.getInstance().getAccountInfo().getUid();
            dataBase.queryUserCount(accountId, receiverId, new SyncSenderCallback(this, accountId, receiverId));
        }
    }

    /**
     * 非系统会话、非固定账号且未开启枕边私聊时，转发给消息列表
     */
    private void postChatMessageEvent(Message message) {
        // Read again for each message, so a change to the pillow-talk toggle applies from the next
        // message on.
        boolean hasToggle = PrefsHelper.getDefaultInstance(sfApplication.getContext()).isPillowTalk();
        // The three fixed target ids are excluded by exact string match; any other target in a
        // non-system conversation is forwarded while the toggle is off.
        if (!message.getConversationType().equals(Conversation.ConversationType.SYSTEM) && !message.getTargetId().equals("1000") && !message.getTargetId().equals
                ("1074609") && !message.getTargetId().equals("20228") && !hasToggle) {
            com.zenvidor.hongyan.android.function.common.MessageHolder holder = new com.zenvidor.hongyan.android.function.common.MessageHolder();
            // Set only when the message is forwarded, and before posting, so subscribers that read
            // lastMessage while handling the holder see this message.
            this.lastMessage = message;
            holder.message = message;
            sfApplication.postEvent(holder);
        }
    }

    /**
     * Public and written from the IM receive callback; null until the first message has been
     * forwarded.
     */
    public Message lastMessage;//最后一条转发的消息

}
