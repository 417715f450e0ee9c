package de.torlalor.invoice.metaobject;

import java.io.DataInput;
import java.io.IOException;

public class JCmoExternalImage extends MetaObject {

    public static final byte Id = (byte)'[';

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
        int read = 4 + 1 * (FileNameIdx.length()+ObjectNameIdx.length()+FileContent.length());

        return read;
    }
}
