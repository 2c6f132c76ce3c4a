package com.drarenor.mobile.engine.directprinting;

//文字內容
public class TextContent extends Content {

	private String _content = null;
	private TextOrientation _orientation = TextOrientation.Default;
	private String _font = "4";
	private int _size = 0;
	private int _x = 0;
	private int _y = 0;
	// 1 x 1 is the normal size; anything else is printed with SETMAG.
	private int _width = 1;
	private int _height = 1;

	public TextContent(String content) {
		_content = content;
	}

	public String getContent() {
		return _content;
	}

	public TextOrientation getOrientation() {
		return _orientation;
	}

	public void setOrientation(TextOrientation orientation) {
		_orientation = orientation;
	}

	public String getFont() {
		return _font;
	}

	public void setFont(String font) {
		_font = font;
	}

	public int getSize() {
		return _size;
	}

	public void setSize(int size) {
		_size = size;
	}

	public int getX() {
		return _x;
	}

	public void setX(int x) {
		_x = x;
	}

	public int getY() {
		return _y;
	}

	public void setY(int y) {
		_y = y;
	}

	public int getWidth() {
		return _width;
	}

	public void setWidth(int width) {
		_width = width;
	}

	public int getHeight() {
		return _height;
	}

	public void setHeight(int height) {
		_height = height;
	}

	// The declaration order matches the page's TextOrientation codes 0-3.
	public enum TextOrientation {
		Default,
		Counterclockwise90,
		Counterclockwise180,
		Counterclockwise270
	}
}
