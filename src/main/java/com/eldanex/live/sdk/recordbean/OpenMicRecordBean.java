/*
 * Carries an open-mic record's fields, built only through the nested Builder, which writes
 * straight into one private instance and hands it out from build().
 */
package com.eldanex.live.sdk.recordbean;

public class OpenMicRecordBean {

	private long uuid;
	private long modid;
	private long roomid;
	private int roomCate;
	private long uid;
	private long talkDuration;

	private OpenMicRecordBean() {

	}

	public long getUuid() {

		return uuid;
	}

	public long getModid() {

		return modid;
	}

	public int getRoomCate() {

		return roomCate;
	}

	public long getUid() {

		return uid;
	}

	public long getRoomid() {

		return roomid;
	}

	public long getTalkDuration() {

		return talkDuration;
	}

	public static class Builder {

		private OpenMicRecordBean target = new OpenMicRecordBean();

		public Builder setUuid(long e) {

			target.uuid = e;
			return this;
		}

		/**
		 * Stores MODID_OPENMIC_RECORD; skipping it leaves modid 0, even though RecordBeanFactory
		 * still tags the wrapper with 30003.
		 */
		public Builder setModid() {

			target.modid = KTVRecordConstants.MODID_OPENMIC_RECORD;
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

		public Builder setRoomid(long e) {

			target.roomid = e;
			return this;
		}

		public Builder setTalkDuration(long e) {

			target.talkDuration = e;
			return this;
		}

		public OpenMicRecordBean build() {

			return target;
		}
	}
}
