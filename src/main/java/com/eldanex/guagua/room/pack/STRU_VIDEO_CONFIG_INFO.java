/*
 * Empty subclass that gives the player's video config type the same simple name in this package.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_VIDEO_CONFIG_INFO extends com.eldanex.player.STRU_VIDEO_CONFIG_INFO implements Serializable
{
}
