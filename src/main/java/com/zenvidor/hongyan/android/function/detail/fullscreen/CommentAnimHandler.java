/*
 * Handles message 1 from the animation end listener by running a CommentViewUpdater one second
 * later on a new Handler; any other message code is ignored.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.os.Handler;
import android.os.Message;

class CommentAnimHandler extends Handler {
	final CommentAnimLayout layout;
    
     CommentAnimHandler(CommentAnimLayout layout){
          this.layout = layout;
     }

     @Override
     public void handleMessage(Message msg) {
          if(msg.what == 1){
               new Handler().postDelayed(new CommentViewUpdater(this), 1000L);
          }
     }
}
