/*
 * Collects the pieces of a PDF export around one byte stream: a position, segment and resource
 * lists, and font and image lists, each reached through getters and setters. PDFPage turns this
 * into a one-page PDF file. It owns a canvas stream wrapped in a nested PDFData, and constructPage
 * writes into the caller's stream the header, info object, the canvas bytes as the content stream,
 * then resources, page tree, page, catalog, cross-reference table and trailer. Before each
 * numbered object it records that object's byte offset, and the xref table later lists those
 * offsets in the same order. PDFResource, PDFResourceObject and PDFSegment are plain records held
 * by their list classes.
 */
package com.talverex.teechart.exports;

import com.talverex.teechart.drawing.Image;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.MemoryOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * PDF export data.
 * 
 */
public class PDFData {
	
	/**
	 * Stream this data describes; for the PDFData that a PDFPage creates, this is the page's
	 * canvas stream, whose bytes become the page content.
	 */
	private MemoryOutputStream m_objStream = null;
	/**
	 * Stored as given; it stays 0 unless the two-argument constructor or setPosition sets it.
	 */
	private int m_intPosition = 0;
	private PDFSegmentList m_objSegments = new PDFSegmentList();
	private PDFResourceList m_objResources = new PDFResourceList();
	private PDFFonts m_fontlist = new PDFFonts(); 
	private PDFImages m_imagelist = new PDFImages(); 
	
	
	/**
	 * Images used by the export, addressed by their position in the list.
	 */
	public class PDFImages {
		ArrayList<PDFImageEnumerator> m_images = new ArrayList<PDFImageEnumerator>();
		
		public int getCount() 
		{
			return m_images.size();
		}
		
		/**
		 * Wraps the image in a PDFImageEnumerator tied to this list and returns its index, so the
		 * first image added gets 0.
		 */
		public int add( Image image )
		{
			PDFImageEnumerator m_image = new PDFImageEnumerator( this,image );
			m_images.add( m_image );
			return m_images.size()-1;
			
		}
		
		/**
		 * Returns the index of the first entry that equals the image; when none does, the image is
		 * appended and its new index is returned, so the result is always a valid index.
		 */
		public int findImage( Image image )
		{			
			for( int i=0; i < getCount(); i++)
			{
				if( m_images.get(i).equals( image ) )
					return i;
			}
			
			return add( image );
		}
		
		public PDFImageEnumerator get( int index )
		{
			return m_images.get(index);
		}
	}

	
	/**
	*
	* PDF page object
	*/
	public class PDFPage{
		/**
		 * Object numbers assigned while writing (catalog, page tree, resources) and the byte
		 * offset of the xref table, kept so that later objects and the trailer can refer to them.
		 */
		private int catalogNumber, parentNumber, resourceNumber, xrefPos;
		private String m_string = "";
		/**
		 * Last object number handed out; constructPage resets it to 0 and each object writer
		 * increments it before using it.
		 */
		private int object_count = 0;
		/**
		 * Ten-digit byte offsets of the numbered objects, in object-number order, for the xref
		 * table.
		 */
		private ArrayList<String> m_offsets = new ArrayList<String>();
		
		private MemoryOutputStream m_stream = null;
		/**
		 * Drawing output for the page; constructPage copies all of it into the content stream.
		 */
		private MemoryOutputStream canvasstream = null;
		private PDFData m_pdfdata = null;
		private int width, height;
		
		/**
		 * w and h become the MediaBox size. On a new instance both null checks always pass, so
		 * each page gets its own canvas stream and a PDFData over that canvas stream.
		 */
		public PDFPage(MemoryOutputStream s,int w ,int h)
		{
			m_stream = s;
			width = w;
			height = h;
			m_offsets.clear();
			if(canvasstream == null)
				canvasstream = new MemoryOutputStream();
			if(m_pdfdata == null)
				m_pdfdata = new PDFData(canvasstream);
		}

