/*
 * Holds the fields of a cut-music record, readable only through getters and settable only through
 * the nested Builder because the constructor is private.
 */
package com.eldanex.live.sdk.recordbean;

public class CutMusicRecordBean {

	private long uuid;
	private long modid;
	private long roomid;
	private int roomCate;
	private long uid;
	private long songID;
	private long cutUid;

	private CutMusicRecordBean() {

	}

	public long getUuid() {

		return uuid;
	}

	public long getModid() {

		return modid;
	}

	public long getRoomid() {

		return roomid;
	}

	public int getRoomCate() {

		return roomCate;
	}

	public long getUid() {

		return uid;
	}

	public long getSongID() {

		return songID;
	}

	public long getCutUid() {

		return cutUid;
	}

	public static class Builder {

		/**
		 * One instance per Builder: build() returns this same object, so setter calls after build
		 * still change the bean already returned.
		 */
		private CutMusicRecordBean target = new CutMusicRecordBean();

		public Builder setUuid(long e) {

			target.uuid = e;
			return this;
		}

		/**
		 * Takes no argument and stores MODID_CUTMUSIC_RECORD widened to long; without this call
		 * modid stays 0, as do other unset fields.
		 */
		public Builder setModid() {

			target.modid = KTVRecordConstants.MODID_CUTMUSIC_RECORD;
			return this;
		}

		public Builder setRoomid(long e) {

			target.roomid = e;
			return this;
		}

		public Builder setRoomCate(int e) {

			target.roomCate = e;
			return this;
		}

		public Builder setUid(long e) {

			target.uid = e;
			return this;
		}

		public Builder setSongID(long e) {

			target.songID = e;
			return this;
		}

		public Builder setCutUid(long e) {

			target.cutUid = e;
			return this;
		}

		public CutMusicRecordBean build() {

			return target;
		}
	}
}
