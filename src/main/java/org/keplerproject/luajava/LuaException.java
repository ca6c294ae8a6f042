/*
 * Checked exception with no state of its own beyond Exception's.
 */
package org.keplerproject.luajava;

public final class LuaException extends Exception
{
}
