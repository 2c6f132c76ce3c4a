package com.drarenor.mobile.engine.transform;

import java.util.ArrayList;

//保存已登記的轉換，供送出要求前轉換內容
public class TransformContext {

	private static final TransformContext _current = new TransformContext();

	private final ArrayList<ITransform> _transforms = new ArrayList<ITransform>();

	public static TransformContext getCurrent() {
		return _current;
	}

	public synchronized void addTransform(ITransform transform) {
		_transforms.add(transform);
	}

	/**
	 * The first registered transform that accepts the value converts it; a value no transform
	 * accepts is returned as it is.
	 */
	public Object transform(Object value) throws Exception {
		ArrayList<ITransform> transforms;
		synchronized (this) {
			transforms = new ArrayList<ITransform>(_transforms);
		}
		for (ITransform transform : transforms) {
			if (transform.canTransform(value)) {
				return transform.transform(value);
			}
		}
		return value;
	}
}
