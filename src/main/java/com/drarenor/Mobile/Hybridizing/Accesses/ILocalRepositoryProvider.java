package com.drarenor.Mobile.Hybridizing.Accesses;

/// <summary>
/// Represents the interface of an Service that manages temporary resource in particular application.
/// </summary>
public interface ILocalRepositoryProvider {
    /// <summary>
    /// 透過給予產品代號取得該產品本機端的絕對路徑
    /// </summary>
    String getAbsolutePathByProduct(String productCode);

    /// <summary>
    /// 依產品別下載相對應的檔案
    /// </summary>
    void downloadByProductCalled();
}
