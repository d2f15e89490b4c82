/*
 * Turns SQLDelight queries into in-memory results. Rx extensions stream each row or wrap one
 * optional row, and the executeAs helpers read a cursor to its end into read-only lists and
 * insertion-ordered maps. Every helper closes its cursor through use, even when mapping throws.
 */
package com.melsanor.apputils.persistence

import com.melsanor.apputils.common.util.Optional
import com.squareup.sqldelight.Query
import io.reactivex.Observable
import io.reactivex.Single
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

fun <T : Any> Observable<Query<T>>.mapToRows(): Observable<T> =
        concatMap {
            Observable.create<T> { emitter ->
                it.execute().use { cursor ->
                    while (cursor.next() && !emitter.isDisposed) {
                        emitter.onNext(it.mapper(cursor))
                    }
                }
                emitter.onComplete()
            }
        }

fun <T : Any> Single<Query<T>>.mapToRows(): Observable<T> = toObservable().mapToRows()

inline fun <T : Any, R> Query<out T>.executeAsList(mapper: T.() -> R): List<R> =
        execute().use {
            val result = ArrayList<R>()
            while (it.next()) {
                // this.mapper is the query's own row mapper, which builds T, and the trailing
                // mapper() is the lambda parameter applied to that row to give R.
                result += this.mapper(it).mapper()
            }
            Collections.unmodifiableList(result)
        }

inline fun <T : Any, K> Query<out T>.executeAsMap(keySelector: T.() -> K): Map<K, T> =
        execute().use {
            val result = LinkedHashMap<K, T>()
            while (it.next()) {
                val item = mapper(it)
                val key = item.keySelector()
                // A repeated key overwrites the earlier row, but the key keeps its first insertion
                // position.
                result[key] = item
            }
            Collections.unmodifiableMap(result)
        }

inline fun <T : Any, K, V> Query<out T>.executeAsMap(
        keySelector: T.() -> K,
        valueTransform: T.() -> V
): Map<K, V> =
        execute().use {
            val result = LinkedHashMap<K, V>()
            while (it.next()) {
                val item = mapper(it)
                val key = item.keySelector()
                val value = item.valueTransform()
                result[key] = value
            }
            Collections.unmodifiableMap(result)
        }

inline fun <T : Any, K> Query<out T>.executeAsMultimap(keySelector: T.() -> K): Map<K, List<T>> =
        execute().use {
            val result = LinkedHashMap<K, MutableList<T>>()
            while (it.next()) {
                val item = mapper(it)
                val key = item.keySelector()
                // Rows that share a key collect into one list in cursor order, so keys a, b, a
                // give a=[row1, row3] and b=[row2].
                result.getOrPut(key) {
                    ArrayList<T>()
                }.add(item)
            }
            // Replacing the values of existing keys does not change the map's structure, so this
            // assignment inside the loop is allowed.
            for ((key, list) in result) {
                result[key] = Collections.unmodifiableList(list)
            }
            Collections.unmodifiableMap(result)
        }

inline fun <T : Any, K, V> Query<out T>.executeAsMultimap(
        keySelector: T.() -> K,
        valueTransform: T.() -> V
): Map<K, List<V>> =
        execute().use {
            val result = LinkedHashMap<K, MutableList<V>>()
            while (it.next()) {
                val item = mapper(it)
                val key = item.keySelector()
                val value = item.valueTransform()
                result.getOrPut(key) {
                    ArrayList<V>()
                }.add(value)
            }
            for ((key, list) in result) {
                result[key] = Collections.unmodifiableList(list)
            }
            Collections.unmodifiableMap(result)
        }

fun <T : Any> Observable<Query<T>>.mapToOptional(): Observable<Optional<T>> =
        map {
            // executeAsOneOrNull gives null when there are no rows, and Optional.Empty stands for
            // that because RxJava cannot emit null.
            val value = it.executeAsOneOrNull()
            if (value == null) Optional.Empty else Optional.Present(value)
        }
