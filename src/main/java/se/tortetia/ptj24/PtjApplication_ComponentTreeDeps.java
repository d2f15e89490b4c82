/*
 * Has no fields or methods; only its name is declared.
 */
package se.tortetia.ptj24;

public final class PtjApplication_ComponentTreeDeps {
}
