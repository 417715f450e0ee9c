/*
 * Moves and resizes one ReceiverPanel from start bounds to end bounds by linear interpolation over
 * DURATION milliseconds. start uses the shared ReceiverPanel.scheduler to post animate to the
 * Swing event thread repeatedly. Each animate call disables the panel's button, resets startTime
 * and starts a Swing Timer that sets the interpolated bounds and re-sets the viewport view; when
 * the time is up that timer stops itself and re-enables the button.
 */
package de.torlalor.invoice.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/*
 * Animator for receiver panel changing its bounds continuously
 */
class PanelAnimator {

  /**
   * Both the span that delta is measured against and the delay after which start cancels its
   * repeated posting.
   */
  public static final int DURATION = 50; // milliseconds

  private ReceiverPanel panel;
  private Rectangle startBounds;
  private Rectangle endBounds;
  /**
   * Shared by every timer this animator starts; each animate call resets it, so all running timers
   * measure elapsed time from the latest call.
   */
  private long startTime;

  public PanelAnimator(ReceiverPanel panel, JPanel panels, Rectangle startBounds, Rectangle endBounds) {
    this.panel = panel;
    this.startBounds = startBounds;
    this.endBounds = endBounds;
  }

  public void start() {
    Runnable animation = new Runnable() {
      @Override
      public void run() {
        animate();
      }
    };

    // Runs animate on the event thread every 10 ms starting at 10 ms, and cancels that repetition
    // after DURATION; each run of animate starts its own Swing Timer.
    final ScheduledFuture<?> animatorFuture = ReceiverPanel.scheduler.scheduleAtFixedRate(new Runnable() {
      @Override
      public void run() {
        SwingUtilities.invokeLater(animation);
      }
    }, 10, 10, TimeUnit.MILLISECONDS);
    ReceiverPanel.scheduler.schedule(new Runnable() {
      @Override
      public void run() {
        animatorFuture.cancel(true);
      }
    }, DURATION, TimeUnit.MILLISECONDS);
  }

  public void animate() {
    panel.getButton().setEnabled(false);
    Timer timer = new Timer(1, new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Fraction of DURATION elapsed, so 25 ms gives 0.5; past 1 it is clamped, so the last step
        // lands exactly on endBounds before the timer stops.
        double delta = (System.currentTimeMillis() - startTime) / (double) DURATION;
        if(delta > 1) {
          delta = 1;
          ((Timer) e.getSource()).stop();
          panel.getButton().setEnabled(true);
        }
        Rectangle newbounds = interpolateRectangle(startBounds, endBounds, delta);
        panel.setBounds(newbounds);
        panel.invalidate();
        // A panel removed from its container is skipped; otherwise its parent's parent must be a
        // JViewport.
        if(panel.getParent() != null) {
          ((JViewport) panel.getParent().getParent()).setView(panel.getParent());
        }
      }
    });
    timer.setRepeats(true);
    timer.setCoalesce(true);
    // A zero initial delay makes the first step run at once instead of after the 1 ms period.
    timer.setInitialDelay(0);
    startTime = System.currentTimeMillis();
    timer.start();
  }

  private Rectangle interpolateRectangle(Rectangle start, Rectangle end, double delta) {
    Rectangle result = new Rectangle();
    // If either rectangle is null, the result is an empty rectangle at 0,0.
    if(start != null && end != null) {
      Point p = interpolatePoint(start.getLocation(), end.getLocation(), delta);
      result.setLocation(p);
      Dimension d = interpolateDimension(start.getSize(), end.getSize(), delta);
      result.setSize(d);
    }
    return result;
  }

  private Point interpolatePoint(Point start, Point end, double delta) {
    Point result = new Point();
    if(start != null && end != null) {
      result.x = interpolateInt(start.x, end.x, delta);
      result.y = interpolateInt(start.y, end.y, delta);
    }
    return result;
  }

  private int interpolateInt(int i1, int i2, double interpIncr) {
    // The scaled difference is rounded: from 10 to 25 at delta 0.5 gives 7.5, rounded to 8, so the
    // result is 18.
    int interpDiff = (int) Math.round((i2 - i1) * interpIncr);
    return i1 + interpDiff;
  }

  private Dimension interpolateDimension(Dimension d1, Dimension d2, double interpIncr) {
    Dimension result = new Dimension();
    if(d1 != null && d2 != null) {
      result.width = interpolateInt(d1.width, d2.width, interpIncr);
      result.height = interpolateInt(d1.height, d2.height, interpIncr);
    }
    return result;
  }
}