		/**
		 * Writes the text plus a newline as bytes in the platform default charset; an IOException
		 * is caught and dropped, so callers see no error.
		 */
		private void addToStream( MemoryOutputStream s, String text ) 
		{
			String linetxt = text+ "\n";
			
			try{
				s.write( linetxt.getBytes() );
			}
			catch(IOException e)
			{
				
			}
		}
		
		/**
		 * Left-pads the decimal value with zeros to len characters: LongToString(123,10) gives
		 * "0000000123" and LongToString(0,5) gives "00000". A negative value yields len zeros, and
		 * a value longer than len is returned unpadded.
		 */
		private String LongToString( int val,int len ) {
			String res="";
			String S="";
			if( val>=0)
			   S=Integer.toString( val );
			int i = len-S.length();
			for(int j=0; j < i; j++)
		      res += "0";
		    res += S;
		    return res;
		}
		
	   /**
	    * Called just before an object's "N 0 obj" line is written, so the stored offset is where
	    * that object starts, as the xref table needs.
	    */
	   private void addToOffsets( int offset ) {
		  m_offsets.add( LongToString(offset,10) );
		}
		
		private void pageFonts( MemoryOutputStream s ) 
		{
		}
	
		private void pageImages( MemoryOutputStream s ) 
		{
		}
		
		
		/**
		 * Writes the resource dictionary listing the procedure sets and records its number, which
		 * page() later references, so it must run before page().
		 */
		private void pageResources( MemoryOutputStream s ) 
		{
			object_count++;
			resourceNumber = object_count;
			addToOffsets(s.size());
			addToStream(s, Integer.toString(object_count) + " 0 obj");
			addToStream(s, "<< /ProcSet [/PDF /Text /ImageC]");
			addToStream(s, ">>");
			addToStream(s, "endobj");
    	}

	    private void pageHeader( MemoryOutputStream s ) 
	    {
	    	addToStream(s, "%PDF-1.4");
    	}

	    /**
	     * Writes the document info object; constructPage calls it first after the header, so it
	     * gets object number 1, which the trailer's fixed /Info 1 0 R relies on.
	     */
	    private void pageInfo( MemoryOutputStream s ) 
	    {
	    	object_count++;
	    	addToOffsets(s.getCount());
	    	addToStream(s, Integer.toString(object_count) + " 0 obj");
	    	this.m_string = "<<\n/Creator (" + Language.getString("TeeChart") + ")\n/Producer (" + Language.getString("TeeChart") + ")\n";
	    	this.m_string += "/ModDate ()\n";
	    	this.m_string += "/Keywords ()\n";
	    	this.m_string += "/Title (TChart Export)\n>>";
	    	addToStream(s, this.m_string);
	    	addToStream(s, "endobj");
    	}

	    /**
	     * Writes the page tree root and stores its number in parentNumber; its single kid is given
	     * as the next object number, which matches the number page() gets when it runs right
	     * after.
	     */
	    private void pages( MemoryOutputStream s ) 
	    {
	    	int pageNumber;
	    	
	    	object_count++;
	    	addToOffsets(s.size());
	    	parentNumber = object_count;
	    	pageNumber = parentNumber+1;
	    	addToStream(s, Integer.toString(object_count) + " 0 obj");
	    	this.m_string = "<< /Type /Pages\n/Kids [" + Integer.toString(pageNumber) + " 0 R]\n";
	    	this.m_string += "/Count 1\n>>";
	    	addToStream(s, this.m_string);
	    	addToStream(s, "endobj");
    	}

	    /**
	     * Writes the page object with the MediaBox from the constructor's width and height;
	     * /Contents is fixed at object 2, which is where constructPage puts the content stream.
	     */
	    private void page( MemoryOutputStream s )
	    {
	    	object_count++;
	    	addToOffsets(s.size());
	    	addToStream(s, Integer.toString(object_count) + " 0 obj");
	    	addToStream(s, "<< /Type /Page\n /Parent "+Integer.toString(parentNumber)+" 0 R");
	    	addToStream(s, "/MediaBox [ 0 0 "+Integer.toString(width)+" "+Integer.toString(height)+" ]");
	    	addToStream(s, "/Contents 2 0 R");
	    	addToStream(s, "/Resources " + Integer.toString(resourceNumber) + " 0 R");
	    	
	    	addToStream(s, ">>");
	    	addToStream(s, "endobj");
    	}

