package com.melsanor.apputils.common.mvp

/**
 * Marks the view that a [Presenter] is attached to.
 */
interface PresenterView
