/*
 * Wraps another ISendProvider so that requests leave encrypted and responses come back decrypted.
 * A request map is flattened into key┬value€ text, encrypted with ExpandCloudCryptor and sent as
 * the single field MMKey. Send decrypts the returned string at once. SendAsync relies on the
 * handlers the constructor attaches to the inner provider's signals; these decrypt the response
 * content and raise the result again on this object's own ExecuteSuccessed or ExecuteFailed
 * subjects. Callers attach to those subjects, not to the inner provider's, to get decrypted
 * results.
 */
package com.drarenor.Mobile.Android.Accesses;

import com.drarenor.Mobile.java.Security.ExpandCloudCryptor;
import com.drarenor.http.client.ExecuteFailedEventArgs;
import com.drarenor.http.client.ExecuteSuccessedEventArgs;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**********************************************************************************
 * EncodeSendProvider()
 * description : 對外傳送加密物件 
 ***********************************************************************************/
public class EncodeSendProvider extends SendProvider {

	/* 宣告 */
	private ISendProvider gSendProvider = null; //傳送器
	
    /**
     * Exposed directly and also through GetExecuteSuccessed and GetExecuteFailed; both routes
     * return the same subjects.
     */
    public ActionSubject<ExecuteSuccessedEventArgs> ExecuteSuccessed = null; //執行傳送成功訊號
    public ActionSubject<ExecuteFailedEventArgs> ExecuteFailed = null; //執行傳送失敗訊號
    
    /**
     * EncodeSendProvider()
     * description : 建構子
     */
    public EncodeSendProvider(ISendProvider pSendProvider)
    {
    	/* 初始化 */
    	this.ExecuteSuccessed = new ActionSubject<ExecuteSuccessedEventArgs>();
        this.ExecuteFailed = new ActionSubject<ExecuteFailedEventArgs>();
        
        // pSendProvider must be non-null, because the attachments below dereference it
        // immediately.
        this.gSendProvider = pSendProvider;
        
        // Attaching in the constructor means every later asynchronous completion of the inner
        // provider passes through this wrapper before it reaches outside listeners.
        this.gSendProvider.GetExecuteSuccessed().Attach(new Action<ExecuteSuccessedEventArgs>() { 
			@Override
			public void Raise(ExecuteSuccessedEventArgs pEventArgs) {
				SendProvider_ExecuteSuccessed(pEventArgs);				
			}
        });
        
        this.gSendProvider.GetExecuteFailed().Attach(new Action<ExecuteFailedEventArgs>() { 
			@Override
			public void Raise(ExecuteFailedEventArgs pEventArgs) {
				SendProvider_ExecuteFailed(pEventArgs);				
			}
        });
    }
    
    /***************************************************************
     *Send()
     *description : 呼叫同步傳送
     ****************************************************************/
    @Override
    public String Send(String pUrl, HashMap<String,String> pTransactMap, int pConnectTime) throws Exception
    {
    	//加密處理
    	HashMap<String, String> tEncryptMap = this.Encrypt(pTransactMap);
    	String tResult = this.gSendProvider.Send(pUrl, tEncryptMap, pConnectTime); 
    	
    	// Only the synchronous path decrypts here; asynchronous responses are decrypted in
    	// SendProvider_ExecuteSuccessed.
    	tResult = ExpandCloudCryptor.decrypt(tResult);
    	    	
    	return tResult;    	
    }

    /***************************************************************
     *SendAsync()
     *description : 呼叫非同步傳送
     ****************************************************************/
    @Override
    public void SendAsync(UUID pTaskID, final String pUrl, HashMap<String,String> pTransactMap, int pConnectTime) throws Exception
    {
    	//加密處理
    	HashMap<String, String> tEncryptMap = this.Encrypt(pTransactMap);
    	this.gSendProvider.SendAsync(pTaskID, pUrl, tEncryptMap, pConnectTime);
    }
    
