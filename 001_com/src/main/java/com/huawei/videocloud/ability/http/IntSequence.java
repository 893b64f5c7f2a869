package com.huawei.videocloud.ability.http;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out increasing numbers to tag requests in the log, e.g. "Wraper-12".
 */
public final class IntSequence {
	private static final IntSequence INSTANCE = new IntSequence();

	private final AtomicInteger counter = new AtomicInteger();

	private IntSequence() {
	}

	public static IntSequence getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the prefix joined with the next number of the sequence.
	 */
	public String generateSequence(String prefix) {
		return prefix + "-" + counter.incrementAndGet();
	}
}
