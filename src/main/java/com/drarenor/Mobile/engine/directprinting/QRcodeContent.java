package com.drarenor.mobile.engine.directprinting;

//二維碼內容
public class QRcodeContent extends Content {

	private String _content = null;
	private QRcodeOrientation _orientation = QRcodeOrientation.Horizontal;
	private ErrorCorrectionLevel _errorCorrectionLevel = ErrorCorrectionLevel.StandardLevel;
	private int _x = 0;
	private int _y = 0;
	private int _unit = 6;
	// 8 means no mask number.
	private int _maskNumber = 8;

	public QRcodeContent(String content) {
		_content = content;
	}

	public String getContent() {
		return _content;
	}

	public QRcodeOrientation getOrientation() {
		return _orientation;
	}

	public void setOrientation(QRcodeOrientation orientation) {
		_orientation = orientation;
	}

	public ErrorCorrectionLevel getErrorCorrectionLevel() {
		return _errorCorrectionLevel;
	}

	public void setErrorCorrectionLevel(ErrorCorrectionLevel errorCorrectionLevel) {
		_errorCorrectionLevel = errorCorrectionLevel;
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

	public int getUnit() {
		return _unit;
	}

	public void setUnit(int unit) {
		_unit = unit;
	}

	public int getMaskNumber() {
		return _maskNumber;
	}

	public void setMaskNumber(int maskNumber) {
		_maskNumber = maskNumber;
	}

	// The declaration orders match the page's QRcodeOrientation 0/1 and ErrorCorrectionLevel 0-3.
	public enum QRcodeOrientation {
		Horizontal,
		Vertical
	}

	public enum ErrorCorrectionLevel {
		UltraHighReliabilityLevel,
		StandardLevel,
		HighReliabilityLevel,
		HighDensityLevel
	}
}