	    /**
	     * Writes the catalog pointing at the page tree and stores its number for the trailer's
	     * /Root, so pages() must have run first.
	     */
	    private void pageCatalog( MemoryOutputStream s )
	    {
	    	object_count++;
	    	catalogNumber = object_count;
	    	addToOffsets(s.size());
	    	addToStream(s, Integer.toString(object_count) + " 0 obj");
	    	addToStream(s, "<< /Type /Catalog");
	    	addToStream(s, "/Pages " + Integer.toString(parentNumber) + " 0 R");
	    	addToStream(s, ">>");
	    	addToStream(s, "endobj");
    	}

    	/**
    	 * Ends the file with the trailer dictionary and the xref offset; it reads catalogNumber
    	 * and xrefPos, so it is only called from pageXRef after both are set.
    	 */
    	private void pageTrailer( MemoryOutputStream s )
    	{
    		addToStream(s, "trailer");
    		addToStream(s, "<< /Size " + Integer.toString(object_count));
    		addToStream(s, "/Root " + Integer.toString(catalogNumber) + " 0 R");
    		addToStream(s, "/Info 1 0 R");
    		addToStream(s, ">>");
    		addToStream(s, "startxref");
    		addToStream(s, Integer.toString(xrefPos));
    	}

    	private void pageXRef( MemoryOutputStream s )
    	{
    		int t;
    		
    		object_count++;
    		// Captured before "xref" is written, so startxref in the trailer points at the start
    		// of the table.
    		xrefPos = s.size();
    		addToStream(s, "xref");
    		// object_count was just incremented, so the count covers free entry 0 plus every
    		// numbered object: with objects 1 to 6 this writes "0 7", followed by 7 entries.
    		addToStream(s, "0 " + Integer.toString(object_count));
    		addToStream(s, "0000000000 65535 f");
    		for(t = 0; t < m_offsets.size(); t++)
    		{
    			// Each entry is the 10-digit offset, a 5-digit generation number and "n" for an
    			// object in use.
    			addToStream(s, m_offsets.get(t).toString() + " " + LongToString(0, 5) + " n"); //00000 is the generation number
    		}
    		pageTrailer(s);
    	}

    	public PDFData getPDFData()
    	{
    		return m_pdfdata;
    	}
    
    	/**
    	 * Rebuilds the whole file in s, and the canvas stream must already hold the page drawing.
    	 * Objects are numbered in order: info 1, content stream 2, resources 3, page tree 4, page
    	 * 5, catalog 6; pageXRef then takes 7 as the xref size.
    	 */
    	public void constructPage(MemoryOutputStream s) 
    	{
			object_count = 0;
    		// Clears earlier output so the recorded offsets count from the start of s.
    		s.reset();
    		pageHeader(s);
    		pageInfo(s);
    		object_count++;
    		addToOffsets(s.size());
    		
    		addToStream(s, Integer.toString(object_count) + " 0 obj");
    	    // /Length is the canvas stream's byte count, taken just before that same stream is
    	    // copied in below.
    	    addToStream(s, "<< /Length " + Integer.toString(m_pdfdata.getStream().size()) + " >>");
    	    addToStream(s, "stream");
    	    try{
    	    	m_pdfdata.getStream().writeTo( s );
    	    } 
    	    catch( IOException e )
    	    {
    	    	
    	    }
    	    addToStream(s, "endstream");
    	    addToStream(s, "endobj");
    	    pageFonts(s);
    	    pageImages(s);
    	    
    	    // Order matters here: resources and the page tree must be numbered before page()
    	    // refers to them, and the catalog before the trailer names it.
    	    pageResources(s);
    	    pages(s);
    		page(s);
    	    pageCatalog(s);
    	    pageXRef(s);
    	    addToStream(s, "%%EOF");
    	}
    	
    }
	

