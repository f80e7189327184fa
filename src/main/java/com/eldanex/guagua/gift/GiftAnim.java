package com.eldanex.guagua.gift;

/**
 * The gift animation a ShapeAnimView plays, handed back to its play listener.
 */
public class GiftAnim {
}
