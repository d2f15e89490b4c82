package se.tortetia.common

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import javax.inject.Qualifier

/**
 * Marks a Coroutine that is not bound to any lifecycle component, and should live until the application is killed.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class GlobalScope
