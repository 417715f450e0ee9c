/*
 * Fills a page model with text-rectangle coordinates read from a metafile. build stores the model,
 * opens a MetaFileParser at offset 0 and asks it for text-rectangle objects only; the parser calls
 * back handleMetaObject for each one, which puts that object's coordinate map into the model. Any
 * exception is traced and ends the build early, and the parser is closed whenever it was opened.
 */
package de.torlalor.invoice.renderer;

import de.torlalor.invoice.driver.MetaFile;
import de.torlalor.invoice.driver.MetaFileSpec;
import de.torlalor.invoice.metaobject.JCmoTextRect;
import de.torlalor.invoice.metaobject.MetaObject;
import de.torlalor.invoice.metaobject.MetaObjectException;
import de.torlalor.invoice.metaobject.MetaObjectHandler;
import de.torlalor.invoice.model.PageModel;
import de.torlalor.invoice.trace.JCibTrace;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class TextRectBuilder implements MetaObjectHandler
{

	/** The offset attribute. */
	public static final String OFFSET_ATTRIBUTE = "OFFSET";
	
    /** The Constant SIZE_MB. */
    public static final int SIZE_MB = 1024 * 1024;

	/**
	 * Eight megabytes: 8 * 1048576 = 8388608.
	 */
	public static final int MAX_LENGTH = (8 * SIZE_MB);
    
    boolean building = false;
    
	private int count;

	PageModel model;
    
    /**
	 * Reads the text rectangles of the metafile into the given page model.
	 */
	public void build(PageModel model, MetaFile file) 
	{
		JCibTrace.debug("TextRectBuilder.build started.");

		// Must be set before parsing starts, because handleMetaObject writes into this field from
		// inside the parser's read loop.
		this.model = model;
		
        MetaFileParser parser = null;
        
        try
        {
            // If this constructor throws, parser stays null and the finally block skips close.
            parser = new MetaFileParser(file, 0);
        	// Reads from offset 0 and passes a filter array holding only the text rectangle id. Each
        	// object returned goes to handleMetaObject.
        	parser.parseMetaFileObjects(this, 0, new int[]{MetaFileSpec.METAID_TEXTRECT});
        }
        catch(FileNotFoundException e)
        {
        	JCibTrace.traceln("DocumentBuilder.createDocument: ", e);
        	return;
        }
        catch(IOException e)
        {
        	JCibTrace.traceln("DocumentBuilder.createDocument: ", e);
        	return;
        }
        catch(MetaObjectException e)
        {
        	JCibTrace.traceln("DocumentBuilder.createDocument: ", e);
        	return;
        }
        catch(Exception e)
        {
        	JCibTrace.traceln("DocumentBuilder.createDocument: ", e);
        	return;
        }
        finally
        {
        	if (parser != null)
        	{
        		// Closing the parser also calls close on the MetaFile passed to build.
        		parser.close();
        	}           
        }
        
	}

	@Override
	public void handleMetaObject(MetaObject object) throws Exception
	{
		// Runs once for each object the filtered read returns; the cast relies on the filter
		// letting only JCmoTextRect objects through. The cloned map, cast to HashMap, gives the
		// model its own map object rather than the one the text rectangle holds.
		this.model.setTextRect((HashMap)((JCmoTextRect)object).getTextCoord().clone());
	}
}
