package com.eldanex.base;

/**
 * @see RuntimeException
 */
public class BusinessException extends RuntimeException {
    /**
     * Fixed serialization id; keep it unchanged so serialized instances stay readable.
     */
    private static final long serialVersionUID = 4908057740861418501L;

    /**
     * Set once per instance; every constructor that takes no state sets it to 1.
     */
    public final int state;

    /**
     * Constructs a new {@code BusinessException} that includes the current stack trace.
     */
    public BusinessException() {
        this.state = 1;
    }

    /**
     * Constructs a new {@code BusinessException} with the current stack trace and the
     * specified cause.
     *
     * @param throwable
     *            the cause of this exception.
     */
    public BusinessException(Throwable throwable) {
        super(throwable);
        this.state = 1;
    }

    /**
     * Constructs a new {@code BusinessException} with the current stack trace and the
     * specified detail message.
     *
     * @param detailMessage
     *            the detail message for this exception.
     */
    public BusinessException(String detailMessage) {
        super(detailMessage);
        this.state = 1;
    }

    /**
     * Constructs a new {@code BusinessException} with the current stack trace, the
     * specified detail message and the specified state.
     *
     * @param state
     *            the state of this exception.
     * @param detailMessage
     *            the detail message for this exception.
     */
    public BusinessException(int state, String detailMessage) {
        // Only this constructor and the three-argument one let the caller choose the state.
        super(detailMessage);
        this.state = state;
    }

    /**
     * Constructs a new {@code BusinessException} with the current stack trace and the
     * specified detail message and the specified cause.
     *
     * @param detailMessage
     *            the detail message for this exception.
     * @param throwable
     *            the cause of this exception.
     */
    public BusinessException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.state = 1;
    }

    /**
     * Constructs a new {@code BusinessException} with the current stack trace, the
     * specified detail message, the specified cause, and the specified state.
     *
     * @param state
     *            the state of this exception.
     * @param detailMessage
     *            the detail message for this exception.
     * @param throwable
     *            the cause of this exception.
     */
    public BusinessException(int state, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.state = state;
    }
}
