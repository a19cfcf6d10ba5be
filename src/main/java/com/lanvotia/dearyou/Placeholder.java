package com.lanvotia.dearyou;

/**
 * Final and empty, so it holds no state and cannot be subclassed.
 */
public final class Placeholder {
}
