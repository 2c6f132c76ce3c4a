/*
 * Sends a request XML document to the server as a Thrift message and turns the reply back into an
 * XML document. Transact and TransactAsync share the same outbound pipeline: build a TMMRequest,
 * serialize it with the compact protocol, compress, encrypt, then POST it with the shared
 * HttpClient. Transact then reverses the steps on the reply: decrypt, decompress, parse to an XML
 * string, load as a Document. TransactAsync only starts the send, and its outcome comes back
 * through the HttpClient events, which the constructor forwards to this object's ExecuteSuccessed
 * and ExecuteFailed subjects.
 */
package com.drarenor.Mobile.Android.Accesses;

import com.drarenor.Mobile.Android.MMProtocol.TMMRequest;
import com.drarenor.Mobile.java.Security.ExpandCloudCryptor;
import com.drarenor.http.client.ExecuteFailedEventArgs;
import com.drarenor.http.client.ExecuteSuccessedEventArgs;

import java.net.URL;
import java.util.UUID;

import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TCompactProtocol;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * 使用Thrift的服务异步传输策略
 */
public class ThriftTransactServiceStrategy implements ITransactServiceStrategy {

    /**
     * One client per strategy, used by both the blocking and the async paths, so the timeout and
     * the event listeners it holds are shared by every call.
     */
    private HttpClient _httpClient = null;

    /**
     * Supplies the main and sub site base URLs that GetURL chooses between.
     */
    private ISiteUrlProvider gSiteUrlProvider = null;

    /**
     * 同步完成事件。
     */
    public ActionSubject<ExecuteSuccessedEventArgs> ExecuteSuccessed = new ActionSubject<ExecuteSuccessedEventArgs>();

    /**
     * 传输异常事件。
     */
    public ActionSubject<ExecuteFailedEventArgs> ExecuteFailed = new ActionSubject<ExecuteFailedEventArgs>();

    /**
     * 创建处理Thrift传输策略对象。
     *
     * @param pSiteUrl 网站Url提供组件。
     */
    public ThriftTransactServiceStrategy(ISiteUrlProvider pSiteUrl) {

        gSiteUrlProvider = pSiteUrl;

        _httpClient = new HttpClient();

        // Forwarding is wired once at construction, so anyone attached to this strategy's
        // ExecuteSuccessed receives the result of each TransactAsync call made through this
        // client.
        _httpClient.ExecuteSuccessed.Attach(new Action<ExecuteSuccessedEventArgs>() {
            @Override
            public void Raise(ExecuteSuccessedEventArgs pEventArgs) {
                ThriftTransactServiceStrategy.this.ThriftTransactServiceStrategy_ExecuteSuccessed(pEventArgs);
            }
        });

        // Failures of async sends reach ExecuteFailed the same way; Transact does not use these
        // events and instead returns or throws directly.
        _httpClient.ExecuteFailed.Attach(new Action<ExecuteFailedEventArgs>() {
            @Override
            public void Raise(ExecuteFailedEventArgs pEventArgs) {
                ThriftTransactServiceStrategy.this.ThriftTransactServiceStrategy_ExecuteFailed((pEventArgs));
            }
        });
    }

    /**
     * 取得传输策略类型
     *
     * @return 传输策略类型
     */
    @Override
    public String GetTransactType() {
        // TransactService selects a strategy by comparing this value with
        // SiteEnvironment.TransactType, so it must match that setting exactly for this strategy to
        // be used.
        return "Thrift";
    }

    /**
     * 开始执行传输操作。
     *
     * @param pRequst         要求。
     * @param pConnectTime    连接时间。
     * @return                返回文档。
     * @throws Exception
     */
    @Override
    public Document Transact(org.w3c.dom.Document pRequst, Integer pConnectTime) throws Exception {
		// Turns the XML request into a TMMRequest that carries device type and version plus the
		// Thrift form of the whole document.
		TransactDataBuilder tTransactDataManager = new TransactDataBuilder(pRequst);
		TMMRequest tTMMRequest = tTransactDataManager.BuildTransactData();
		// 使用TSerializer串行器，执行Thrift的序列化操作，然后加密，传至服务器

        TSerializer tSerializer = new TSerializer(new TCompactProtocol.Factory());
        // The compact protocol is used here and by TransactDataParser when reading the reply, so
        // both sides must keep the same protocol.
        byte[] tTransactThriftByteArr = tSerializer.serialize(tTMMRequest);

        // The order is compress and then encrypt; the reply is undone in reverse order (decrypt
        // and then decompress), and swapping either pair would feed the wrong bytes to the next
        // step.
        Compressor tCompressor = new Compressor();
        tTransactThriftByteArr = tCompressor.compress(tTransactThriftByteArr);
        tTransactThriftByteArr = ExpandCloudCryptor.encrypt(tTransactThriftByteArr);

        // The target depends on ProgramID and Product in the request, so GetURL can throw
        // NullPointerException here, before anything is sent.
        URL url = new URL(GetURL(pRequst));

        HttpRequest httpRequest = new HttpRequest(url, tTransactThriftByteArr);
        httpRequest.setMethod(HttpRequest.HttpMethod.POST);
        // This content type marks the body as a compact-protocol message of this kind of request,
        // matching the parameter that TransactDataBuilder puts into the request.
        httpRequest.setHeader("Content-Type","application/x-drarenor-mm; protocol=c");
        // The timeout is stored on the shared client and stays there until the next call sets it
        // again.
        _httpClient.setTimeout(pConnectTime);
        // Blocks until the reply arrives; any transport failure propagates out of Transact as an
        // exception.
        HttpResponse httpResponse = _httpClient.send(httpRequest);

		// 取得返回的二进制数据
        byte[] tRpnArr = httpResponse.getContent();
		// 解密并解压缩返回的数据
        tRpnArr = tCompressor.decompress(ExpandCloudCryptor.decrypt(tRpnArr));

		// Parse type 0 is passed as the mode; the parser returns either wrapped table XML or the
		// service response converted to XML, and it throws when the reply status is not OK.
		TransactDataParser tParser = new TransactDataParser();
        String tReturn = tParser.ParseTransactData(0, tRpnArr);

        // Loads the parsed XML string into a Document; an empty string from the parser would fail
        // here.
        return ConvertTool.GetXMLStringToDocument(tReturn);
    }

