/*
 * A request with no fields of its own, sent as message searchInputBorrowInfo.
 */
package net.quavalor.p2p.fep.message.protocol;

public class SearchInputBorrowInfoRequest extends RequestSupport {

	public SearchInputBorrowInfoRequest() {
		setMessageId("searchInputBorrowInfo");
	}
}
