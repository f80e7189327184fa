/*
 * Serializable record of one CQS server: id, carrier type, address and port.
 */
package com.eldanex.guagua.bean;

import java.io.Serializable;

public class Cqs implements java.io.Serializable{
	private static final long serialVersionUID = 16846456L;
	public int serverId;
	public int ispType;  //运营商类型
	public String address;
	public int port;
	
	
}
