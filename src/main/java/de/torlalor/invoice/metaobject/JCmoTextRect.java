/*
 * Reads a row count, then for each row a string and its left, top, right and bottom edges, and
 * collects each row as a rectangle keyed to its text.
 */
package de.torlalor.invoice.metaobject;

import java.awt.Rectangle;
import java.io.DataInput;
import java.io.IOException;
import java.util.HashMap;

public final class JCmoTextRect extends MetaObject {

    public static final byte Id = (byte) METAID_TEXTRECT;

    /**
     * Entries pile up across readPayload calls on one instance, and a second equal rectangle
     * replaces the earlier text.
     */
    private HashMap<Rectangle, String> textCoords = new HashMap<Rectangle, String>();
    
    public HashMap<Rectangle, String> getTextCoord(){
    	return textCoords;
    }

    @Override
	public final byte getId() {
        return Id;
    }

    @Override
    protected final int readPayload(DataInput mf, int ml) throws IOException {
        int read = 0;
        int rows = mf.readInt();
        read += 4;

        for (int i = 0; i < rows; i++) {
            String text = mf.readUTF();
            int left = mf.readInt();
            int top = mf.readInt();
            int right = mf.readInt();
            int bottom = mf.readInt();
            // Edges 10, 20, 50 and 30 give a width of 44 and a height of 12.
            Rectangle r = new Rectangle(left, top, right-left+4, bottom-top+2);
            textCoords.put(r, text);
            read = read + 16+ 1 * text.getBytes("UTF-8").length + 4;
        }
        return read;
    }

}
