/*
 * Declares two empty static nested classes, Slot and Mark, with no fields or methods.
 */
package com.eldanex.community.misc;

public class Placeholders {

    public static class Slot {

    }

    public static class Mark {

    }
}
