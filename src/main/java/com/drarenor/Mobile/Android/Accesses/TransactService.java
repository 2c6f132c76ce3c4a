/*
 * Hands a request to whichever strategy has a type equal to SiteEnvironment.TransactType, so the
 * global setting, not the caller, picks Thrift or XML transport. Transact returns that strategy's
 * reply document. TransactAsync first makes sure the strategy's success and failure events are
 * forwarded to this service's own subjects, then starts the send. Results of async calls arrive
 * only through ExecuteSuccessed and ExecuteFailed.
 */
package com.drarenor.Mobile.Android.Accesses;

import com.drarenor.http.client.ExecuteFailedEventArgs;
import com.drarenor.http.client.ExecuteSuccessedEventArgs;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.UUID;

import org.w3c.dom.Document;

/**
 * 传输服务。
 */
public class TransactService {

    /**
     * Strategies are searched in array order; the first one whose type matches wins, so duplicate
     * types after it are never used.
     */
    private ITransactServiceStrategy[] gStrategyArray = null;

    /**
     * Strategies whose events are already forwarded to this service.
     */
    private final Set<ITransactServiceStrategy> gAttachedStrategies = Collections.synchronizedSet(
            Collections.newSetFromMap(new IdentityHashMap<ITransactServiceStrategy, Boolean>()));

    /**
     * 同步完成事件。
     */
    public ActionSubject<ExecuteSuccessedEventArgs> ExecuteSuccessed = new ActionSubject<ExecuteSuccessedEventArgs>();

    /**
     * 传输异常事件。
     */
    public ActionSubject<ExecuteFailedEventArgs> ExecuteFailed = new ActionSubject<ExecuteFailedEventArgs>();

    /**
     * 创建传输服务处理对象。
     *
     * @param strategyArray   传输服务对象。
     */
    public TransactService(ITransactServiceStrategy[] strategyArray)
    {
        gStrategyArray = strategyArray;
    }

    /**
     * 开始执行传输操作。
     *
     * @param requst        要求。
     * @param connectTime   连接时间。
     * @return              返回文档。
     * @throws Exception
     */
    public Document Transact(Document requst, Integer connectTime) throws Exception {

        // An empty array or no matching type ends the loop and throws "Strategy not found.".
        for (ITransactServiceStrategy strategy : gStrategyArray) {
            if (strategy.GetTransactType().equals(SiteEnvironment.TransactType)) {
                return strategy.Transact(requst, connectTime);
            }
        }

        throw new Exception("Strategy not found.");
    }

    /**
     * 开始执行异步传输操作。
     *
     * @param pTaskID       任务ID。
     * @param requst        要求。
     * @param connectTime   连接时间。
     * @throws Exception
     */
    public void TransactAsync(UUID pTaskID, Document requst, Integer connectTime) throws Exception {

        for (ITransactServiceStrategy strategy : gStrategyArray) {
            if (strategy.GetTransactType().equals(SiteEnvironment.TransactType)) {

                // add returns true only the first time a given instance is seen, so forwarders are
                // attached once per strategy instead of once per call. The identity-based set
                // treats separate instances as distinct even if equals says otherwise, and the
                // synchronized wrapper lets only one of several racing callers attach.
                if (gAttachedStrategies.add(strategy)) {
                strategy.GetExecuteSuccessed().Attach(new Action<ExecuteSuccessedEventArgs>() {
                    @Override
                    public void Raise(ExecuteSuccessedEventArgs pEventArgs) {
                        TransactService.this.TransactService_ExecuteSuccessed(pEventArgs);
                    }
                });

                strategy.GetExecuteFailed().Attach(new Action<ExecuteFailedEventArgs>() {
                    @Override
                    public void Raise(ExecuteFailedEventArgs pEventArgs) {
                        TransactService.this.TransactService_ExecuteFailed(pEventArgs);
                    }
                });
                }

                // Forwarders are attached before sending, so an event raised during the send still
                // reaches this service.
                strategy.TransactAsync(pTaskID, requst, connectTime);
                return;
            }
        }

        throw new Exception("Strategy not found.");
    }

    /**
     * 接收同步完成事件
     *
     * @param pEventArgs 消息传递对象。
     */
    private void TransactService_ExecuteSuccessed(ExecuteSuccessedEventArgs pEventArgs ) {
        // Relays every success from any attached strategy, not only the call that triggered the
        // attach.
        ExecuteSuccessed.Raise(pEventArgs);
    }

    /**
     * 接收传输异常事件
     *
     * @param pEventArgs 消息传递对象。
     */
    private void TransactService_ExecuteFailed(ExecuteFailedEventArgs pEventArgs ) {
        ExecuteFailed.Raise(pEventArgs);
    }
}
