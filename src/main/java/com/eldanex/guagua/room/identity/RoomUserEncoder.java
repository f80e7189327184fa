/*
 * Packs chosen RoomUser fields into one long and provides helpers that read bit fields from the
 * user's state longs. encode starts from 999999999 minus uid in the low bits, then ORs further
 * fields in at bits 58, 54, 50, 42, 38 and 34, each taken through the extract helpers,
 * computeTierValue and testBit. Each other public helper reads one bit or one masked range from
 * the long it is given.
 */
package com.eldanex.guagua.room.identity;

import com.eldanex.guagua.room.bean.RoomUser;

public class RoomUserEncoder {

    public static long encode(RoomUser u) {
        long encode = 0;

        // For uid 1 the low part is 999999998; 999999999 is below 2^30, so the fields ORed in from
        // bit 34 upward do not overlap it.
        encode = 999999999L - u.uid;
        long cnt = extractCount(u.m_i64EquipState2);
        long fxType = extractSubType(u.m_i64EquipState2);
        long colorfulBorderLevel = extractGrade(u.m_i64EquipState);

        // Any count of 4 or more sets this field, even when computeTierValue returns 0 for an
        // unlisted count: cnt 5 gives tmp 1. With cnt 10, type 2 and x 3 it gives 2 + 6 - 1 + 1 =
        // 8 at bit 58.
        if (cnt >= 4) {
            long type = fxType;
            // A subtype of 0 is treated as 1, so subtypes 0 and 1 encode the same.
            if (type == 0) type = 1;
            int tmp = computeTierValue((int) cnt, (int) type, 3) + 1;
            encode |= (long) tmp << 58;
        }
        long slotState = extractCategory(u.m_i64EquipState);
        if (slotState > 0) {
            long v = 0;
            // The highest set bit among 0 to 2 wins: category 0b0110 gives 3 and 0b0011 gives 2;
            // category 8 passes the > 0 test but leaves v at 0.
            if (testBit(slotState, 2)) {
                v = 3;
            } else if (testBit(slotState, 1)) {
                v = 2;
            } else if (testBit(slotState, 0)) {
                v = 1;
            }
            encode |= v << 54;
        }
        if (colorfulBorderLevel > 0) {
            // The grade is at most 15, so it fills bits 50 to 53 and stays below the field at bit
            // 54.
            encode |= colorfulBorderLevel << 50;
        }
        long fs2 = u.m_i64EquipState2;
        long role = extractRole(u.m_i64EquipState);
        // Role 2 or 3 sets bit 42; roles 0 and 1 leave it clear.
        long photo = (role == 2) || (role == 3) ? 1 : 0;
        encode |= photo << 42;
        long level = extractLevel(u.m_i64EquipState);
        if (level > 0) {
            encode |= level << 38;
        }

        long expStyle = 0;
        // Only the seven listed rule values map to a style; any other value, even one of 30 or
        // more, leaves expStyle at 0.
        if (u.m_byUserRule >= 30) {
            if (u.m_byUserRule == 255) {
                expStyle = 7;
            } else if (u.m_byUserRule == 254) {
                expStyle = 6;
            } else if (u.m_byUserRule == 120) {
                expStyle = 5;
            } else if (u.m_byUserRule == 100) {
                expStyle = 4;
            } else if (u.m_byUserRule == 95) {
                expStyle = 3;
            } else if (u.m_byUserRule == 50) {
                expStyle = 2;
            } else if (u.m_byUserRule == 30) {
                expStyle = 1;
            }
        }
        encode |= expStyle << 34;
        return encode;
    }

    /**
     * [51]  (i64 >> 51) & 1UL;
     */
    public static boolean isFlagAt51(long i64) {
        return (i64 >> 51 & 0x01L) == 0x01;
    }

    /**
     * [53]  (i64 >> 53) & 1UL;
     */
    public static boolean isFlagAt53(long i64) {
        return (i64 >> 53 & 0x01L) == 0x01;
    }

    /**
     * [54]  (i64 >> 54) & 1UL;
     */
    public static boolean isFlagAt54(long i64) {
        return (i64 >> 54 & 0x01L) == 0x01;
    }

    /**
     * [58]  (i64 >> 58) & 1UL;
     */
    public static boolean isFlagAt58(long i64) {
        return (i64 >> 58 & 0x01L) == 0x01;
    }

    /*
     * [12] (i64 >> 12) & 1UL;
     */
    public static boolean isFlagAt12(long i64) {
        return testBit(i64, 12);
    }

    public static boolean isSlot2Set(long equipState) {
        return testBit(extractCategory(equipState), 2);
    }

    public static boolean isSlot1Set(long equipState) {
        return testBit(extractCategory(equipState), 1);
    }

    public static boolean isSlot0Set(long equipState) {
        return testBit(extractCategory(equipState), 0);
    }

    /*
     * [13-17]
     */
    public static int extractIndex(long i64) {
        // The 0x1F mask keeps five bits, so the result is 0 to 31.
        int index = (int) (i64 >> 13 & 0x1F);
        return index;
    }

    /*
     * [18-19]
     */
    public static byte extractRole(long equipState) {
        return (byte) (equipState >> 18 & 3);
    }

    /*
     * [44-47]
     */
    public static long extractLevel(long equipState) {
        return equipState >> 44 & 0x0F;
    }

    /*
     * [52-55]
     */
    public static long extractCategory(long equipState) {
        return equipState >> 52 & 0x0F;
    }

    /*
     * [56-59]
     */
    public static long extractGrade(long equipState) {
        return equipState >> 56 & 0x0F;
    }

    /*
     * [55-56] (i64 >> 55) & 0x3UL;
     */
    public static long extractSubType(long equipState29) {
        return equipState29 >> 55 & 0x03;
    }

    /*
     * [38-43]
     */
    public static long extractCount(long equipState29) {
        return equipState29 >> 38 & 0x3F;
    }


    public static int computeTierValue(int cnt, int n, int x) {
        // Each listed count gives n - 1 plus x times its step: 4 is step 0, then 7 to 22 by threes
        // are steps 1 to 6, and 24 and 25 are steps 7 and 8; any other count returns 0.
        return switch (cnt) {
            case 4 -> n - 1;
            case 7 -> n + x * 1 - 1;
            case 10 -> n + x * 2 - 1;
            case 13 -> n + x * 3 - 1;
            case 16 -> n + x * 4 - 1;
            case 19 -> n + x * 5 - 1;
            case 22 -> n + x * 6 - 1;
            case 24 -> n + x * 7 - 1;
            case 25 -> n + x * 8 - 1;
            default -> 0;
        };
    }

    protected static boolean testBit(long value, int bit) {
        // 1 << bit is an int shift, so results are reliable only for bits 0 to 30; the callers in
        // this class pass bits 0 to 2 and 12.
        boolean o = (value & (1 << bit)) != 0;

        return o;
    }

}
