/*
 * Stand-in for the analytics service's session listener (see a.java): told once a session is open.
 */
package com.flurry.android;

public interface b {
    void a();
}
