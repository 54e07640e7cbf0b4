/*
 * Lets the Universal Tween Engine animate an OrthographicCamera's x and y. The engine reads the
 * start values through getValues, then writes each interpolated pair back through setValues.
 */
package com.gw.studioz.death.survival.race.accessor;

import com.badlogic.gdx.graphics.OrthographicCamera;

import aurelienribon.tweenengine.TweenAccessor;

 public class CameraAccessor
   implements TweenAccessor
 {
   public static final int POS_XY = 1;

   @Override
   public final int getValues(Object target, int tweenType, float[] returnValues)
   {
     OrthographicCamera camera = (OrthographicCamera)target;
     int returnType = -1;

     switch (tweenType)
     {
     // For POS_XY, returnValues must hold at least two floats.
     case POS_XY:
       returnValues[0] = camera.position.x;
       returnValues[1] = camera.position.y;
       // The engine interpolates this many slots of returnValues, so 2 matches the two writes
       // above; unknown types keep -1.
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
     OrthographicCamera camera = (OrthographicCamera)target;

     switch (tweenType)
     {
     case POS_XY:
         // z is set to 0 on every step, and the camera's matrices are not recomputed here, so the
         // move shows only after camera.update() runs.
         camera.position.set(newValues[0], newValues[1], 0.0f);
       break;
     default:
       assert (false);
     }
   }
 }
