package org.keplerproject.luajava;

import org.luaj.vm2.LuaValue;

/** A Lua value read from a LuaState. */
public class LuaObject {
	private final LuaValue value;

	LuaObject(LuaValue value) {
		this.value = value;
	}

	/** The value as a number, 0 when it is none (lua_tonumber). */
	public double getNumber() {
		return value.todouble();
	}
}
