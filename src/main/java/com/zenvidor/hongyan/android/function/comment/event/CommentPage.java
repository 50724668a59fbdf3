package com.zenvidor.hongyan.android.function.comment.event;

import com.zenvidor.hongyan.android.function.comment.model.CommentItem;

import java.util.List;

/**
 * Result of one comment-list load, posted as an event. On failure only loaded and mode are set, so
 * comments, total and newestComment stay null and the page numbers stay 0.
 */
public class CommentPage {
    /**
     * 当前页
     */
    private int currentPage;
    /**
     * 加载的模式
     * 1 : 加载第一页
     * 2 : 加载更多
     */
    private int mode;
    /**
     * 是否加载成功
     */
    boolean loaded;
    /**
     * 评论数
     */
    private String total;
    /**
     * 评论列表数据
     */
    List<CommentItem> comments;
    /**
     * Read from the response with optInt, so it is 0 when the response lacks it.
     */
    private int lastPage;
    private int sourceType;
    /**
     * 最新评论
     */
    CommentItem newestComment;

    /**
     * sourceType is fixed here and has no setter.
     */
    public CommentPage(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * @return the total
     */
    public String getTotal() {
        return total;
    }

    /**
     * @param total the total to set
     */
    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * @return the sourceType
     */
    public int getSourceType() {
        return sourceType;
    }

    /**
     * @return the loaded
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * @param loaded the loaded to set
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * @return the mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * @param mode the mode to set
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * @return the comments
     */
    public List<CommentItem> getComments() {
        return comments;
    }

    /**
     * @param comments the comments to set
     */
    public void setComments(List<CommentItem> comments) {
        this.comments = comments;
    }

    /**
     * @return the currentPage
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * @param currentPage the currentPage to set
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * @return the lastPage
     */
    public int getLastPage() {
        return lastPage;
    }

    /**
     * @param lastPage the lastPage to set
     */
    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * @return the newestComment
     */
    public CommentItem getNewestComment() {
        return newestComment;
    }

    /**
     * @param newestComment the newestComment to set
     */
    public void setNewestComment(CommentItem newestComment) {
        this.newestComment = newestComment;
    }


}
