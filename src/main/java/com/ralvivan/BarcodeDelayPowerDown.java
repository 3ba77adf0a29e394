/*
 * Both ends of a request/reply link for power-on, power-down and delayed power-down commands are
 * defined here. The server wraps a multiplex transport whose handler forwards each received
 * command to a caller-supplied Callback. The client turns each call into a PowerDownCommand code
 * plus an optional 4-byte int payload, sent with a 1000 ms timeout, and decodes the reply.
 * PowerDownClientFacade is the process-wide entry point: its singleton runs a daemon thread that
 * keeps attaching a fresh client, publishes it in a volatile field while attached and clears it
 * when the link is lost. Facade methods return null or false while no client is published, and
 * both ends use the same packageName endpoint and command codes.
 */
package com.ralvivan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;
import android.os.SystemClock;

import com.ralvivan.support.util.ByteUtil;
import com.ralvivan.support.util.DebugLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 条码延时掉电
 */
public class BarcodeDelayPowerDown {

	/**
	 * Server contract; create is the factory here and always returns the implementation bound to
	 * the given callback.
	 */
	public abstract static class PowerDownServer {

		public static final PowerDownServer create(Callback callback) {
			return new PowerDownServerImpl(callback);
		}

		public abstract void start() throws IOException;

		public abstract void stop();

		/**
		 * PowerDownServerHandler calls exactly one of these methods per received command; a null
		 * result from a query method makes the handler reply with null, which the client turns
		 * into null.
		 */
		public abstract static class Callback {

			/**
			 * para is the client's version decoded from the request payload, or null when the
			 * request carried none; the facade always sends 1.
			 */
			public abstract Integer queryVersion(Integer para);

			/**
			 * 接口:设备是否上电
			 */
			public abstract Boolean isPowerOn3();

			/**
			 * 通知:设备需要上电
			 */
			public abstract void notifyPoweredOn3();

			/**
			 * 通知:设备需要下电
			 */
			public abstract void notifyPoweredDown3();

			/**
			 * 通知:需要延时下电
			 */
			public abstract void notifyPowerDownDelay3();

			/**
			 * 通知:取消延时下电
			 */
			public abstract void notifyPowerDownDelayCancel3();

			/**
			 * 接口:取消延时下电,查询设备是否上电,并通知设备需要上电
			 */
			public abstract Boolean isPowerOnAfterCancel();

			/**
			 * @return 设定结果
			 */
			public abstract Integer setPowerDownDelay(Integer ms);

		}
	}

	static class PowerDownServerImpl extends PowerDownServer {
		private static final String logTag = "BarcodeDelayPowerDownServerConcreate";

		/**
		 * Read directly by PowerDownServerHandler for every request.
		 */
		final Callback callback;
		/**
		 * Built in a field initializer, which runs before the constructor body, so the handler
		 * gets this instance before callback is assigned; requests are only served after start
		 * opens the transport.
		 */
		RpcChannel.MultiplexTransport client = RpcChannel.MultiplexTransport
				.create(packageName,
						new PowerDownServerHandler(PowerDownServerImpl.this));

		public PowerDownServerImpl(Callback callback) {
			if (callback == null) {
				throw new IllegalArgumentException();
			}
			this.callback = callback;
		}

		/**
		 * Throws IllegalStateException when the transport is already alive, then opens it; an
		 * IOException from opening reaches the caller.
		 */
		@Override
		public void start() throws IOException {
			if (client.isAlive()) {
				throw new IllegalStateException();
			}
			if (!client.isOpen()) {
				throw new IllegalStateException();
			}

			client.open();
		}

		/**
		 * Does nothing when the transport is not alive, so calling stop twice is harmless.
		 */
		@Override
		public void stop() {
			if (client.isAlive()) {
				client.close();
			}
		}
	}

	/**
	 * Client contract; every remote call can fail with any of four checked exceptions, which
	 * PowerDownClientFacade catches per call.
	 */
	private abstract static class PowerDownClient {

		public static final PowerDownClient create() {
			return new PowerDownClientImpl();
		}

		public abstract boolean attach();

		public abstract void detach();

		public abstract boolean isAttached();

