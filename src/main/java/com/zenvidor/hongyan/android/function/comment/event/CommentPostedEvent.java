/*
 * Event holding the id of a post whose comment was just accepted by the server.
 */
package com.zenvidor.hongyan.android.function.comment.event;

public class CommentPostedEvent {
    public CommentPostedEvent(int postId) {
        this.postId = postId;
    }

    private int postId;

    public int getPid() {
        return postId;
    }

}
