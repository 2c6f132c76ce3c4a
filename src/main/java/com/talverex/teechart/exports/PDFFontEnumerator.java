/*
 * Pairs a chart font with its PDF names. The base font name is built from the font's name and
 * style. The dictionary name is /F followed by the font list's count at construction, so with two
 * fonts already listed it is /F2. It also walks the list's m_fonts from a position before the
 * first entry, and next returns null rather than throwing once the end is reached.
 */
package com.talverex.teechart.exports;

import com.talverex.teechart.drawing.ChartFont;

import java.util.Iterator;

public class PDFFontEnumerator implements Iterator {
	
	private PDFFonts fonts;
	private int position = -1;
	private String m_fontname;
	private int m_index;

	public PDFFontEnumerator(PDFFonts fonts, ChartFont f) {
		this.fonts = fonts;
		this.m_fontname = getPDFFontName( f );
		this.m_index = fonts.getCount();
	}
	
	    public void remove()
	    {
	        
	    }
	
	    public void reset()
	    {
	      position = -1;
	    }
	
	    public Object getCurrent()
	    {
	    	return fonts.m_fonts.get(position);
	    }
	
	    public boolean hasNext()
	    {
	      return position + 1 < fonts.m_fonts.size();
	    }
	
	    public Object next()
	    {
	    	Object current = null;
	      
	    	if( hasNext())
	    	{
	    		position++;
	    		current = getCurrent();
	    	}
	
	    	return current;
	    }    
	    
		public String getPDFFontName()
		{
			return m_fontname;
		}

	
		public String getDictFontName()
		{
			return "/F"+Integer.toString( m_index );
		}
		
		/**
		 * Appends ",Bold", ",Italic" or ",BoldItalic" by style, then removes spaces, so a bold
		 * "Times New Roman" becomes "TimesNewRoman,Bold".
		 */
		static String getPDFFontName( ChartFont font )
		{
			String res = font.getName();

			if( ( font.getBold()) && ( !font.getItalic()) )
				res += ",Bold";
				
			else if( ( font.getItalic()) && ( ! font.getBold()) )
				res += ",Italic";
			
			else if( ( font.getBold() ) && ( font.getItalic() ) )
				res += ",BoldItalic";
			
			// remove spaces from fontname
			res = res.replaceAll( " ","" );
			return res;
		}
}
