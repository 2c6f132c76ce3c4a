package com.drarenor.mobile.engine.directprinting;

import java.util.List;

//一次列印的內容與紙張設定
public class PrintContent {

	private List<Content> _content = null;
	private int _offset = 0;
	private int _height = 400;
	private int _quantity = 1;
	private String _encode = "UTF-8";
	private PaperType _paperType = PaperType.Default;
	private Unit _unit = Unit.Dots;

	public PrintContent(List<Content> content) {
		_content = content;
	}

	public List<Content> getContent() {
		return _content;
	}

	public int getOffset() {
		return _offset;
	}

	public void setOffset(int offset) {
		_offset = offset;
	}

	public int getHeight() {
		return _height;
	}

	public void setHeight(int height) {
		_height = height;
	}

	public int getQuantity() {
		return _quantity;
	}

	public void setQuantity(int quantity) {
		_quantity = quantity;
	}

	public String getEncode() {
		return _encode;
	}

	public void setEncode(String encode) {
		_encode = encode;
	}

	public PaperType getPaperType() {
		return _paperType;
	}

	public void setPaperType(PaperType paperType) {
		_paperType = paperType;
	}

	public Unit getUnit() {
		return _unit;
	}

	public void setUnit(Unit unit) {
		_unit = unit;
	}

	// The declaration order matches the page's codes (PaperType 0/1, Unit 0-3).
	public enum PaperType {
		Default,
		Label
	}

	public enum Unit {
		Dots,
		Inches,
		Centimeter,
		Millimeter
	}
}
