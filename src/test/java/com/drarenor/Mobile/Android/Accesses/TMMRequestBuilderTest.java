package com.drarenor.Mobile.Android.Accesses;

import static org.junit.Assert.assertEquals;

import com.drarenor.Mobile.Android.MMProtocol.TMMContentType;
import com.drarenor.Mobile.Android.MMProtocol.TMMObject;
import com.drarenor.Mobile.Android.MMProtocol.TMMRequest;
import com.drarenor.Mobile.Android.MMProtocol.TMMVersion;
import java.nio.ByteBuffer;
import java.util.HashMap;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TCompactProtocol;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TMMRequestBuilderTest
{
	@Test
	public void requestRoundTripsThroughCompactProtocol() throws Exception
	{
		// The content object as TransactDataBuilder makes it.
		TMMObject tObject = new TMMObject();
		tObject.ContentType = new TMMContentType();
		tObject.ContentType.Type = "application/x-drarenor-mm+TMMServiceRequest";
		tObject.ContentType.Parameters = new HashMap<String, String>();
		tObject.ContentType.Parameters.put("protocol", "c");
		tObject.BinaryContent = ByteBuffer.wrap(new byte[] { 1, 2, 3, 4 });
		TMMRequestBuilder tBuilder = new TMMRequestBuilder(tObject);
		tBuilder.SetDevice("2");
		tBuilder.SetDeviceVersion("1.2.3.4");
		TMMRequest tRequest = tBuilder.BuildTMMRequest();

		byte[] tBytes = new TSerializer(new TCompactProtocol.Factory()).serialize(tRequest);
		TMMRequest tRead = new TMMRequest();
		new TDeserializer(new TCompactProtocol.Factory()).deserialize(tRead, tBytes);

		assertEquals(tRequest, tRead);
		assertEquals(Integer.valueOf(2), tRead.IntHeader.get("devicetype"));
		assertEquals(new TMMVersion(1, 2, 3, 4), tRead.VersionHeader.get("deviceversion"));
		assertEquals(16, tRead.UUIDHeader.get("deviceid").remaining());
		TMMObject tContent = tRead.Content.get("TMMServiceRequest");
		assertEquals("c", tContent.ContentType.Parameters.get("protocol"));
		assertEquals(ByteBuffer.wrap(new byte[] { 1, 2, 3, 4 }), tContent.BinaryContent);
	}
}
