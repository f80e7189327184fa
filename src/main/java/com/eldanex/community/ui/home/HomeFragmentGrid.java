/*
 * A static slot shared across screens; readers must allow for null, and any writer replaces the
 * whole array.
 */
package com.eldanex.community.ui.home;

import com.eldanex.community.model.Emotion;

/** The home grid's rooms, first the one a mission enters; null until a grid has loaded them. */
public class HomeFragmentGrid {

	public static Emotion[] rooms;
}
