package se.tortetia.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * Convenience method to show loading state, provide data and exception if any.
 * */
fun <T> Flow<T>.asResult(): Flow<Result<T>> {
    return this.map<T, Result<T>> {
        Result.Success(it)
    }
        .onStart {
            emit(Result.Loading)
        }
        .catch {
            // An upstream exception becomes one final Error emission, after which the flow
            // completes.
            emit(Result.Error(it))
        }
}
