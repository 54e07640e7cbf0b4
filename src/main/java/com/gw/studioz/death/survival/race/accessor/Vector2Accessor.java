/*
 * Follows the same tween contract as the camera accessor, but the two animated floats are a
 * Vector2's x and y, which setValues overwrites in place on the tweened object.
 */
package com.gw.studioz.death.survival.race.accessor;

import com.badlogic.gdx.math.Vector2;

import aurelienribon.tweenengine.TweenAccessor;

 public class Vector2Accessor
   implements TweenAccessor
 {
   public static final int POS_XY = 1;

   @Override
   public final int getValues(Object target, int tweenType, float[] returnValues)
   {
     Vector2 vector = (Vector2)target;
     int returnType = -1;
     switch (tweenType)
     {
     case POS_XY:
         returnValues[0] = vector.x;
         returnValues[1] = vector.y;
       // Reports two values, matching the two slots filled above; unknown types return -1.
       returnType = 2;
       break;
     default:
       assert (false);
     }

     return returnType;
   }

   @Override
   public final void setValues(Object target, int tweenType, float[] newValues)
   {
     Vector2 vector = (Vector2)target;
     switch (tweenType)
     {
     case POS_XY:
         vector.set(newValues[0], newValues[1]);
       break;
     default:
       assert (false);
     }
   }
 }
