/*
 * Tracks the intimacy points and level with one chat partner and sends progress to the server when
 * a level boundary is crossed. The constructor loads thresholds, per-level point steps and factors
 * from QinmiduConfigManager and registers this object as a subscriber. setLevelBean and
 * setBaseProgress seed the state; onMessageProgress needs levelBean, and the upgrade callbacks
 * need levelImage. Each onMessageProgress call adds up the message count and the progress change
 * weighted by the next level's factor. When the level rises it sends the change through
 * UpdateHuiheNumRequest, and QinmiUpgradeCallback then shows the gift dialog and updates the icon.
 * release sends any unsent change, closes the dialog and unregisters.
 */
package com.zenvidor.hongyan.android.function.message.manager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.message.bean.CommonQinmiLevelBean;
import com.zenvidor.hongyan.android.function.message.bean.GiftUpgradeBean;
import com.zenvidor.hongyan.android.function.message.bean.LevelUpEvent;
import com.zenvidor.hongyan.android.function.message.bean.QinmiduConfig;
import com.zenvidor.hongyan.android.function.message.request.UpdateHuiheNumRequest;
import com.zenvidor.hongyan.android.function.message.view.UpgradeGiftDialog;
import com.zenvidor.hongyan.android.utils.ResourceUtils;

import java.util.ArrayList;

/**
 * 亲密度等级升级管理类
 */
public class QinmiLevelManager {

    //聊天升级时的偏移量
    private int talkOffset = 0;
    //最后一次发给服务器时的进度
    private int lastProgress = 0;
    /**
     * Current points total, seeded from the level bean, raised by addQinmiNum and moved forward on
     * each level-up.
     */
    private int qinmiNum;
    //最初传入的初始 chatProgress
    private int baseProgress = 0;
    //累计的私聊消息数量
    private int accumulatedCount = 0;
    //升级待发送的 progress
    int pendingUpdate;
    //初始的qinmi_level
    private int qinmiLevel;
    //升级礼物界面
    UpgradeGiftDialog upgradeDialog;
    Context context;
    private QinmiduConfig config;
    private ArrayList<Integer> huiheList;
    private ArrayList<Integer> qinmiNumList;
    /**
     * findLevelIndex reads neighbouring entries as [start, end) ranges, so the list must be
     * ascending for a value to match.
     */
    private ArrayList<Integer> qinmiUpgradeNeeds;
    private ArrayList<Float> factors;
    ImageView levelImage;
    String toBid;
    private CommonQinmiLevelBean levelBean;

    public QinmiLevelManager(Context context, String toBid) {
        this.context = context;
        config = QinmiduConfigManager.getInstance().getConfig();
        huiheList = config.getConfig().getHuihe();
        qinmiNumList = config.getConfig().getQinmi_num();
        qinmiUpgradeNeeds = config.getConfig().getQinmi_upgrade_need();
        // Appends one more bound, the last threshold plus the last points step, so the top
        // configured level also has an end. For example, thresholds [0,100,300] with a last step
        // of 500 become [0,100,300,800].
        int lastUpgradeNeed = qinmiUpgradeNeeds.get(qinmiUpgradeNeeds.size() - 1);
        int lastNum = qinmiNumList.get(qinmiNumList.size() - 1);
        qinmiUpgradeNeeds.add(lastUpgradeNeed + lastNum);
        factors = config.getConfig().getFactor();
        this.toBid = toBid;
        // release undoes this registration.
        sfApplication.registerSubscriber(this);
    }

    public void setLevelBean(CommonQinmiLevelBean levelBean) {
        this.levelBean = levelBean;
        // qinmiNum starts from the bean, and onMessageProgress reads the bean's other fields, so
        // this must run before it.
        qinmiNum = levelBean.getQinmi_num();
        qinmiLevel = levelBean.getQinmi().getLevel();
    }

    public void setBaseProgress(int chatProgress) {
        // Both start at the same value, so the first change is measured from here.
        lastProgress = chatProgress;
        baseProgress = chatProgress;
    }

    public void setTalkOffset(int talkOffset) {
        this.talkOffset = talkOffset;
    }

    public void addQinmiNum(int alarm_count) {
        qinmiNum += alarm_count;
    }

