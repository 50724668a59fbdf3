/*
 * Names the user_message_count table used by HYProvider and lists its data columns, leaving out
 * the id key.
 */
package com.zenvidor.hongyan.android.db;

public interface UserMessageCountSchema {

    String tableName = DbHelper.userMessageCountTable;
    String[] columns = {"day_start", "uid", "beauty_uid","user_text_count","user_voice_count","user_pic_count"};
}
