/*
 * Queues usage reports and sends them as JSON bytes over a SocketLinks.CommandLink opened under
 * StatisticsStub.FUNCTION_TAG, the name the stub's server listens on. The report methods only
 * encode a Report and offer it to a bounded queue. A single daemon worker thread, started once by
 * getInstance, takes the items and sends them. When the link fails to open or a send throws, the
 * worker closes the link, waits a minute and reconnects, first resending the item it held.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.support.util.ByteUtil;
import com.ralvivan.support.util.DebugLog;

import java.sql.Timestamp;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

final public class StatisticsReporter {
	private static final String TAG="GatherProxyInSdk";
	private static StatisticsReporter instance;
	/**
	 * Synchronized so the instance is built and its worker started exactly once.
	 */
	public static final synchronized StatisticsReporter getInstance() {
		if (instance == null) {
			instance = new StatisticsReporter();
			instance.startWorker();
		}
		return instance;
	}

	private StatisticsReporter() {
	}
	
	/**
	 * Holds at most 1000 encoded reports; when it is full, offer returns false and the report is
	 * lost, so reporting callers never block.
	 */
	ArrayBlockingQueue<byte[]> queue=new ArrayBlockingQueue<byte[]>(1000);
	Thread worker=new Thread(){
		@Override
		public void run() {
			// temp outlives each connection: it holds the item taken from the queue until its send
			// returns, so an item whose send threw goes out first on the next link.
			byte[] temp=null;
			while(true){
				SocketLinks.CommandLink commandLink=SocketLinks.CommandLink.create(StatisticsStub.FUNCTION_TAG,new LocalSocketHelper.LocalClient.Listener() {

					@Override
					public void onError(Exception e) {
					}

					@Override
					public void onData(byte[] data) {
					}
				});
				// Any exception, including a failed open, ends the inner loop; the link is closed
				// in finally and the worker retries after 60 seconds.
				try {
					commandLink.open();
				while(true){
					// 重连后先补发上次未发出的数据
					if (temp!=null)
						commandLink.send(temp);
					if ((temp=queue.take())!=null){
						commandLink.send(temp);
						ByteUtil.DebugTrace.LogSink.info(TAG,"send:",temp);
						// Clearing after a successful send keeps the resend step from sending the
						// same bytes twice.
						temp=null;
					}
				}
				} catch (Exception e) {
					DebugLog.error(TAG,"no sdk server found");
				}finally{
					commandLink.close();
				}
				SystemClock.sleep(60000);
			}
		};
	};
	private synchronized void startWorker(){
		worker.setDaemon(true);
		worker.start();
	}
	public void reportXdsl(){
		// Each report method stamps the current time and uses OperationType.Init, except
		// reportBarcode, which uses BarcodeScan.
		queue.offer(Report.create(Report.FunctionType.Xdsl, Report.OperationType.Init,new Timestamp(new Date().getTime())).toBytes());
		
	}
	public void reportPon(){
		queue.offer(Report.create(Report.FunctionType.Pon, Report.OperationType.Init,new Timestamp(new Date().getTime())).toBytes());
	}
	public void reportRedLight(){
		queue.offer(Report.create(Report.FunctionType.RedLight, Report.OperationType.Init,new Timestamp(new Date().getTime())).toBytes());
	}
	public void reportLookfor(){
		queue.offer(Report.create(Report.FunctionType.Lookfor, Report.OperationType.Init,new Timestamp(new Date().getTime())).toBytes());
	}
	public void reportDmm(){
		queue.offer(Report.create(Report.FunctionType.Dmm, Report.OperationType.Init,new Timestamp(new Date().getTime())).toBytes());
	}
	public void reportFsm(){
		queue.offer(Report.create(Report.FunctionType.Fsm, Report.OperationType.Init,new Timestamp(new Date().getTime())).toBytes());
	}
	public void reportOnu(){
		queue.offer(Report.create(Report.FunctionType.Onu, Report.OperationType.Init,new Timestamp(new Date().getTime())).toBytes());
	}
	public void reportBarcode(){
		queue.offer(Report.create(Report.FunctionType.Barcode, Report.OperationType.BarcodeScan,new Timestamp(new Date().getTime())).toBytes());
	}
	public static final class Report {
		public enum ProtocolVersion {
			GuangDongDemo(1), GuangDong(2),;

			private final int value;

			private ProtocolVersion(int value) {
				this.value = value;
			}

			public int getValue() {
				return this.value;
			}

			/**
			 * Returns null for any number other than 1 or 2.
			 */
			static ProtocolVersion fromValue(int version) {
				for (ProtocolVersion v : values()) {
					if (v.getValue() == version)
						return v;
				}
				return null;
			}
		}

		public enum FunctionType {
			Barcode("F_Barcode"), Xdsl("F_Xdsl"), Pon("F_Pon"), RedLight("F_RedLight"), Lookfor("F_Lookfor"), Dmm(
					"F_Dmm"), Fsm("F_Fsm"), Onu("F_Onu"),;

			private final String value;

			private FunctionType(String value) {
				this.value = value;
			}

			public final String getValue() {
				return this.value;
			}

			/**
			 * Matches the exact wire string, such as F_Pon; null or unknown strings give null.
			 */
			static final FunctionType fromValue(String function) {
				if (function==null)
					return null;
				for (FunctionType v : FunctionType.values()) {
					if (v.getValue().equals( function) )
						return v;
				}
				return null;
			}
		}

		public enum OperationType {
			Init("O_Init"), BarcodeScan("O_BarcodeScan"),;

			private final String value;

			private OperationType(String value) {
				this.value = value;
			}

			public final String getValue() {
				return this.value;
			}

			static final OperationType fromValue(String operation) {
				if (operation==null)
					return null;
				for (OperationType v : OperationType.values()) {
					if (v.getValue().equals( operation) )
						return v;
				}
				return null;
			}
		}

		private static final String VERSION_KEY="Key4Version";
		private final ProtocolVersion version = ProtocolVersion.GuangDong;
		public ProtocolVersion getVersion() {
			return this.version;
		}
		private final FunctionType function;
		private final OperationType operation;
		private static final String FUNCTION_KEY="Key4Function";
		private static final String OPERATION_KEY="Key4Operation";
		private static final String TIME_KEY="Key4Time";

		public FunctionType getFunction() {
			return this.function;
		}

		public OperationType getOperation() {
			return this.operation;
		}


		private final Date time;

		public Date getTime() {
			return this.time;
		}

		@Override
		public String toString() {
			return new StringBuilder().append("Report ").append("Version:").append(this.version.getValue()).append(" function:").append(this.function.getValue()).append(" operation:").append(this.operation.getValue()).append(" data:").append(this.time).toString();
		}

		private Report(FunctionType function, OperationType operation,
					   Date time) {
			this.function = function;
			this.operation = operation;
			this.time = time;
		}

		static Report create(FunctionType function, OperationType operation,
							 Date time) {
			return new Report(function,operation,time);
		}

		/**
		 * Writes a JSON object with the four Key4 keys: version 2, the function and operation
		 * strings, and the time as epoch milliseconds. Encodes with the platform default charset,
		 * as fromBytes decodes; a JSONException yields an empty array, which fromBytes turns into
		 * null.
		 */
		public byte[] toBytes(){
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(VERSION_KEY, ProtocolVersion.GuangDong.getValue());
				jsonObject.put(FUNCTION_KEY, function.getValue());
				jsonObject.put(OPERATION_KEY, operation.getValue());
				jsonObject.put(TIME_KEY, time.getTime());
				String temp=jsonObject.toString();
				if (temp!=null)
					return temp.getBytes();
				return new byte[0];
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return new byte[0];
		}

		/**
		 * Returns null unless the version is 2 and both strings name known enum values; bad JSON,
		 * missing keys or any other exception also give null, so callers need only a null check.
		 */
		public static final Report fromBytes(byte[] bytes){
			try {
				String string=new String(bytes);
				JSONObject jsonObject=new JSONObject(string);
				int version=jsonObject.getInt(VERSION_KEY);
				
				if (ProtocolVersion.fromValue(version)!=ProtocolVersion.GuangDong)
					return null;
				FunctionType functionType=FunctionType.fromValue(jsonObject.getString(FUNCTION_KEY));
				if (functionType==null)
					return null;
				OperationType operationType=OperationType.fromValue(jsonObject.getString(OPERATION_KEY));
				if (operationType==null)
					return null;
				long time=jsonObject.getLong(TIME_KEY);
				return new Report(functionType, operationType, new Date(time));
			} catch (JSONException e) {
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
	}
}
