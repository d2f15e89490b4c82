package com.melsanor.apputils.common.util

/**
 * A comparator that is sequentially comparing object A and object B with all supplied Comparators.
 * When the first non equality exists that will be the returned result of the compare(a, b) call.
 */
class UnifiedComparator<T> : Comparator<T> {

    /**
     * Never empty; both constructors require at least one comparator.
     */
    private val comparators: Array<out Comparator<T>>

    constructor(vararg comparators: Comparator<T>) {
        require(comparators.isNotEmpty()) { "At least one comparator must be given" }
        this.comparators = comparators
    }

    constructor(comparators: Collection<Comparator<T>>) {
        require(comparators.isNotEmpty()) { "At least one comparator must be given" }
        this.comparators = comparators.toTypedArray()
    }

    /**
     * Comparators are tried in order, and the first non-zero result wins. For example, with
     * (byName, byAge), equal names fall through to byAge. The result is 0 only if all comparators
     * return 0.
     */
    override fun compare(lhs: T, rhs: T): Int {
        comparators.forEach {
            val comp = it.compare(lhs, rhs)
            if (comp != 0) {
                return comp
            }
        }

        return 0
    }
}
