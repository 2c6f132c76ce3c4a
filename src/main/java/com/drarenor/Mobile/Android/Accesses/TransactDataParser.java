package com.drarenor.Mobile.Android.Accesses;

import com.drarenor.Mobile.Android.MMProtocol.TMMContentType;
import com.drarenor.Mobile.Android.MMProtocol.TMMException;
import com.drarenor.Mobile.Android.MMProtocol.TMMObject;
import com.drarenor.Mobile.Android.MMProtocol.TMMResponse;
import com.drarenor.Mobile.Android.MMProtocol.TMMServiceResponse;
import com.drarenor.Mobile.Android.MMProtocol.TMMStatusCode;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.protocol.TCompactProtocol;

/**
 * Decodes a compact-protocol TMMResponse into an XML string. An XML entry under the first key
 * checked is returned at once. Otherwise the TMMServiceResponse entry is used: a non-OK status is
 * thrown as an exception, and a service response is converted to XML.
 */
public class TransactDataParser {

    public TransactDataParser() {
    }

    public String ParseTransactData(int pParseType, byte[] pTransactReusltData) throws Exception {
		String tResultValue = "";
		TMMResponse tResponseData = new TMMResponse();

		// 使用TDeserializer将二进制数据转换成TMMResponse对象
		TDeserializer tDeserializer = new TDeserializer(new TCompactProtocol.Factory());
        // The reply must use the compact protocol, the same one the sending side uses, or
        // deserialization fails.
        tDeserializer.deserialize(tResponseData, pTransactReusltData);

		TMMObject tResultMMObj = tResponseData.Content.get("digiwinpatchs");

        if (tResultMMObj != null){
            TMMContentType tContentType = tResultMMObj.ContentType;
            if (tContentType.Type.equals("text/xml")) {
                String tP2M = tResultMMObj.StringContent;
                // Drops the first 38 characters before wrapping, which throws
                // StringIndexOutOfBoundsException if the string is shorter than that.
                tP2M = tP2M.substring(38, tP2M.length());
                tResultValue = String.format("<ProductToMCloud><Tables>%s</Tables></ProductToMCloud>", tP2M);
                return tResultValue;
            }
		}

        TMMObject tResultMMObj1 = tResponseData.Content.get("TMMServiceResponse");
		TMMContentType tContentType = tResultMMObj1.ContentType;
        // Status is checked before the content type, so a failed call never produces XML. Without
        // a TMMException payload the exception has an empty message.
        if (tResponseData.Status != TMMStatusCode.OK) {

			String tExMessage = "";

			if (tContentType.Type.equals("application/x-drarenor-mm+TMMException")) {
				TMMException tTMMEx = new TMMException();
				// Sizing the array by remaining() and then calling get() moves the buffer position
				// to its end, so reading the same buffer again would yield no bytes.
				byte[] tRpnArr = new byte[tResultMMObj1.BinaryContent.remaining()];
				tResultMMObj1.BinaryContent.get(tRpnArr, 0, tRpnArr.length);

				tDeserializer.deserialize(tTMMEx, tRpnArr);
				tExMessage = tTMMEx.Message;
            }
			throw new Exception(tExMessage);

        }

		if (tContentType.Type.equals("application/x-drarenor-mm+TMMServiceResponse")) {
			TMMServiceResponse tSrpn = new TMMServiceResponse();
			byte[] tRpnArr = new byte[tResultMMObj1.BinaryContent.remaining()];
			tResultMMObj1.BinaryContent.get(tRpnArr, 0, tRpnArr.length);

			tDeserializer.deserialize(tSrpn, tRpnArr);
			XML2Thrift tXml2Thrift = new XML2Thrift();
			//将TMMServiceResponse数据转换成Xml文档格式。
			tResultValue = tXml2Thrift.P2M(tSrpn);
		}
        // Returns an empty string when the status is OK but the content type is not
        // TMMServiceResponse.
        return tResultValue;
	}
}
