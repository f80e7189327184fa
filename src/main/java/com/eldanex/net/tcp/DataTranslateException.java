/*
 * Checked exception with no message or cause; only its type tells callers what went wrong.
 */
package com.eldanex.net.tcp;

/**
 *@param desc:protocol parser exception
 */
public class DataTranslateException extends Exception {

    private static final long serialVersionUID = -1549549583129122004L;

    public DataTranslateException() {
        super();
    }
}
