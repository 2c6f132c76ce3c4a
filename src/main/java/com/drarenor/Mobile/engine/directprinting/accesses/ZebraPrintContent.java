/*
 * Builds the CPCL command text for one PrintContent. toCommand writes a header line from offset,
 * height and quantity, then a unit line and an encoding line. It then adds one command per text,
 * barcode or QR item in list order, and ends with PRINT, preceded by FORM for label paper. Each
 * item type has its own converter. An unknown barcode name throws out of toCommand, so no partial
 * command is returned; ZebraLocalPrinter reports that as CommandError.
 */
package com.drarenor.mobile.engine.directprinting.accesses;

import com.drarenor.mobile.engine.directprinting.BarcodeContent;
import com.drarenor.mobile.engine.directprinting.Content;
import com.drarenor.mobile.engine.directprinting.PrintContent;
import com.drarenor.mobile.engine.directprinting.QRcodeContent;
import com.drarenor.mobile.engine.directprinting.TextContent;

import java.util.Iterator;
import java.util.List;

//打印内容的类封装
public class ZebraPrintContent {

    private PrintContent _contents = null;

    public ZebraPrintContent(PrintContent contents) {
        // Null is rejected at construction, so toCommand can read the content without checks.
        if (contents == null) {
            throw new IllegalArgumentException();
        }
        _contents = contents;
    }

    //转换打印命令
    public String toCommand() throws Exception {
        // The header is "! ", the offset, two fixed 200 fields, the height and the quantity, ended
        // by CR LF.
        String command = String.format("! %s 200 200 %s %s \r\n", _contents.getOffset(), _contents.getHeight(), _contents.getQuantity());
        //单位
        switch (_contents.getUnit()) {
            // There is no default branch, so a unit other than these four adds no unit line.
            case Dots:
                command = String.format("%sIN-DOTS \n", command);
                break;
            case Inches:
                command = String.format("%sIN-INCHES \n", command);
                break;
            case Centimeter:
                command = String.format("%sIN-CENTIMETERS \n", command);
                break;
            case Millimeter:
                command = String.format("%sIN-MILLIMETERS \n", command);
                break;
        }
        String encode = _contents.getEncode();
        // ZebraLocalPrinter sends the finished string in this same encoding.
        command = String.format("%sENCODING %s \n", command, encode);

        List<Content> contentList = _contents.getContent();
        // Items are appended in list order; an item of any other Content type is skipped without
        // error.
        for (Iterator iterator = contentList.iterator(); iterator.hasNext(); ) {
            Content content = (Content) iterator.next();
            if (content instanceof TextContent)
                command = String.format("%s%s", command, toTextCommand((TextContent) content));
            else if (content instanceof BarcodeContent)
                command = String.format("%s%s", command, toBarcodeCommand((BarcodeContent) content));
            else if (content instanceof QRcodeContent)
                command = String.format("%s%s", command, toQRcodeCommand((QRcodeContent) content));
        }
        switch (_contents.getPaperType()) {
            // Label paper gets FORM before PRINT; every other paper type gets PRINT alone.
            case Label:
                command = command + "FORM \r\n PRINT \r\n";
                break;
            default:
                command = command + "PRINT \r\n";
                break;
        }
        return command;
    }

    //转换文本内容
    private String toTextCommand(TextContent content) {

        String command = "";
        String orientation;
        //方向
        switch (content.getOrientation()) {
            // Each rotation picks its own TEXT keyword; any other orientation prints unrotated
            // with TEXT.
            case Counterclockwise90:
                orientation = "TEXT90";
                break;
            case Counterclockwise180:
                orientation = "TEXT180";
                break;
            case Counterclockwise270:
                orientation = "TEXT270";
                break;
            default:
                orientation = "TEXT";
                break;
        }
        //宽高放大规则
        if (content.getWidth() != 1 || content.getHeight() != 1)
            command = String.format("SETMAG %s %s\r\n", content.getWidth(), content.getHeight());
        // SETMAG is written as its own line only when width or height differs from 1. The text
        // line then follows as keyword, font, size, x, y and text, for example "TEXT90 4 ..." for
        // a 90-degree rotation with font "4".
        command = String.format("%s%s %s %s %s %s %s\r\n", command, orientation, content.getFont(), String.valueOf(content.getSize()), String.valueOf(content.getX()), String.valueOf(content.getY()), content.getContent());
        return command;
    }

