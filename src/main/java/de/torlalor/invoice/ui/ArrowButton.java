/*
 * Draws a borderless button with a plus or minus icon and a number, inside a panel whose children
 * are ReceiverPanel instances and whose parent is a JViewport. The number is a one-based position:
 * clicks, presses, drags and releases all act on the ReceiverPanel at index number - 1. A click
 * toggles the collapsed flag, swaps the icon and restacks that panel and every later one under its
 * predecessor. changeState picks the icon pair from the loading type and state, and paintChildren
 * draws the number in a colour taken from the state.
 */
package de.torlalor.invoice.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

/**
 * ArrowButton on which either a collapsing or an expanding arrow is drawn
 */
public class ArrowButton extends JButton implements ActionListener, MouseListener, MouseMotionListener {
  private static final long serialVersionUID = 1L;
  /**
   * Values for state; changeState has icon cases for WHITE, GREEN and RED only, and paintChildren
   * colours the number only for GREEN and RED.
   */
  public static final int STATE_WHITE = 0;
  public static final int STATE_GREEN = 1;
  public static final int STATE_YELLOW = 2;
  public static final int STATE_RED = 3;
  private Icon minusIcon;
  private Icon plusIcon;
  private Icon currentIcon;
  private JPanel panel;
  /**
   * One-based position of the matching ReceiverPanel in panel and also the text drawn on the
   * button, so setNumber changes both which panel receives events and what is painted.
   */
  private int number;
  private boolean collapsed;   // if true show '+' icon otherwise '-'
  private int state = STATE_WHITE;
  private Font font = new Font("Tahoma", Font.BOLD, 13);
  /**
   * Stays null until the first changeState call, which is why the early-return check there tests
   * it for null first.
   */
  private LoadingType loadingType;

