package com.belrotro.media.choibaionline.proto;

import java.util.Vector;

/**
 * The list of CommonVectorValue.getLstIntValue(): a raw Vector of Long, as javame gives it, whose
 * get and elementAt are typed Long so that callers may also unbox an element without a cast.
 */
@SuppressWarnings("rawtypes")
public class LongVector extends Vector {

	public synchronized Long get(int index) {
		return (Long) super.get(index);
	}

	public synchronized Long elementAt(int index) {
		return (Long) super.elementAt(index);
	}
}
