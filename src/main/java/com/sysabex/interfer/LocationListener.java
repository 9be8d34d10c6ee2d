/*
 * Callback interface that hands a location string to its implementer.
 */
package com.sysabex.interfer;

public interface LocationListener {

	public void getLocation(String Location);

}
