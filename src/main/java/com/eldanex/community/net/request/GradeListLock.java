/*
 * No instance can be made, so the only monitor this type offers is GradeListLock.class.
 */
package com.eldanex.community.net.request;

/**
 * Monitor held while the goods and grade lists of AppConfig are read.
 */
public final class GradeListLock {

	private GradeListLock() {
	}
}
