/*
 * Picks a rank mark from day and week list places, with the day list winning.
 */
package com.eldanex.live.sdk.room;

/** A message's rank mark from the sender's places on the fan lists. */
public class RankUtils {

    /** 1 for a place on the day list, else 2 for one on the week list, else -1 (none). */
    public static int getRankType(int topRanking, int weekTopRanking) {
        // E.g. (3, 1) gives 1, (0, 2) gives 2, and (0, 0) gives -1.
        if (topRanking > 0) {
            return 1;
        }
        return weekTopRanking > 0 ? 2 : -1;
    }
}
