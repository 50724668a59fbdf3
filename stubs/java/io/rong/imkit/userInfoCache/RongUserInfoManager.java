// Stand-in for the IM SDK (RongCloud io.rong.imkit.userInfoCache.RongUserInfoManager): the user info
// cache, filled by RongIM.refreshUserInfoCache and by the app's RongIM.UserInfoProvider.
package io.rong.imkit.userInfoCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.UserInfo;

/**
 * getGroupUserInfo always gives null in this stub, while the SDK looks the group member up through
 * its cache and provider.
 */
public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfoFromCache(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo info = users.get(userId);
        RongIM.UserInfoProvider provider = RongIM.getUserInfoProvider();
        if (info == null && provider != null) {
            info = provider.getUserInfo(userId);
            if (info != null && RongIM.isUserInfoCached()) {
                users.put(userId, info);
            }
        }
        return info;
    }

    public void setUserInfo(UserInfo info) {
        users.put(info.getUserId(), info);
    }

    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        return null;
    }
}
