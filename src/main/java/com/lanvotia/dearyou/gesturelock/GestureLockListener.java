/*
 * Callback interface that GestureLockView calls once for each released stroke that touched at
 * least one dot.
 */
package com.lanvotia.dearyou.gesturelock;

/**
 * Receives a finished pattern of GestureLockView: the pattern itself in setting mode, otherwise
 * whether it matches the key.
 */
public interface GestureLockListener {

    void onPatternDrawn(String pattern);

    void onPatternVerified(boolean ok);
}
