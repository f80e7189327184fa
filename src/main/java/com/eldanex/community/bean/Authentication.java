/*
 * Empty subclass of this package's BaseBean; it adds no fields or parsing.
 */
package com.eldanex.community.bean;

public class Authentication extends BaseBean {
	
}
