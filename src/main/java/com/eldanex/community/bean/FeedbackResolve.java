package com.eldanex.community.bean;

/**
 * Answer to a feedback submission (nothing to read); its tag names the screen that sent it.
 */
public class FeedbackResolve extends BaseBean {
}