	/**
	 * One font or image resource, identified by a PDF object number and carrying its own list of
	 * resource objects.
	 */
	public class PDFResource 
	{
	  private PDFResourceObjectList m_objObjects = new PDFResourceObjectList();
	  private int m_intObjectNumber;
	  private PDFResourceType m_enmType;
	
	  public PDFResource(int objectNumber, PDFResourceType type)
	  {
	    m_intObjectNumber = objectNumber;
	    m_enmType = type;
	  }
	
	  public int getObjectNumber()
	  {
	    return m_intObjectNumber;
	  }
	  public void setObjectNumber(int value)
	  {
	    m_intObjectNumber = value;
	  }
	
	  public PDFResourceObjectList getObjects()
	  {
	    return m_objObjects;
	  }
	
	  public PDFResourceType getType()
	  {
	    return m_enmType;
	  }
	
	  public void setType(PDFResourceType value)
	  {
	    m_enmType = value;
	  }
	  
	}
	
	/**
	 * Resources in the order added; add creates and returns the new entry so the caller can fill
	 * its object list.
	 */
	public class PDFResourceList 
	{
	  
	  private ArrayList<PDFResource> m_objResources = new ArrayList<PDFResource>();
	
	  public PDFResourceList()
	  {
	  }
	
	  public  PDFResource add(int objectNumber, PDFResourceType type)
	  {
	    PDFResource objResource = new PDFResource(objectNumber, type);
	    m_objResources.add(objResource);
	    
	    return objResource;
	  }
	
	  public Iterator getEnumerator()
	  {
	    return m_objResources.iterator();
	  }
	}
	
	/**
	 * One object inside a resource: its object number, its position, an optional stream position
	 * and length (set together by setStream), and its segment list.
	 */
	public class PDFResourceObject 
	{
	  private int m_intObjectOffset;
	  private int m_intStreamLength;
	  private int m_intStreamPosition;
	  
	  private PDFSegmentList m_objSegments = new PDFSegmentList();
	  private boolean m_blnHasStream = false;
	  private int m_intObjectNumber;
	  private int m_intPosition;
	
	  public PDFResourceObject(int objectNumber, int position)
	  {
	    m_intObjectNumber = objectNumber;
	    m_intPosition = position;
	  }
	
	  public void setStream(int position, int length)
	  {
	    m_blnHasStream = true;
	    
	    m_intStreamPosition = position;
	    m_intStreamLength = length;
	  }
	
	  public int getObjectNumber()
	  {
	    return m_intObjectNumber;
	  }
	
	  public void setObjectNumber(int value)
	  {
	    m_intObjectNumber = value;
	  }
	
	  public int getObjectOffset()
	  {
	    return m_intObjectOffset;
	  }
	
	  public void setObjectOffset(int value)
	  {
	    m_intObjectOffset = value;
	  }
	
	  public int getPosition()
	  {
	    return m_intPosition;
	  }
	
	  public void setPosition(int value)
	  {
	    m_intPosition = value;
	  }
	
	  public boolean getHasStream()
	  {
	    return m_blnHasStream;
	  }
	  public void setHasStream(boolean value)
	  {
	    m_blnHasStream = value;
	  }
	
	  public int getStreamPosition()
	  {
	    return m_intStreamPosition;
	  }
	
	  public void setStreamPosition(int value)
	  {
	    m_intStreamPosition = value;
	  }
	
	  public int getStreamLength()
	  {
	    return m_intStreamLength;
	  }
	
	  public void setStreamLength(int value)
	  {
	    m_intStreamLength = value;
	  }
	
	  public PDFSegmentList getSegments()
	  {
	    return m_objSegments;
	  }
	
	  public void setSegments(PDFSegmentList value)
	  {
	    m_objSegments = value;
	  }
	}
	
	public class PDFResourceObjectList 
	{
	  private ArrayList<PDFResourceObject> m_objSegmentsArrayList = new ArrayList<PDFResourceObject>();
	  private Hashtable<Integer, PDFResourceObject> m_objSegmentsHashtable = new Hashtable<Integer, PDFResourceObject>();
	  
