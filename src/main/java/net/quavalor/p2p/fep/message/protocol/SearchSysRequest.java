/*
 * Field-less request whose only content is the "searchSys" message id.
 */
package net.quavalor.p2p.fep.message.protocol;

public class SearchSysRequest extends RequestSupport {

	public SearchSysRequest() {
		setMessageId("searchSys");
	}
}
