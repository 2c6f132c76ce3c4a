package com.drarenor.mobile.engine.directprinting;

//條碼內容，barcodeType 為 "Code 128" 等名稱
public class BarcodeContent extends Content {

	private String _barcodeType = null;
	private String _content = null;
	private BarcodeOrientation _orientation = BarcodeOrientation.Horizontal;
	private int _width = 1;
	private int _ratio = 1;
	private int _height = 50;
	private int _x = 0;
	private int _y = 0;

	public BarcodeContent(String barcodeType, String content) {
		_barcodeType = barcodeType;
		_content = content;
	}

	public String getBarcodeType() {
		return _barcodeType;
	}

	public String getContent() {
		return _content;
	}

	public BarcodeOrientation getOrientation() {
		return _orientation;
	}

	public void setOrientation(BarcodeOrientation orientation) {
		_orientation = orientation;
	}

	public int getWidth() {
		return _width;
	}

	public void setWidth(int width) {
		_width = width;
	}

	public int getRatio() {
		return _ratio;
	}

	public void setRatio(int ratio) {
		_ratio = ratio;
	}

	public int getHeight() {
		return _height;
	}

	public void setHeight(int height) {
		_height = height;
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

	// The declaration order matches the page's BarcodeOrientation codes 0/1.
	public enum BarcodeOrientation {
		Horizontal,
		Vertical
	}
}
