/*
 * Holds one comment row's data and builds it from JSON. A user comment gets a UserBean and a like
 * count. A girl comment gets a GirlBean, mapped by Gson from the whole object, and keeps the
 * default like count. Neither parser sets liked, so it starts false until LikeCallback sets it
 * after a successful like.
 */
package com.zenvidor.hongyan.android.function.comment.model;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.function.recommend.video.bean.UserBean;
import com.google.gson.Gson;

import org.json.JSONObject;

public class CommentItem {
    private GirlBean girl;
    private UserBean user;
    private int commentId;
    private String content;
    private int likeCount;
    private boolean isGirl;
    private boolean privateVip;
    private boolean liked;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public GirlBean getGirl() {
        return girl;
    }

    public void setGirl(GirlBean girl) {
        this.girl = girl;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setIsGirl(boolean isGirl) {
        this.isGirl = isGirl;
    }

    public boolean isPrivateVip() {
        return privateVip;
    }

    public void setPrivateVip(boolean privateVip) {
        this.privateVip = privateVip;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * 解析作为条目得评论
     *
     * @param object 评论Json
     * @return 条目
     */
    public static CommentItem parseUserComment(JSONObject object) {
        if (object == null) {
            return null;
        }
        CommentItem item = new CommentItem();
        item.setIsGirl(false);
        // optInt gives 0 for a missing key and optString gives an empty string, so malformed
        // entries still produce an item.
        item.setCommentId(object.optInt("comment_id"));
        item.setContent(object.optString("content"));
        // The user fields are read from the same flat object as the comment fields.
        UserBean bean = UserBean.parseUserBean(object);
        item.setUser(bean);
        // The like count comes from the "good" key.
        item.setLikeCount(object.optInt("good"));
        // Only a value of exactly 1 counts as private VIP.
        item.setPrivateVip(object.optInt("privatevip") == 1);
        return item;
    }

    /**
     * 解析女神评论
     *
     * @param object 评论Json
     * @return 条目
     */
    public static CommentItem parseGirlComment(JSONObject object) {
        if (object == null) {
            return null;
        }
        CommentItem item = new CommentItem();
        item.setIsGirl(true);
        item.setCommentId(object.optInt("comment_id"));
        item.setContent(object.optString("content"));
        Gson gson = new Gson();
        // The whole comment object is turned back into a string so Gson can fill GirlBean by its
        // own field mapping.
        GirlBean girlBean = gson.fromJson(object.toString(), GirlBean.class);
        item.setGirl(girlBean);
        return item;
    }
}
