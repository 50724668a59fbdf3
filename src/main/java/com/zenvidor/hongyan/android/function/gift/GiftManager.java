/*
 * Single shared holder of the gift catalogue and of the gift ids offered in live rooms (scene 0)
 * and in IM (scene 1). On first use it restores all three from preferences and starts a refresh
 * timer. Afterwards, network requests overwrite both the in-memory values and the cache through
 * the callback classes. Callers go through requestGiftList and requestGiftIds. These answer at
 * once from memory, or park one callback in pendingListener or pendingIdsCallback until a load
 * finishes. There is one slot of each kind, so a later request replaces an earlier one that is
 * still waiting.
 */
package com.zenvidor.hongyan.android.function.gift;

import android.content.Context;
import android.text.TextUtils;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ConnectChangeReceiver;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GiftManager {
    private static GiftManager instance;

    Context context;

    private PrefsHelper preferences;

    /**
     * The timer is started before preferences are opened, but its first run is 30 minutes away, so
     * loadCache has finished by then.
     */
    private GiftManager() {
        context = sfApplication.getContext();
        startRefreshTimer();
        sfApplication.registerSubscriber(this);
        preferences = PrefsHelper.open(context, "preference_gift", Context.MODE_PRIVATE);
        loadCache();
    }

    /**
     * Each of the three keys is parsed on its own. A missing, empty or malformed entry leaves its
     * field null, and that data is then fetched when it is needed.
     */
    private void loadCache() {
        String giftList = preferences.getString("gift_all_list", null);
        if (!TextUtils.isEmpty(giftList)) {
            try {
                gifts = new Gson().fromJson(giftList, new GiftListTypeToken(this).getType());
            } catch (JsonSyntaxException e) {
                //ignore
            }

        }
        String liveGiftList = preferences.getString("gift_send_list_LIVE", null);
        if (!TextUtils.isEmpty(liveGiftList)) {
            try {
                liveGiftIds = new Gson().fromJson(liveGiftList, new LiveGiftIdsTypeToken(this).getType());
            } catch (JsonSyntaxException e) {
                //ignore
            }
        }
        String imGiftList = preferences.getString("gift_send_list_im", null);
        if (!TextUtils.isEmpty(imGiftList)) {
            try {
                imGiftIds = new Gson().fromJson(imGiftList, new ImGiftIdsTypeToken(this).getType());
            } catch (JsonSyntaxException e) {
                //ignore
            }
        }
    }

    /**
     * The request parsers call this with the raw JSON before they parse it; apply writes without
     * waiting for the disk.
     */
    public void saveCacheValue(String cacheKey, String cacheValue) {
        preferences.getEditor().putString(cacheKey, cacheValue).apply();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance, because the constructor
     * starts a timer.
     */
    public static synchronized GiftManager getInstance() {
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    public void refresh() {
        refreshGiftList();
        refreshGiftIds();
    }

    private Timer refreshTimer;
    private TimerTask refreshTask;

    private void startRefreshTimer() {
        refreshTask = new GiftRefreshTask(this);
        refreshTimer = new Timer();

        refreshTimer.schedule(refreshTask, 30 * 60 * 1000, 60 * 60 * 1000);  // first run after 30 min, then every hour
    }

    /**
     * Pairs with GiftRefreshTask: a timer run that found no network sets needRefresh, and the next
     * connected state runs that missed refresh once and clears the flag.
     */
    public void onEventMainThread(ConnectChangeReceiver.NetworkState state) {
        if (state.isConnected() && needRefresh) {
            refreshGiftList();
            refreshGiftIds();
            needRefresh = false;
        }
    }

    private int freeGiftCount;

    /**
     * The free gifts the user has left, as the last GiftSentEvent told; 0 before any.
     */
    public int getFreeGiftCount() {
        return freeGiftCount;
    }

    public void onEventMainThread(GiftSentEvent event) {
        freeGiftCount = event.getFreeGiftCount();
    }

    /**
     * Null until it is loaded from cache or network; ensureGiftList, findGift, requestGiftList and
     * requestGiftIds all treat null as not loaded.
     */
    private List<GiftBean> gifts;

    /**
     * Ids for scene 0 and scene 1, set from cache or by LiveGiftIdsCallback and ImGiftIdsCallback;
     * a null or empty array makes requestGiftIds fetch again.
     */
    int[] liveGiftIds;
    int[] imGiftIds;

    public void ensureGiftList() {
        if (gifts == null) {
            refreshGiftList();
        }
    }

    /**
     * Each request object is created once and reused, and a request that is still running is not
     * started again, so repeated triggers do not stack up.
     */
    final void refreshGiftIds() {
        if (liveGiftIdsRequest == null) {
            liveGiftIdsRequest = new GiftIdsRequest(0, new LiveGiftIdsCallback(this));
        }
        if (!liveGiftIdsRequest.isRunning()) {
            liveGiftIdsRequest.execute();
        }

        if (imGiftIdsRequest == null) {
            imGiftIdsRequest = new GiftIdsRequest(1, new ImGiftIdsCallback(this));
        }
        if (!imGiftIdsRequest.isRunning()) {
            imGiftIdsRequest.execute();
        }
    }

    private GiftListRequest allGiftsRequest;

    private GiftIdsRequest liveGiftIdsRequest;
    private GiftIdsRequest imGiftIdsRequest;

    /**
     * Set by GiftRefreshTask when it runs without network, and cleared once the refresh it stands
     * for has run.
     */
    boolean needRefresh = false;

    final void refreshGiftList() {
        if (allGiftsRequest == null) {
            allGiftsRequest = new GiftListRequest(new GiftListLoadCallback(this));
        }
        if (!allGiftsRequest.isRunning()) {
            allGiftsRequest.execute();
        }
    }

    /**
     * A null result, such as one parsed from an empty list string, keeps the previous list.
     */
    void updateGiftList(List<GiftBean> list) {
        if (list != null) {
            gifts = list;
        }
    }

    /**
     * A second requestGiftList made before the load ends overwrites this callback, and the first
     * caller is then never answered.
     */
    GiftListCallback pendingListener;

    public void requestGiftList(GiftListCallback callback) {
        if (gifts != null) {
            callback.onGiftListLoaded(gifts);
        } else {
            pendingListener = callback;
            refreshGiftList();
        }
    }

    public interface GiftListCallback {
        void onGiftListLoaded(List<GiftBean> gifts);
    }

    /**
     * Linear search by id. If the list is not loaded it starts a load and returns null, so a later
     * call can succeed.
     */
    public GiftBean findGift(int giftId) {
        if (gifts != null) {
            for (GiftBean gift : gifts) {
                if (gift.getId() == giftId) {
                    return gift;
                }
            }
            return null;
        }
        refreshGiftList();
        return null;
    }

    /**
     * Returns null for null or empty input, but an empty list when no id matches; unknown ids are
     * dropped and the order of giftIds is kept.
     */
    public List<GiftBean> findGifts(int[] giftIds) {
        if (giftIds == null || giftIds.length == 0) {
            return null;
        }
        List<GiftBean> giftList = new ArrayList<>(giftIds.length);
        for (int giftId : giftIds) {
            GiftBean gift = findGift(giftId);
            if (gift != null) {
                giftList.add(gift);
            }
        }
        return giftList;
    }

    /**
     * A gift with show_start 0 is always kept. Otherwise show_start and show_end are seconds,
     * scaled by 1000 to compare with the millisecond clock. For example, start 1000 and end 2000
     * accept a clock between 1,000,000 and 2,000,000 ms inclusive.
     */
    public List<GiftBean> findAvailableGifts(int[] giftIds) {
        if (giftIds == null || giftIds.length == 0) {
            return null;
        }
        List<GiftBean> giftList = new ArrayList<>(giftIds.length);
        for (int giftId : giftIds) {
            GiftBean gift = findGift(giftId);
            boolean isAvailable;
            if (gift == null) {
                isAvailable = false;
            } else {
                isAvailable = true;
                long current = System.currentTimeMillis();
                if (gift.getShow_start() != 0
                        && (current < gift.getShow_start() * 1000 || current > gift.getShow_end() * 1000)) {
                    isAvailable = false;
                }
            }
            if (isAvailable) {
                giftList.add(gift);
            }
        }
        return giftList;
    }

    public interface GiftIdsCallback {
        void onGiftIdsLoaded(int[] giftIds);
    }

    GiftIdsCallback pendingIdsCallback;

    /**
     * Scene of the latest requestGiftIds call; the id callbacks compare against it to decide
     * whether to answer.
     */
    int pendingScene;

    /**
     * The catalogue must be present first, since the ids are turned into gift objects. Without it,
     * PendingGiftListListener is parked to do the id step after the list arrives. With the
     * catalogue present, cached non-empty ids answer at once; otherwise both scenes are refreshed
     * and the callback for the matching scene answers. Any scene other than 1 takes the scene 0
     * path.
     */
    public void requestGiftIds(int scene, GiftIdsCallback callback) {
        pendingIdsCallback = callback;
        pendingScene = scene;

        if (gifts == null) {
            // This replaces any callback that requestGiftList left waiting.
            pendingListener = new PendingGiftListListener(this);
            refreshGiftList();
        } else if (pendingScene == 1) {
            if (imGiftIds != null && imGiftIds.length > 0) {
                pendingIdsCallback.onGiftIdsLoaded(imGiftIds);
                pendingIdsCallback = null;
            } else {
                refreshGiftIds();
            }
        } else {
            if (liveGiftIds != null && liveGiftIds.length > 0) {
                pendingIdsCallback.onGiftIdsLoaded(liveGiftIds);
                pendingIdsCallback = null;
            } else {
                refreshGiftIds();
            }
        }
    }
}
