/*
 * Serializable record holding two ints, uri and seq, with a raw byte payload.
 */
package com.yy.sdk.stat;

import java.io.Serializable;

public class HistoryItem implements Serializable {

    private static final long serialVersionUID = 1L;
    public int uri;
    public int seq;
    public byte[] mData;


}