	  public PDFResourceObjectList()
	  {
	  }
	
	  public  PDFResourceObject add(int objectNumber, int position)
	  {
	    PDFResourceObject objObject = new PDFResourceObject(objectNumber, position);
	    m_objSegmentsArrayList.add(objObject);
	    // The offset is the list size after the add, so it counts from 1: the first object added
	    // gets 1, the third gets 3.
	    objObject.setObjectOffset(m_objSegmentsArrayList.size());
	    
	    // A repeated object number replaces the earlier lookup entry, while the ordered list keeps
	    // both objects.
	    m_objSegmentsHashtable.put(new Integer(objectNumber), objObject);
	    
	    return objObject;
	  }
	
	  /**
	   * Looks up by object number; Hashtable returns null when no object has that number.
	   */
	  public PDFResourceObject get(int objectNumber)
	  {
	    return m_objSegmentsHashtable.get(new Integer(objectNumber));
	  }
	
	  public int getCount()
	  {
	    return m_objSegmentsArrayList.size();
	  }
	
	  public Iterator getEnumerator()
	  {
	    return m_objSegmentsArrayList.iterator();
	  }
	}
	
	/**
	 * One segment record holding a length, the owning object number and a tag length, stored as
	 * given.
	 */
	public class PDFSegment 
	{
	  private int m_intLength;
	  private int m_intObjectNumber;
	  private int m_intTagLength;
	
	  public PDFSegment(int length, int objectNumber, int tagLength)
	  {
	    m_intLength = length;
	    m_intObjectNumber = objectNumber;
	    m_intTagLength = tagLength;
	  }
	
	  public int getLength()
	  {
	    return m_intLength;
	  }
	  public void setLength(int value)
	  {
	    m_intLength = value;
	  }
	
	  public int getObjectNumber()
	  {
	    return m_intObjectNumber;
	  }
	  public void setObjectNumber(int value)
	  {
	    m_intObjectNumber = value;
	  }
	
	  public int getTagLength()
	  {
	    return m_intTagLength;
	  }
	  public void setTagLength(int value)
	  {
	    m_intTagLength = value;
	  }
	}
	
	public class PDFSegmentList 
	{
	  private ArrayList<PDFSegment> m_objSegments = new ArrayList<PDFSegment>();
	
	  public PDFSegmentList()
	  {
	  }
	
	  public  void add(int length, int objectNumber, int tagLength)
	  {
	    m_objSegments.add(new PDFSegment(length, objectNumber, tagLength));
	  }
	
	  public Iterator getEnumerator()
	  {
	    return m_objSegments.iterator();
	  }
	
	  public int getCount()
	  {
	    return m_objSegments.size();
	  }
	}
	
	public PDFData(MemoryOutputStream stream) 
	{
	  m_objStream = stream;
	}
	
	public PDFData(MemoryOutputStream stream, int position)
	{
	  m_objStream = stream;
	  m_intPosition = position;
	}
	
	public MemoryOutputStream getStream()
	{
	  return m_objStream;
	}
	
	public void setStream(MemoryOutputStream value)
	{
	  m_objStream = value;
	}
	
	public PDFSegmentList getSegments()
	{
	  return m_objSegments;
	}
	
	public void setSegments(PDFSegmentList value)
	{ 
	  m_objSegments = value;
	}
	
	public PDFResourceList getResources()
	{
	  return m_objResources;
	}
	
	public void setResources(PDFResourceList value)
	{
	  m_objResources = value;
	}
	
	public int getPosition()
	{
	  return m_intPosition;
	}
	
	public void setPosition(int value)
	{
	  m_intPosition = value;
	}
		
	public PDFFonts getFonts()
	{
	  return m_fontlist;
	}
	
	public void setFonts(PDFFonts value)
	{ 
	  m_fontlist = value;
	}

	public PDFImages getImages()
	{
	  return m_imagelist;
	}
	
	public void setImages(PDFImages value)
	{ 
	  m_imagelist = value;
	}
}
