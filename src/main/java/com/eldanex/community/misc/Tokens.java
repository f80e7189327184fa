/*
 * Declares two empty static nested classes, Token and Sentinel, with no fields or methods.
 */
package com.eldanex.community.misc;

public class Tokens {

    public static class Token {

    }

    public static class Sentinel {

    }
}
