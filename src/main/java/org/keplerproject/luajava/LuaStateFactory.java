/*
 * Static registry of LuaState objects by slot; each new state takes the lowest null slot or is
 * appended to the list.
 */
package org.keplerproject.luajava;

import java.util.ArrayList;
import java.util.List;

public final class LuaStateFactory
{
   private static final List states = new ArrayList();

   private LuaStateFactory()
   {
   }

   public static synchronized LuaState newLuaState()
   {
      // With slots [A, null, C] the index is 1 and set fills the hole; with [A, B] it is 2 and add
      // appends.
      int index = nextFreeIndex();
      LuaState state = new LuaState(index);
      if (index < states.size())
         states.set(index, state);
      else
         states.add(state);
      return state;
   }

   /** Frees the slot of a closed state for the next one. */
   public static synchronized void removeLuaState(int index)
   {
      // An index beyond the list throws IndexOutOfBoundsException from set.
      states.set(index, null);
   }

   private static synchronized int nextFreeIndex()
   {
      int theIndex;
      for (theIndex = 0; theIndex < states.size(); theIndex++)
      {
         if (states.get(theIndex) == null)
         {
            break;
         }
      }
      return theIndex;
   }
}
