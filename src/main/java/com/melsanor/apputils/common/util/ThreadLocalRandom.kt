/*
 * A java.util.Random singleton that forwards generation to a per-thread ActualThreadLocalRandom
 * held by the threadLocal delegate, so each thread draws from its own instance. Ranged methods
 * build on nextInt, nextLong and nextDouble, and setSeed is refused once construction is done.
 */
package com.melsanor.apputils.common.util

import java.util.Random

@Deprecated(
	message = "Use Kotlin's Random",
	replaceWith = ReplaceWith("Random", "kotlin.random.Random"),
	level = DeprecationLevel.ERROR
)
object ThreadLocalRandom : Random() {
	private val actualRandom: ActualThreadLocalRandom by threadLocal { ActualThreadLocalRandom() }

	// Still false while Random's constructor calls setSeed, so that call is allowed
	private var isInitialized: Boolean = true

	override fun setSeed(seed: Long): Unit =
		if (isInitialized) throw UnsupportedOperationException()
		else Unit

	override fun next(bits: Int): Int = actualRandom.next(bits)

	override fun nextLong(): Long = actualRandom.nextLong()

	override fun nextInt(bound: Int): Int = actualRandom.nextInt(bound)

	override fun nextDouble(): Double = actualRandom.nextDouble()

	override fun nextBytes(bytes: ByteArray): Unit = actualRandom.nextBytes(bytes)

	override fun nextGaussian(): Double = actualRandom.nextGaussian()

	override fun nextInt(least: Int, bound: Int): Int {
		require(least < bound)
		// The result lies in [least, bound), e.g. least 5 and bound 8 give nextInt(3) + 5, so 5 to
		// 7.
		return nextInt(bound - least) + least
	}

	/**
	 * An inclusive range becomes an exclusive bound by adding 1 to last.
	 */
	inline fun nextInt(range: IntRange) = nextInt(range.first, range.last + 1)

	override fun nextLong(bound: Long): Long {
		require(bound > 0) { "n must be positive" }

		var offset = 0L
		var n = bound
		// Narrow the range two bits at a time until it fits in an Int
		while (n >= Int.MAX_VALUE) {
			val bits = next(2)
			var half = n ushr 1
			// The higher bit picks whether the kept part is the smaller or larger half, and a
			// clear lower bit moves the offset past the other part.
			if (bits and 2 != 0) {
				half = n - half
			}
			if (bits and 1 == 0) {
				offset += n - half
			}
			n = half
		}

		return offset + nextInt(n.toInt())
	}

	override fun nextLong(least: Long, bound: Long): Long {
		require(least < bound)
		return nextLong(bound - least) + least
	}

	inline fun nextLong(range: LongRange) = nextLong(range.first, range.last + 1)

	override fun nextDouble(n: Double): Double {
		require(n > 0) { "n must be positive" }
		return nextDouble() * n
	}

	override fun nextDouble(least: Double, bound: Double): Double {
		require(least < bound)
		return least + (bound - least) * nextDouble()
	}
}
