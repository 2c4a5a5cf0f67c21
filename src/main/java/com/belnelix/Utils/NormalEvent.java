/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.belnelix.Utils;

public class NormalEvent {
}