    //转换条形码内容
    private String toBarcodeCommand(BarcodeContent content) throws Exception {
        String command = "";
        // Vertical selects VBARCODE; any other orientation selects BARCODE.
        switch (content.getOrientation()) {
            case Vertical:
                command = "VBARCODE";
                break;
            default:
                command = "BARCODE";
                break;
        }
        String barcodeType = content.getBarcodeType();
        // type and typeCode are parallel arrays: the display name at index i maps to the code at
        // the same index, so both must keep the same order and length.
        String[] type = {"UPC-A", "UPC-E", "EAN/JAN-13", "EAN/JAN-8", "Code 39", "Code 93", "Interleaved 2 of 5", "Interleaved 2 of 5 with checksum", "German Post Code", "Code 128", "UCC EAN 128", "Codabar", "MSI/Plessy", "Postnet", "FIM"};
        String[] typeCode = {"UPCA", "UPCE", "EAN13", "EAN8", "39", "93", "I2OF5", "I2OF5C", "I2OF5G", "128", "UCCEAN128", "CODABAR", "MSI", "POSTNET", "FIM"};
        for (int i = 0; i < type.length; i++) {
            if (barcodeType.equals(type[i])) {
                barcodeType = typeCode[i];
                break;
            }
            // Reached only when the last name also fails to match. The match is exact and
            // case-sensitive, so "Code 128" becomes "128" while "code 128" throws.
            if (i == type.length - 1) {
                throw new Exception("barcodeType is Wrong");
            }
        }
        // Fields follow the keyword and type code in the order width, ratio, height, x, y and
        // data, each separated by a space.
        return String.format("%s %s %s %s %s %s %s %s \r\n", command, barcodeType, String.valueOf(content.getWidth()), String.valueOf(content.getRatio()), String.valueOf(content.getHeight()), String.valueOf(content.getX()), String.valueOf(content.getY()), content.getContent());
    }

    //转换二维码内容
    private String toQRcodeCommand(QRcodeContent content) {
        String command = "";
        switch (content.getOrientation()) {
            case Vertical:
                command = "VBARCODE";
                break;
            default:
                command = "BARCODE";
                break;
        }
        // M is also the fallback when the level matches none of the four cases.
        String errorCorrectionLevel = "M";
        switch (content.getErrorCorrectionLevel()) {
            case StandardLevel:
                errorCorrectionLevel = "M";
                break;
            case HighDensityLevel:
                errorCorrectionLevel = "L";
                break;
            case HighReliabilityLevel:
                errorCorrectionLevel = "Q";
                break;
            case UltraHighReliabilityLevel:
                errorCorrectionLevel = "H";
                break;
        }
        // A mask number of 8 is left out; any other value is written before the A. For example,
        // HighReliabilityLevel with mask 3 gives "Q3A,data", and with mask 8 gives "QA,data".
        String numberMask = content.getMaskNumber() == 8 ? "" : String.valueOf(content.getMaskNumber());
        // The QR item spans three lines: a header line that starts with the orientation keyword
        // and holds the position and unit, the level-and-data line, and ENDQR.
        return String.format("%s QR %s %s M 2 U %s \r\n%s%sA,%s\r\nENDQR\n", command, String.valueOf(content.getX()), String.valueOf(content.getY()), String.valueOf(content.getUnit()), errorCorrectionLevel, numberMask, content.getContent());
    }
}
