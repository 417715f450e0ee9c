/*
 * Paints a button with a vertical gradient from its background colour down to a darker shade, with
 * white text when enabled and dark grey when disabled. The background lives in its own field: the
 * constructor brightens the given colour by the pass count, setSelectedIcon switches it to yellow,
 * and pressing the button switches it to the light green highlight.
 */
package de.torlalor.invoice.ui;

import de.torlalor.invoice.util.ColorUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

class GradientButton extends JButton implements ActionListener {
  Color background;

  Color highlightColor = BorderFactory.lightGreen;

  public GradientButton(Action a, Color background, int pass) {
    super(a);
    setOpaque(false);
    setContentAreaFilled(false);
    setBorderPainted(true);
    setFocusPainted(false);
    setIcon(null);
    setPreferredSize(new Dimension(28, 40));

    this.background = shade(background, pass);
  }

  @Override
  public Color getForeground() {
    if(isEnabled()) {
      return Color.WHITE;
    }

    return Color.GRAY.darker();
  }

  @Override
  public void setSelectedIcon(final Icon icon) {
    setBackground(ColorUtil.COLOR_SEPA_YELLOW);
    super.setSelectedIcon(icon);
  }

  @Override
  public void setBackground(Color color) {
    // Stores the colour only in this class's field without calling the superclass, so
    // getBackground and paintComponent see it but no repaint is requested here.
    this.background = color;
  }

  @Override
  public Color getBackground() {
    return background;
  }

  // Raises the brightness of the color by 0.15 per pass, up to full brightness
  private Color shade(Color color, int pass) {
    final float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
    // Brightness 0.5 with pass 2 becomes 0.8; with pass 4 the sum 1.1 is capped to 1.
    final int opaqueRGB = Color.HSBtoRGB(hsb[0], hsb[1], (float) Math.min(1, hsb[2] + pass * 0.15));

    // Only the red, green and blue bytes are kept, so the returned colour is fully opaque.
    return new Color((opaqueRGB >> 16) & 0xFF, (opaqueRGB >> 8) & 0xFF, opaqueRGB & 0xFF);
  }

  @Override
  public void paintComponent(final Graphics g) {
    final Graphics2D g2d = (Graphics2D) g;
    final Color color1 = getBackground();
    final Color color2 = color1.darker();
    final int width = getWidth();
    final int height = getHeight();

    final GradientPaint gp = new GradientPaint(0, 0, color1, 0, height, color2);
    g2d.setPaint(gp);
    g2d.fillRect(0, 0, width, height);
    super.paintComponent(g);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Because setBackground requests no repaint, the button lays itself out, validates its parent
    // and repaints to show the highlight.
    setBackground(highlightColor);
    doLayout();
    Container c = getParent();
    c.validate();
    repaint();
  }
}
