/*
 * Listens on a SocketLinks.MultiplexLink under FUNCTION_TAG, the name StatisticsReporter connects
 * to, and hands each decoded Report to the current ReportListener. getInstance creates the shared
 * stub and starts its server; stop closes it, so a later getInstance builds a new stub.
 */
package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

import java.io.IOException;

public class StatisticsStub {
	private static final String TAG = "GatherStubInApp";
	private static StatisticsStub instance;
	static final String FUNCTION_TAG="FunctionStatistic";
	/**
	 * Returns null when the server fails to start, leaving instance unset so the next call tries
	 * again; an existing stub only gets its listener swapped.
	 */
	public static final synchronized StatisticsStub getInstance(ReportListener reportListener){
		if (instance==null){
			StatisticsStub stub=new StatisticsStub();
			stub.setListener(reportListener);
			// 只有服务启动成功时才保留实例
			if (stub.startServer()) {
				instance=stub;
			}
		}else{
			instance.setListener(reportListener);
		}
		return instance;

	}
	private StatisticsStub() {
	}

	SocketLinks.MultiplexLink server;
	private boolean startServer(){
		// Rejects a second start on the same stub; an IOException from open gives false.
		if (server!=null)
			throw new IllegalStateException();
		DebugLog.debug(TAG,"serverThread in");
		server=SocketLinks.MultiplexLink.create(FUNCTION_TAG,new LocalSocketHelper.LocalServer.ServerListener() {
			
			@Override
			public void onError(Exception e) {
			}
			
			@Override
			public void onDisconnected(int logicalIndex) {
			}
			
			@Override
			public void onData(int logicalIndex, byte[] data) {
                // Reading the field once means the null check and the call see the same listener;
                // frames that fromBytes rejects are dropped.
                ReportListener reportListener=listener;
				if (reportListener!=null){
					StatisticsReporter.Report report=StatisticsReporter.Report.fromBytes(data);
					if (report!=null)
						reportListener.onReport(report);
				}
			}

            @Override
            public void onAccepted(int logicalIndex) {

            }
        });
		try {
			server.open();
			DebugLog.debug(TAG,"start ok");
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.debug(TAG,"start faile");
			return false;
		}
	}
	ReportListener listener;
	private void setListener(ReportListener reportListener){
		this.listener=reportListener;
	}
	
	public void stop(){
		// instance is cleared only if it still refers to this stub, under the same class lock that
		// getInstance holds.
		synchronized (StatisticsStub.class) {
			if (instance==this)
				instance=null;
		}
		server.close();
	}
	public static abstract class ReportListener{
		public abstract void onReport(StatisticsReporter.Report report);
	}
}
