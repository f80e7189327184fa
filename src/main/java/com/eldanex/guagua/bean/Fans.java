/*
 * Mutable holder for one fan entry with a getter and setter per field; FansList fills it from each
 * list object.
 */
package com.eldanex.guagua.bean;

public class Fans {
	private int fans_Id;
	private int fans_index;
	private String fans_name;
	/**
	 * Declared long, although FansList supplies it from an int read of coins.
	 */
	private long fans_ggbi;
	private int fans_headId;
	
	
	public int getFans_headId() {
		return fans_headId;
	}
	public void setFans_headId(int fans_headId) {
		this.fans_headId = fans_headId;
	}
	public int getFans_Id() {
		return fans_Id;
	}
	public void setFans_Id(int fans_Id) {
		this.fans_Id = fans_Id;
	}
	public int getFans_index() {
		return fans_index;
	}
	public void setFans_index(int fans_index) {
		this.fans_index = fans_index;
	}
	public String getFans_name() {
		return fans_name;
	}
	public void setFans_name(String fans_name) {
		this.fans_name = fans_name;
	}
	public long getFans_ggbi() {
		return fans_ggbi;
	}
	public void setFans_ggbi(long fans_ggbi) {
		this.fans_ggbi = fans_ggbi;
	}
	
	
	
	
}
