/*
 * Holds a select-sing record with song ids and names, room details and durations, filled in
 * through the nested Builder and wrapped by RecordBeanFactory under MODID_SELECTSING_RECORD; the
 * bean itself has getters only.
 */
package com.eldanex.live.sdk.recordbean;

public class SelectSingRecordBean {

	private long uuid;
	private long modid;
	/**
	 * ctime and the two durations are plain longs in whatever units the caller supplies; nothing
	 * here converts them.
	 */
	private long ctime;
	private int roomCate;
	private long uid;
	private long songID;
	/**
	 * isSong is an int passed through unchanged; no range check is applied.
	 */
	private int isSong;
	private long songDuration;
	private long singerDuration;
	private long roomid;
	private String songName;
	private String starName;

	private SelectSingRecordBean() {

	}

	/**
	 * Field-by-field copy; Strings are immutable, so the copy does not change when the source is
	 * later altered through its Builder.
	 */
	private SelectSingRecordBean(SelectSingRecordBean e) {

		this.uuid = e.uuid;
		this.modid = e.modid;
		this.ctime = e.ctime;
		this.roomCate = e.roomCate;
		this.uid = e.uid;
		this.songID = e.songID;
		this.isSong = e.isSong;
		this.songDuration = e.songDuration;
		this.singerDuration = e.singerDuration;
		this.roomid = e.roomid;
		this.songName = e.songName;
		this.starName = e.starName;
	}

	public long getUuid() {

		return uuid;
	}

	public long getModid() {

		return modid;
	}

	public long getCtime() {

		return ctime;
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

	public int getIsSong() {

		return isSong;
	}

	public long getSongDuration() {

		return songDuration;
	}

	public long getSingerDuration() {

		return singerDuration;
	}

	public String getSongName() {

		return songName;
	}

	public String getStarName() {

		return starName;
	}

	public long getRoomid() {

		return roomid;
	}

	public static class Builder {

		/**
		 * Single target per Builder: build() returns it directly rather than a copy, so reusing a
		 * Builder after build mutates the earlier result.
		 */
		private SelectSingRecordBean target = new SelectSingRecordBean();

		public Builder setUuid(long e) {

			target.uuid = e;
			return this;
		}

		/**
		 * Writes MODID_SELECTSING_RECORD (30001) into the long modid; omit it and the JSON from
		 * BaseRecord.getParams carries modid 0 inside module.
		 */
		public Builder setModid() {

			target.modid = KTVRecordConstants.MODID_SELECTSING_RECORD;
			return this;
		}

		public Builder setCtime(long e) {

			target.ctime = e;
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

		public Builder setIsSong(int e) {

			target.isSong = e;
			return this;
		}

		public Builder setSongDuration(long e) {

			target.songDuration = e;
			return this;
		}

		public Builder setSingerDuration(long e) {

			target.singerDuration = e;
			return this;
		}

		public Builder setSongName(String e) {

			target.songName = e;
			return this;
		}

		public Builder setStarName(String e) {

			target.starName = e;
			return this;
		}

		public Builder setRoomid(long e) {

			target.roomid = e;
			return this;
		}

		public SelectSingRecordBean build() {

			return target;
		}
	}

}
