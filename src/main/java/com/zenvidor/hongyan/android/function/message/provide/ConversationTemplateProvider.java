/*
 * The update methods merge fetched entries into three maps keyed by conversation target id, and
 * getTitle reads all three each time a row title is built. Entries are added or replaced but never
 * removed here, so old values stay until a newer one arrives for the same id.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import com.zenvidor.hongyan.android.function.message.adapter.ConversationAdapter;
import com.zenvidor.hongyan.android.function.message.bean.HongyanImUserInfo;
import com.zenvidor.hongyan.android.function.message.bean.ImBeautyLevel;
import com.zenvidor.hongyan.android.function.message.bean.LiveAndLevelBean;

import io.rong.imkit.model.UIConversation;

import java.util.HashMap;
import java.util.Map;

/**
 * 私聊会话列表项：昵称、亲密度等级和直播状态来自定时拉取的用户信息
 */
public class ConversationTemplateProvider extends PrivateConversationTemplate {

    private final Map<String, HongyanImUserInfo> userInfos = new HashMap<>();
    private final Map<String, ImBeautyLevel> beautyLevels = new HashMap<>();
    private final Map<String, LiveAndLevelBean> liveLevels = new HashMap<>();

    public void updateUserInfos(HashMap<String, HongyanImUserInfo> infos) {
        // Does not refresh the adapter, so a new nickname appears only when the rows are next
        // redrawn.
        userInfos.putAll(infos);
    }

    public void updateBeautyLevels(HashMap<String, ImBeautyLevel> levels, ConversationAdapter adapter) {
        beautyLevels.putAll(levels);
        // Redraws the list after the merge. Like any adapter update, it must run on the main
        // thread.
        adapter.notifyDataSetChanged();
    }

    public void updateLiveLevels(HashMap<String, LiveAndLevelBean> levels, ConversationAdapter adapter) {
        liveLevels.putAll(levels);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle(UIConversation data) {
        String id = data.getConversationTargetId();
        HongyanImUserInfo info = userInfos.get(id);
        // Falls back to the library's default title when there is no cached info or its nickname
        // is null.
        StringBuilder title = new StringBuilder(info != null && info.getNickname() != null ? info.getNickname() : super.getTitle(data));
        ImBeautyLevel level = beautyLevels.get(id);
        // Levels of 0 or below add nothing. For example, nickname Amy, level 3 and live status "1"
        // give Amy Lv3 followed by the live marker.
        if (level != null && level.getLevel() > 0) {
            title.append(" Lv").append(level.getLevel());
        }
        LiveAndLevelBean live = liveLevels.get(id);
        if (live != null && "1".equals(live.getLive_status())) {
            title.append(" 直播中");
        }
        return title.toString();
    }
}