    /**
     * 开始执行传输操作。
     *
     * @param pTaskID         任务ID。
     * @param pRequst         要求。
     * @param pConnectTime    连接时间。
     * @throws Exception
     */
    @Override
    public void TransactAsync(UUID pTaskID, org.w3c.dom.Document pRequst, Integer pConnectTime) throws Exception {
        // Builds, serializes, compresses and encrypts exactly as Transact does, so any change to
        // the wire format must be made in both methods.
        TransactDataBuilder tTransactDataManager = new TransactDataBuilder(pRequst);
        TMMRequest tTMMRequest = tTransactDataManager.BuildTransactData();
        // 使用TSerializer串行器，执行Thrift的序列化操作，然后加密，传至服务器

        TSerializer tSerializer = new TSerializer(new TCompactProtocol.Factory());
        byte[] tTransactThriftByteArr = tSerializer.serialize(tTMMRequest);

        Compressor tCompressor = new Compressor();
        tTransactThriftByteArr = tCompressor.compress(tTransactThriftByteArr);

        // 加密
        tTransactThriftByteArr = ExpandCloudCryptor.encrypt(tTransactThriftByteArr);

        // The URL is resolved before sending, so a missing ProgramID or Product throws
        // synchronously instead of raising ExecuteFailed.
        String tUrl = GetURL(pRequst);

        URL url = new URL(tUrl);

        HttpRequest httpRequest = new HttpRequest(url, tTransactThriftByteArr);
        httpRequest.setMethod(HttpRequest.HttpMethod.POST);
        httpRequest.setHeader("Content-Type","application/x-drarenor-mm; protocol=c");
        _httpClient.setTimeout(pConnectTime);
        // Returns once the send is started; pTaskID travels with the request so that listeners can
        // match the later event to the call.
        _httpClient.sendAsync(pTaskID, httpRequest);
    }

    /**
     * Precondition: the request has ProgramID and Product elements, each with a text child.
     * Otherwise item(0) or getFirstChild() is null and this throws NullPointerException. The three
     * push-notification program IDs with product DRARENOR go to the main site; everything else goes
     * to the sub site.
     */
    private String GetURL(org.w3c.dom.Document requst) {
        String tUrl = gSiteUrlProvider.getSubSiteUrl();
        NodeList tProgramIDList = requst.getElementsByTagName("ProgramID");
        String tProgramID = tProgramIDList.item(0).getFirstChild().getNodeValue();
        NodeList tProductList = requst.getElementsByTagName("Product");
        String tProduct = tProductList.item(0).getFirstChild().getNodeValue();

        // 推播通知码表更新、记录上传处理
        if ((tProgramID.equals("PUSHNOTIFYLOG") ||
                tProgramID.equals("PUSHNOTIFYLOG_01") ||
                tProgramID.equals("PUSHNOTIFYLOG_02"))
                && tProduct.equals("DRARENOR")) {
            // 走主站
            tUrl = gSiteUrlProvider.getMainSiteUrl();
        }

        // The suffix test uses the trimmed URL, while the replacement works on the untrimmed
        // string and replaces every occurrence. For example, ".../app/Utility/MobileUtility.aspx"
        // becomes ".../app/mm.host".
        if(tUrl.trim().endsWith("Utility/MobileUtility.aspx")){
            tUrl = tUrl.replace("Utility/MobileUtility.aspx","mm.host");
        }

        return tUrl;
    }

    /**
     * 取得同步完成事件。
     */
    @Override
    public ActionSubject<ExecuteSuccessedEventArgs> GetExecuteSuccessed() {
        return ExecuteSuccessed;
    }

    /**
     * 接收同步完成事件
     *
     * @param pEventArgs 消息传递对象。
     */
    private void ThriftTransactServiceStrategy_ExecuteSuccessed(ExecuteSuccessedEventArgs pEventArgs) {
        ExecuteSuccessed.Raise(pEventArgs);
    }

    /**
     * 取得传输异常事件。
     */
    @Override
    public ActionSubject<ExecuteFailedEventArgs> GetExecuteFailed() {
        return ExecuteFailed;
    }

    /**
     * 接收传输异常事件
     *
     * @param pEventArgs 消息传递对象。
     */
    private void ThriftTransactServiceStrategy_ExecuteFailed(ExecuteFailedEventArgs pEventArgs) {
        ExecuteFailed.Raise(pEventArgs);
    }
}
