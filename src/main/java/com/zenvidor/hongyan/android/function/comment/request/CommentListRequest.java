/*
 * Fetches one page of a post's comments and publishes the outcome as a CommentPage event through
 * sfApplication.postEvent instead of a callback. The body carries a fixed page size of 10, the
 * page number, the post id and the beauty uid. On success each parsed item is marked liked from
 * CommentDraftManager, and the newest comment is attached when it has content. On failure a page
 * flagged not loaded is posted. In both cases the load mode comes from the requested page number.
 */
package com.zenvidor.hongyan.android.function.comment.request;

import android.content.Context;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.comment.event.CommentPage;
import com.zenvidor.hongyan.android.function.comment.model.CommentItem;
import com.zenvidor.hongyan.android.storage.CommentDraftManager;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListRequest extends ApiRequest {
    private int page;
    private int postId;
    private int beautyUid;
    private Context context;
    private int mode;
    public CommentListRequest(int page,int postId,int beautyUid,Context context, int mode) {
        super(ApiConfig.buildUrl("beautyspacecommentlist"));
        this.page = page;
        this.postId = postId;
        this.beautyUid = beautyUid;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void putParams(JSONObject bodyObject) {
        try {
            bodyObject.put("pagesize", String.valueOf(10));
            bodyObject.put("page", String.valueOf(page));
            bodyObject.put("pid", String.valueOf(postId));
            bodyObject.put("beauty_uid", String.valueOf(beautyUid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        JSONObject page = result.optJSONObject("page");
        // The constructor argument, the request's mode field, becomes the page's sourceType; the
        // load mode is set separately at the end.
        CommentPage comment = new CommentPage(mode);
        if(page != null){
            // optInt yields 0 for a missing key, so an incomplete page block gives current and
            // last page 0 rather than an error.
            comment.setCurrentPage(page.optInt("current_page"));
            comment.setLastPage(page.optInt("last_page"));
            comment.setTotal(page.optString("total"));
            JSONArray lists = page.optJSONArray("list");
            Vector<CommentItem> comments = new Vector<>();
            if(lists !=null) {
                for (int i = 0; i < lists.length(); i++) {
                    CommentItem item = CommentItem.parseUserComment(lists.optJSONObject(i));
                    // Items the parser returns as null are skipped, so the list can be shorter
                    // than the server's list.
                    if(item != null){
                        //查找存入的本地草稿中是否存在此条评论id，判断是否点过赞
                        item.setLiked(CommentDraftManager.getInstance(context).isLiked(item.getCommentId()));
                        comments.add(item);
                    }
                }
            }
            comment.setComments(comments);
        }
        JSONObject object = result.optJSONObject("beauty_newest_one_comment");
        // The newest comment is attached only when its content is non-empty; otherwise it stays
        // null.
        if(object != null && !"".equals(object.optString("content"))){
            comment.setNewestComment(CommentItem.parseGirlComment(object));
        }
        comment.setLoaded(true);
        // A requested page of 1 or lower gives mode 1 (first page), and any higher page gives mode
        // 2 (load more); e.g. page 3 yields 2.
        comment.setMode(this.page > 1 ? 2 :1);
        sfApplication.postEvent(comment);
    }

    @Override
    public void handleError(RequestError error) {
        CommentPage comment = new CommentPage(mode);
        comment.setLoaded(false);
        comment.setMode(page > 1 ? 2 :1);
        sfApplication.postEvent(comment);
    }
}
