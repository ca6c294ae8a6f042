package org.keplerproject.luajava;

import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.JsePlatform;
import org.luaj.vm2.lib.jse.LuajavaLib;

/**
 * A Lua state with the luajava stack calls this app uses, run by luaj (org.luaj:luaj-jse). Scripts
 * reach Java classes through luaj's luajava library (luajava.bindClass).
 */
public class LuaState {
	public static final Integer LUA_GLOBALSINDEX = Integer.valueOf(-10002);

	private Globals globals;
	private final List<LuaValue> stack = new ArrayList<LuaValue>();
	private final int stateId;

	/** index: the state's slot in LuaStateFactory. */
	LuaState(int index) {
		stateId = index;
	}

	/** Frees the state and its slot in LuaStateFactory (lua_close). */
	public void close() {
		LuaStateFactory.removeLuaState(stateId);
		globals = null;
		stack.clear();
	}

	/** Opens the standard libraries (luaL_openlibs), luajava among them. */
	public void openLibs() {
		globals = JsePlatform.standardGlobals();
		globals.load(new AppLuajavaLib());
	}

	/**
	 * luaj's luajava looks classes up in the system class loader, which does not hold the app's
	 * classes: this one uses the app's loader.
	 */
	public static class AppLuajavaLib extends LuajavaLib {
		@Override
		protected Class classForName(String name) throws ClassNotFoundException {
			return Class.forName(name, true, LuaState.class.getClassLoader());
		}
	}

	/** Loads and runs a script file; 0 on success, 1 on error (luaL_dofile). */
	public int LdoFile(String fileName) {
		try {
			globals.loadfile(fileName).call();
			return 0;
		} catch (LuaError e) {
			stack.add(LuaValue.valueOf(e.getMessage()));
			return 1;
		}
	}

	/** Pushes t[key]; only the globals table is supported. */
	public void getField(int tableIndex, String key) {
		stack.add(globals.get(key));
	}

	public void pushString(String s) {
		stack.add(LuaValue.valueOf(s));
	}

	/**
	 * Protected call of the function below the top three values with those three arguments,
	 * leaving one result (or the error message) on the stack; 0 on success.
	 */
	public int pcall() {
		int base = stack.size() - 4;
		LuaValue fun = stack.get(base);
		Varargs args = LuaValue.varargsOf(stack.subList(base + 1, base + 4).toArray(new LuaValue[3]));
		stack.subList(base, base + 4).clear();
		try {
			stack.add(fun.invoke(args).arg1());
			return 0;
		} catch (LuaError e) {
			stack.add(LuaValue.valueOf(String.valueOf(e.getMessage())));
			return 2;
		}
	}

	/** Pops the top value into t[key]; only the globals table is supported. */
	public void setField(int tableIndex, String key) {
		globals.set(key, stack.remove(stack.size() - 1));
	}

	public LuaObject getLuaObject(String globalName) {
		return new LuaObject(globals.get(globalName));
	}
}
