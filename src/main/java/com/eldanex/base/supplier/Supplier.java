/*
 * Factory whose create call may fail with the same three JCA exceptions that ObjectPool.acquire
 * passes on.
 */
package com.eldanex.base.supplier;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public interface Supplier<R> {
    R create() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException;
}