		/**
		 * 查询服务器版本
		 * 
		 * @param version
		 *            客户端的版本
		 * @return 服务器版本
		 */
		public abstract Integer queryVersion(int version) throws RemoteException,
				IOException, InterruptedException, TimeoutException;

		/**
		 * 接口:设备是否上电
		 */
		public abstract Boolean isPowerOn2() throws RemoteException, IOException,
				InterruptedException, TimeoutException;

		/**
		 * 通知:设备需要上电
		 */
		public abstract void notifyPoweredOn2() throws RemoteException,
				IOException, InterruptedException, TimeoutException;

		/**
		 * 通知:设备需要下电
		 */
		public abstract void notifyPoweredDown2() throws RemoteException,
				IOException, InterruptedException, TimeoutException;

		/**
		 * 通知:需要延时下电
		 */
		public abstract void notifyPowerDownDelay2() throws RemoteException,
				IOException, InterruptedException, TimeoutException;

		/**
		 * 通知:取消延时下电
		 */
		public abstract void notifyPowerDownDelayCancel2()
				throws RemoteException, IOException, InterruptedException,
				TimeoutException;

		/**
		 * 接口:取消延时下电,查询设备是否上电,并通知设备需要上电
		 */
		public abstract Boolean isPowerOnAfterCancel() throws RemoteException,
				IOException, InterruptedException, TimeoutException;

		/**
		 * @return 设定结果
		 */
		public abstract Integer setPowerDownDelay(int ms)
				throws RemoteException, IOException, InterruptedException,
				TimeoutException;

	}

	private static final class PowerDownClientImpl extends PowerDownClient {
		private static final String logTag = "BarcodeDelayPowerDownClientConcreate";

		/**
		 * Timeout in milliseconds passed to every request call below.
		 */
		private static final int timeoutMs = 1000;
		/**
		 * Client transport on the shared endpoint; any request the server sends to this side is
		 * answered with null, and a close is only logged.
		 */
		RpcChannel.Transport client = RpcChannel.Transport.create(
				packageName, new RpcChannel.Transport.Callback() {

					@Override
					public byte[] onRequest(int command, byte[] data) {
						return null;
					}

					@Override
					public void onClosed() {
						DebugLog.warn(logTag, "lpcSenterLcClient:onDisconnected");
					}
				});

		private PowerDownClientImpl() {
		}

		/**
		 * Every method is synchronized, so one client instance carries one request at a time. para
		 * goes out as a 4-byte int and the reply is decoded back to an int; a null reply gives
		 * null. Example: the facade passes 1 and gets back whatever the server callback's
		 * queryVersion returned.
		 */
		@Override
		public synchronized Integer queryVersion(int para)
				throws RemoteException, IOException, InterruptedException,
				TimeoutException {
			byte[] recv = client.request(
					PowerDownCommand.version.getCode(),
					ByteUtil.IntConverter.toBytes(para, 4), timeoutMs);
			if (recv == null) {
				return null;
			}
			return ByteUtil.IntConverter.toInt(recv);
		}

		/**
		 * The server replies {1} for true and {0} for false, so only byte 0 is examined: 0 gives
		 * false, any other value gives true.
		 */
		@Override
		public synchronized Boolean isPowerOn2() throws RemoteException,
				IOException, InterruptedException, TimeoutException {
			byte[] recv = client.request(
					PowerDownCommand.isPowerOn.getCode(), null, timeoutMs);
			if (recv == null)
				return null;
			if (recv[0] == 0) {
				return false;
			}
			return true;
		}

		/**
		 * Notifications ignore the reply; transport failures still propagate as exceptions to the
		 * facade.
		 */
		@Override
		public synchronized void notifyPoweredOn2() throws RemoteException,
				IOException, InterruptedException, TimeoutException {
			client.request(PowerDownCommand.notifyPoweredOn.getCode(),
					null, timeoutMs);
		}

		@Override
		public synchronized void notifyPoweredDown2()
				throws RemoteException, IOException, InterruptedException,
				TimeoutException {
			client.request(PowerDownCommand.notifyPoweredDown.getCode(),
					null, timeoutMs);
		}

