package com.huawei.PEPlayerInterface;

/**
 * Stand-in for the PE engine's report of a segment download, passed on through a player's info listener. The
 * stand-in engine downloads nothing, so it never sends one.
 */
public class PESegDownInfo {
}
