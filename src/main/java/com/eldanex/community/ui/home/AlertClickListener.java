/*
 * Any state that an implementation captures must itself be serializable, or the extra cannot be
 * written.
 */
package com.eldanex.community.ui.home;

import java.io.Serializable;

/**
 * A button action of ActivityAlertDialog; passed to it as a Serializable extra.
 */
public interface AlertClickListener extends Serializable {
	void onClick();
}
