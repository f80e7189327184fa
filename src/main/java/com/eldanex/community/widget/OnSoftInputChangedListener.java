/*
 * Only onSoftInputHidden must be implemented; onSoftInputShown does nothing unless overridden.
 */
package com.eldanex.community.widget;

/**
 * Told by SoftInputRl when the soft keyboard opens or closes.
 */
public interface OnSoftInputChangedListener {
	void onSoftInputHidden();

	default void onSoftInputShown() {
	}
}
