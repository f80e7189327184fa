/*
 * BaseBean subclass with no fields or overrides of its own.
 */
package com.eldanex.guagua.bean.sc;

import com.eldanex.community.bean.BaseBean;

public class ScGaveAppleGift extends BaseBean {

}
