/*
 * Request with no fields of its own, sent under the message id "getVfcodeForTradepass".
 */
package net.quavalor.p2p.fep.message.protocol;

public class GetVfcodeForTradepassRequest extends RequestSupport {

    public GetVfcodeForTradepassRequest() {
        setMessageId("getVfcodeForTradepass");
    }
}
