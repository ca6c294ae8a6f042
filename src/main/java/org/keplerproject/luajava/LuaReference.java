/*
 * Wraps an address value; two references are equal only when both are exactly LuaReference and
 * hold the same address.
 */
package org.keplerproject.luajava;

public class LuaReference
{
   private long address;

   LuaReference()
   {
   }

   protected final long getAddress()
   {
      return address;
   }

   @Override
   public boolean equals(Object aObject)
   {
      boolean result = false;

      if (aObject != null)
      {
         if (aObject == this)
         {
            result = true;
         }
         else
         {
            // The getClass comparison makes any subclass instance unequal, even with a matching
            // address.
            if ((LuaReference.class == aObject.getClass()) && (address == ((LuaReference) aObject).address))
               result = true;
         }
      }

      return result;
   }
}
