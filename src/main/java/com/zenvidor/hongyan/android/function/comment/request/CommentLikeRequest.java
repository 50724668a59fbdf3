/*
 * Sends a like for one comment and reports the outcome through a single callback. The comment id
 * goes into the JSON body as a string. Success calls back with true and no message. Failure calls
 * back with false and an error message.
 */
package com.zenvidor.hongyan.android.function.comment.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论点赞相关的请求
 */
public class CommentLikeRequest extends ApiRequest {
    public interface CommentLikeCallback{
        void onResult(boolean success, String message);
    }


    private int commentId;
    private CommentLikeCallback callback;

    public CommentLikeRequest(int commentId, CommentLikeCallback callback) {
        super(ApiConfig.buildUrl("beautyspacecommentaddgood"));
        this.commentId = commentId;
        this.callback = callback;
    }

    @Override
    public void putParams(JSONObject bodyObject) {
         try {
            bodyObject.put("comment_id", String.valueOf(commentId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        callback.onResult(true,null);
    }

    @Override
    public void handleError(RequestError error) {
        // Only the first error detail's message reaches the callback; any further details are
        // dropped.
        callback.onResult(false, ((RequestError.ErrorDetail) error.getErrors().get(0)).getMessage());
    }

}
