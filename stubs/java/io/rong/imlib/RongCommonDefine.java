// Stand-in for the IM SDK (RongCloud io.rong.imlib.RongCommonDefine).
package io.rong.imlib;

public class RongCommonDefine {
    public enum GetMessageDirection {
        FRONT, BEHIND
    }
}
