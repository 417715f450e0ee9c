/*
 * Draws a rounded rectangle border with a configurable color, stroke thickness and corner radius,
 * inset from the edges by the thickness; the no-argument constructor leaves the color null.
 */
package de.torlalor.invoice.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.border.AbstractBorder;

/**
 * Ce bordure s'appele Rounded Border.
 * Il peut être paramétrable par deux critères:
 * * L'épaisseur 
 * * Le rayon
 *
 */
public class RoundedBorder extends AbstractBorder {
	private Color color;
	private int thickness;
	private int radius;

	public RoundedBorder() {
		thickness = 1;
		radius = 10;
	}

	public RoundedBorder(Color color, int thickness, int radius) {
		this.color = color;
		this.thickness = thickness;
		this.radius = radius;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(color);
		g2d.setStroke(new BasicStroke(thickness));
		// With thickness 1 on a 100×30 area at (0,0), the rectangle starts at (1,0) and measures
		// 98×29, with corner radius 10.
		g2d.drawRoundRect(
				x + thickness,
				y + thickness - 1,
				width - thickness * 2,
				height - thickness * 2 + 1,
				radius,
				radius);
	}
}
