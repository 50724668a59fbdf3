/*
 * Extends a head video entry with a comment count string, a comment list created on first use and
 * a position. The reported count falls back to the list size only while the stored count is still
 * "0".
 */
package com.zenvidor.hongyan.android.function.detail.bean;

import com.zenvidor.hongyan.android.common.IBean;
import com.zenvidor.hongyan.android.function.comment.model.CommentItem;

import java.util.ArrayList;
import java.util.List;

public class HeadUrlCommentBean extends HeadVideoUrlBean implements IBean {

    private String mCommentCount = "0";

    private List<CommentItem> mCommentList;

    private int mPosition;

    /**
     * Example: a stored "0" with three loaded comments returns "3"; a stored "12" returns "12"
     * whatever the list holds; a stored null returns null.
     */
    public String getmCommentCount() {
        if ("0".equals(mCommentCount) && mCommentList != null) {
            return Integer.toString(mCommentList.size());
        } else {
            return mCommentCount;
        }
    }

    public void setmCommentCount(String count) {
        this.mCommentCount = count;
    }

    public List<CommentItem> getmCommentList() {
        return mCommentList;
    }

    /**
     * A null argument is replaced by an empty list, so after this call getmCommentList returns a
     * non-null list.
     */
    public void setmCommentList(List<CommentItem> list) {
        if(list == null){
            list = new ArrayList<>();
        }
        this.mCommentList = list;
    }

    public void addComment(CommentItem comment) {
        if (mCommentList == null){
            mCommentList = new ArrayList<>();
        }
        mCommentList.add(comment);
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int position){
        this.mPosition = position;
    }

}
