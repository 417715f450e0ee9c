package com.sun.media.jai.codec;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Stand-in for the JAI codec library's (Java Advanced Imaging) ByteArraySeekableStream, whose jar
 * no registry serves: a stream over the bytes, which JAI.create("stream", ...) decodes. The
 * constructor keeps the IOException that its callers catch.
 */
public class ByteArraySeekableStream extends ByteArrayInputStream
{
	public ByteArraySeekableStream(byte[] src) throws IOException
	{
		super(src);
	}
}
