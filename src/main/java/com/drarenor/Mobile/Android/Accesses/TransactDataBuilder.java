/*
 * Builds the TMMRequest for the Thrift strategy from a request XML document. It reads the
 * DeviceInfo text for the device type and version, converts the whole document into Thrift bytes
 * with XML2Thrift, wraps those bytes in a TMMObject with a typed content header, and hands both to
 * TMMRequestBuilder.
 */
package com.drarenor.Mobile.Android.Accesses;

import com.drarenor.Mobile.Android.MMProtocol.TMMContentType;
import com.drarenor.Mobile.Android.MMProtocol.TMMObject;
import com.drarenor.Mobile.Android.MMProtocol.TMMRequest;
import com.drarenor.Mobile.Android.MMProtocol.TMMServiceRequest;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

import org.w3c.dom.Document;

public class TransactDataBuilder {

    /**
     * String form of the document, computed once in the constructor and used only as input to the
     * XML-to-Thrift conversion.
     */
    private String gM2P = null;

    private Document gM2PDoc = null;


    /**
     * 创建转换处理管理员对象。
     *
     * @param pM2PDoc           Xml文档。
     */
    public TransactDataBuilder(Document pM2PDoc) {
        gM2PDoc = pM2PDoc;
        gM2P = ConvertTool.ConvertDocumentToString(gM2PDoc);
    }

    /**
     * 构筑待传输的数据。
     * @return              传输数据。
     * @throws Exception    异常。
     */
    public TMMRequest BuildTransactData() throws Exception {
		// 从M2P中取得DeviceInfo
        String tDeviceInfoStr = gM2PDoc.getElementsByTagName("DeviceInfo").item(0).getFirstChild().getNodeValue();

        // DeviceInfo must exist and have a text child, otherwise the lookup above throws
        // NullPointerException. Its text is a list of key=value pairs separated by "§".
        String[] tInfoArr = tDeviceInfoStr.split("§");

        String tDeviceType = "1"; // 设备, 默认是手机
        String tDeviceVersion = "0.0.0.0"; // 安卓版本

        // Pairs other than Device and Version are skipped, and so are pairs whose split does not
        // give exactly two parts. For example, "Device=Android Pad§Version=12" gives type "2" and
        // version "12". "Version=1=2" is ignored, and any other Device value keeps type "1".
        for (String tInfo : tInfoArr ){
            if (tInfo.startsWith("Version=") || tInfo.startsWith("Device=")){
                String[] tDInfoArr = tInfo.split("=");
                if (tDInfoArr.length == 2){
                    if (tDInfoArr[0].equals("Device")  && tDInfoArr[1].equals("Android Pad") ){
                        tDeviceType = "2";
                    }
                    // 设备版本号
                    if (tDInfoArr[0].equals("Version")){
                        tDeviceVersion = tDInfoArr[1];
                    }
                }
            }
        }

        XML2Thrift xml2Thrift = new XML2Thrift();

        byte[] ThriftSource = xml2Thrift.M2P(gM2P);

        TMMObject tmmObject = new TMMObject();
        tmmObject.ContentType = new TMMContentType();
        tmmObject.ContentType.Type = "application/x-drarenor-mm+TMMServiceRequest";
        tmmObject.ContentType.Parameters = new HashMap<String, String>();
        tmmObject.ContentType.Parameters.put("protocol", "c");

        // Copies the bytes before wrapping them, so the buffer does not share an array with the
        // converter's result; it starts at position 0 with limit equal to the length.
        ByteBuffer tBuffer = ByteBuffer.wrap(Arrays.copyOf(ThriftSource,ThriftSource.length));
        tmmObject.BinaryContent = tBuffer;

        //构建传输请求参数。
        TMMRequestBuilder tRqstBuilder = new TMMRequestBuilder(tmmObject);
        tRqstBuilder.SetDevice(tDeviceType);
        tRqstBuilder.SetDeviceVersion(tDeviceVersion);
        TMMRequest tTMMRequest = tRqstBuilder.BuildTMMRequest();

        return tTMMRequest;
    }

    private TMMServiceRequest BuildTMMServiceRequest() {
        return null;
    }
}
