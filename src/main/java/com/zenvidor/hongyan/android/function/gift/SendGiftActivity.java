/*
 * Presents a paged gift picker and sends the chosen gift to one user, taking its price off the
 * displayed gold balance. onCreate reads the recipient id, scene, relate id and repeat flag that
 * start put in the intent, then wires the views, requests the gift list and binds the clicks;
 * onResume reloads the balance. Gifts are split eight to a page across cached GiftGridAdapters,
 * and a tap on any page sets the activity-wide selectedGift and selectedGiftView. Each send is
 * queued as a GiftSendRequest and run one at a time through a single SendGiftRequest, so the queue
 * only moves when sendNextGift runs while that request is idle.
 */
package com.zenvidor.hongyan.android.function.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.component.CirclePageIndicator;
import com.zenvidor.hongyan.android.component.CustomBasePagerAdapter;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.function.detail.ChargeActivity;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.function.detail.request.SendGiftRequest;
import com.zenvidor.hongyan.android.function.detail.request.UserGoldQuery;
import com.zenvidor.hongyan.android.function.detail.view.DetailGiftCellItemView;
import com.zenvidor.hongyan.android.function.live.view.RepeatSendButton;
import com.zenvidor.hongyan.android.function.message.adapter.DataListAdapter;
import com.zenvidor.hongyan.android.function.message.provide.GiftMessage;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.view.LineGridView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class SendGiftActivity extends IActivity {

    private static final String TAG = SendGiftActivity.class.getSimpleName();
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    TextView sendButton;
    RepeatSendButton repeatSendButton;
    TextView balanceText;
    private TextView chargeText;
    List<GiftBean> gifts;
    private GiftPagerAdapter pagerAdapter;
    /**
     * This is the page shown when gifts load. showGifts resets it to 0, and only the grid adapter
     * built for this page receives selectedPosition.
     */
    private int currentPage;
    /**
     * Holds the selected index within the current page, or -1 for none. It is clamped to the
     * page's size whenever a grid adapter is created.
     */
    private int selectedPosition;
    /**
     * Shown in balanceText. onGiftSent lowers it locally by each sent gift's price until the next
     * balance query runs.
     */
    int gold = 0;
    boolean busy = false;
    /**
     * Scenes 0 and 7 request gift list type 0, and every other scene requests type 1. Scene 7 is
     * sent as 0, and any nonzero scene also sends a chat message.
     */
    private int scene;
    private int relateId;
    /**
     * Never reassigned in this class, so every request carries 0 as its mode.
     */
    private int giftIndex = 0;
    private boolean repeatSend = false;
    /**
     * Starting at -1 makes the first combo send begin at count 1, unless some gift has id -1. This
     * holds even though the elapsed time measured against Long.MAX_VALUE is negative and so passes
     * the 3-second test.
     */
    private int lastGiftId = -1;
    int repeatCount = 1;
    private long lastSendTime = Long.MAX_VALUE;

    private DetailGiftCellItemView selectedGiftView;
    GiftBean selectedGift;

    private SendGiftRequest sender;
    private UserGoldQuery balanceLoader;
    String girlId;

    /**
     * Holds sends waiting their turn, oldest first; sendNextGift removes from the head.
     */
    private List<GiftSendRequest> pendingGifts = new ArrayList<>();

    /**
     * Receives the delayed message 0 that each successful send posts. onDestroy clears its queue
     * so no message runs after the activity is gone.
     */
    private Handler handler = new SendGiftHandler(this);

    private View.OnClickListener dismissListener = new CloseClickListener(this);

    private View.OnClickListener sendClickListener = new SendGiftClickListener(this);

    /**
     * Opens the picker with repeat sending off.
     */
    public static void start(Context context, String userbean, int scene, int relateid) {
        start(context, userbean, scene, relateid, false);
    }

    /**
     * The userbean argument is stored as the "girlId" extra and becomes the recipient id.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
     */
    public static void start(Context context, String userbean, int scene, int relateid,
            boolean send_repeated) {
        Intent intent = new Intent(context, SendGiftActivity.class);
        intent.putExtra("girlId", userbean);
        intent.putExtra("scene", scene);
        intent.putExtra("relateid", relateid);
        intent.putExtra("send_repeat", send_repeated);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_send_gift);
        girlId = getIntent().getStringExtra("girlId");
        scene = getIntent().getIntExtra("scene", 0);
        relateId = getIntent().getIntExtra("relateid", 0);
        repeatSend = getIntent().getBooleanExtra("send_repeat", false);
        // showLoadingDialog only binds views, requests the gift list and attaches click handlers;
        // it shows no dialog.
        showLoadingDialog();
    }

    public void showLoadingDialog() {
        sendButton = (TextView) findViewById(R.id.btn_send_gift_give);
        // The send button starts disabled.
        sendButton.setEnabled(false);
        chargeText = (TextView) findViewById(R.id.tv_charge);
        balanceText = (TextView) findViewById(R.id.tv_user_account_balance);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        repeatSendButton = (RepeatSendButton) findViewById(R.id.repeat_send);
        // When the repeat countdown finishes, it reports to SendGiftViewListener.
        repeatSendButton.setOnTimerFinishListener(new SendGiftViewListener(this));
        loadGifts();
        bindClickListeners();
    }

    private void loadGifts() {
        int type = scene == 0 || scene == 7 ? 0 : 1;
        GiftManager.getInstance().requestGiftIds(type, new SendGiftIdsCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBalance();
    }

    /**
     * Reuses one query object and skips the call while a query is still running, so repeated
     * onResume calls do not start overlapping balance requests.
     */
    final void refreshBalance() {
        if (balanceLoader == null) {
            balanceLoader = new UserGoldQuery(new GoldLoadCallback(this));
        }
        if (!balanceLoader.isRunning())
            balanceLoader.execute();
    }

    private void bindClickListeners() {
        // The send, repeat and charge views share one listener, so that listener must tell them
        // apart by the view it receives.
        sendButton.setOnClickListener(sendClickListener);
        repeatSendButton.setOnClickListener(sendClickListener);
        chargeText.setOnClickListener(sendClickListener);
        // Taps on the backdrop and bottom area go to the close listener.
        findViewById(R.id.rl_send_gift_layout).setOnClickListener(dismissListener);
        findViewById(R.id.bottom_layout).setOnClickListener(dismissListener);
    }

    /**
     * The adapter is set again even when it already exists, which makes the pager rebuild every
     * page for the new list.
     */
    void showGifts(List<GiftBean> data) {
        gifts = data;
        if (pagerAdapter == null) {
            pagerAdapter = new GiftPagerAdapter(gifts);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setGifts(gifts);
            viewPager.setAdapter(pagerAdapter);
        }
        currentPage = 0;
        selectedPosition = -1;

        // With an empty list getCount is 0, so currentPage becomes -1; with 20 gifts there are 3
        // pages and it stays 0.
        currentPage = Math.min(currentPage, pagerAdapter.getCount() - 1);

        indicator.setViewPager(viewPager);
        indicator.setSnap(true);
        indicator.setCurrentItem(currentPage);
    }

    /**
     * Called for each successful send. It shows the toast only outside repeat mode, and it lowers
     * the local balance by gift.getGold().
     */
    void onGiftSent(GiftBean gift) {
        if (!repeatSend)
            ToastUtils.showShortToast(R.string.send_gift_success);
        if (scene != 0) {
            sendGiftMessage(gift);
        }
        sfApplication.postEvent(gift);
        gold -= gift.getGold();
        balanceText.setText(Integer.toString(gold));
        // Removing earlier messages first means rapid sends produce a single message, 100 ms after
        // the last one.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, 100L);
    }

    /**
     * An empty message is ignored. "nologin" opens the login screen, the insufficient-balance
     * message opens the charge screen, and any other message is shown at the bottom.
     */
    void handleSendError(RequestError error) {
        String msg = error.getMessage();
        if (!TextUtils.isEmpty(msg)) {
            if (msg.equals("nologin")) {
                // 未登录时跳转到登录界面
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else if (msg.equals("余额不足,请充值")) {
                // Uses the current balance and the selected gift's price, so selectedGift must
                // still be set when the error arrives.
                ChargeActivity.start(this, gold, selectedGift.getGold() * 1);
            } else {
                ToastUtils.showToastAtBottom(msg);
            }
        }
    }

    /**
     * Does nothing when no gift is selected. Otherwise it queues one request built from the
     * current selection and tries to send it at once.
     */
    final void sendGift() {
        if (selectedGift != null) {
            int sendScene = scene;
            if (scene == 7)
                sendScene = 0;
            // The repeat-count step applies only to combo gifts in repeat mode; everything else is
            // sent with a count of 1.
            if (repeatSend && selectedGift.isLianGift()) {
                // same combo gift again within 3 seconds raises the combo count
                if (lastGiftId == selectedGift.getId()
                        && System.currentTimeMillis() - lastSendTime <= 3 * 1000) {
                    // For example, sending gift 12 at 0 s, 2 s and 6 s gives counts 1, 2 and then
                    // 1 again, because the last gap is over 3 seconds.
                    ++repeatCount;
                } else {
                    repeatCount = 1;
                }
                lastGiftId = selectedGift.getId();
                lastSendTime = System.currentTimeMillis();
            } else {
                repeatCount = 1;
            }
            // The request copies the gift, count and scene now, so later selection changes do not
            // alter what is already queued.
            GiftSendRequest request = new GiftSendRequest(selectedGift, repeatCount, sendScene, giftIndex, girlId, relateId);
            pendingGifts.add(request);
            sendNextGift();
            if (repeatSend && selectedGift.isLianGift()) {
                sendButton.setVisibility(View.GONE);
                repeatSendButton.setVisibility(View.VISIBLE);
                // In combo mode the plain send button is swapped for the repeat button, which
                // starts its countdown from the current combo count.
                repeatSendButton.startCountdown(repeatCount);
            }
        }
    }

    /**
     * The head of the queue is removed only while the sender is idle. A call during a send leaves
     * its request queued until sendNextGift runs again.
     */
    final void sendNextGift() {
        if (pendingGifts.size() > 0) {
            if (sender == null) {
                sender = new SendGiftRequest(new SendGiftCallback(this));
            }
            if (!sender.isRunning()) {
                GiftSendRequest nextGift = pendingGifts.remove(0);
                sender.setGiftSend(nextGift);
                sender.execute();
            }
        }
    }

    /**
     * Builds a gift chat message and sends it privately to girlId. The content string always names
     * a count of 1, and the sender's nickname is prefixed to the gift tag for the push text.
     */
    private void sendGiftMessage(GiftBean giftbean) {
        String formNickName = AccountManager.getInstance().getAccountInfo().getNickname();
        String title = getString(R.string.gift_message_title);
        String counts = getString(R.string.gift_message_content, giftbean.getName(), 1);
        String honey = getString(R.string.gift_message_reward, giftbean.getHoney());
        String type = Integer.toString(giftbean.getId());
        String tag = "1";
        String content = formNickName + ":" + getString(R.string.gift_tag);
        String imgUrl = giftbean.getLargeGiftImage();

        // getHoney must hold a decimal integer, or Integer.parseInt throws NumberFormatException
        // and no message is sent.
        int level = Integer.parseInt(giftbean.getHoney());

        int honeyLevel;
        // The intimacy level defaults to 0 when the gift has no upgrade data.
        if (giftbean.getQinmi_upgrade_gift() != null) {
            honeyLevel = giftbean.getQinmi_upgrade_gift().getCurrent_qinmi_level();
        } else {
            honeyLevel = 0;
        }
        GiftMessage mGiftMessage = new GiftMessage(title, counts, honey, tag, type, "1", imgUrl,
                level, honeyLevel);

        // The message is skipped when RongIM has no instance.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, this.girlId, mGiftMessage,
                    content, content, null, null);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Drops every queued send that has not started; a send already in flight still completes.
     */
    final void clearPendingGifts() {
        pendingGifts.clear();
    }

    /**
     * Adapter for one page's grid. Its selectedPosition is local to the page, while selectedGift
     * and selectedGiftView are shared across all pages.
     */
    public class GiftGridAdapter extends DataListAdapter<GiftBean> implements
            AdapterView.OnItemClickListener {
        private int pageIndex;

        private int selectedPosition = -1;

        private GiftGridCallback selectionListener;

        public GiftGridAdapter(Context context) {
            super(context);
        }

        public void setPageIndex(int index) {
            pageIndex = index;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public void clearSelection() {
            selectedPosition = -1;
        }

        public void setSelectionListener(GiftGridCallback listener) {
            selectionListener = listener;
        }

        @Override
        protected View createItemView(Context context, int position, ViewGroup parent) {
            return new DetailGiftCellItemView(context);
        }

        @Override
        protected void bindItemView(View view, int position, GiftBean item) {
            DetailGiftCellItemView view1 = (DetailGiftCellItemView) view;
            // The clamp keeps a stale index from pointing past a page that has shrunk.
            selectedPosition = Math.min(selectedPosition, getCount() - 1);
            // Applies the highlight again when the selected cell is rebound, for example after the
            // pager rebuilds the page.
            if (selectedPosition == position) {
                applySelection(view1, (GiftBean) getItem(position));
            }
            view1.setData(item, repeatSend);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedPosition = position;
            // Choosing a different cell ends any running combo countdown and brings back the plain
            // send button.
            if (selectedGiftView != view) {
                repeatSendButton.stopCountdown();
                sendButton.setVisibility(View.VISIBLE);
                repeatSendButton.setVisibility(View.GONE);
            }
            applySelection((DetailGiftCellItemView) view, (GiftBean) getItem(position));
            if (selectionListener != null) {
                selectionListener.onGridSelected(this);
            }
        }

        private void applySelection(DetailGiftCellItemView view, GiftBean gift) {
            // Acts only when the gift changes. It clears the highlight on the previously selected
            // view, even one on another page, before marking the new one.
            if (selectedGift != gift) {
                if (selectedGiftView != null) {
                    selectedGiftView.setSelectedState(false);
                }
                selectedGiftView = view;
                selectedGiftView.setSelectedState(true);
                selectedGift = gift;
            }
        }
    }

    public interface GiftGridCallback {
        void onGridSelected(GiftGridAdapter adapter);
    }

    /**
     * Splits the gift list into pages of eight, each shown as a LineGridView backed by a cached
     * GiftGridAdapter.
     */
    public class GiftPagerAdapter extends CustomBasePagerAdapter {
        private int pageCount = 0;
        final SendGiftActivity activity = SendGiftActivity.this;
        /**
         * Every page's grid reports selections to this one GiftTabListener.
         */
        private GiftGridCallback gridCallback = new GiftTabListener(this);
        private List<GiftBean> gifts;

        /**
         * Keyed by page index. Adapters are kept for reuse, and the shown code never removes an
         * entry.
         */
        SparseArray<GiftGridAdapter> gridCache;

        public GiftPagerAdapter(List<GiftBean> gifts) {
            this.gifts = gifts;
            updatePageCount();
            gridCache = new SparseArray<GiftGridAdapter>();
        }

        public void setGifts(List<GiftBean> gifts) {
            this.gifts = gifts;
            updatePageCount();
            notifyDataSetChanged();
        }

        private void updatePageCount() {
            if (gifts == null) {
                pageCount = 0;
                return;
            }

            int giftCount = gifts.size();
            // This rounds up: 16 gifts give 2 pages and 17 give 3.
            if (giftCount % 8 == 0) {
                pageCount = giftCount / 8;
            } else {
                pageCount = giftCount / 8 + 1;
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public View getView(int position, View pageView, ViewGroup container) {
            LineGridView gridView;
            if (gifts == null) {
                return null;
            } else {
                // For example, page 2 of 17 gifts takes subList(16, 17), a single gift. The slice
                // is a view backed by the gifts list.
                int fromIndex = position * 8;
                int toIndex = Math.min((position + 1) * 8, gifts.size());
                List<GiftBean> subset = gifts.subList(fromIndex, toIndex);

                if (pageView == null) {
                    pageView = LayoutInflater.from(getBaseContext()).inflate(
                            R.layout.layout_gift_gridview, container, false);
                }
                gridView = (LineGridView) pageView;

                GiftGridAdapter adapter;
                adapter = gridCache.get(position);
                if (adapter == null) {
                    adapter = new GiftGridAdapter(getBaseContext());
                    adapter.addItems(subset);
                    // The clamp keeps the stored index inside this page: with 3 gifts on the page,
                    // an index of 5 becomes 2.
                    selectedPosition = Math.min(selectedPosition,
                            (subset == null ? 0 : subset.size()) - 1);
                    // Only the current page's new adapter gets the stored selection; other pages
                    // start with none.
                    if (position == currentPage) {
                        adapter.setSelectedPosition(selectedPosition);
                    }
                    gridCache.put(position, adapter);
                } else {
                    // A cached adapter takes the fresh slice, so pages show the new list after
                    // setGifts.
                    adapter.replaceItems(subset);
                }
                adapter.setPageIndex(position);
                adapter.setSelectionListener(gridCallback);
                gridView.setAdapter(adapter);

                // A right border is drawn on every page except the last. A bottom border is drawn
                // when the page holds at most four gifts, which is one row.
                gridView.setDrawRightBorder(position != getCount() - 1);
                gridView.setDrawBottomBorder(adapter.getCount() <= 4);
                gridView.setOnItemClickListener(adapter);
            }
            return gridView;
        }
    }

    /**
     * Holds the values for one queued send, taken when sendGift builds it.
     */
    public class GiftSendRequest {
        public GiftBean gift;
        public int count;
        public int scene;
        public int mode;
        public String girlId;
        public int relateId;

        public GiftSendRequest(GiftBean gift, int count, int scene, int mode, String girlId, int relateId) {
            this.gift = gift;
            this.count = count;
            this.scene = scene;
            this.mode = mode;
            this.girlId = girlId;
            this.relateId = relateId;
        }
    }

}
