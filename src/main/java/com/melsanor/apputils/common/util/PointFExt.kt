/*
 * Geometry helpers for two PointF values: signed offsets from this point to the other, the
 * straight-line distance and direction between them, and their midpoint.
 */
package com.melsanor.apputils.common.util

import android.graphics.PointF

fun PointF.distanceX(other: PointF): Float = other.x - x
fun PointF.distanceY(other: PointF): Float = other.y - y
fun PointF.distance(other: PointF): Float = Math.hypot(distanceX(other).toDouble(), distanceY(other).toDouble()).toFloat()
/**
 * The result is in radians in (-π, π]; for example, (0,0) to (0,1) gives atan2(1, 0) = π/2.
 */
fun PointF.angle(other: PointF): Float = Math.atan2(distanceY(other).toDouble(), distanceX(other).toDouble()).toFloat()

fun PointF.focalX(other: PointF): Float = (x + other.x) / 2f
fun PointF.focalY(other: PointF): Float = (y + other.y) / 2f
