/*
 * Turns incoming gift messages into on-screen gift animations. Each LiveGiftMessage becomes an
 * AnimItem; gifts that GiftManager marks as big go to bigGiftQueue and play one at a time in a
 * single LiveBigGiftLayout. The rest go to one of two repeat slots, left (anchor 0) and right
 * (anchor 1). A slot is held by one sender uid and gift id; later gifts with the same pair join
 * that slot's queue, and other gifts wait in pendingByUid until startPendingGifts finds a slot
 * with uid -1 that is not fading out. Helper classes such as LiveAnimationHandler,
 * GiftLayoutListener, LoopAnimationListener and AnimatorEndListener are built with this
 * controller.
 */
package com.zenvidor.hongyan.android.function.live;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.IBean;
import com.zenvidor.hongyan.android.function.common.ExtInfo;
import com.zenvidor.hongyan.android.function.detail.bean.GiftBean;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.function.live.message.LiveGiftMessage;
import com.zenvidor.hongyan.android.function.live.view.LiveBigGiftLayout;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.view.HeaderView;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class LiveAnimationController {

    private ViewGroup leftContainer;
    private ViewGroup rightContainer;
    private ViewGroup bigGiftContainer;

    /**
     * Digit drawables by colour and digit: row 0 green, row 1 yellow, row 2 red, with the column
     * equal to the digit shown.
     */
    private int[][] numberImages = {{R.drawable.live_giftcout_green_0, R.drawable.live_giftcout_green_1,
        R.drawable.live_giftcout_green_2, R.drawable.live_giftcout_green_3, R.drawable.live_giftcout_green_4,
        R.drawable.live_giftcout_green_5, R.drawable.live_giftcout_green_6, R.drawable.live_giftcout_green_7,
        R.drawable.live_giftcout_green_8, R.drawable.live_giftcout_green_9}, {R.drawable.live_giftcout_yellow_0,
        R.drawable.live_giftcout_yellow_1, R.drawable.live_giftcout_yellow_2, R.drawable.live_giftcout_yellow_3,
        R.drawable.live_giftcout_yellow_4, R.drawable.live_giftcout_yellow_5, R.drawable.live_giftcout_yellow_6,
        R.drawable.live_giftcout_yellow_7, R.drawable.live_giftcout_yellow_8, R.drawable.live_giftcout_yellow_9},
        {R.drawable.live_giftcout_red_0, R.drawable.live_giftcout_red_1, R.drawable.live_giftcout_red_2,
            R.drawable.live_giftcout_red_3, R.drawable.live_giftcout_red_4, R.drawable.live_giftcout_red_5,
            R.drawable.live_giftcout_red_6, R.drawable.live_giftcout_red_7, R.drawable.live_giftcout_red_8,
            R.drawable.live_giftcout_red_9}};

    /**
     * -1 marks a free slot; startPendingGifts only claims a slot whose uid is -1.
     */
    int leftUid = -1;
    int rightUid = -1;
    int leftGiftId = -1;
    int rightGiftId = -1;
    /**
     * True from the moment a slot's view is shown or its count starts scaling in; a matching gift
     * then waits in the slot queue instead of being shown at once.
     */
    private boolean leftBusy = false;
    private boolean rightBusy = false;
    /**
     * Set by fadeOutRepeat; while true, gifts matching that slot go to pendingByUid and
     * startPendingGifts will not claim the slot.
     */
    boolean leftAnimating = false;
    boolean rightAnimating = false;
    private Context context;

    Interpolator interpolator = new AccelerateInterpolator();

    View leftRepeatView;
    View rightRepeatView;

    private LiveBigGiftLayout bigGiftLayout;
    private boolean bigGiftCentered = false;

    /**
     * The flag is stored even before the big gift view exists; onGiftMessage applies it again
     * right after inflating. Centered puts the view in the middle on both axes; otherwise it is
     * centred horizontally 100 dp below the top, converted to pixels.
     */
    public void setBigGiftCentered(boolean centered) {
        bigGiftCentered = centered;
        if (bigGiftLayout != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bigGiftLayout.getLayoutParams();
            if (bigGiftCentered) {
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                lp.topMargin = 0;
            } else {
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.topMargin = DensityUtils.dpToPx(100.0F);
            }
            bigGiftLayout.setLayoutParams(lp);
        }
    }

    /**
     * Null until startPendingGifts assigns them; each is the very list taken out of pendingByUid,
     * now owned by that slot.
     */
    List<AnimItem> leftQueue;
    List<AnimItem> rightQueue;
    /**
     * onGiftMessage clears message code 0 for the left slot and 1 for the right, so the codes
     * follow the anchor.
     */
    Handler handler = new LiveAnimationHandler(this);

    /**
     * Waiting gifts keyed by sender uid, in arrival order per uid. SparseArray keeps keys sorted,
     * so keyAt(0) in startPendingGifts hands out the lowest uid first, not the earliest sender.
     */
    private SparseArray<List<AnimItem>> pendingByUid = new SparseArray<>();
    private List<AnimItem> bigGiftQueue = new ArrayList<>();

    public LiveAnimationController(ViewGroup leftContainer, ViewGroup rightContainer, ViewGroup bigGiftContainer) {
        super();
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.bigGiftContainer = bigGiftContainer;

        // Both containers must already hold a view with id repeat_gift_layout; each starts hidden,
        // and the left container supplies the Context.
        this.leftRepeatView = this.leftContainer.findViewById(R.id.repeat_gift_layout);
        this.rightRepeatView = this.rightContainer.findViewById(R.id.repeat_gift_layout);

        this.leftRepeatView.setVisibility(View.GONE);
        this.rightRepeatView.setVisibility(View.GONE);

        this.context = this.leftContainer.getContext();
    }

    public void release() {
    }

    public void onGiftMessage(Message msg) {
        // Null messages, empty content and non-gift content are ignored.
        if ((null == msg) || (null == msg.getContent())) {
            return;
        }
        MessageContent content = msg.getContent();
        if (content instanceof LiveGiftMessage) {
            LiveGiftMessage giftContent = (LiveGiftMessage) content;
            AnimItem item = new AnimItem();
            item.uid = giftContent.getUid();
            item.header = giftContent.getHeader();
            item.nickName = giftContent.getNickname();
            item.giftId = giftContent.getGift_id();
            item.timeStamp = System.currentTimeMillis();
            item.giftUrl = giftContent.getLargeGiftImage();
            item.isVip = giftContent.isSvip();
            item.level = giftContent.getLevel();
            item.count = giftContent.getLian_num();
            item.u_ext = giftContent.getU_ext();

            // A gift id unknown to GiftManager counts as a normal gift and keeps a null giftName.
            boolean isBigGift = false;
            GiftBean giftItem = GiftManager.getInstance().findGift(item.giftId);
            if (giftItem != null) {
                item.giftName = giftItem.getName();
                isBigGift = giftItem.isBigGift();
            }
            if (isBigGift) {
                bigGiftQueue.add(item);
                // The big gift view is inflated once, on the first big gift, and reused for later
                // ones.
                if (bigGiftLayout == null) {
                    bigGiftLayout = (LiveBigGiftLayout) LayoutInflater.from(context).inflate(
                        R.layout.live_big_gift_layout_2, bigGiftContainer, false);
                    bigGiftContainer.addView(bigGiftLayout);
                    setBigGiftCentered(bigGiftCentered);
                    bigGiftLayout.setOnFinishListener(new AnimationCallback(this));
                }
                // Starts playback only when the layout is idle; otherwise the item stays queued.
                showNextBigGift();
            } else if (leftUid == item.uid && leftGiftId == item.giftId) {
                if (!leftAnimating) {
                    leftQueue.add(item);
                    // If the slot is busy, the item only waits in leftQueue; otherwise it is shown
                    // right away and any queued handler message with code 0 is dropped.
                    if (!leftBusy) {
                        showLeftRepeat();
                        handler.removeMessages(0);
                    }
                } else {
                    // While the slot fades out, the item goes to pending, appended to any list
                    // already pending for this uid.
                    List<AnimItem> pending = pendingByUid.get(item.uid);
                    if (pending == null) {
                        pending = new ArrayList<>();
                        pendingByUid.put(item.uid, pending);
                    }
                    pending.add(item);
                }
            } else if (rightUid == item.uid && rightGiftId == item.giftId) {
                if (!rightAnimating) {
                    rightQueue.add(item);
                    if (!rightBusy) {
                        showRightRepeat();
                        handler.removeMessages(1);
                    }
                } else {
                    List<AnimItem> pending = pendingByUid.get(item.uid);
                    if (pending == null) {
                        pending = new ArrayList<>();
                        pendingByUid.put(item.uid, pending);
                    }
                    pending.add(item);
                }
            } else {
                // A new sender and gift pair is parked under its uid, then a free slot is looked
                // for.
                List<AnimItem> pending = pendingByUid.get(item.uid);
                if (null != pending) {
                    pending.add(item);
                } else {
                    List<AnimItem> pendingItem = new ArrayList<>();
                    pendingItem.add(item);
                    pendingByUid.put(item.uid, pendingItem);
                }
                startPendingGifts();
            }
        }
    }

    /**
     * FIFO: the oldest queued big gift plays next. bigGiftLayout must already exist, which
     * onGiftMessage ensures before calling.
     */
    final void showNextBigGift() {
        if ((bigGiftQueue.size() > 0) && (!bigGiftLayout.isAnimating())) {
            AnimItem item = bigGiftQueue.remove(0);
            bigGiftLayout.bindItem(item);
            bigGiftLayout.show();
        }
    }

    /**
     * The left slot is filled before the right. Each fill moves a uid's whole pending list into
     * the slot, shows its first item and leaves the rest queued. Example: pending {5:[a,b], 9:[c]}
     * with both slots free gives left uid 5 showing a with queue [b], and right uid 9 showing c
     * with an empty queue.
     */
    final void startPendingGifts() {
        if ((pendingByUid.size() > 0) && (leftUid == -1) && !leftAnimating) {

            leftUid = pendingByUid.keyAt(0);
            leftQueue = pendingByUid.get(leftUid);
            pendingByUid.remove(leftUid);
            AnimItem item = leftQueue.remove(0);
            // The slot's gift id comes from the first item only.
            leftGiftId = item.giftId;
            if (leftRepeatView == null) {
                leftRepeatView = createRepeatView(leftContainer, item);
                leftContainer.addView(leftRepeatView);
            } else {
                bindRepeatView(leftRepeatView, item);
            }
            showRepeatView(leftRepeatView, 0);
        }
        if ((pendingByUid.size() > 0) && (rightUid == -1) && !rightAnimating) {

            rightUid = pendingByUid.keyAt(0);
            rightQueue = pendingByUid.get(rightUid);
            pendingByUid.remove(rightUid);
            AnimItem item = rightQueue.remove(0);
            rightGiftId = item.giftId;
            if (rightRepeatView == null) {
                rightRepeatView = createRepeatView(rightContainer, item);
                rightContainer.addView(rightRepeatView);
            } else {
                bindRepeatView(rightRepeatView, item);
            }
            showRepeatView(rightRepeatView, 1);
        }
    }

    /**
     * Marks the slot as fading, then over 200 ms slides the view up by two thirds of its height
     * while fading it to 0.1 alpha; AnimatorEndListener receives the view and anchor. Integer
     * maths: a 100 px view moves to -200 / 3 = -66 px.
     */
    void fadeOutRepeat(final View container, final int anchor) {

        if (container != null) {

            if (anchor == 0) {
                this.leftAnimating = true;
            } else {
                this.rightAnimating = true;
            }

            com.nineoldandroids.animation.ObjectAnimator a1 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(container, "translationY", 0, -container.getHeight() * 2
                / 3);
            a1.setDuration(200);
            com.nineoldandroids.animation.ObjectAnimator a2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(container, "alpha", 1.0f, 0.1f);
            a2.setDuration(200);

            com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
            animatorSet.playTogether(a1, a2);

            animatorSet.start();
            animatorSet.addListener(new AnimatorEndListener(this, container, anchor));
        }

    }

    /**
     * Undoes fadeOutRepeat's translation and alpha so the view can be shown again.
     */
    void resetView(View view) {
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setAlpha(1.0f);
    }

    /**
     * The layout listener is attached before the view turns visible, so the layout pass that
     * visibility triggers reaches GiftLayoutListener; the slot counts as busy from here.
     */
    private void showRepeatView(View view, int anchor) {
        view.addOnLayoutChangeListener(new GiftLayoutListener(this, view, anchor));
        view.setVisibility(View.VISIBLE);
        setBusy(anchor, true);
    }

    /**
     * Anchor 0 means left; any other value means right.
     */
    void setBusy(int anchor, boolean busy) {
        if (anchor == 0) {
            leftBusy = busy;
        } else {
            rightBusy = busy;
        }
    }

    /**
     * The count shrinks from 2.5x to normal size around its centre over 500 ms with a bounce;
     * LoopAnimationListener is given the anchor.
     */
    final void scaleInCount(final View countContainer, final int anchor) {
        setBusy(anchor, true);
        countContainer.setVisibility(View.VISIBLE);
        ScaleAnimation sa = new ScaleAnimation(2.5f, 1.0f, 2.5f, 1.0f, Animation.RELATIVE_TO_SELF, .5f,
            Animation.RELATIVE_TO_SELF, .5f);
        sa.setDuration(500);
        sa.setInterpolator(new BounceInterpolator());
        countContainer.startAnimation(sa);
        sa.setAnimationListener(new LoopAnimationListener(this, anchor));
    }

    /**
     * leftQueue must be non-empty; the same view is rebound with the oldest queued item.
     */
    final void showLeftRepeat() {
        AnimItem item = leftQueue.remove(0);
        bindRepeatView(leftRepeatView, item);
        scaleInCount(leftRepeatView.findViewById(R.id.count_container), 0);
    }

    final void showRightRepeat() {
        AnimItem item = rightQueue.remove(0);
        bindRepeatView(rightRepeatView, item);
        scaleInCount(rightRepeatView.findViewById(R.id.count_container), 1);
    }

    private View createRepeatView(ViewGroup container, AnimItem item) {
        View result = LayoutInflater.from(context).inflate(R.layout.live_repeat_gift_layout, container, false);
        bindRepeatView(result, item);
        return result;
    }

    private void bindRepeatView(View rootView, AnimItem item) {
        HeaderView avatar = (HeaderView) rootView.findViewById(R.id.avatar);
        avatar.setHeaderUrl(item.header);
        avatar.setIsVip(item.isVip);
        // Without ext info or a border entry, the border is set with -1.
        if (item.u_ext != null && item.u_ext.getBiankuang() != null) {
            avatar.setBorder(0, item.u_ext.getBiankuang().getUser_star_beauty_biankuang());
        } else {
            avatar.setBorder(0, -1);
        }

        TextView name = (TextView) rootView.findViewById(R.id.name);
        name.setText(item.nickName);
        TextView big_gift_text = (TextView) rootView.findViewById(R.id.gift_text);
        big_gift_text.setText(context.getString(R.string.live_send_a_gift, item.giftName));
        ImageView gift = (ImageView) rootView.findViewById(R.id.gift);
        ImageOptionsUtils.displayWithPlaceholder(item.giftUrl, gift, item.giftId);
        updateCountDigits(rootView, item.count);
    }

    /**
     * Child 0 of count_container shows the x sign and the children after it show the digits, so
     * one more view than digits is kept, with at least two. Examples: 7 gives [x,7] green, 42
     * gives [x,4,2] green, 75 gives [x,7,5] yellow, 123 gives [x,1,2,3] red.
     */
    private void updateCountDigits(View containerView, int count) {
        ViewGroup countContainer = (ViewGroup) containerView.findViewById(R.id.count_container);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

        int numberLength = 2;
        if (count < 10) {
            numberLength = 2;
        } else if (count < 100) {
            numberLength = 3;
        } else {
            String str = String.valueOf(count);
            char[] digits = str.toCharArray();
            numberLength = digits.length + 1;
        }

        // Extra views are removed from the front and missing ones appended, so the child count
        // matches numberLength before images are set.
        while (countContainer.getChildCount() > numberLength) {
            countContainer.removeViewAt(0);
        }
        while (countContainer.getChildCount() < numberLength) {
            ImageView img = new ImageView(context);
            countContainer.addView(img, lp);
        }
        // Colour thresholds: below 50 green, 50 to 99 yellow, 100 and above red.
        if (count < 50) {
            ImageView img = (ImageView) countContainer.getChildAt(0);
            img.setImageResource(R.drawable.live_giftcout_green_x);
            int ten = count / 10;
            // Under 10 there is no tens view; child 1 is then the last child and takes the ones
            // digit below.
            if (ten > 0) {
                img = (ImageView) countContainer.getChildAt(1);
                img.setImageResource(numberImages[0][ten]);
            }
            int one = count % 10;
            img = (ImageView) countContainer.getChildAt(numberLength - 1);
            img.setImageResource(numberImages[0][one]);
        } else if (count < 100) {
            ImageView img = (ImageView) countContainer.getChildAt(0);
            img.setImageResource(R.drawable.live_giftcout_yellow_x);
            int ten = count / 10;
            img = (ImageView) countContainer.getChildAt(1);
            img.setImageResource(numberImages[1][ten]);
            int one = count % 10;
            img = (ImageView) countContainer.getChildAt(2);
            img.setImageResource(numberImages[1][one]);
        } else {
            ImageView img = (ImageView) countContainer.getChildAt(0);
            img.setImageResource(R.drawable.live_giftcout_red_x);
            String str = String.valueOf(count);
            char[] digits = str.toCharArray();
            int digit;
            for (int i = 0; i < digits.length; i++) {
                // Each decimal character becomes an index into the red row.
                digit = Integer.parseInt(String.valueOf(digits[i]));
                img = (ImageView) countContainer.getChildAt(i + 1);
                img.setImageResource(numberImages[2][digit]);

            }

        }

    }

    /**
     * Inner (non-static) class, so each item holds a reference to its controller. Fields are
     * copied from the gift message, plus giftName from GiftManager and timeStamp taken at receipt.
     */
    public class AnimItem implements IBean {
        public int uid;
        public String header;
        public String nickName;
        public int giftId;
        public String giftName;
        public String giftUrl;
        public boolean isVip;
        public int level;
        public int count;
        public long timeStamp;
        public ExtInfo u_ext;
    }

}
