/*
 * Advances the rotating comment strip by one entry. It fills a row with the avatar and text of
 * comments[mode], moves mode to the next index, and restarts the layout animation. The animation's
 * end listener then schedules the next run. New rows are inflated until the layout holds four
 * children; after that the oldest row is reused.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.comment.model.CommentItem;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;

class CommentViewUpdater implements Runnable {
	final CommentAnimHandler handler;
    
     CommentViewUpdater(CommentAnimHandler handler){
          this.handler = handler;
     }

     @Override
     public void run() {
          // At four children, child 0 is refilled instead of inflating another row.
          // bringChildToFront moves it to the end of the child order, so on the next pass index 0
          // is the next-oldest row.
          if(handler.layout.getChildCount() == 4){
               View child = handler.layout.getChildAt(0);
               ImageView headerView = (ImageView) child.findViewById(R.id.iv_fullscreen_default_header);
               ImageOptionsUtils.displayDefaultHeader(((CommentItem) handler.layout.comments.get(handler.layout.mode)).getUser().getHeader(), headerView);
               TextView commentView = (TextView) child.findViewById(R.id.tv_fullscreen_comment_content);
               commentView.setText(((CommentItem) handler.layout.comments.get(handler.layout.mode)).getContent());
               handler.layout.bringChildToFront(child);
          } else {
               // The row is inflated with no parent and then added using the layout's shared
               // layoutParams.
               View view = LayoutInflater.from(handler.layout.context).inflate(R.layout.layout_fullscreen_comment_view, null);
               ImageView headerView = (ImageView)view.findViewById(R.id.iv_fullscreen_default_header);
               ImageOptionsUtils.displayDefaultHeader(((CommentItem) handler.layout.comments.get(handler.layout.mode)).getUser().getHeader(), headerView);
               TextView commentView = (TextView) view.findViewById(R.id.tv_fullscreen_comment_content);
               commentView.setText(((CommentItem) handler.layout.comments.get(handler.layout.mode)).getContent());
               handler.layout.addView(view, handler.layout.layoutParams);
          }

          // mode cycles through every comment and wraps around. With commentCount 3 it goes 0, 1,
          // 2, 0.
          if(handler.layout.mode == handler.layout.commentCount -1 ){
        	  handler.layout.mode = 0;
          } else {
               handler.layout.mode++;
          }
          // Restarting the animation closes the loop: the end listener sends message 1, and the
          // handler runs this updater again after one second.
          handler.layout.startAnimation(handler.layout.animation);
     }
}
