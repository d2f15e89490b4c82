package com.melsanor.apputils.common.util

import java.util.Random

/**
 * The per-thread generator behind [ThreadLocalRandom], with [next] made public so it can be
 * handed on to.
 */
internal class ActualThreadLocalRandom : Random() {
	public override fun next(bits: Int): Int = super.next(bits)
}