    /***************************************************************
     *Encrypt()
     *description : 資料加密處理
     ****************************************************************/
    private HashMap<String, String> Encrypt(HashMap<String, String> pContentMap) throws Exception
    {
    	/* 宣告 */
    	HashMap<String, String> tEncryptContentMap = new HashMap<String, String>();
    	String tContentString = this.ToString(pContentMap);
    	// Worked case: {pUserID=u1, pLang=en} becomes pUserID┬u1€pLang┬en, is encrypted, and is
    	// sent as {MMKey=<ciphertext>}, so none of the original keys appear in the request.
    	String tEncryptContentString = ExpandCloudCryptor.encrypt(tContentString);
    	
    	//MMKey為加密值
    	tEncryptContentMap.put("MMKey", tEncryptContentString);
    	
    	return tEncryptContentMap;
    }
    
    /***************************************************************
     *ToString()
     *description : 轉成轉檔格式字串
     ****************************************************************/
    private String ToString(HashMap<String, String> pContentMap)
    {
    	/* 宣告 */
    	StringBuilder tStringBuilder = new StringBuilder();

    	// Pairs follow HashMap iteration order, which is unspecified, so the order of the
    	// flattened text may differ between runs.
    	Set<Map.Entry<String, String>> tSet = pContentMap.entrySet();
    	for(Map.Entry<String, String> tEntry : tSet)
    	{
    		String tPartContentString = String.format("%s┬%s€", tEntry.getKey(), tEntry.getValue());
    		tStringBuilder.append(tPartContentString);
    	}
    	//刪除最後一個字元(€)
    	int tStringBuilderLength = tStringBuilder.length();
    	// An empty map leaves the builder empty, so deleteCharAt(-1) throws
    	// StringIndexOutOfBoundsException; at least one entry is needed.
    	return tStringBuilder.deleteCharAt(tStringBuilderLength - 1).toString();    	    	    	
    }
    
    /***************************************************************
     *SendProvider_ExecuteSuccessed()
     *description : 呼叫執行傳送成功事件
     ****************************************************************/
	private void SendProvider_ExecuteSuccessed(ExecuteSuccessedEventArgs pEventArgs)
	{
		/* 加密解密 */
		try
    	{
	    	byte[] content = pEventArgs.HttpResponse.getContent();
	    	content = ExpandCloudCryptor.decrypt(content);
	    	pEventArgs.HttpResponse.setContent(content);
		}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    		
    		// Any failure while reading or decrypting the content turns the success into an
    		// ExecuteFailed event with the same TaskID, and the success event is then not raised.
    		ExecuteFailedEventArgs eventArgs = new ExecuteFailedEventArgs(pEventArgs.TaskID, e);
    		this.OnExecuteFailed(eventArgs);
    		return;
		}
		
		this.OnExecuteSuccessed(pEventArgs);
	}
	
    /***************************************************************
     *SendProvider_ExecuteFailed()
     *description : 呼叫執行傳送Failed事件
     ****************************************************************/
	private void SendProvider_ExecuteFailed(ExecuteFailedEventArgs pEventArgs)
	{
		// Failure arguments whose Success flag is true are dropped here and never reach this
		// wrapper's listeners.
		if (!pEventArgs.Success)
		{
			this.OnExecuteFailed(pEventArgs);
		}
	}
	
	/***************************************************************
     *GetExecuteSuccessed()
     *description : 取得執行傳送成功訊號
     ****************************************************************/
	@Override
	public ActionSubject<ExecuteSuccessedEventArgs> GetExecuteSuccessed() 
	{
		return this.ExecuteSuccessed;
	}
	
	/***************************************************************
     *OnExecuteSuccessed()
     *description : 呼叫執行傳送成功事件
     ****************************************************************/
	private void OnExecuteSuccessed(ExecuteSuccessedEventArgs pEventArgs)
	{
		// Listeners run synchronously in the thread that raised the inner provider's event.
		this.ExecuteSuccessed.Raise(pEventArgs);
	}
	
    /***************************************************************
     *GetExecuteFailed()
     *description : 取得執行傳送失敗訊號
     ****************************************************************/
	@Override
	public ActionSubject<ExecuteFailedEventArgs> GetExecuteFailed() 
	{
		return this.ExecuteFailed;
	}	
	
	/***************************************************************
     *OnExecuteFailed()
     *description : 呼叫執行傳送失敗事件
     ****************************************************************/
	private void OnExecuteFailed(ExecuteFailedEventArgs pEventArgs)
	{
		this.ExecuteFailed.Raise(pEventArgs);
	}
}
