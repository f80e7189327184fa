/*
 * Plain data holder for the super gift now playing, filled in by its callers.
 */
package com.eldanex.live.sdk.ui.supergift;

/** The super gift playing now: which gift and who sent it (the boat banner names the sender). */
public class SuperGiftInfo {
    public String giftId;
    public String giftName;
    public long userId;
    public String nickname;
}
