/*
 * Declares a video room's server-side requests: controller management, user and anchor lookups,
 * moderation (kick, ban, silence) and state reports. Implementations post their results as the
 * event-bus beans named in each method's comment, so every call needs a matching subscriber.
 */
package com.eldanex.live.sdk.api;

/**
 * A room's controller (deputy) requests; results are posted on the event bus.
 */
public interface RoomControlApi {

	/** type 0 sets userId as a controller of roomId, 1 removes them; posts a RoomControlStatus tagged with type. */
	void setRoomControl(int type, long userId, long roomId);

	/** The room's controllers, posted as a ControlList. */
	void getRoomControlList(long roomId);

	/** The video room's own calls. The tree says nothing of what start, stop, init and startTimeoutCheck do: they do nothing. */
	void start();

	void stop();

	void init();

	void startTimeoutCheck();

	/** The room's controllers again, posted as a ControlList. */
	void refreshRoomControl(long roomId);

	/** The anchor's takings (in) and pay-outs (out), posted as a UserMoneyInOutRS. */
	void queryAnchorInfo(long anchorId);

	/** The anchor's room card, posted as a RoomUserInfo. */
	void requestRoomInfo(long anchorId);

	/** A user's room card, posted as a RoomUserInfo. */
	void requestUserInfo(long uid);

	/** Whether the signed-in user follows anchorId, posted as a FollowState. */
	void requestFollowState(long anchorId);

	/** The blacklist between the signed-in user and uid (rs 1: the user blocked uid, 2: uid blocked the user), a StrangerResolve. */
	void requestStrangerState(long uid);

	/** type 0 kicks the account out, 1 the device; an AdminOperation tagged 0. */
	void kickUser(long uid, int type, String reason);

	/** Bans uid from anchorId's room (duration 1: 5 min, 2: 1 h, 3: 24 h, 0: for good), a BanClientOperation. */
	void banUser(int duration, long uid, long anchorId);

	/** Silences uid in anchorId's room, an AdminOperation tagged 1. */
	void silenceUser(long uid, long anchorId);

	/**
	 * csId and onMic are passed through as given; no result bean is named for this or the other
	 * report calls.
	 */
	void reportMicState(int csId, boolean onMic);

	void reportLiveState(String state, long roomId, String address, String roomName);

	/**
	 * Takes both the user and room ids, unlike reportStreamState, which carries only a state
	 * string.
	 */
	void reportLiveEnd(long uid, long roomId);

	void reportStreamState(String state);
}
