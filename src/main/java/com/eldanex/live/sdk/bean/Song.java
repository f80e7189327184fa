/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.eldanex.live.sdk.bean;

public class Song {
}