  /**
   * The default constructor ArrowButton class
   * @param panel parent panel
   * @param number the number of arrow button
   */
  public ArrowButton(JPanel panel, int number) {
    this.panel = panel;
    this.number = number;
    setFocusPainted(false);
    setContentAreaFilled(false);
    setHorizontalAlignment(SwingConstants.LEFT);
    setBorderPainted(false);
    setBackground(Color.WHITE);
    setBorder(null);
    setOpaque(false);
    minusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/empty_minus.png"));
    plusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/empty_plus.png"));
    currentIcon = minusIcon;
    setBounds(6, 1, 37, 58);
    // The button listens to itself, so clicks toggle it and mouse presses and drags can be passed
    // on to its ReceiverPanel.
    addActionListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  public int getNumber() {
    return number;
  }

  public void setNumber(int number) {
    this.number = number;
  }

  public int getState() {
    return state;
  }

  /**
   * Icons are reloaded only when the loading type or the state changes; a call with the same
   * type and state returns early.
   */
  public void changeState(LoadingType loadingType, int state) {
    if(this.loadingType != null && this.loadingType.equals(loadingType) && this.state == state) {
      return;
    }
    this.loadingType = loadingType;
    this.state = state;
    // loadingType must not be null here, since a switch on a null enum throws
    // NullPointerException; a state with no case in the inner switches keeps the previous icon
    // pair while the state field is still updated.
    switch(loadingType) {
      case EMPTY:
        minusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/empty_minus.png"));
        plusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/empty_plus.png"));
        break;
      case SEARCHABLE:
        switch(state) {
          case STATE_WHITE:
            minusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/s_pdf_red_minus.png"));
            plusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/s_pdf_red_plus.png"));
            break;
          case STATE_GREEN:
            minusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/s_pdf_green_minus.png"));
            plusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/s_pdf_green_plus.png"));
            break;


          case STATE_RED:
            minusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/pdf!_minus.png"));
            plusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/pdf!_plus.png"));
            break;
        }
        break;
      case ZUGFERD:
        switch(state) {
          case STATE_WHITE:
            minusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/zug_red_minus.png"));
            plusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/zug_red_plus.png"));
            break;
          case STATE_GREEN:
            minusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/zug_green_minus.png"));
            plusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/zug_green_plus.png"));
            break;
          case STATE_RED:
            minusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/zug!_minus.png"));
            plusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/zug!_plus.png"));
            break;
        }
        break;

      case OCR:
        switch(state) {
          case STATE_WHITE:
            minusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/ocr_red_minus.png"));
            plusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/s_ocr_red_plus.png"));
            break;
          case STATE_GREEN:
            minusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/ocr_green_minus.png"));
            plusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/ocr_green_plus.png"));
            break;
          case STATE_RED:
            minusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/ocr!_minus.png"));
            plusIcon = new ImageIcon(getClass().getResource("/de/torlalor/invoice/resource/ocr!_plus.png"));
            break;
        }
        break;
      default:
        break;
    }
    // The collapsed flag decides which icon of the new pair is shown, so a state change never
    // expands or collapses the button.
    if(collapsed) {
      currentIcon = plusIcon;
    } else {
      currentIcon = minusIcon;
    }
    repaint();
  }

  @Override
  protected void paintChildren(Graphics g) {
    // For any state other than RED or GREEN, the colour already set on the Graphics is used.
    if(state == STATE_RED) {
      g.setColor(Color.RED.darker());
    } else if(state == STATE_GREEN) {
      g.setColor(Color.GREEN.darker());
    }
    g.setFont(font);
    String text = number + "";
    FontRenderContext frc = new FontRenderContext(new AffineTransform(), true, false);
    TextLayout layout = new TextLayout(text, font, frc);
    Rectangle2D r = layout.getBounds();
    // The width is rounded to the nearest pixel and the text is centred, then shifted 6 pixels
    // left: with a 37-pixel button and a measured width of 7.6, width becomes 8 and x is 18 - 4 -
    // 6 = 8.
    int width = (int) (r.getWidth() + 0.5);
    g.drawString(text, getWidth() / 2 - width / 2 - 6, 53);
    super.paintChildren(g);
  }

  @Override
  public void setText(String text) {
    super.setText(text);
  }

  @Override
  public Icon getIcon() {
    if(currentIcon != null) {
      return currentIcon;
    }
    return super.getIcon();
  }

  @Override
  public void setIcon(Icon icon) {
    // Only replaces the displayed icon; the superclass icon property is left unchanged, and
    // getIcon reports currentIcon instead.
    currentIcon = icon;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The icon is chosen before the flag flips: an expanded button gets the plus icon, a collapsed
    // one the minus icon.
    if(!collapsed) {
      currentIcon = plusIcon;
    } else {
      currentIcon = minusIcon;
    }
    collapsed = !collapsed;
    Component[] components = panel.getComponents();
    // Starting at this button's own panel, its bounds are reapplied unchanged and each later panel
    // is placed directly below its predecessor at its current height; with number 2 and index 1 at
    // y 60 with height 40, index 2 moves to y 100. Every component from index number - 1 on must
    // be a ReceiverPanel, or the cast fails.
    for(int x = number - 1; x < components.length; x++) {
      ReceiverPanel currentPanel = (ReceiverPanel) components[x];
      Rectangle bounds = new Rectangle();
      if(x > number - 1) { // rearrange bounds of next components
        Component component = components[x - 1];
        bounds = new Rectangle(currentPanel.getX(), component.getY() + component.getHeight(), currentPanel.getWidth(), currentPanel.getHeight());
      } else { // don't change current bounds
        bounds = new Rectangle(currentPanel.getX(), currentPanel.getY(), currentPanel.getWidth(), currentPanel.getHeight());
      }
      currentPanel.setBounds(bounds);
    }
    // The panel's parent must be a JViewport; setting the panel as its view again makes the
    // viewport take up the new bounds.
    panel.invalidate();
    ((JViewport) panel.getParent()).setView(panel);
  }

  public boolean isCollapsed() {
    return collapsed;
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    // A drag on the button is handled as a drag on its ReceiverPanel, found by the same index rule
    // as actionPerformed.
    ReceiverPanel clickedPanel = (ReceiverPanel) panel.getComponent(number - 1);
    clickedPanel.mouseDragged(e);
  }

  @Override
  public void mouseMoved(MouseEvent e) {
  }

  @Override
  public void mouseClicked(MouseEvent e) {
  }

  @Override
  public void mousePressed(MouseEvent e) {
    // Press and release are forwarded the same way, so the panel sees a whole press, drag and
    // release sequence even when it starts on the button.
    ReceiverPanel clickedPanel = (ReceiverPanel) panel.getComponent(number - 1);
    clickedPanel.mousePressed(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    ReceiverPanel clickedPanel = (ReceiverPanel) panel.getComponent(number - 1);
    clickedPanel.mouseReleased(e);
  }

  @Override
  public void mouseEntered(MouseEvent e) {
  }

  @Override
  public void mouseExited(MouseEvent e) {
  }
}
