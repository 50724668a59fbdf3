/*
 * Vertical layout that shows fullscreen comment rows, each inflated from one row layout with an
 * avatar and a text line. Up to four comments are shown together as a static stack. With more than
 * four, only the first is shown, and the whole layout slides up into place from 33dp below in a
 * 300ms linear animation. The handler and the end listener are both constructed with this layout.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.comment.model.CommentItem;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;

import java.util.List;

public class CommentAnimLayout extends LinearLayout {

    /**
     * The list last passed to setComments; commentCount caches its size.
     */
    List<CommentItem> comments;
    Context context;
    int commentCount;
    int mode = 1;

    TranslateAnimation animation;
    Handler handler = new CommentAnimHandler(this);

    /**
     * One LayoutParams object is shared by every added row: wrap content with an 8dp top margin,
     * set in init.
     */
    LayoutParams layoutParams;

    public CommentAnimLayout(Context context) {
        super(context);
        init(context);
    }

    public CommentAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentAnimLayout(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called by every constructor. It sets vertical stacking and builds the shared row params, so
     * each row, including the first, sits 8dp below the one above it.
     */
    public void init(Context context) {
        setOrientation(VERTICAL);
        this.context = context;
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) (DensityUtils.dpToPx(8));
    }

    /**
     * Rebuilds the rows from scratch; old rows are removed first, so repeated calls do not pile up
     * views. comments must be non-null and each item must have a user, since size() and getUser()
     * are called without checks. Example: 3 comments give 3 rows; 6 comments give 1 row plus the
     * slide; an empty list leaves the layout empty.
     */
    public void setComments(List<CommentItem> comments) {
        removeAllViews();
        this.comments = comments;
        commentCount = this.comments.size();
        if (commentCount > 0) {
            // Four or fewer comments fit as a static stack with no animation.
            if ((commentCount <= 4)) {
                for (int i = 0; i < commentCount; i++) {
                    // Inflated with a null parent, so the row takes the shared layoutParams when
                    // it is added.
                    View view = LayoutInflater.from(context).inflate(
                            R.layout.layout_fullscreen_comment_view, null);
                    ImageView iv_header = (ImageView) view
                            .findViewById(R.id.iv_fullscreen_default_header);
                    ImageOptionsUtils.displayDefaultHeader(comments.get(i)
                            .getUser().getHeader(), iv_header);
                    TextView tv_comment_content = (TextView) view
                            .findViewById(R.id.tv_fullscreen_comment_content);
                    tv_comment_content.setText(comments.get(i).getContent());

                    addView(view, layoutParams);
                }
            } else {
                // More than four comments: only the first is shown, and it is animated.
                View view = LayoutInflater.from(context).inflate(
                        R.layout.layout_fullscreen_comment_view, null);
                ImageView iv_header = (ImageView) view
                        .findViewById(R.id.iv_fullscreen_default_header);
                ImageOptionsUtils.displayDefaultHeader(comments.get(0)
                        .getUser().getHeader(), iv_header);
                TextView tv_comment_content = (TextView) view
                        .findViewById(R.id.tv_fullscreen_comment_content);
                tv_comment_content.setText(comments.get(0).getContent());

                addView(view, layoutParams);
                // Moves the layout vertically from 33dp below its laid-out position up to it, with
                // x unchanged.
                animation = new TranslateAnimation(
                        0,
                        0,
                        DensityUtils.dpToPx(33),
                        0);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(300);
                // fillAfter keeps the layout at the end position after the 300ms run.
                animation.setFillAfter(true);
                animation.setRepeatMode(-1);
                animation.setStartTime(3000);
                // The listener is handed this layout, so it can act on it when the slide ends.
                animation.setAnimationListener(new CommentAnimEndListener(this));
                startAnimation(animation);
            }
        }
    }
}
