/*
 * Loads a page of head media for one beauty uid from beautyspacephotoV2 and takes one of two
 * result paths, chosen by the type given at construction. With type 0, each list entry becomes a
 * HeadVideoUrlBean stored in GirlDetailManager, and a DetailEvent of type 2 carries the last_page
 * value. With any other type, the entries and the comments are gathered into one
 * HeadUrlCommentBean, which is posted itself and tagged with the caller's position. Errors post a
 * failed DetailEvent of type 2 whatever the type.
 */
package com.zenvidor.hongyan.android.function.detail.request;

import android.util.Log;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.comment.model.CommentItem;
import com.zenvidor.hongyan.android.function.detail.bean.DetailEvent;
import com.zenvidor.hongyan.android.function.detail.bean.HeadUrlCommentBean;
import com.zenvidor.hongyan.android.function.detail.bean.HeadVideoUrlBean;
import com.zenvidor.hongyan.android.function.recommend.video.bean.UserBean;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GirlDetailHeadRequest extends ApiRequest {

    private String beautyUid;
    /**
     * position stays 0 when the five-argument constructor is used; it is only echoed back in the
     * comment result.
     */
    private int page, pageSize, withComment, type, position;
    private GirlDetailManager manager;

    public GirlDetailHeadRequest(String beautyUid, int pageSize, int page, int withComment, int type) {
        super(ApiConfig.buildUrl("beautyspacephotoV2"));
        this.beautyUid = beautyUid;
        this.page = page;
        this.pageSize = pageSize;
        this.withComment = withComment;
        this.type = type;
        manager = GirlDetailManager.getInstance();
    }

    /**
     * Same as the other constructor, plus the position that is copied into the posted
     * HeadUrlCommentBean.
     */
    public GirlDetailHeadRequest(String beautyUid, int pageSize, int page, int withComment, int type, int position) {
        super(ApiConfig.buildUrl("beautyspacephotoV2"));
        this.beautyUid = beautyUid;
        this.page = page;
        this.pageSize = pageSize;
        this.withComment = withComment;
        this.type = type;
        this.position = position;
        manager = GirlDetailManager.getInstance();
    }

    @Override
    public void putParams(JSONObject jsonObject) {
        try {
            jsonObject.put("pagesize", pageSize);
            jsonObject.put("page", page);
            jsonObject.put("beauty_uid", beautyUid);
            // with_comment is sent as given. The type field is never sent; it only picks the
            // parsing path.
            jsonObject.put("with_comment", withComment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // Logs the whole response at info level.
        Log.i("jdoe", "<GirlDetailHeadDataRequest> handleSuccess jsonObject=" + jsonObject);
        int i;
        // Type 0 feeds the shared manager; any other value skips the manager and posts the parsed
        // bean directly.
        if (type == 0) {
            DetailEvent event = new DetailEvent();
            JSONObject jsonObject1 = jsonObject.optJSONObject("page");
            if (jsonObject1 != null) {
                JSONArray jsonArray = jsonObject1.optJSONArray("list");
                if (jsonArray != null) {
                    for (i = 0; i < jsonArray.length(); i++) {
                        // A fresh bean is built for each entry and handed to the manager in list
                        // order.
                        HeadVideoUrlBean headVideoUrlBean = new HeadVideoUrlBean();
                        headVideoUrlBean.setmType(jsonArray.optJSONObject(i).optInt("type"));
                        headVideoUrlBean.setmId(jsonArray.optJSONObject(i).optInt("id"));
                        JSONObject jsonObject2 = jsonArray.optJSONObject(i).optJSONObject("src");
                        // Entries without a src object keep only their type and id.
                        if (jsonObject2 != null) {
                            headVideoUrlBean.setmUrl(jsonObject2.optString("source"));
                            headVideoUrlBean.setmList(jsonObject2.optString("lit"));
                        }
                        manager.setHeadVideoUrlBean(headVideoUrlBean);
                    }
                }
                // last_page is copied as a string. If the page object is missing, content is left
                // unset while the event still reports success.
                event.content = jsonObject1.optString("last_page");
            }
            event.failed = false;
            event.type = 2;
            sfApplication.postEvent(event);
        } else {
            HeadUrlCommentBean headUrlCommentBean = new HeadUrlCommentBean();
            JSONObject jsonObject1 = jsonObject.optJSONObject("page");
            if (jsonObject1 != null) {
                JSONArray jsonArray = jsonObject1.optJSONArray("list");
                if (jsonArray != null) {
                    for (i = 0; i < jsonArray.length(); i++) {
                        // Every entry is written through the setters of the same
                        // HeadUrlCommentBean, not a new bean per entry.
                        headUrlCommentBean.setmType(jsonArray.optJSONObject(i).optInt("type"));
                        headUrlCommentBean.setmId(jsonArray.optJSONObject(i).optInt("id"));
                        JSONObject jsonObject2 = jsonArray.optJSONObject(i).optJSONObject("src");
                        if (jsonObject2 != null) {
                            headUrlCommentBean.setmUrl(jsonObject2.optString("source"));
                            headUrlCommentBean.setmList(jsonObject2.optString("lit"));
                        }
                    }
                }
            }
            // comment_count and comment sit at the top level of the response, beside page rather
            // than inside it.
            String commentCount = jsonObject.optString("comment_count");
            JSONArray jsonArray = jsonObject.optJSONArray("comment");
            headUrlCommentBean.setmCommentCount(commentCount);
            if (jsonArray != null) {
                for (i = 0; i < jsonArray.length(); i++) {
                    // Each comment yields a CommentItem whose UserBean holds only the uid and
                    // header; the content comes from the same entry.
                    CommentItem commentItem = new CommentItem();
                    UserBean userBean = new UserBean();
                    userBean.setUid(jsonArray.optJSONObject(i).optInt("uid"));
                    userBean.setHeader(jsonArray.optJSONObject(i).optString("header"));
                    commentItem.setContent(jsonArray.optJSONObject(i).optString("content"));
                    commentItem.setUser(userBean);
                    headUrlCommentBean.addComment(commentItem);
                }
            }
            // Echoes the constructor's position, so the posted bean names the item it was
            // requested for.
            headUrlCommentBean.setmPosition(position);
            sfApplication.postEvent(headUrlCommentBean);
        }
    }

    @Override
    public void handleError(RequestError error) {
        DetailEvent event = new DetailEvent();
        event.failed = true;
        event.type = 2;
        sfApplication.postEvent(event);
    }

}
