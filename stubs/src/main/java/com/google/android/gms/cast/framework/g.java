package com.google.android.gms.cast.framework;

/**
 * Stand-in for Cast's session listener (name and callbacks as the app calls them).
 */
public interface g {
    /** Session starting. */
    void a();

    /** Session started. */
    void b();

    /** Session start failed. */
    void c();

    /** Session ending. */
    void d();

    /** Session ended. */
    void e();

    /** Session resuming. */
    void f();

    /** Session resumed. */
    void g();

    /** Session resume failed. */
    void h();

    /** Session suspended. */
    void i();
}
