/*
 * Keeps a field zoom factor on a fixed, sorted set of steps. scaleIn moves to the next step above
 * the given value and scaleOut moves to the next step below it. Both pass the result through
 * scale, which clamps it to the range MINIMUM_SCALE to MAXIMUM_SCALE. Each lookup clones the
 * shared SCALE_VALUES set and inserts the current value into the copy, so the lookups leave the
 * shared set unchanged. createFieldScaleModel builds a combo box model of the three field-scale
 * actions taken from an ActionMap.
 */
package de.torlalor.invoice.ui;

import de.torlalor.invoice.ICibApplication;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;

public class FieldScaleTracker
{
     public static final float MINIMUM_SCALE = 1.0f;
     public static final float MAXIMUM_SCALE = 2.0f;
     
     /**
      * Sorted steps built from the three ICibApplication scale constants. The TreeSet orders them
      * and drops duplicates, and the step lookups below depend on that ordering.
      */
     public static final TreeSet SCALE_VALUES;
     static {
          SCALE_VALUES = new TreeSet();
          SCALE_VALUES.add( ICibApplication.SCALE_1 );
          SCALE_VALUES.add( ICibApplication.SCALE_1_5 );
          SCALE_VALUES.add( ICibApplication.SCALE_2 );
     }
     
     /**
      * Clamps value into [MINIMUM_SCALE, MAXIMUM_SCALE]: anything at or below the minimum becomes
      * the minimum, anything at or above the maximum becomes the maximum, and values in between
      * come back unchanged.
      */
     public float scale(float value, Rectangle bounds, Point point)
     {  
          if (value <= MINIMUM_SCALE)
          {
               value = MINIMUM_SCALE;
          }
          else if (value >= MAXIMUM_SCALE)
          {
               value = MAXIMUM_SCALE;
          }

          return value;
     }

     public float scaleIn(float originValue, Rectangle bounds, Point point)
     {
          float value = originValue;
          Float tempValue = new Float(value);
          // Works on a copy, so inserting the probe value does not alter SCALE_VALUES.
          TreeSet treeSet = (TreeSet)SCALE_VALUES.clone();
          Object[] temp;
          // add returns true only when the value is not already a step. In that case tailSet holds
          // the value itself followed by the higher steps, so temp[1] is the next step up. For
          // example, with steps a<b<c and a value between a and b, temp is [value, b, c] and the
          // result is b. If nothing lies above, last() is the value itself, which scale then
          // clamps.
          if (treeSet.add(tempValue))
          {
               temp = treeSet.tailSet(tempValue).toArray();
               if (temp.length == 1)
                    tempValue = (Float)treeSet.last();
               else
                    tempValue = (Float)temp[1];
          }
          else
          {
               // The value is already a step, so tailSet starts with it and temp[1] is the
               // following step. At the top step only temp[0] exists, and the value stays where it
               // is.
               temp = treeSet.tailSet(tempValue).toArray();
               if (temp.length == 1)
                    tempValue = (Float)temp[0];
               else
                    tempValue = (Float)temp[1];
          }
          treeSet = null;
          temp = null;
          value = tempValue.floatValue();
          return scale(value, bounds, point);
     }

     public float scaleOut(float originValue, Rectangle bounds, Point point)
     {
          float value = originValue;
          Float tempValue = new Float(value);
          TreeSet treeSet = (TreeSet)SCALE_VALUES.clone();
          if (treeSet.add(tempValue))
          {
               // headSet holds the steps strictly below the value, so its last element is the next
               // lower step. For a value equal to step b of a<b<c, that step is a.
               SortedSet temp = treeSet.headSet(tempValue);
               if (temp.isEmpty())
                    treeSet.first();
               else
                    tempValue = (Float)temp.last();
          }
          else
          {
               SortedSet temp = treeSet.headSet(tempValue);
               if (temp.isEmpty())
                    treeSet.first();
               else
                    tempValue = (Float)temp.last();
          }
          treeSet = null;
          value = tempValue.floatValue();
          return scale(value, bounds, point);
     }

     static public DefaultComboBoxModel createFieldScaleModel(final ActionMap actions)
     {
          // setSelectedItem expects a ScaleFactorAction and selects the ActionMap entry whose key
          // matches the action's factor. As a result, any action reporting 1.0, 1.5 or 2.0 selects
          // the model's own list entry, while other factors leave the selection unchanged.
          DefaultComboBoxModel result = new DefaultComboBoxModel(){
               public void setSelectedItem(Object anObject)
               {
                    if( ((ScaleFactorAction)anObject).getScaleFactor() == 1.0f )
                    {
                         super.setSelectedItem(actions.get("JCibAction.fieldscale1"));
                    }
                    else if( ((ScaleFactorAction)anObject).getScaleFactor() == 1.5 )
                    {
                         super.setSelectedItem(actions.get("JCibAction.fieldscale1_5"));
                    }
                    else if( ((ScaleFactorAction)anObject).getScaleFactor() == 2.0f )
                    {
                         super.setSelectedItem(actions.get("JCibAction.fieldscale2"));
                    }
               }
          };
          // Entries are added in ascending factor order, using the same keys that setSelectedItem
          // checks.
          result.addElement(actions.get("JCibAction.fieldscale1"));
          result.addElement(actions.get("JCibAction.fieldscale1_5"));
          result.addElement(actions.get("JCibAction.fieldscale2"));
          return result;
     }  
}
