// Stand-in for the Tencent XG push SDK (not served): only the members this app calls.
package com.tencent.android.tpush;

import java.io.Serializable;

/** A notification the user acted on: action type 0 opened, 2 cleared. */
public class XGPushClickedResult implements Serializable {
    private final long actionType;
    private final String customContent;

    public XGPushClickedResult(long actionType, String customContent) {
        this.actionType = actionType;
        this.customContent = customContent;
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [actionType=" + actionType + ", customContent=" + customContent + "]";
    }
}
