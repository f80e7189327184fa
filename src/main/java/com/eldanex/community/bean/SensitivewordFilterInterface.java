package com.eldanex.community.bean;

/**
 * Implementations return true when str contains at least one sensitive word.
 */
public interface SensitivewordFilterInterface {

	/**
	 * 判断是否含有敏感词
	 * @param str 输入字符串
	 * @return true:含有敏感词	false:不含敏感词
	 */
	boolean isContainSensitiveWord(String str);
}
