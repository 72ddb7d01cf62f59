package com.elvanix.android.getset;

/**
 * An event of the events list (used as a list element type only).
 */
public class LiveEVENT {
}
