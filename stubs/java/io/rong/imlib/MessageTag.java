// Stand-in for the IM SDK (RongCloud io.rong.imlib.MessageTag): the wire name of a message type.
// flag bit 1: stored in its conversation; bit 2: counted as unread.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 2;

    String value();

    int flag() default ISPERSISTED | ISCOUNTED;
}
