package org.ixnefen.luajava;

import java.util.ArrayList;
import java.util.List;

public final class LuaStateFactory
{
   /**
    * A state's position in this list is the index passed to its LuaState constructor.
    */
   private static final List states = new ArrayList();

   private LuaStateFactory()
   {
   }

   public static synchronized LuaState newLuaState()
   {
      int index = nextFreeIndex();
      LuaState state = new LuaState(index);
      states.add(index, state);
      return state;
   }

   /**
    * Returns the first index holding null, or the list size when no slot is null.
    */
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
