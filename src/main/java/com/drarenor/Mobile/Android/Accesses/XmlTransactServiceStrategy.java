/*
 * Sends a request document as form fields through an injected send provider and reads the reply
 * back as an XML document. The document is converted to JSON, wrapped in a post-data object and
 * sent to the main or sub site URL. Transact waits for the provider's string reply, while
 * TransactAsync leaves the outcome to the provider's events, which the constructor forwards to
 * this object's own subjects.
 */
package com.drarenor.Mobile.Android.Accesses;

import com.drarenor.http.client.ExecuteFailedEventArgs;
import com.drarenor.http.client.ExecuteSuccessedEventArgs;
import org.json.JSONException;

import java.util.HashMap;
import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * 使用Xml的服务异步传输策略
 */
public class XmlTransactServiceStrategy implements ITransactServiceStrategy {

    /**
     * The caller supplies the type name, so TransactService will use this instance only when the
     * name equals SiteEnvironment.TransactType.
     */
    private String gType = "";

    private ISiteUrlProvider gSiteUrlProvider = null;

    /**
     * Performs the actual HTTP exchange; its events are tied to this strategy for good in the
     * constructor.
     */
    private ISendProvider gProvider = null;

    public ActionSubject<ExecuteSuccessedEventArgs> ExecuteSuccessed = new ActionSubject<ExecuteSuccessedEventArgs>();

    public ActionSubject<ExecuteFailedEventArgs> ExecuteFailed = new ActionSubject<ExecuteFailedEventArgs>();

    /**
     * 创建处理Xml传输策略对象。
     *
     * @param pType             传输策略类型。
     * @param pSiteUrl          网站Url提供组件。
     * @param pProvider         HTTP传输组件。
     */
    public XmlTransactServiceStrategy(String pType, ISiteUrlProvider pSiteUrl, ISendProvider pProvider)
    {
        gType = pType;

        gProvider = pProvider;
        gSiteUrlProvider = pSiteUrl;

        // Attached on every construction, so a provider shared by several instances raises each
        // one's events for every async send.
        gProvider.GetExecuteSuccessed().Attach(new Action<ExecuteSuccessedEventArgs>() {
            @Override
            public void Raise(ExecuteSuccessedEventArgs pEventArgs) {
                XmlTransactServiceStrategy.this.XmlTransactServiceStrategy_ExecuteSuccessed(pEventArgs);
            }
        });

        gProvider.GetExecuteFailed().Attach(new Action<ExecuteFailedEventArgs>() {
            @Override
            public void Raise(ExecuteFailedEventArgs pEventArgs) {
                XmlTransactServiceStrategy.this.XmlTransactServiceStrategy_ExecuteFailed((pEventArgs));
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
        return gType;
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
    public Document Transact(Document pRequst, Integer pConnectTime) throws Exception {

        String tUrl = GetURL(pRequst);

        HashMap<String, String> tContentMap = GetPostData(pRequst);

        // Blocks on the provider; the reply string must be XML for the Document conversion below
        // to succeed.
        String tResult = gProvider.Send(tUrl, tContentMap, pConnectTime);

        Document tDocument = ConvertTool.GetXMLStringToDocument(tResult);

        return tDocument;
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
    public void TransactAsync(UUID pTaskID, Document pRequst, Integer pConnectTime) throws Exception {

        String tUrl = GetURL(pRequst);

        HashMap<String, String> tContentMap = GetPostData(pRequst);

        // Returns once the send is started; the result arrives later through the forwarded
        // provider events, tagged with pTaskID.
        gProvider.SendAsync(pTaskID, tUrl, tContentMap, pConnectTime);
    }

    /**
     * Uses the same routing rule as the Thrift strategy and has the same ProgramID and Product
     * precondition, but it does not rewrite the page suffix, so the URL is used as the provider
     * returns it.
     */
    private String GetURL(Document requst) {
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
            tUrl = gSiteUrlProvider.getMainSiteUrl(); // 走主站
        }

        return tUrl;
    }

    /**
     * 取得传输参数
     *
     * @param pRequst       要求。
     * @return             JSON对象的Map。
     * @throws JSONException
     */
    private HashMap<String, String> GetPostData(Document pRequst) throws JSONException {

        HTTP_POSTDATA tHttpPostData = new HTTP_POSTDATA();
        String tM2P = ConvertTool.ConvertDocumentToString(pRequst);
        // Converts to JSON only when the trimmed text starts with "<" and ends with ">"; otherwise
        // the serialized text is sent unchanged.
        if (tM2P.trim().startsWith("<") && tM2P.trim().endsWith(">")) {
            tM2P = ConvertTool.XMLToJSON(tM2P);
        }

        HashMap<String, String> tContentMap = new HashMap<String, String>();
        // pData carries the request body, and pPhone is always sent as an empty string.
        tContentMap.put("pData",tM2P);
        tContentMap.put("pPhone","");

        tHttpPostData.DataUpdating(tContentMap);
        tHttpPostData.CheckNum = "YOUR_CHECK_NUM";
        // Both fields are set after DataUpdating, so they are part of the map that ToMap returns.
        tHttpPostData.MobileAction = "DataReturn";

        return tHttpPostData.ToMap();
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
    private void XmlTransactServiceStrategy_ExecuteSuccessed(ExecuteSuccessedEventArgs pEventArgs) {
        // Relays provider successes unchanged, so listeners see the provider's own event
        // arguments.
        ExecuteSuccessed.Raise(pEventArgs );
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
    private void XmlTransactServiceStrategy_ExecuteFailed(ExecuteFailedEventArgs pEventArgs) {
        // Relays provider failures the same way; Transact does not use this path and reports
        // errors by throwing.
        ExecuteFailed.Raise(pEventArgs);
    }
}
