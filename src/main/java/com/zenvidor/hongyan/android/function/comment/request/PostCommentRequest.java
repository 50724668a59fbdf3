/*
 * Submits a comment's text for a post and reports the outcome to a callback. On success it also
 * posts to the app's event bus. The post id and content go into the JSON body. Success calls the
 * callback first and then posts a CommentPostedEvent carrying the same post id.
 */
package com.zenvidor.hongyan.android.function.comment.request;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.comment.event.CommentPostedEvent;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCommentRequest extends ApiRequest {
    public interface  PostCommentCallback{
        void onResult(boolean success, String message);
    }

    private int postId;
    private String  content;
    private PostCommentCallback callback;

    public PostCommentRequest(int postId, String content, PostCommentCallback callback) {
        super(ApiConfig.buildUrl("beautyspacepostcomment"));
        this.postId = postId;
        this.content = content;
        this.callback = callback;
    }

    @Override
    public void putParams(JSONObject bodyObject) {
        try {
            bodyObject.put("pid", String.valueOf(postId));
            bodyObject.put("content",content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(JSONObject result) {
        callback.onResult(true,null);
        sfApplication.postEvent(new CommentPostedEvent(postId));
    }

    @Override
    public void handleError(RequestError error) {
        // Failure passes the error's own message rather than a detail entry, and posts no event.
        callback.onResult(false,error.getMessage());
    }
}
