/*
 * Process-wide singleton holding a new and an old int result, both -1 until set.
 */
package com.eldanex.community.bean;

public class DataBean {

    private static DataBean mDataBean;
    private int newResult = -1;
    private int oldResult = -1;


    private DataBean(){}

    public int getNewResult() {
        return newResult;
    }

    public void setNewResult(int newResult) {
        this.newResult = newResult;
    }

    public int getOldResult() {
        return oldResult;
    }

    public void setOldResult(int oldResult) {
        this.oldResult = oldResult;
    }

    /**
     * Lazy double-checked creation: the lock is taken only while the instance is still null, so
     * later calls return the same object without locking.
     */
    public static DataBean getInstance() {
        if (mDataBean == null) {
            synchronized (DataBean.class) {
                if (mDataBean == null) {
                    mDataBean = new DataBean();
                }
            }
        }
        return mDataBean;
    }
}
