/*
 * Module ids for record types; interface fields are implicitly public static final.
 */
package com.eldanex.live.sdk.recordbean;

public interface KTVRecordConstants {

	public String RECORE_UUID = "1111";
	public int MODID_SELECTSING_RECORD = 30001;
	public int MODID_CUTMUSIC_RECORD = 30002;
	public int MODID_OPENMIC_RECORD = 30003;
	public int MODID_SHARE_RECORD = 30004;

}