    /**
     * 消息同步进度回调，检测是否需要升级
     *
     * @param chatProgress    双方都发过消息之后的进度
     * @param singleProgress  单方发消息的进度
     * @param alarmCountDelta 此次私聊消息数
     */
    public void onMessageProgress(int chatProgress, int singleProgress, int alarmCountDelta) {
        //当前亲密度所在等级
        int oldQinmiLevel = findLevelIndex(qinmiNum);
        // A points value outside every range returns here without changing any counter.
        if (oldQinmiLevel == -1) {
            return;
        }
        int minProgress = Math.min(chatProgress, singleProgress);
        // The smaller of the two progress values counts; for example, chat 12, single 15 and
        // lastProgress 10 give a change of 2.
        pendingUpdate = minProgress - lastProgress;
        // Message counts build up over calls until a level-up resets them.
        accumulatedCount += alarmCountDelta;
        //检测是否需要一步直接升到签女等级
        if (levelBean.getSvip() != 1 && levelBean.getQianzhihe() != 1
                && levelBean.getUser_level() < levelBean.getUser_level_top()) {
            //待发送的总进度
            int talkProgress = Math.max(minProgress, talkOffset + (minProgress - baseProgress));
            //如果chat总进度等于到达签女段位，进行段位提升
            if (talkProgress == levelBean.getTalk_huihe_top()) {
                // talkProgress must equal talk_huihe_top exactly; for example, offset 5, base 3
                // and min 8 give max(8, 10) = 10.
                LevelUpEvent event = new LevelUpEvent();
                event.setFlag(true);
                event.levelBean = levelBean;
                sfApplication.postEvent(event);
            }
        }
        // The top range has no next factor, so no upgrade check runs there.
        if (oldQinmiLevel < qinmiNumList.size() - 1) {
            float nextFactor = factors.get(oldQinmiLevel + 1);
            // For example, 90 points, 3 messages, factor 1.5 and a change of 5 give 90 + 3 +
            // round(7.5) = 101, which moves the level from 0 to 1 with bounds [0,100,300].
            int newQinmiNum = qinmiNum + accumulatedCount + Math.round(nextFactor * pendingUpdate);
            int newQinmiLevel = findLevelIndex(newQinmiNum);
            //检测是否升级
            if (newQinmiLevel > oldQinmiLevel) {
                // Only a level-up commits the points and moves the base; otherwise the next call
                // works from the same base with a larger change.
                qinmiNum = newQinmiNum;
                lastProgress = minProgress;
                accumulatedCount = 0;
                //向服务器同步
                sendQinmiUpdate(pendingUpdate);
            }
        }
    }

    //提交升级进度
    private void sendQinmiUpdate(int pending) {
        // The change is sent as a decimal string, and the result is handled by
        // QinmiUpgradeCallback.
        new UpdateHuiheNumRequest(toBid, pending + "", new QinmiUpgradeCallback(this)).execute();
    }

    //展示升级礼物界面
    public void onEventMainThread(GiftUpgradeBean bean) {
        // The dialog is created once and reused by this method and by QinmiUpgradeCallback;
        // levelImage must be set before this runs.
        if (upgradeDialog == null) {
            upgradeDialog = new UpgradeGiftDialog(context);
        }
        upgradeDialog.show();
        upgradeDialog.setData(bean.getQinmi_upgrade_gift(), toBid);
        levelImage.setVisibility(View.VISIBLE);
        levelImage.setBackgroundResource(ResourceUtils.getRelationshipIcon(bean.getQinmi_upgrade_gift()
                .getCurrent_qinmi_level()));
    }


    /**
     * Returns the index i where bound[i] <= value < bound[i+1], or -1 below the first bound or at
     * or above the last. For example, bounds [0,100,300,800] map 100 to 1 and 800 to -1.
     */
    private int findLevelIndex(int qinmiNum) {
        int newQinmiLevel = -1;
        for (int i = 0; i < qinmiUpgradeNeeds.size() - 1; i++) {
            int start = qinmiUpgradeNeeds.get(i);
            if (i < qinmiUpgradeNeeds.size() - 1) {
                int end = qinmiUpgradeNeeds.get(i + 1);
                if (start <= qinmiNum && qinmiNum < end) {
                    newQinmiLevel = i;
                    break;
                }
            } else {
                if (qinmiNum < start) {
                    newQinmiLevel = i;
                }
            }
        }
        return newQinmiLevel;
    }

    public void release() {
        // A positive change that was never sent is flushed once here; QinmiUpgradeCallback sets it
        // to 0 on success.
        if (pendingUpdate > 0) {
            sendQinmiUpdate(pendingUpdate);
        }
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
        sfApplication.unregisterSubscriber(this);
    }

    public void setLevelImage(ImageView levelImage) {
        this.levelImage = levelImage;
    }
}
