// Stand-in for the IM SDK (RongCloud io.rong.imkit.model.ConversationProviderTag): the conversation
// type (ConversationType.getName()) whose list rows a conversation provider draws.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConversationProviderTag {
    String conversationType();
}
