package com.drarenor.mobile.engine.transform;

//將某種物件轉為可傳送的形式(JSON 值)
public interface ITransform {

	boolean canTransform(Object value);

	Object transform(Object value) throws Exception;
}
