/*
 * Serializable subclass of the player library's audio config type that adds no members.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_AUDIO_CONFIG_INFO extends com.eldanex.player.STRU_AUDIO_CONFIG_INFO  implements Serializable{
}
