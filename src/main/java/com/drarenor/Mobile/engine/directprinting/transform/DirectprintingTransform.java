package com.drarenor.mobile.engine.directprinting.transform;

import com.drarenor.mobile.engine.directprinting.BarcodeContent;
import com.drarenor.mobile.engine.directprinting.Content;
import com.drarenor.mobile.engine.directprinting.PrintContent;
import com.drarenor.mobile.engine.directprinting.QRcodeContent;
import com.drarenor.mobile.engine.directprinting.TextContent;
import com.drarenor.mobile.engine.transform.ITransform;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a PrintContent into the JSON the page sends to PrintingNativeService (the value under
 * "PrintContent"), with the same keys and codes; the enum codes are their declaration order.
 */
public class DirectprintingTransform implements ITransform {

	@Override
	public boolean canTransform(Object value) {
		return value instanceof PrintContent;
	}

	@Override
	public Object transform(Object value) throws Exception {
		PrintContent printContent = (PrintContent) value;
		JSONArray contents = new JSONArray();
		for (Content content : printContent.getContent()) {
			JSONObject item = new JSONObject();
			if (content instanceof TextContent) {
				TextContent text = (TextContent) content;
				JSONObject json = new JSONObject();
				json.put("Content", text.getContent());
				json.put("TextOrientation", text.getOrientation().ordinal());
				json.put("Font", text.getFont());
				json.put("Size", text.getSize());
				json.put("X", text.getX());
				json.put("Y", text.getY());
				json.put("Height", text.getHeight());
				json.put("Width", text.getWidth());
				item.put("TextContent", json);
			} else if (content instanceof BarcodeContent) {
				BarcodeContent barcode = (BarcodeContent) content;
				JSONObject json = new JSONObject();
				json.put("BarcodeType", barcode.getBarcodeType());
				json.put("Content", barcode.getContent());
				json.put("BarcodeOrientation", barcode.getOrientation().ordinal());
				json.put("Height", barcode.getHeight());
				json.put("Ratio", barcode.getRatio());
				json.put("Width", barcode.getWidth());
				json.put("X", barcode.getX());
				json.put("Y", barcode.getY());
				item.put("BarcodeContent", json);
			} else if (content instanceof QRcodeContent) {
				QRcodeContent qrcode = (QRcodeContent) content;
				JSONObject json = new JSONObject();
				json.put("Content", qrcode.getContent());
				json.put("QRcodeOrientation", qrcode.getOrientation().ordinal());
				json.put("ErrorCorrectionLevel", qrcode.getErrorCorrectionLevel().ordinal());
				json.put("X", qrcode.getX());
				json.put("Y", qrcode.getY());
				json.put("Unit", qrcode.getUnit());
				json.put("MaskNumber", qrcode.getMaskNumber());
				item.put("QRCodeContent", json);
			} else {
				continue;
			}
			contents.put(item);
		}
		JSONObject result = new JSONObject();
		result.put("Content", contents);
		result.put("PaperType", printContent.getPaperType().ordinal());
		result.put("X", printContent.getOffset());
		result.put("Height", printContent.getHeight());
		result.put("Quantity", printContent.getQuantity());
		result.put("Encode", printContent.getEncode());
		result.put("Unit", printContent.getUnit().ordinal());
		return result;
	}
}
