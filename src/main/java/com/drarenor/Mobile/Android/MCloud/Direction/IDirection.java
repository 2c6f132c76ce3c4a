package com.drarenor.Mobile.Android.MCloud.Direction;

/**
 *
 * 路線相關動作介面
 */
public interface IDirection {
    //get Direction Path list
    void GetDirectionPathList();

    //Analysis Json
    void GetDirectionByJson();

}
