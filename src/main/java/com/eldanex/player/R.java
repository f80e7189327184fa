package com.eldanex.player;

public final class R {
	private R() {
	}

	public static final class layout {
		private layout() {
		}

		public static final int li_room_video_view = 2131427607;
	}

	public static final class id {
		private id() {
		}

		public static final int li_video_surface_view = 2131296884;
		public static final int video_view_item = 2131297590;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 2131558431;
	}
}
