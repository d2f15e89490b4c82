/*
 * Declares AuthenticationType as a class with no properties, constructor parameters or methods.
 */
package se.rentavan.feature.bankid.state

class AuthenticationType
