// Stand-in for the Tencent XG push SDK (not served): only the members this app calls.
package com.tencent.android.tpush;

import java.io.Serializable;

/** A pass-through message: content and custom (JSON) content. */
public class XGPushTextMessage implements Serializable {
    private final String content;
    private final String customContent;

    public XGPushTextMessage(String content, String customContent) {
        this.content = content;
        this.customContent = customContent;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [content=" + content + ", customContent=" + customContent + "]";
    }
}
