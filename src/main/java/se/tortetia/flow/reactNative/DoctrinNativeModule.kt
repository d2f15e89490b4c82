/*
 * Declares an empty class with an `@Inject` no-argument constructor, so a javax.inject-based
 * injector can create instances without a provider method.
 */
package se.tortetia.flow.reactNative

import javax.inject.Inject

class DoctrinNativeModule
    @Inject
    constructor()
