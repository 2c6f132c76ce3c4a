package com.drarenor.mobile.engine.directprinting;

//列印內容項目(文字、條碼、二維碼)的共同基底
public abstract class Content {
}
