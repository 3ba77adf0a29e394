/*
 * Serves each incoming request by mapping its command code to a PowerDownCommand, calling the
 * matching method of the owning server's callback and encoding the result as the reply. Ints
 * travel as 4 bytes and booleans as a single byte, 1 or 0; notifications and null results reply
 * with null, and open and close events are only logged.
 */
package com.ralvivan;

import com.ralvivan.BarcodeDelayPowerDown.PowerDownCommand;
import com.ralvivan.BarcodeDelayPowerDown.PowerDownServerImpl;
import com.ralvivan.support.util.ByteUtil;
import com.ralvivan.support.util.DebugLog;

class PowerDownServerHandler extends RpcChannel.MultiplexTransport.MultiplexCallback {
	private final PowerDownServerImpl server;

	PowerDownServerHandler(PowerDownServerImpl server) {
		this.server = server;
	}

	@Override
	public void onOpened(int clientId) {
		DebugLog.info(logTag, "onNewClientAccepted:" + clientId);
	}

	@Override
	public void onClosed(int clientId) {
		DebugLog.info(logTag, "onClientLeaving:" + clientId);
	}

	@Override
	public byte[] onResponse(int clientId, int command, byte[] para) {
		// Unknown codes get a null reply without touching the callback.
		PowerDownCommand cmd = PowerDownCommand.fromCode(command);
		if (cmd == null) {
			return null;
		}
		switch (cmd) {
		case version:
			Integer clientVersion;
			// A request without payload passes null on to the callback, which must accept it.
			clientVersion = para != null ? ByteUtil.IntConverter.toInt(para) : null;
			Integer result = server.callback.queryVersion(clientVersion);
			if (result == null) {
				return null;
			}
			return ByteUtil.IntConverter.toBytes(result, 4);
		case isPowerOn:
			Boolean isPowerOn = server.callback.isPowerOn3();
			if (isPowerOn == null) {
				return null;
			}
			// new byte[1] is zero-filled, so false goes out as {0}; the client reads byte 0.
			return isPowerOn ? new byte[] { 1 } : new byte[1];
		case notifyPoweredOn:
			server.callback.notifyPoweredOn3();
			return null;
		case notifyPoweredDown:
			server.callback.notifyPoweredDown3();
			return null;
		case notifyPowerDownDelay:
			server.callback.notifyPowerDownDelay3();
			return null;
		case notifyPowerDownDelayCancel:
			server.callback.notifyPowerDownDelayCancel3();
			return null;
		case notifyPowerDownDelayCancel_isPowerOn_notifyPoweredOn:
			Boolean isPowerOnAfterCancel = server.callback.isPowerOnAfterCancel();
			if (isPowerOnAfterCancel == null) {
				return null;
			}
			return isPowerOnAfterCancel ?
					new byte[] { 1 } :
					new byte[1];
		case setPowerDownDelayTimeByMs:
			Integer ms;
			// Same decoding as version: no payload gives null.
			ms = para != null ?
					ByteUtil.IntConverter.toInt(para) :
					null;
			Integer res = server.callback
					.setPowerDownDelay(ms);
			if (res == null) {
				return null;
			}
			return ByteUtil.IntConverter.toBytes(res, 4);
		}
		// Every constant has a case above; Java still requires a return after the switch.
		return null;
	}

	private static final String logTag = "BarcodeDelayPowerDownServerConcreate";

}
