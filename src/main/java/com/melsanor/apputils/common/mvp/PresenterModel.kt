package com.melsanor.apputils.common.mvp

/**
 * Marks the model that a [BasePresenter] is built with.
 */
interface PresenterModel
