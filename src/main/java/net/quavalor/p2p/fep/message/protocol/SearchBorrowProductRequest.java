/*
 * Sends message searchBorrowProduct and adds no fields to those of RequestSupport.
 */
package net.quavalor.p2p.fep.message.protocol;

/**
 * Sent by the 借款 tab (BorrowFragment) for the loan products the platform offers.
 */
public class SearchBorrowProductRequest extends RequestSupport {

	public SearchBorrowProductRequest() {
		setMessageId("searchBorrowProduct");
	}
}
