/*
 * Reads an external-image record made of one skipped int and three length-prefixed UTF-8 strings,
 * and keeps none of the values.
 */
package de.torlalor.invoice.metaobject;

import java.io.DataInput;
import java.io.IOException;

public class JCmoExternalImage extends MetaObject {

    public static final byte Id = (byte) METAID_EXTERNALIMAGE;

    @Override
	protected byte getId(){
    	return Id;
    }

    @Override
    protected int readPayload(DataInput mf, int ml) throws IOException {
        mf.readInt();
        String FileNameIdx = mf.readUTF();
        String ObjectNameIdx = mf.readUTF();
        String FileContent = mf.readUTF();
        // Each string costs its 4-byte prefix plus its UTF-8 length, so the strings "a", "b" and
        // "" count 4 + 12 + 2 = 18.
        int read = 4 + 3 * 4 + FileNameIdx.getBytes("UTF-8").length + ObjectNameIdx.getBytes("UTF-8").length
                + FileContent.getBytes("UTF-8").length;

        return read;
    }
}
