/*
 * Holds the state of a text input control: its text, title, flags, length and line limits, text
 * mode, read mode and number format rules. SetAttribute routes each key by the runtime type of the
 * value. String values are parsed into ints, enums and booleans, a String array under
 * "Validations" carries the number rules, and Boolean values set three flags. GetElement writes
 * the title, flags, read mode, CDATA text and line counts under an element named by the caller.
 * GetValue copies the text and settings into a DrareNorTransferData, and the remaining settings
 * are read through getters.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TextBoxData extends AbsTitleControlData {
	/**
	 * Starts as SingleLine from the constructor and changes only through the "TextMode" key.
	 */
	private EnumTextMode gTextMode;
	private String gText = "";
	private String gNumberType = "0";//数字格式化类型
	private String gSignedType = "0";//数字是否有符号
	private boolean gKeyField = false;
	private boolean gRequiredField = false;
	private boolean gReadOnly = false;
	private boolean gTrimZero = false;
	private boolean gIsOnBlur = false;
	/**
	 * Stays zero until a positive "MaxLength" arrives; zero or negative input is ignored.
	 */
	private int gMaxLength = 0;
	/**
	 * Digits before and after the point. A length-5 "Validations" array sets both, falling back to
	 * 1 and 0 when a part is not a number.
	 */
	private int gNumOfInteger = 1;
	private int gNumOfdecimal = 0;
	private int gBrowseLines = 7;	//设置浏览模式行数
	private int gEditLines = 7;
	private DrareNorEnums.EnumReadMode gReadMode = DrareNorEnums.EnumReadMode.none;
	private String gBodySchema = ""; //设置自定义schema名称
	
	public TextBoxData() {
		gTextMode = EnumTextMode.SingleLine;
	}

	@Override
	public void SetAttribute(String pKey, Object pValue) {
		// Any exception, including number parsing and enum lookup errors, is swallowed and leaves
		// the field unchanged.
		try {
			if (pKey == null || pValue == null) {
				return;
			}
			
			if (pValue instanceof String) {
				String tValue = String.valueOf(pValue);
				if (pKey.equals("Title")) {
					tValue = tValue.replace("\\n", "\n").replace("\\r", "\r");
					gTitle = tValue;
				} else if (pKey.equals("TitleLocation")) {
					gTitleLocation = tValue.trim();
				} else if (pKey.equals("ShowTitle")) {
					// Unlike the other flags, any text other than "true" clears ShowTitle.
					if (tValue.trim().toLowerCase().equals("true")) {
						gShowTitle = true;
					} else {
						gShowTitle = false;
					}
				} else if (pKey.equals("Value")) {
					gText = tValue;
				} else if (pKey.equals("KeyField")) {
					if (tValue.toLowerCase().trim().equals("true")) {
						gKeyField = true;
					} else if (tValue.toLowerCase().trim().equals("false")) {
						gKeyField = false;
					}
				} else if (pKey.equals("RequiredField")) {
					if (tValue.toLowerCase().trim().equals("true")) {
						gRequiredField = true;
					} else if (tValue.toLowerCase().trim().equals("false")) {
						gRequiredField = false;
					}
				} else if (pKey.equals("MaxLength")) {
					// Integer.valueOf throws on text such as "12a", which the outer catch
					// swallows; "0" or "-5" keeps the old length.
					int tMaxLength = Integer.valueOf(tValue);
					if (tMaxLength > 0) {
						gMaxLength = tMaxLength;
					}
				} else if (pKey.equals("TextMode")) {
					// The lookup is exact and case-sensitive: "MultiLine" works, while "multiline"
					// throws and the mode stays as it was.
					gTextMode = Enum.valueOf(EnumTextMode.class, tValue);
				} else if (pKey.equals("NumberType")) {
					gNumberType = tValue;
				} else if (pKey.equals("ReadOnly")) {
					if (tValue.toLowerCase().trim().equals("true")) {
						gReadOnly = true;
					} else if (tValue.toLowerCase().trim().equals("false")) {
						gReadOnly = false;
					}
				} else if (pKey.equals("IsOnBlur")) {
					if (tValue.toLowerCase().trim().equals("true")) {
						gIsOnBlur = true;
					} else if (tValue.toLowerCase().trim().equals("false")) {
						gIsOnBlur = false;
					}
				} else if (pKey.equals("ReadMode")) {
					// Unknown names leave the read mode unchanged.
					if (tValue.trim().toLowerCase().equals("none")) {
						gReadMode = DrareNorEnums.EnumReadMode.none;
					} else if (tValue.trim().toLowerCase().equals("phone")) {
						gReadMode = DrareNorEnums.EnumReadMode.phone;
					} else if (tValue.trim().toLowerCase().equals("email")) {
						gReadMode = DrareNorEnums.EnumReadMode.email;
					} else if (tValue.trim().toLowerCase().equals("address")) {
						gReadMode = DrareNorEnums.EnumReadMode.address;
					}
				} else if (pKey.equals("BodySchema")) {
					gBodySchema = tValue.trim();
				} else if(pKey.equals("BrowseLines")){
					int tBrowseLines=Integer.valueOf(tValue);
					// Zero is accepted here, unlike MaxLength; only negative values are ignored.
					if(tBrowseLines>=0){
						gBrowseLines=tBrowseLines;
					}
				}else if(pKey.equals("EditLines")){
					int tEditLines=Integer.valueOf(tValue);
					if(tEditLines>=0){
						gEditLines=tEditLines;
					}
				}
			}else if (pValue instanceof String[]) {
				String[] tValue = (String[]) pValue;
				if (pKey.equals("Validations")) {
					// A pair carries only the number type, in index 1. A five-part array carries
					// decimals, integer digits, trim-zero and signed type in indexes 1 to 4, and
					// index 0 is not read here. Other lengths change nothing.
					if (tValue.length == 2 && tValue[1] != null) {
						gNumberType = tValue[1];
					} else if(tValue.length == 5) {
						try {
							gNumOfdecimal = Integer.parseInt(tValue[1]);
						} catch (Exception ex) {
							gNumOfdecimal = 0;
						}
						
						try {
							gNumOfInteger = Integer.parseInt(tValue[2]);
						} catch (Exception ex) {
							gNumOfInteger = 1;
						}
						
						// Boolean.valueOf gives true only for "true" in any case, and false for
						// null or any other text.
						gTrimZero = Boolean.valueOf(tValue[3]);
						gSignedType = tValue[4] == null? "0": tValue[4].trim();
						// The signed type is kept only when it is "1" to "4" after trimming. For
						// example, { "", "2", "8", "yes", " 3 " } gives 2 decimals, 8 integer
						// digits, trim-zero false and signed type "3", while " 5 " would become
						// "0".
						if(!gSignedType.equals("1") && !gSignedType.equals("2") && !gSignedType.equals("3") && !gSignedType.equals("4")) {
							gSignedType = "0";
						}
					}
				}
			}else if (pValue instanceof Boolean) {
				boolean tValue = (Boolean) pValue;
				if (pKey.equals("IsOnBlur")) {
					gIsOnBlur = tValue;
				} else if (pKey.equals("KeyField")) {
					gKeyField = tValue;
				} else if (pKey.equals("RequiredField")) {
					gRequiredField = tValue;
				} 
				 
			}

		} catch (Exception ex) {
		}
	}

	@Override
	public Element GetElement(Document pDocument, String pID,
			boolean pEnable, boolean pVisible) {
		Element tEle = pDocument.createElement(pID);
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Title", String.valueOf(gTitle)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));
		// String.valueOf on the enum writes its constant name, such as "phone".
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "ReadMode" , String.valueOf(gReadMode)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "ReadOnly", String.valueOf(gReadOnly)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "RequiredField", String.valueOf(gRequiredField)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "KeyField", String.valueOf(gKeyField)));
		
		Element tValueEle = pDocument.createElement("Value");
		// The text goes in as CDATA, so markup characters in the input are kept as written.
		CDATASection tCDATA = pDocument.createCDATASection(gText);
		tValueEle.appendChild(tCDATA);
		tEle.appendChild(tValueEle);
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "BrowseLines",String.valueOf(gBrowseLines)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument,"gEditLines",String.valueOf(gEditLines)));
		return tEle;
	}

	@Override
	public DrareNorTransferData GetValue() {
		DrareNorTransferData tData = new DrareNorTransferData();
		// The text goes both to the temporary "@Value" entry and to the field map; the line counts
		// are stored as decimal strings.
		tData.TempTransMap.put("@Value", gText);
		tData.FieldHMap.put("Value", gText);
		tData.FieldHMap.put("Title", gTitle);
		tData.FieldHMap.put("TitleLocation", gTitleLocation);
		tData.FieldHMap.put("ShowTitle", String.valueOf(gShowTitle) );
		tData.FieldHMap.put("ReadMode", String.valueOf(gReadMode)  );
		tData.FieldHMap.put("ReadOnly", String.valueOf(gReadOnly)  );
		tData.FieldHMap.put("RequiredField", String.valueOf(gRequiredField) );
		tData.FieldHMap.put("NumberType", gNumberType);
		tData.FieldHMap.put("BrowseLines",String.valueOf(gBrowseLines));
		tData.FieldHMap.put("EditLines",String.valueOf(gEditLines));
		
		return tData;
	}

	public String GetNumberType() {
		return gNumberType;
	}
	
	public String GetSignedType() {
		return gSignedType;
	}
	
	public boolean IsReadOnly() {
		return gReadOnly;
	}
	
	public DrareNorEnums.EnumReadMode GetReadMode() {
		return gReadMode;
	}
	
	public boolean IsTrimZero() {
		return gTrimZero;
	}
	
	public boolean IsOnBlur() {
		return gIsOnBlur;
	}
	
	public String GetText() {
		return gText;
	}

	public int GetMaxLength() {
		return gMaxLength;
	}

	public EnumTextMode GetTextMode() {
		return gTextMode;
	}
	
	public int GetNumOfInteger() {
		return gNumOfInteger;
	}
	
	public int GetNumOfdecimal() {
		return gNumOfdecimal;
	}

	public boolean IsKeyField() {
		return gKeyField;
	}

	public boolean IsRequiredField() {
		return gRequiredField;
	}
	
	public String GetBodySchema() {
		return gBodySchema;
	}            
    public int GetBrowseLines(){
    	return gBrowseLines;
    }
    
    public int GetEditLines(){
    	return gEditLines;
	}

	public enum EnumTextMode {
		SingleLine, MultiLine, Password, Telephone,Display
	}
}
