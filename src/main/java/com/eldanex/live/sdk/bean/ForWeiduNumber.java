/*
 * Class with no fields and only a no-argument constructor.
 */
package com.eldanex.live.sdk.bean;

public class ForWeiduNumber {

    public ForWeiduNumber() {
        super();
    }
}
