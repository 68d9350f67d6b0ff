/*
 * Empty abstract class with no members, so it holds no state and runs no code.
 */
package com.normerio.raffaele;

public abstract class AppMarker {
}