		@Override
		public synchronized void notifyPowerDownDelay2()
				throws RemoteException, IOException, InterruptedException,
				TimeoutException {
			client.request(PowerDownCommand.notifyPowerDownDelay.getCode(),
					null, timeoutMs);
		}

		@Override
		public synchronized void notifyPowerDownDelayCancel2()
				throws RemoteException, IOException, InterruptedException,
				TimeoutException {
			client.request(
					PowerDownCommand.notifyPowerDownDelayCancel.getCode(),
					null, timeoutMs);
		}

		/**
		 * One round trip asks the server to cancel the delay, report power state and power on; the
		 * reply is decoded like isPowerOn2.
		 */
		@Override
		public synchronized Boolean isPowerOnAfterCancel()
				throws RemoteException, IOException, InterruptedException,
				TimeoutException {
			byte[] recv = client
					.request(PowerDownCommand.notifyPowerDownDelayCancel_isPowerOn_notifyPoweredOn
							.getCode(), null, timeoutMs);
			if (recv == null)
				return null;

			return recv[0] != 0;
		}

		/**
		 * ms is sent as a 4-byte int and the server callback's int result is returned, e.g. 3000
		 * in, the result of setPowerDownDelay(3000) out.
		 */
		@Override
		public synchronized Integer setPowerDownDelay(int ms)
				throws RemoteException, IOException, InterruptedException,
				TimeoutException {
			byte[] result = client.request(
					PowerDownCommand.setPowerDownDelayTimeByMs.getCode(),
					ByteUtil.IntConverter.toBytes(ms, 4), timeoutMs);
			if (result == null)
				return null;
			return ByteUtil.IntConverter.toInt(result);
		}

		@Override
		public synchronized boolean isAttached() {
			return client.isAlive();
		}

		/**
		 * Returns false while the transport is not connected or open fails; throws
		 * IllegalStateException if it is already alive or not ready, so each attach cycle needs a
		 * fresh instance, which the attach thread creates.
		 */
		@Override
		public synchronized boolean attach() {
			if (!client.isConnected()) {
				return false;
			}
			if (client.isAlive()) {
				throw new IllegalStateException();
			}

			if (!client.isReady()) {
				throw new IllegalStateException();
			}

			if (!client.open()) {
				return false;
			}

			return true;
		}

		/**
		 * Does nothing when not alive, so it is safe to call after a failed attach.
		 */
		@Override
		public synchronized void detach() {
			if (client.isAlive()) {
				client.close();
			}
		}
	}

	public static final class PowerDownClientFacade {
		private static final String logTag = "BarcodeSannerDelayPowerDownClientFacade";

		/**
		 * Created lazily under the class lock in getInstance.
		 */
		private static PowerDownClientFacade instance;
		/**
		 * Written only by the attach thread and read by callers; each facade method copies it to a
		 * local once so a concurrent reset to null cannot hit it between the check and the call.
		 */
		private volatile PowerDownClient client;

		private static final String serviceAction = "Intent_Action_Senter_Service_SysEmbeded_BarcodeCooperator_BarcodeService";
		private static final String launcherAction = "Intent_Action_Senter_Broadcast_SysEmbeded_BarcodeCooperator_BarcodeServices_Launcher";

		private Thread thread;

		/**
		 * The first call creates the instance and starts the attach thread, blocking for up to
		 * about 100 ms while the first attach is tried.
		 */
		public static final synchronized PowerDownClientFacade getInstance() {
			if (instance == null) {
				instance = new PowerDownClientFacade();
				instance.startAttachThread();
			}

			return instance;
		}

		/**
		 * Returns null unless exactly one installed service handles the action.
		 */
		public static final Intent getServiceIntent(Context context) {
			Intent destIntent = resolveIntent(context,
					new Intent(serviceAction));
			return destIntent;

		}

		public static final Intent getLauncherIntent(Context context) {
			Intent destIntent = resolveIntent(context, new Intent(
					launcherAction));
			return destIntent;
		}

