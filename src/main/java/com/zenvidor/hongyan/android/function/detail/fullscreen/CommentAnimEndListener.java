/*
 * Keeps the comment rotation going: each time the comment layout's animation ends, it asks the
 * layout's handler for the next swap by sending message 1.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.os.Message;
import android.view.animation.Animation;

class CommentAnimEndListener implements Animation.AnimationListener{
     final CommentAnimLayout layout;
    
     CommentAnimEndListener(CommentAnimLayout layout){
          this.layout = layout;
     }

     @Override
     public void onAnimationEnd(Animation animation) {
          // With zero or one comment, no message is sent, so the animation runs once and the
          // rotation stops.
          if(layout.commentCount > 1){
               Message message = layout.handler.obtainMessage();
               message.what = 1;
               layout.handler.sendMessage(message);
          }
     }

     @Override
     public void onAnimationRepeat(Animation animation) {}

     @Override
     public void onAnimationStart(Animation animation) {}
}
