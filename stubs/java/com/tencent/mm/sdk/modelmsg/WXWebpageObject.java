// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelmsg.WXWebpageObject): a shared web link.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
