/*
 * Hosts one LivePlayFragment and connects its player events to the listener classes in this
 * package. onCreate gets the LiveBean either from the intent or, when only an id was passed, from
 * a replay request answered by LiveBeanCallback. The listeners and callbacks share the fields
 * liveBean, playFragment and handler. They call back into the package-private helpers below, which
 * drive the loading view and the server checks of the live state.
 */
package com.zenvidor.hongyan.android.function.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.function.live.LivePlayFragment;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;
import com.zenvidor.hongyan.android.function.live.request.CheckOnLiveRequest;
import com.zenvidor.hongyan.android.function.live.request.OneLiveReplayRequest;
import com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall.CallSessionHolder;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.KeyboardUtils;
import com.qukan.playsdk.IMediaPlayer;

public class LivePlayActivity extends IActivity {

    private static final String TAG = LivePlayActivity.class.getSimpleName();

    /**
     * A new intent does not update this instance. The activity finishes and starts a fresh one, so
     * onCreate runs again with the new extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            finish();
            startActivity(intent);
        }
    }

    /**
     * Passes the whole bean as a Serializable extra under "livebean", so no request is needed in
     * onCreate.
     */
    public static void start(Context context, LiveBean liveBean) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("livebean", liveBean);
        context.startActivity(intent);
    }

    /**
     * Passes only the id under "live_id". onCreate then has to fetch the bean, and the id must
     * parse as an int.
     */
    public static void startById(Context context, String liveId) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("live_id", liveId);
        context.startActivity(intent);
    }

    /**
     * This is null until LiveBeanCallback succeeds when the activity was started by id. Code that
     * reads getId() assumes the bean is set.
     */
    LiveBean liveBean;
    private String liveId;
    LivePlayFragment playFragment;
    /**
     * This Handler is created with the activity, so it runs posted work on that thread's looper.
     * LiveStateCallback uses it for the delayed resume.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        GiftManager.getInstance().ensureGiftList();
        liveBean = (LiveBean) getIntent().getSerializableExtra("livebean");
        if (liveBean == null) {
            // liveId is only read when no bean came with the intent.
            liveId = getIntent().getStringExtra("live_id");
        }
        AppLog.info(TAG, "savedInstanceState= " + savedInstanceState + "  mLiveId= " + liveId);
        // After a recreation, the fragment manager may still hold the old fragment under
        // "tag_play". It is reused and rebound instead of adding a second one.
        if (savedInstanceState != null) {
            playFragment = (LivePlayFragment) getSupportFragmentManager().findFragmentByTag("tag_play");
            if (playFragment != null) {
                playFragment.bindLiveBean(liveBean);
            }
        }
        if (playFragment == null) {
            // A new fragment gets the bean, which may be null until the request returns.
            playFragment = LivePlayFragment.newInstance(liveBean);
        }
        if (liveBean == null) {
            // Integer.parseInt throws NumberFormatException if the id extra is missing or not
            // numeric.
            new OneLiveReplayRequest(Integer.parseInt(liveId), new LiveBeanCallback(this)).execute();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A restored fragment is already added, and adding it again with the same tag would
        // duplicate it.
        if (!playFragment.isAdded()) {
            fragmentTransaction.add(R.id.root_layout, playFragment, "tag_play");
        }
        // commitAllowingStateLoss lets the commit run even after the state has been saved, at the
        // cost of possibly losing this transaction.
        fragmentTransaction.commitAllowingStateLoss();

        // The listeners are set on every onCreate, including after recreation, because the new
        // activity's listener objects must replace those that referenced the old instance.
        playFragment.setOnCompletionListener(new CompletionListener(this));

        playFragment.setOnErrorListener(new ErrorListener(this));

        playFragment.setOnInfoListener(new InfoListener(this));

        playFragment.setOnPreparedListener(new PreparedListener(this));

        playFragment.setPlayerCallback(new ReleaseCallback(this));
    }

    /**
     * Despite the name, this only fades out the fragment's loading view. It is called when the
     * player is prepared or when buffering reaches 100.
     */
    final void showLoadingDialog() {
        playFragment.fadeOutLoading();
    }

    /**
     * Removes the loading view. LiveStateCallback calls this before showing the live-over screen.
     */
    final void pausePlayback() {
        playFragment.removeLoadingView();
    }

    /**
     * Detaches the completion, prepared and error listeners so that later player events do
     * nothing, then shows the loading view. The info listener stays attached.
     */
    final void releasePlayer() {
        playFragment.setOnCompletionListener((IMediaPlayer.OnCompletionListener) null);
        playFragment.setOnPreparedListener((IMediaPlayer.OnPreparedListener) null);
        playFragment.setOnErrorListener((IMediaPlayer.OnErrorListener) null);
        playFragment.showLoadingView();
    }

    /**
     * Sends a server check for the current bean's id. The answer is handled by a new
     * LiveStateCallback each time.
     */
    final void reloadLiveState() {
        CheckOnLiveRequest request = new CheckOnLiveRequest(liveBean.getId(), new LiveStateCallback(this));
        request.execute();
    }


    /**
     * Any CallSessionHolder event received here closes the playback screen.
     */
    public void onEvent(CallSessionHolder eventholder) {
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        hideInputOnDown(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * Only a down event hides the keyboard, so a single gesture triggers it once.
     */
    private void hideInputOnDown(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(this);
        }
    }

}
