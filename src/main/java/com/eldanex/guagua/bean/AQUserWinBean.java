/*
 * Plain public holder for a float amount, a name and a long id.
 */
package com.eldanex.guagua.bean;

public class AQUserWinBean{
    public float money;
    public String name;
    public long uid;
}
