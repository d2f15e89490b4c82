/*
 * Represents an outcome as success with data, a failure holding its Throwable, or loading.
 */
package se.tortetia.core

sealed interface Result<out T> {
    data class Success<T>(
        val data: T,
    ) : Result<T>
    data class Error(val exception: Throwable) : Result<Nothing>
    data object Loading : Result<Nothing>
}
