// Stand-in for the IM SDK (RongCloud io.rong.imkit.model.GroupUserInfo).
package io.rong.imkit.model;

public class GroupUserInfo {
    private final String userId;
    private final String nickname;

    public GroupUserInfo(String userId, String nickname) {
        this.userId = userId;
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }
}
