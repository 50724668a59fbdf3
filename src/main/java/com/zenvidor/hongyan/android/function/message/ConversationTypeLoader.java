/*
 * Subclass of ConversationListUpdateCallback that passes the given listener's fragment field to
 * the parent constructor.
 */
package com.zenvidor.hongyan.android.function.message;

class ConversationTypeLoader extends ConversationListUpdateCallback {

    ConversationTypeLoader(ConversationMenuItemListener listener) {
        super(listener.fragment);
    }
}
