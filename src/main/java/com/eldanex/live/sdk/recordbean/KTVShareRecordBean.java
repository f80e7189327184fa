/*
 * Carries the fields of a share record; the private constructor leaves the nested Builder as the
 * only way to create one, and RecordBeanFactory pairs it with MODID_SHARE_RECORD.
 */
package com.eldanex.live.sdk.recordbean;

public class KTVShareRecordBean {

	private long uuid;
	private long modid;
	private int roomCate;
	private long uid;
	private long roomid;
	private int channel;
	private String shareId;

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

	public int getChannel() {

		return channel;
	}

	public String getShareId() {

		return shareId;
	}

	private KTVShareRecordBean() {

	}

	public static class Builder {

		/**
		 * Every build() call on a Builder returns this one object, so further setter calls alter
		 * beans already returned.
		 */
		private KTVShareRecordBean target = new KTVShareRecordBean();

		public Builder setUuid(long e) {

			target.uuid = e;
			return this;
		}

		/**
		 * Fixes modid to MODID_SHARE_RECORD; shareId stays null and numeric fields 0 unless set.
		 */
		public Builder setModid() {

			target.modid = KTVRecordConstants.MODID_SHARE_RECORD;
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

		public Builder setChannel(int e) {

			target.channel = e;
			return this;
		}

		public Builder setShareId(String e) {

			target.shareId = e;
			return this;
		}

		public KTVShareRecordBean build() {

			return target;
		}
	}
}
