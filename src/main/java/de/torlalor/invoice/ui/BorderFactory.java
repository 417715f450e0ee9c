/*
 * Holds translucent blue, green and orange colour pairs, alpha 20 for the light and 64 for the
 * dark ones, and builds RoundedBorder instances from a colour, thickness and radius.
 */
package de.torlalor.invoice.ui;

import java.awt.Color;

public class BorderFactory {
  public static final Color lightBlue = new Color(0, 128, 255, 20);
  public static final Color darkBlue = new Color(0, 98, 225, 64);
  public static final Color lightGreen = new Color(0, 255, 0, 20);
  public static final Color darkGreen = new Color(0, 225, 0, 64);
  public static final Color lightOrange = new Color(255, 200, 0, 20);
  public static final Color darkOrange = new Color(225, 170, 0, 64);

  public static RoundedBorder createRoundedLineBorder(Color color, int thickness, int radius) {
    return new RoundedBorder(color, thickness, radius);
  }

}
