/*
 * Converts AWT images into BufferedImages for the default screen and finds the screen
 * configuration that holds a rectangle's top-left corner, falling back to the default screen when
 * it can't. It also defines int codes for stroke, fill and paint modes. The stroke codes are bit
 * fields that are meant to be ORed together and read back apart with their masks.
 */
package de.torlalor.invoice.ui;

import de.torlalor.invoice.trace.JCibTrace;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 *
 * A utilities class for converting images and determining screen
 * configurations. It also defines stroke, fill and paint mode constants.
 *
 *
 */
    public class GraphicsUtilities
    {
        /**
         * These are package-visible and not final, so any class in the package can change them for
         * every user at once.
         */
        static int            pixelPadding = 4;
        static int            pixelMargin  = 4;
   
        /** Basic stroke styles -- dashed, dotted etc*/
        public static final int STROKE_SOLID        =  0;
        public static final int STROKE_DASH         =  1;
        public static final int STROKE_DOT          =  2;
        public static final int STROKE_DOT_WIDE     =  9;
        public static final int STROKE_DASHDOT      =  3;
        public static final int STROKE_DASHDOTDOT   =  4;
        public static final int STROKE_NULL         =  5;
        public static final int STROKE_INSIDEFRAME  =  6;
        public static final int STROKE_USERSTYLE    =  7;
        public static final int STROKE_ALTERNATE    =  8;
        /**
         * Stroke style uses bits 0 to 3, end cap bits 8 to 11 and join bits 12 to 15. For example,
         * DASH | ENDCAP_FLAT | JOIN_BEVEL = 1 + 512 + 4096 = 4609, and 4609 & 15 = 1, 4609 & 3840
         * = 512, 4609 & 61440 = 4096. DOT_WIDE = 9 still fits under the style mask.
         */
        public static final int STROKE_STYLE_MASK   = 15;
      
        /* --- stroke end cap styles -- 0, 256, 512 (0x0F00 mask) */
        public static final int STROKE_ENDCAP_ROUND =    0;
        public static final int STROKE_ENDCAP_SQUARE=  256;
        public static final int STROKE_ENDCAP_FLAT  =  512;
        public static final int STROKE_ENDCAP_MASK  = 3840;
      
        /* --- stroke join styles -- 0, 4096, 8192 (0xF000 mask) */
        public static final int STROKE_JOIN_ROUND   =    0;
        public static final int STROKE_JOIN_BEVEL   = 4096;
        public static final int STROKE_JOIN_MITER   = 8192;
        public static final int STROKE_JOIN_MASK    =61440;

     
        /** Basic fill styles
         */
        public static final int FILL_PLAIN              =  1;
        /**
         * The codes are not contiguous: no constant takes 10 to 15 or 26 to 31, so a loop over a
         * numeric range would hit values with no meaning.
         */
        public static final int FILL_SHADE_5            =  2;
        public static final int FILL_SHADE_10           =  3;
        public static final int FILL_SHADE_20           =  4;
        public static final int FILL_SHADE_25           =  5;
        public static final int FILL_SHADE_30           =  6;
        public static final int FILL_SHADE_40           =  7;
        public static final int FILL_SHADE_50           =  8;
        public static final int FILL_SHADE_60           =  9;
        public static final int FILL_SHADE_70           = 16;
        public static final int FILL_SHADE_75           = 17;
        public static final int FILL_SHADE_80           = 18;
        public static final int FILL_SHADE_90           = 19;
        public static final int FILL_DARKHORIZONTAL     = 20;
        public static final int FILL_DARKVERTICAL       = 21;
        public static final int FILL_DARKLEFTDIAGONAL   = 22;
        public static final int FILL_DARKRIGHTDIAGONAL  = 23;
        public static final int FILL_DARKGRID           = 24;
        public static final int FILL_DARKTRELLIS        = 25;
        public static final int FILL_LIGHTHORIZONTAL    = 32;
        public static final int FILL_LIGHTVERTICAL      = 33;
        public static final int FILL_LIGHTLEFTDIAGONAL  = 34;
        public static final int FILL_LIGHTRIGHTDIAGONAL = 35;
        public static final int FILL_LIGHTGRID          = 36;
        public static final int FILL_LIGHTTRELLIS       = 37;
    
        /** an {@code int} that specifies an element's paint mode */
        public static final int PAINTMODE_NODRAW                      = 0;
        /**
         * From 2 to 7, each even code is the non-zero winding variant and the next odd code is the
         * even-odd variant of the same stroke, fill or clip mode.
         */
        public static final int PAINTMODE_STROKE                      = 1;
        public static final int PAINTMODE_FILL_NON_ZERO_WINDING       = 2;
        public static final int PAINTMODE_FILL_EVEN_ODD_WINDING       = 3;
        public static final int PAINTMODE_STROKE_FILL_NON_ZERO_WINDING= 4;
        public static final int PAINTMODE_STROKE_FILL_EVEN_ODD_WINDING= 5;
        public static final int PAINTMODE_CLIP_FILL_NON_ZERO_WINDING  = 6;
        public static final int PAINTMODE_CLIP_FILL_EVEN_ODD_WINDING  = 7;
         
        /*
         * Converts a java.awt.Image into a BufferedImage if it isn't one already.
         */
        public BufferedImage toBufferedImage(Image image)
        {
            // An image that already is a BufferedImage is returned as the same object, not a copy.
            // Unlike getGraphicsConfiguration, this method is not static and needs an instance.
            if (image instanceof BufferedImage) return (BufferedImage) image;
            // Wrapping the image in an ImageIcon waits for it to finish loading. Otherwise
            // getWidth(null) and getHeight(null) could still return -1 for an image that is still
            // loading.
            image = new ImageIcon(image).getImage();
            BufferedImage bi = null;
            // The default screen is always used here, not the screen found by
            // getGraphicsConfiguration.
            GraphicsConfiguration configuration = GraphicsEnvironment.getLocalGraphicsEnvironment()
                                                                       .getDefaultScreenDevice()
                                                                         .getDefaultConfiguration();
            // With OPAQUE, any alpha in the source is dropped, so transparent areas won't stay
            // transparent.
            bi = configuration.createCompatibleImage(image.getWidth(null),
                                                     image.getHeight(null),
                                                     Transparency.OPAQUE);
            // The fallback image type also has no alpha, so it behaves the same as the compatible
            // image.
            if (bi==null) bi = new BufferedImage(image.getWidth(null),
                                                 image.getHeight(null),
                                                 BufferedImage.TYPE_INT_RGB);
            Graphics g = bi.createGraphics();
            g.drawImage(image, 0, 0, null);
            // Disposing frees the Graphics context; the drawn pixels stay in bi.
            g.dispose();
            return bi;
        }
    
      
        /**
         * Utility method: determines the GraphicsConfiguration of the screen
         * containing the top-left corner of the given bounds. If it cannot be
         * determined, the default one is used.
         *
         * @return the GraphicsConfiguration of the screen containing the bounds,
         or the default screen configuration
         */
        public static GraphicsConfiguration getGraphicsConfiguration(Rectangle bounds)
        {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice[]    gda;
            try
            {
                // A null bounds skips the search and returns the default screen.
                if (bounds!=null)
                {
                    // Only the top-left corner counts. With screens at (0,0,1920,1080) and
                    // (1920,0,1920,1080), bounds at x=1900 and width 800 map to the first screen
                    // even though most of the area lies on the second.
                    Point   p = new Point(bounds.x, bounds.y);
                    gda       = ge.getScreenDevices();
                    for (int i=0; i<gda.length; i++)
                    {
                        GraphicsConfiguration gc = gda[i].getDefaultConfiguration();
                        // The first device in array order that matches wins. Rectangle.contains
                        // excludes the right and bottom edges, so x=1920 falls to the second
                        // screen.
                        if (gc.getBounds().contains(p)) return gc;
                    }
                }
            }
            catch (Exception e)
            {
                // Any failure is only traced. The method then returns the default configuration,
                // as it also does when the corner lies on no screen.
                JCibTrace.trace("could not retrieve screen configuration\n", e);
            }
            return ge.getDefaultScreenDevice().getDefaultConfiguration();
        }
	
    
     


    
       
} /* GraphicsUtilities */
