/*
 * Accepts a password only if it has 6 to 16 ASCII letters or digits and is neither all digits nor
 * all letters. For example "abc123" passes; "123456", "abcdef" and "abc12" fail. isValidPassword
 * uses only passwordRule.
 */
package com.eldanex.guagua.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidator {

	static Pattern digitsOnly = Pattern.compile("^[0-9]*$");
	static Pattern lettersOnly = Pattern.compile("^[A-Za-z]+$");
	static Pattern containsDigit = Pattern.compile("[0-9]");
	static Pattern containsLetter = Pattern.compile("[A-Za-z]");
	// 数字和字母组合，长度6-16位
	static Pattern passwordRule = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");

	public static boolean isValidPassword(String password) {
		// Null or empty input returns false before the regex runs.
		if (password == null || password.length() <= 0) {
			return false;
		}
		Matcher m = passwordRule.matcher(password);
		return m.matches();
	}

}
