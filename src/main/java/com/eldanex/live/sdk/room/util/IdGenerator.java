/*
 * Hands out random 64-bit ids from one shared generator; any long can come back, negative or zero
 * included, and repeats are not checked for.
 */
package com.eldanex.live.sdk.room.util;

import java.util.Random;

/** Random ids for the session, media and link keys and the channel ids a room connection asks for. */
public class IdGenerator {
    private static final Random random = new Random();

    public static long nextId() {
        return random.nextLong();
    }
}