		/**
		 * Turns the action intent into an explicit one naming the single matching service; zero
		 * matches or two or more matches give null.
		 */
		private static Intent resolveIntent(Context context, Intent intent) {
			PackageManager pm;
			List<ResolveInfo> srvs;
			ResolveInfo info;
			String packageName;
			String className;
			ComponentName cn;
			Intent destIntent;

			pm = context.getPackageManager();
			srvs = pm.queryIntentServices(intent, 0);
			if (srvs != null && srvs.size() == 1) {

				info = srvs.get(0);
				packageName = info.serviceInfo.packageName;
				DebugLog.info(logTag, "packageName:" + packageName);
				className = info.serviceInfo.name;
				DebugLog.info(logTag, "name:" + className);
				cn = new ComponentName(packageName, className);
				destIntent = new Intent(intent);
				destIntent.setComponent(cn);

				return destIntent;
			}
			return null;

		}

		/**
		 * On IOException the client is detached; the attach thread polls isAttached and builds a
		 * new client once it reports false. An interrupt restores the thread's flag, other
		 * failures are only logged, and in every failure case result stays null.
		 */
		public synchronized Boolean isPowerOnAfterCancel() {
			PowerDownClient client = this.client;
			Boolean result = null;
			if (client == null || !client.isAttached()) {
				DebugLog.info(logTag,
						"notifyPowerDownDelayCancel_isPowerOn_notifyPoweredOn:barcodeDelayPowerDownClient==null");
				return result;
			}
			try {
				result = client.isPowerOnAfterCancel();
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				client.detach();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
			DebugLog.info(logTag,
					"notifyPowerDownDelayCancel_isPowerOn_notifyPoweredOn:"
							+ result);
			return result;
		}

		public synchronized Integer getVersion() {
			PowerDownClient client = this.client;
			Integer result = null;
			if (client == null || !client.isAttached()) {
				DebugLog.info(logTag, "version:barcodeDelayPowerDownClient==null");
				return result;
			}
			try {
				// Announces client version 1 to the server.
				result = client.queryVersion(1);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				client.detach();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
			DebugLog.info(logTag, "version:" + result);
			return result;
		}

		public synchronized Boolean isPowerOn4() {
			PowerDownClient client = this.client;
			Boolean result = null;
			if (client == null || !client.isAttached()) {
				DebugLog.info(logTag, "isPowerOn:barcodeDelayPowerDownClient==null");
				return result;
			}
			try {
				result = client.isPowerOn2();
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				client.detach();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * true only means an attached client existed when called; a failed request is logged and
		 * still returns true.
		 */
		public synchronized boolean notifyPoweredOn4() {
			PowerDownClient client = this.client;
			if (client == null || !client.isAttached()) {
				DebugLog.info(logTag,
						"notifyPoweredOn:barcodeDelayPowerDownClient==null");
				return false;
			}
			try {
				client.notifyPoweredOn2();
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				client.detach();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
			DebugLog.info(logTag, "notifyPoweredOn: ok");
			return true;
		}

		public synchronized boolean notifyPoweredDown4() {
			PowerDownClient client = this.client;
			if (client == null || !client.isAttached()) {
				DebugLog.info(logTag,
						"notifyPoweredDown:barcodeDelayPowerDownClient==null");
				return false;
			}
			try {
				client.notifyPoweredDown2();
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				client.detach();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
			DebugLog.info(logTag, "notifyPoweredDown: ok");
			return true;
		}

		public synchronized boolean notifyPowerDownDelay4() {
			PowerDownClient client = this.client;
			if (client == null || !client.isAttached()) {
				DebugLog.info(logTag,
						"notifyPowerDownDelay:barcodeDelayPowerDownClient==null");
				return false;
			}
			try {
				client.notifyPowerDownDelay2();
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				client.detach();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
			DebugLog.info(logTag, "notifyPowerDownDelay: ok");
			return true;
		}

		public synchronized boolean notifyPowerDownDelayCancel4() {
			PowerDownClient client = this.client;
			if (client == null || !client.isAttached()) {
				DebugLog.info(logTag,
						"notifyPowerDownDelayCancel:barcodeDelayPowerDownClient==null");
				return false;
			}
			try {
				client.notifyPowerDownDelayCancel2();
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				client.detach();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
			DebugLog.info(logTag, "notifyPowerDownDelayCancel: ok");
			return true;
		}

		public synchronized Integer setPowerDownDelay(int ms) {
			PowerDownClient client = this.client;
			Integer result = null;
			if (client == null || !client.isAttached()) {
				DebugLog.info(logTag,
						"setPowerDownDelayTimeByMs:barcodeDelayPowerDownClient==null");
				return result;
			}
			try {
				result = client.setPowerDownDelay(ms);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				client.detach();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
			DebugLog.info(logTag, "setPowerDownDelayTimeByMs: para:" + ms
					+ " result:" + result);
			return result;
		}

		private PowerDownClientFacade() {
		}

		/**
		 * Each cycle of the thread creates a client, attaches it (retrying every 1000 ms when the
		 * first try fails), publishes it in client, polls isAttached every 1000 ms, then clears
		 * client and detaches in finally. An exception ends only the current cycle and the loop
		 * never exits.
		 */
		private synchronized void startAttachThread() {
			if (thread != null) {
				throw new IllegalStateException();
			}

			// Lets getInstance wait for the first attach; only the immediate-success branch sets
			// it, so when the first try fails the caller waits the full 100 ms.
			final AtomicBoolean tried = new AtomicBoolean();

			Thread temp = new Thread() {

				@Override
				public void run() {
					while (true) {
						PowerDownClient cli;
						cli = PowerDownClient.create();

						try {
							if (!cli.attach()) {
								while (true) {
									if (cli.attach()) {
										client = cli;
										break;
									} else {
										DebugLog.info(logTag,
												"tryAttach: failed");

										SystemClock.sleep(1000);
									}
								}

							} else {
								DebugLog.info(logTag, "tryAttach: connected");

								client = cli;
								// Set and notified under the monitor so the waiting caller cannot
								// miss the signal.
								synchronized (tried) {
									tried.set(true);
									tried.notifyAll();
								}
							}

							DebugLog.info(logTag, "tryAttach: ok");
							while (cli.isAttached()) {
								SystemClock.sleep(1000);
							}

							DebugLog.info(logTag, "disattached");

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Cleared before detaching so facade callers stop picking up the dying
							// client first.
							client = null;
							cli.detach();
						}
					}
				}
			};

			// Daemon so the endless loop does not keep the JVM alive.
			temp.setDaemon(true);
			temp.start();
			DebugLog.info(logTag, "start");

			this.thread = temp;

			// The flag is checked under the lock so an attach that finished before the wait is not
			// missed; otherwise the caller waits at most 100 ms.
			synchronized (tried) {
				if (!tried.get()) {
					try {
						tried.wait(100);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
						Thread.currentThread().interrupt();
					}
				}
			}
			DebugLog.info(logTag, "start:" + "tried" + tried.get() + "  "
					+ "isAttached:" + (client == null ? false : true));

		}

	}

	/**
	 * 内部枚举:电源服务间通信命令
	 */
	enum PowerDownCommand {
		/**
		 * Codes 0 to 7 are the wire values used by PowerDownClientImpl and PowerDownServerHandler;
		 * changing one breaks a client and server built with different values.
		 */
		version(0), isPowerOn(1), notifyPoweredOn(2), notifyPoweredDown(3), notifyPowerDownDelay(
				4), notifyPowerDownDelayCancel(5), notifyPowerDownDelayCancel_isPowerOn_notifyPoweredOn(
				6), setPowerDownDelayTimeByMs(7);

		/**
		 * Filled by the static block after all constants exist; fromCode returns null for unmapped
		 * codes such as 8.
		 */
		private static final HashMap<Integer, PowerDownCommand> codeMap = new HashMap<Integer, PowerDownCommand>();

		private final int code;

		PowerDownCommand(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		static final PowerDownCommand fromCode(int code) {
			return codeMap.get(code);
		}
		static {
			for (PowerDownCommand v : PowerDownCommand.values()) {
				codeMap.put(v.code, v);
			}
		}
	}

	/**
	 * Endpoint name given to both the server and client transports, so both ends meet on it.
	 */
	private static final String packageName = "com.ralvivan.support.barcode.framework.power";
}
