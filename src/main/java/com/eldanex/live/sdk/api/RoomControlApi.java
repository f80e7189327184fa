package com.eldanex.live.sdk.api;

/**
 * A room's controller (deputy) requests; results are posted on the event bus.
 */
public interface RoomControlApi {

	/** type 0 sets userId as a controller of roomId, 1 removes them; posts a RoomControlStatus tagged with type. */
	void setRoomControl(int type, long userId, long roomId);

	/** The room's controllers, posted as a ControlList. */
	void getRoomControlList(long roomId);
}
