package com.melsanor.apputils.common.util

/**
 * A simple [Optional] type similar to Java's [java.util.Optional] or [com.melsanor.apputils.common.util.Optional].
 *
 * @property value The contained value or `null` if empty.
 */
sealed class Optional<out T : Any> {

    /**
     * Is `true` when optional currently has a value.
     */
    val isPresent: Boolean
        get() = this is Present<T>

    /**
     * Gets wrapped value.
     * Throws [NoSuchElementException] if [Empty].
     */
    @Deprecated("Use value!!", ReplaceWith("value!!"), DeprecationLevel.ERROR)
    fun get(): T = value ?: throw NoSuchElementException("No value present")

    /**
     * Filters [value].
     */
    fun filter(predicate: (T) -> Boolean): Optional<T> =
        if (this is Present && predicate(value)) this
        else Optional.Empty

    /**
     * Maps [Present] value to another value.
     * Note that [mapper] won't touch [Empty].
     */
    inline fun <U : Any> map(mapper: (T) -> U): Optional<U> =
        value?.let { Present(mapper.invoke(it)) } ?: Optional.Empty

    /**
     * Maps a value to another [Optional].
     */
    fun <U : Any> flatMap(mapper: (T) -> Optional<U>): Optional<U> =
        value?.let { mapper.invoke(it) } ?: Optional.Empty

    /**
     * Returns [value] if not `null`.
     * Otherwise returns result of [other] closure.
     */
    @Deprecated("Use value ?: other()", ReplaceWith("value ?: other() as T"), DeprecationLevel.ERROR)
    fun orElseGet(other: () -> Any?): T =
        value ?: other.invoke() as T

    @Deprecated("Use value", ReplaceWith("value"), DeprecationLevel.ERROR)
    fun unwrap(): T? = value

    /**
     * Returns [value] if not `null`.
     * Otherwise throws what result of [exceptionSupplier] returns.
     */
    @Deprecated("Use value ?: throw exceptionSupplier()", ReplaceWith("value ?: throw exceptionSupplier()"), DeprecationLevel.ERROR)
    fun <X : Throwable> orElseThrow(exceptionSupplier: () -> X): T =
        value ?: throw exceptionSupplier.invoke()

    /**
     * The class check keeps Empty from equaling any Present. Two Presents are equal when their
     * values are equal.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (other is Optional<*> && this::class == other::class && this.value == other.value)

    /**
     * Empty hashes to 0 and Present hashes as its value, which matches equals().
     */
    override fun hashCode(): Int = value?.hashCode() ?: 0

    abstract override fun toString(): String

    /**
     * component1() allows destructuring, e.g. `val (v) = opt` gives null for Empty.
     */
    abstract val value: T?
    abstract operator fun component1(): T?

    /**
     * Empty value.
     */
    object Empty : Optional<Nothing>() {

        // A fixed string, because Empty holds no value.
        override fun toString(): String = "Optional.Empty"

        override val value: Nothing?
            get() = null

        override fun component1(): Nothing? = null
    }

    /**
     * Value is present.
     */
    class Present<out T : Any>(override val value: T) : Optional<T>() {

        /**
         * Shows the value, e.g. "Optional[42]".
         */
        override fun toString(): String = "Optional[$value]"

        /**
         * Narrows the return type to non-null T for Present.
         */
        override operator fun component1(): T = value
    }

    /**
     * Optional(null) gives Empty and Optional(5) gives Present(5).
     */
    companion object {

        /**
         * Creates optional with provided value.
         * Translates a `null` argument to [Empty].
         */
        @JvmStatic
        inline operator fun <T : Any> invoke(value: T?): Optional<T> =
            value?.let { Present(it) } ?: Empty

        /**
         * Returns an empty optional.
         */
        @JvmStatic
        fun <T : Any> empty(): Optional<T> = Empty

        @Deprecated("Use the invoke operator or Optional.Present", ReplaceWith("Optional(value)"), DeprecationLevel.ERROR)
        @JvmStatic
        fun <T : Any> ofNotNull(value: T): Optional<T> = Present(value)

        @Deprecated("Use the invoke operator", ReplaceWith("Optional(value)"), DeprecationLevel.ERROR)
        @JvmStatic
        fun <T : Any> ofNullable(value: T?): Optional<T> = value?.let { Present(it) } ?: Empty
    }
}
