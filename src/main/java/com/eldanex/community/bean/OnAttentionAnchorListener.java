/*
 * Callback for toggling follow on an anchor and for item taps.
 */
package com.eldanex.community.bean;

public interface OnAttentionAnchorListener {
	public void checkedAnchor(boolean isAttention, long userId);
	public void itemClick();
}
