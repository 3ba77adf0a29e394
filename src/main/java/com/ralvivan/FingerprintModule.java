/*
 * Drives a fingerprint module over a byte channel. A singleton facade powers the device on, opens
 * a Commander on the channel, and turns each public call into one request frame; it then decodes
 * the response status and data into templates, images, ids, records or module parameters. Every
 * public operation is synchronized on the singleton and requires init to have run first. Each one
 * first probes the device with up to three short parameter queries and returns null, without
 * sending its own command, when none of them is answered. Commander registers one Command per
 * CommandCode on the transport; Command builds a RequestFrame, sends it and waits, and
 * ResponsePicker splits incoming bytes into checked ResponseFrames.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.function.openapi.unstable.FingerprintA.FingerprintGraph;
import com.ralvivan.function.openapi.unstable.FingerprintA.FingerprintTemplate;
import com.ralvivan.function.openapi.unstable.FingerprintA.FingerprintTemplateAndUserInfo;
import com.ralvivan.function.openapi.unstable.FingerprintA.ModuleInfo;
import com.ralvivan.function.openapi.unstable.FingerprintA.Record;
import com.ralvivan.function.openapi.unstable.FingerprintA.UserInfo;
import com.ralvivan.function.openapi.unstable.FingerprintA.UserInfoAndFingerprintTemplateId;
import com.ralvivan.support.util.ByteUtil;
import com.ralvivan.support.util.ByteUtil.ByteUtils;
import com.ralvivan.support.util.ByteUtil.DebugTrace;
import com.ralvivan.support.util.ByteUtil.FrameParser;
import com.ralvivan.support.util.ByteUtil.Packet;
import com.ralvivan.support.util.ByteUtil.RequestFrameBase;
import com.ralvivan.support.util.Channel.ChannelOptions;
import com.ralvivan.support.util.Channel.CommandBase;
import com.ralvivan.support.util.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FingerprintModule {
	private static final String TAG = "FingerPrint1";
	/**
	 * Eagerly created single instance; all per-session state lives in commander, so the singleton
	 * itself is never rebuilt.
	 */
	private static FingerprintModule INSTANCE = new FingerprintModule();
	public static FingerprintModule getInstance(){
		return INSTANCE;
	}


	/**
	 * Null before init and after release; every operation except init and release throws
	 * IllegalStateException while it is null.
	 */
	private Commander commander;
	
/////////////////////////////////////////////////////////////////////////////////////////////////
////               生命周期
/////////////////////////////////////////////////////////////////////////////////////////////////
	public synchronized Boolean init(){
		// A second init without release throws. If open fails, commander stays assigned and false
		// is returned, so release must be called before init can be retried.
		if (commander != null){
			throw new IllegalStateException("had been inited already");
		}
		
		DeviceHub.getInstance().getHardware().fingerprintDevice().powerOn();
		// Waits 1000 ms after power-on before the Commander is built and opened, so the channel is
		// not touched the moment power is applied.
		SystemClock.sleep(1000);
		
		commander = new Commander();
		
		return commander.open();
	}
	
	/**
	 * Does nothing when not inited. Otherwise it powers the device off, closes the transport and
	 * clears commander so init may run again.
	 */
	public synchronized void release(){
		if (commander == null){ return; }
		
		DeviceHub.getInstance().getHardware().fingerprintDevice().powerOff();
		commander.close();
		commander = null;
	}

/////////////////////////////////////////////////////////////////////////////////////////////////
////                   基本功能
/////////////////////////////////////////////////////////////////////////////////////////////////
	public synchronized FingerprintTemplate captureTemplate(){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		// Unreachable device yields null rather than false or an exception; this holds for every
		// operation below that follows the same guard.
		if(!commander.testDeviceAvailable()) return null;
		
		FingerprintTemplate ret = commander.getFeatures();
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "基本功能_采集指纹特征 结果" + ret);
		}
		
		return ret;
	}
	public synchronized FingerprintTemplate getTemplateData(){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		FingerprintTemplate ret = commander.getTemplateData();
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "基本功能_采集指纹模版数据 结果" + ret);
		}
		
		return ret;
	}
	/**
	 * Like the other Boolean operations, this returns a three-way result: null when the probe or
	 * the command gets no response, false when the device answers with a nonzero status, and true
	 * on status zero.
	 */
	public synchronized Boolean captureImageToChip(){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		Boolean ret = commander.captureImageToChip();
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "基本功能_采集指纹图像_到芯片 结果" + ret);
		}
		
		return ret;
	}
	
	@Deprecated
	public synchronized FingerprintGraph uploadSmallImage(){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		FingerprintGraph ret = commander.uploadSmallImage();
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "基本功能_上传指纹图像数据_小 结果" + ret);
		}
		
		return ret;
	}
	public synchronized FingerprintGraph uploadLargeImage(){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		FingerprintGraph ret = commander.uploadLargeImage();
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "基本功能_上传指纹图像数据_大 结果" + ret);
		}
		
		return ret;
	}
	public synchronized FingerprintTemplate uploadTemplate(){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		FingerprintTemplate ret = commander.uploadFeatures();
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "基本功能_上传指纹特征数据 结果" + ret);
		}
		
		return ret;
	}
	public synchronized Boolean convertImageInChip1(){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		Boolean ret = commander.convertImage(1);
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "基本功能_片内图像转特征 结果" + ret);
		}
		// Only the number-1 conversion keeps the lock for a further 500 ms before returning, so no
		// other call can reach the device sooner; the number-2 variant returns at once.
		SystemClock.sleep(500);
		return ret;
	}
	public synchronized Boolean convertImageInChip2(){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		Boolean ret = commander.convertImage(2);
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "基本功能_片内图像转特征 结果" + ret);
		}
		
		return ret;
	}
	public synchronized ModuleInfo getDeviceInfo(){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		ModuleInfo ret = commander.getDeviceInfo();
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "基本功能_取设备参数 结果" + ret);
		}
		
		return ret;
	}
	public synchronized Integer getRandom(){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		Integer ret = commander.getRandom();
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "基本功能_取随机数 结果" + ret);
		}
		
		return ret;
	}
	
/////////////////////////////////////////////////////////////////////////////////////////////////
////                   片内功能
/////////////////////////////////////////////////////////////////////////////////////////////////
	public synchronized Integer registerFingerprint(UserInfo userInfo){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		Integer ret = commander.registerFingerprint(userInfo);
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "片内功能_片内注册指纹 结果" + ret);
		}
		
		return ret;
	}
	public synchronized UserInfoAndFingerprintTemplateId matchFingerprint(){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		UserInfoAndFingerprintTemplateId ret = commander.matchInChip();
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "片内功能_片内指纹比对 结果" + ret);
		}
		
		return ret;
	}
	/**
	 * The caller passes (template, index), but Commander takes (index, template); the index
	 * becomes the first two bytes of the request payload.
	 */
	public synchronized Boolean storeTemplate(FingerprintTemplateAndUserInfo templateAndUserInfo,int index){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		Boolean ret = commander.storeTemplateInChip(index, templateAndUserInfo);
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "片内功能_存储指纹模板数据到片内 结果" + ret);
		}
		
		return ret;
	}
	public synchronized Integer matchTemplate(FingerprintTemplate template){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		Integer ret = commander.matchUploadedTemplate(template);
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "片内功能_上传指纹模板_片内指纹比对 结果" + ret);
		}
		
		return ret;
	}
	public synchronized FingerprintTemplateAndUserInfo downloadTemplate(int templateId){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		FingerprintTemplateAndUserInfo ret = commander.downloadTemplate(templateId);
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "片内功能_将片内指定ID编号指纹模板下载到PC  结果" + ret);
		}
		
		return ret;
	}
	public synchronized Integer registerTemplate(UserInfo userInfo){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		Integer ret = commander.registerTemplateInChip(userInfo);
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "片内功能_写记录数据 结果" + ret);
		}
		
		return ret;
	}
	/**
	 * templateId is sent as a two-byte parameter; values outside what two bytes can hold keep only
	 * the bytes intToBytes produces.
	 */
	public synchronized Boolean deleteTemplate(int templateId){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		Boolean ret = commander.deleteTemplate(templateId);
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "片内功能_删除片内指纹模版 结果" + ret);
		}
		
		return ret;
	}
	public synchronized Integer getTemplateCount(){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		Integer ret = commander.getTemplateCount();
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "片内功能_片内指纹模版数量 结果" + ret);
		}
		
		return ret;
	}
	public synchronized Boolean clearLibrary(){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		
		if(!commander.testDeviceAvailable()) return null;
		
		Boolean ret = commander.clearLibrary();
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "片内功能_清空片内指纹库 结果" + ret);
		}
		
		return ret;
	}
	/**
	 * Unlike readRecord, the id here is not range-checked; Commander sends it as one byte after a
	 * cast, so only its low 8 bits reach the device.
	 */
	public synchronized Boolean writeRecord(Record record, int id){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		if (record == null){
			throw new IllegalStateException("record can not be null");
		}
		if(!commander.testDeviceAvailable()) return null;
		
		Boolean ret = commander.writeRecord(id, record);
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "片内功能_写记录数据 结果" + ret);
		}
		
		return ret;
	}
	public synchronized Record readRecord(int id){
		if (commander == null){
			throw new IllegalStateException("has not been inited,init it first");
		}
		// The range check runs before the device probe, so an id outside 0 to 15 never produces
		// any traffic.
		if(id<0 || id>15){
			throw new IllegalStateException("id must in [0,15]");
		}
		if(!commander.testDeviceAvailable()) return null;
		
		Record ret = commander.readRecord(id);
		
		if (DebugLog.isEnabled()){
			DebugLog.debug(TAG, "片内功能_读记录数据 结果" + ret);
		}
		
		return ret;
	}
	/**
	 * Owns the transport and its per-command objects. Its methods share one pattern: a missing
	 * response yields null, and a nonzero status yields null, or false for Boolean results.
	 * Otherwise the data bytes are decoded.
	 */
	private static class Commander{
		/**
		 * The channel configuration is read when the Commander is constructed, which init does
		 * only after powering the device on and waiting.
		 */
		private final ByteUtil<CommandCode,FrameType,ResponseFrame> transport = ByteUtil.create(DeviceHub.getInstance().getHardware().fingerprintDevice().getChannelConfig());
		private final ResponsePicker responsePicker = new  ResponsePicker();
		public  Commander(){
	    		// Every CommandCode gets its own Command with the default timeout and the single
	    		// response frame type, so getCommand never has to create one later.
	    		for(final CommandCode k : CommandCode.values()){
	    			this.transport.register(k, new Command(k, FrameType.返回帧类型));
	    		}
	    		this.transport.setFrameParser(responsePicker);
	    	}
	    	/**
	    	 * An IOException from the transport is printed and turned into false; the caller sees
	    	 * no exception.
	    	 */
	    	public synchronized boolean open(){
	    		try {
	    			this.transport.open();
	    			return true;
	    		} catch (IOException e) {
				e.printStackTrace();
	    		}
	    		return false;
	    	}
	    	
	    	public synchronized void close(){
	        	this.transport.close();
	        }
		
		@SuppressWarnings("unchecked")
		private synchronized ResponseFrame sendCommand(CommandCode commandcode,Byte commandCode2,byte[] parameters)
		{
			// commandCode2 becomes the second header byte of this request only (null is sent as
			// 0x00). An IOException is printed and reported as a null response, the same as no
			// reply.
			Command command = (Command) this.transport
					.getCommand(commandcode);
			try {
				command.setCommandCode(commandCode2);
				return command.execute(parameters);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		/**
		 * Sends the same command getDeviceInfo uses, up to three times, each with a 500 timeout
		 * instead of the default 10000. The first non-null frame counts as available whatever its
		 * status, and three failures give false.
		 */
		private synchronized boolean testDeviceAvailable( ){
			final int attemptTotalCount = 3;
			for(int i = 1; i <= attemptTotalCount; i++){
				@SuppressWarnings("unchecked")
				Command command = (Command) this.transport.getCommand(CommandCode.基本功能_取设备参数);
				try {
					// setTimeout lasts for this one execute only; execute clears it afterwards, so
					// the real command that follows uses the default again.
					command.setTimeout(500);
					ResponseFrame ret = command.execute((byte[])null);
					
					if (DebugLog.isEnabled()){
						DebugLog.verbose(TAG, "testDeviceAvialbe " + i + " times," + (ret != null ? "ok" : "failed"));
					}
					
					if (ret != null) { return true; }
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return false;
		}
		
		/**
		 * Sends no parameters, and the data of a status-zero response is handed unchanged to
		 * FingerprintTemplate.newInstanceOf.
		 */
		public synchronized FingerprintTemplate getFeatures(){
			ResponseFrame response = sendCommand(CommandCode.基本功能_采集指纹特征,null, null);
			if(null == response) return null;
			
			if(response.getStatus()!=0) return null;
			
			return  FingerprintTemplate.newInstanceOf(response.getData());
		}
		public synchronized FingerprintTemplate getTemplateData(){
			ResponseFrame response = sendCommand(CommandCode.基本功能_采集指纹模版数据,null, null);
			if(null == response) return null;
			
			if(response.getStatus()!=0) return null;
			
			return  FingerprintTemplate.newInstanceOf(response.getData());
		}
		@Deprecated
		public synchronized Boolean captureImageToChip(){
			ResponseFrame response = sendCommand(CommandCode.基本功能_采集指纹图像_到芯片,null, null);
			if(null == response) return null;
			
			if(response.getStatus()!=0) return false;
			if (DebugLog.isEnabled()){
				DebugLog.verbose(TAG, "基本功能_采集指纹图像_到芯片:图像长度:" + ByteUtils.toLogString(response.getData()));
			}
			return true;
		}
		@Deprecated
		public synchronized FingerprintGraph uploadSmallImage(){
			ResponseFrame response = sendCommand(CommandCode.基本功能_上传指纹图像数据_小,null, null);
			if(null == response) return null;
			
			if(response.getStatus()!=0) return null;
			
			return  FingerprintGraph.newInstanceOf(response.getData());
		}
		@Deprecated
		public synchronized FingerprintGraph uploadLargeImage(){
			ResponseFrame response = sendCommand(CommandCode.基本功能_上传指纹图像数据_大,null, null);
			if(null == response) return null;
			
			if(response.getStatus()!=0) return null;
			
			return  FingerprintGraph.newInstanceOf(response.getData());
		}
		public synchronized FingerprintTemplate uploadFeatures(){
			ResponseFrame response = sendCommand(CommandCode.基本功能_上传指纹特征数据,null, null);
			if(null == response) return null;
			
			if(response.getStatus()!=0) return null;
			
			return  FingerprintTemplate.newInstanceOf(response.getData());
		}
		public synchronized Boolean convertImage(int number){
			// The number travels as the subcommand header byte, not as payload; for example, 2 is
			// sent as header byte 0x02, with an empty payload.
			ResponseFrame response = sendCommand(CommandCode.基本功能_片内图像转特征,Byte.valueOf((byte)number), null);
			if(null == response) return null;
			
			if(response.getStatus()!=0) return false;
			
			return  true;
		}
		protected synchronized ModuleInfo getDeviceInfo(){
			ResponseFrame response = sendCommand(CommandCode.基本功能_取设备参数,null, null);
			if(null == response) return null;
			
			if(response.getStatus()!=0) return null;
			// Expected data layout: four two-byte values at 0-7, then blocks at 8-24, 24-40 and
			// 40-72, and a final two-byte value at 72-74. Data shorter than 8 bytes throws
			// ArrayIndexOutOfBoundsException on the indexing.
			byte [] data = response.getData();
			return  ModuleInfo.getInstanceOf(
					(short)ByteUtils.twoBytesToInt(
							data[0],
							data[1]),
					(short)ByteUtils.twoBytesToInt(data[2],data[3]),
					(short)ByteUtils.twoBytesToInt(data[4],data[5]),
					(short)ByteUtils.twoBytesToInt(data[6],data[7]),
					ByteUtils.copyOfRange(data, 8, 24),
					ByteUtils.copyOfRange(data, 24, 40),
					ByteUtils.copyOfRange(data, 40, 72),
					(short)ByteUtils.bytesToInt(ByteUtils.copyOfRange(data,72,74)));
		}
		@Deprecated
		public synchronized Integer getRandom(){
			ResponseFrame response = sendCommand(CommandCode.基本功能_取随机数,null, null);
			if(null == response) return null;
			
			if(response.getStatus()!=0) return null;
			
			return  ByteUtils.bytesToInt(response.getData());
		
		}
		@Deprecated
		public synchronized Integer registerFingerprint( UserInfo userInfo){
			ResponseFrame response = sendCommand(CommandCode.片内功能_片内注册指纹,null, userInfo.getBytes());
			if(null == response) return null;
			
			if(response.getStatus()!=0) return null;
			
			return ByteUtils.bytesToInt(response.getData());
		
		}
		@Deprecated
		public synchronized UserInfoAndFingerprintTemplateId matchInChip(){
			ResponseFrame response = sendCommand(CommandCode.片内功能_片内指纹比对,null, null);
			if(null == response) return null;
			
			if(response.getStatus()!=0) return null;
			
			byte [] data = response.getData();
			// Response data holds the matched template id in bytes 0-1, and everything from byte 2
			// on is parsed as the user info.
			return UserInfoAndFingerprintTemplateId.newInstanceOf(UserInfo.newInstanceOf(ByteUtils.copyOfRange(data, 2, data.length)),ByteUtils.twoBytesToInt(data[0],data[1]));
		}
		@Deprecated
		public synchronized Boolean storeTemplateInChip(int fingerId,FingerprintTemplateAndUserInfo fingerprintTemplateAndUserInfo){
			if(null ==fingerprintTemplateAndUserInfo) throw new IllegalArgumentException();
			
			// Request payload is a two-byte fingerId, then the user info bytes, then the template
			// bytes, with no separators, so the device must know each part's length.
			byte[] data = ByteUtils.builder().appendBytes(ByteUtils.intToBytes(fingerId, 2)).appendBytes(fingerprintTemplateAndUserInfo.userInfo().getBytes()).appendBytes(fingerprintTemplateAndUserInfo.template().getAsBytes()).toArray();
			ResponseFrame response = sendCommand(CommandCode.片内功能_存储指纹模板数据到片内,null, data);
			if(null == response) return null;
			
			if(response.getStatus()!=0) return false;
			
			return true;
		}
		public synchronized Integer matchUploadedTemplate(FingerprintTemplate fingerprintTemplate){
			ResponseFrame response = sendCommand(CommandCode.片内功能_上传指纹模板_片内指纹比对,null, fingerprintTemplate.getAsBytes());
			if(null == response) return null;
			
			if(response.getStatus()!=0) return null;
			if (DebugLog.isEnabled()){
				DebugLog.debug(TAG, "片内功能_上传指纹模板_片内指纹比对");
			}
			return ByteUtils.bytesToInt(response.getData());
		}
		public synchronized FingerprintTemplateAndUserInfo downloadTemplate(int templateId){
			
			ResponseFrame response = sendCommand(CommandCode.片内功能_将片内指定ID编号指纹模板下载到PC,null, ByteUtils.intToBytes(templateId,2));
			if(null == response) return null;
			
			if(response.getStatus()!=0) return null;
			byte [] data = response.getData();
			
			// Response data is split at a fixed 64-byte boundary: bytes 0-63 are the user info and
			// the rest is the template.
			return  FingerprintTemplateAndUserInfo.newInstanceOf(UserInfo.newInstanceOf(ByteUtils.copyOfRange(data, 0, 64)),FingerprintTemplate.newInstanceOf(ByteUtils.copyOfRange(data, 64, data.length)));
		}
		@Deprecated
		public synchronized Integer registerTemplateInChip(UserInfo userInfo){
			ResponseFrame response = sendCommand(CommandCode.片内功能_注册已生成的指纹模板到芯片内,null, userInfo.getBytes());
			if(null == response) return null;
			
			if(response.getStatus()!=0) return null;
			
			return ByteUtils.bytesToInt(response.getData());
		}
		public synchronized Boolean deleteTemplate(int deleteType){
			// The value is sent as two bytes and the device's status alone decides the result;
			// nothing is read from the response data.
			ResponseFrame response = sendCommand(CommandCode.片内功能_删除片内指纹模版,null, ByteUtils.intToBytes(deleteType, 2));
			if(null == response) return null;
			
			if(response.getStatus()!=0) return false;
			return true;
		}
		public synchronized Integer getTemplateCount(){
			ResponseFrame response = sendCommand(CommandCode.片内功能_片内指纹模版数量,null, null);
			if(null == response) return null;
			
			if(response.getStatus()!=0) return null;
			
			return ByteUtils.bytesToInt(response.getData());
		}
		public synchronized Boolean clearLibrary(){
			ResponseFrame response = sendCommand(CommandCode.片内功能_清空片内指纹库,null, null);
			if(null == response) return null;
			
			if(response.getStatus()!=0) return false;
			return true;
		}
		@Deprecated
		public synchronized Boolean writeRecord(int id,Record record){
			// Payload is one id byte followed by the record bytes; (byte)id keeps only the low 8
			// bits, so 17 goes out as 0x11 and 300 as 44.
			byte[] data = ByteUtils.builder().appendByte((byte)id).appendBytes(record.getAsBytes()).toArray();
			ResponseFrame response = sendCommand(CommandCode.片内功能_写记录数据,null, data);
			if(null == response) return null;
			
			if(response.getStatus()!=0) return false;
			
			return true;
		}
		@Deprecated
		public synchronized Record readRecord(int id){
			// The id is sent as a single byte, and the whole response data is parsed as the
			// record.
			ResponseFrame response = sendCommand(CommandCode.片内功能_读记录数据,null, new byte[]{(byte)id});
			if(null == response) return null;
			
			if(response.getStatus()!=0) return null;
			return Record.newInstanceOf(response.getData());
		}
		private enum FrameType {
	        	返回帧类型,
	        }
		/**
		 * One reusable instance per command code. The subcommand byte and timeout are one-shot
		 * overrides that hold for a single execute, and the frame object is rebuilt in place on
		 * every send.
		 */
		protected static final class Command extends CommandBase<FrameType,ResponseFrame,byte[] ,ResponseFrame>{

	        	@Override
	        	public ResponseFrame execute(byte[] request)throws IOException {
	        		// prepare and clearReceived run before anything is sent. cmd and timeout are
	        		// reset afterwards, so a later call that does not set them sends 0x00 and uses
	        		// defaultTimeout.
	        		super.prepare();
	                	super.clearReceived();
	                	ResponseFrame c = doExecute(request);
	                	this.cmd = null;
	                	this.timeout = null;
	                	return c;
	        	}

	        	private final RequestFrame frame;
	        	private Byte cmd;
	        	private Integer timeout;
	        	/**
	        	 * Timeout used when no one-shot override is set; the first constructor fixes it at
	        	 * 10000, and the second takes it from the caller.
	        	 */
	        	private final int defaultTimeout;
	        	
	        	public Command(final CommandCode commandCode,final FrameType ...recvFrameTypes){
	        		super(ChannelOptions.AbortMode.Unabort, ChannelOptions.Abortability.Unabortable, recvFrameTypes);
	        		this.frame = new RequestFrame(commandCode);
	        		this.defaultTimeout = 10000;
	        	}
	        	public Command(final CommandCode commandCode,final int defaultTimeout,final FrameType ...recvFrameTypes){
	        		super(ChannelOptions.AbortMode.Unabort, ChannelOptions.Abortability.Unabortable, recvFrameTypes);
	        		this.frame = new RequestFrame(commandCode);
	        		this.defaultTimeout = defaultTimeout;
	        	}
	        	public Command setCommandCode(Byte b){
	        		this.cmd = b;
	        		return this;
	        	}
	        	public Command setTimeout(int timeout){
	        		this.timeout = timeout;
	        		return this;
	        	}
			@Override
			protected ResponseFrame doExecute(byte[] request)
					throws IOException {
				// Fills the shared RequestFrame with the current subcommand byte and payload,
				// sends the built bytes, and then waits for a response with the chosen timeout.
				this.send(this.frame.setPayload(this.cmd, request).buildFrame());
				
				return receive((this.timeout != null) ? this.timeout.intValue() : this.defaultTimeout);
			}
			
		}
		
		/**
		 * Frame layout in both directions: STX, a two-byte length field, a body, an XOR checksum
		 * byte, then ETX. The whole frame is the length field plus 5 bytes, and 7 bytes is the
		 * shortest response accepted.
		 */
		protected static class FrameCodec {
	        	public static final int MIN_LENGTH = 7;
	        	public static final byte STX = (byte) 0x02;
	        	public static final byte ETX = (byte) 0x03;
	        	/**
	        	 * XORs every byte after STX up to, but not including, the checksum byte. For
	        	 * example, for bytes 02 00 02 AA 00 chk 03 it XORs 00, 02, AA and 00, giving A8.
	        	 */
	        	private static byte xorChecksum(final byte[] frame){
	        		byte x = 0;
	        		for(int i = 1; i < frame.length - 2; i++){
	        			x ^= frame[i];
	        		}
	        		return x;
	        	}
	        	/**
	        	 * Same XOR but stopping one byte earlier, so the last body byte before the
	        	 * checksum is left out.
	        	 */
	        	private static byte xorChecksumShort(final byte[] frame){
	        		byte x=0;
	        		for(int i = 1; i < frame.length - 3; i++){
	        			x ^= frame[i];
	        		}
					return x;
	        	}
	        	private static boolean hasStx(final byte[] frame){
	        		return frame[0] == STX;
	        	}
	        	private static boolean hasEtx(final byte[] frame){
	        		return frame[frame.length - 1] == ETX;
	        	}
	        	private static int lengthField(final byte[] frame){
	        		return ByteUtils.twoBytesToInt(frame[1],frame[2]);
	        	}
	        	
	        	/**
	        	 * A frame passes if either XOR variant matches the byte before ETX.
	        	 */
	        	private static boolean checksumValid(final byte[] frame){
	        		return xorChecksum(frame) == frame[frame.length - 1 - 1]||
	        		xorChecksumShort(frame) == frame[frame.length - 1 - 1];
	        	}
	        }

		/**
		 * Each code is the first header byte of a request. Values above 0x7F, such as 0xa2, are
		 * stored as negative bytes by the cast, but their bit pattern is sent unchanged.
		 */
		private enum CommandCode {
	        	基本功能_采集指纹特征(0x0c),

	        	基本功能_采集指纹模版数据(0x0b),

	        	基本功能_采集指纹图像_到芯片(0x11),

	        	
	        	基本功能_上传指纹图像数据_小(0xa2),
	        	
	        	基本功能_上传指纹图像数据_大(0x22),

	        	基本功能_上传指纹特征数据(0x21),
	        	
	        	基本功能_片内图像转特征(0x23),
	        	基本功能_取设备参数(0x26),
	        	基本功能_取随机数(0x25),
	        	
	        	片内功能_片内注册指纹(0x31),
	        	片内功能_片内指纹比对(0x32),
	        	片内功能_存储指纹模板数据到片内(0x33),
	        	片内功能_上传指纹模板_片内指纹比对(0x24),
	        	片内功能_将片内指定ID编号指纹模板下载到PC(0x37),
	        	片内功能_注册已生成的指纹模板到芯片内(0x38),
	        	片内功能_删除片内指纹模版(0x34),
	        	片内功能_片内指纹模版数量(0x35),
	        	片内功能_清空片内指纹库(0x36),
	        	片内功能_写记录数据(0x29),
	        	片内功能_读记录数据(0x28);
	        	
	        	
	        	private final byte code;
	        	CommandCode(final int code){
	        		this.code = (byte) code;
	        	}
	        	public byte getCode(){
	        		return this.code;
	        	}
	        }
		
		private static final class ResponsePicker extends FrameParser<ResponseFrame> {
			private static final String TAG = "UhfModelD0Abstract.CommonCommander.ResponsePicker";

			/**
			 * Every byte skipped while searching for STX is appended here; nothing in this class
			 * reads or clears it.
			 */
			private final ArrayList<Byte> discardedData = new ArrayList<Byte>();
			
			@Override
			public void parse(final List<Byte> buffer, final List<ResponseFrame> frames) {
				DebugTrace.LogSink.logList(TAG, "当前缓冲区字节：length:" + buffer.size() + " bytes:", buffer);
				
				// Works only while at least 7 bytes are buffered, so a shorter tail waits for the
				// next parse call.
				while(buffer.size() >= FrameCodec.MIN_LENGTH){
					// Resynchronizes by dropping one byte at a time until the buffer starts with
					// STX.
					if(buffer.get(0) != FrameCodec.STX){
						final byte discarded = buffer.get(0);
						DebugTrace.LogSink.logBytes(TAG, "舍弃一个异常的字节：", new byte[]{discarded});
						this.discardedData.add(discarded);
						buffer.subList(0, 1).clear();
					} else {
						// length field + STX + length bytes (2) + checksum + ETX
						final int length = ByteUtils.twoBytesToInt(buffer.get(1),buffer.get(2)) + 3 + 1 + 1;
						// An incomplete frame stays in the buffer untouched until more bytes
						// arrive, and the parse ends here.
						if(buffer.size() < length){
							return;
						}
						final byte[] frame = ByteUtils.listToBytes(buffer, 0, length);
						// The frame's bytes are removed before they are validated, so a malformed
						// frame is dropped instead of blocking every later frame.
						buffer.subList(0, length).clear();
						
						try {
							frames.add(new ResponseFrame(frame));
							DebugTrace.LogSink.logBytes(TAG, "成帧：" + "length=" + frame.length + "," + "bytes:", frame);
						} catch (final RuntimeException e) {
							e.printStackTrace();
							DebugTrace.LogSink.logBytes(TAG, "舍弃一个异常的帧：" + "length:" + frame.length + " bytes:", frame);
						}
					}
				}
			}
		}
		private static final class RequestFrame extends RequestFrameBase{
			
			@Override
			public byte[] buildFrame() {
				// Length field is payload length plus 4 (the header). For example, a 2-byte
				// payload gives a length field of 6 and an 11-byte frame: STX, 2 length bytes, 4
				// header bytes, 2 payload bytes, checksum and ETX.
				byte[] pkg = ByteUtils.builder()
						.appendByte(FrameCodec.STX)
						.appendBytes(ByteUtils.intToBytes(this.payload.length + 4 , 2))
						.appendBytes(this.buildHeader())
						.appendBytes(this.payload)
						.appendBytes(new byte[1])
						.appendByte(FrameCodec.ETX).toArray();
				// The checksum slot is appended as zero first and then overwritten, which works
				// because xorChecksum stops before that slot.
				pkg[pkg.length - 1 - 1] = FrameCodec.xorChecksum(pkg);
				return pkg;
			}
			
			private final CommandCode command;
			/**
			 * Header is the command code, then the subcommand byte or 0x00, and bytes 2 and 3
			 * always stay zero.
			 */
			private final byte[] buildHeader(){
				final byte[] header = new byte[4];
				header[0] = this.command.getCode();
				header[1] = (this.commandCode != null) ? this.commandCode.byteValue() : (byte)0x00;
				return header;
			}
			private byte[] payload = new byte[0];
			private Byte commandCode = null;
			
			public RequestFrame(final CommandCode command){
				this.command = command;
			}

			public RequestFrame setPayload(Byte commandCode,final byte[] payload){
				this.commandCode = commandCode;
				// A null payload becomes empty, and the array is cloned, so later changes to the
				// caller's array do not alter the frame.
				this.payload = (payload == null) ? new byte[0] : payload.clone();
				return this;
			}
		}
		/**
		 * A validated response: status is byte 3, and data is everything from byte 5 up to the
		 * checksum, so byte 4 is never exposed. Any check that fails throws
		 * IllegalArgumentException from the constructor.
		 */
		private static final class ResponseFrame extends Packet{
			@Override
			public Object getKey() {
				// Every response reports the same frame type that every Command was registered to
				// receive.
				return this.getFrameType();
			}
			private final byte[] data;
			private final int status;
			
			public ResponseFrame(final byte[] frame){
				if(frame.length < FrameCodec.MIN_LENGTH ||
						!FrameCodec.hasStx(frame)){
					throw new IllegalArgumentException();
				}
				
				final int length = FrameCodec.lengthField(frame);
				// Masked to an unsigned value from 0 to 255; the Commander treats only 0 as
				// success.
				this.status = frame[3] & (0xff);
					// When ETX and checksum do not check out, the frame is rejected, whatever its
					// length field.
					if(FrameCodec.hasEtx(frame)&&
							FrameCodec.checksumValid(frame)){
						// The total size must equal the length field plus 5. For example, a length
						// field of 4 requires a 9-byte frame, whose data is bytes 5 and 6.
						if (frame.length != length + 3 + 1 + 1){
							throw new IllegalArgumentException();
						}
						
						this.data = ByteUtils.copyOfRange(frame, 5, frame.length - 2);
						
					} else {
						if(!FrameCodec.hasEtx(frame)){
							throw new IllegalArgumentException();
						}
						throw new IllegalArgumentException();
					}
				
				
			}

			public FrameType getFrameType() {
				return FrameType.返回帧类型;
			}
			public int getStatus(){
				return this.status;
			}
			
			public byte[] getData(){
				// Returns a copy, so callers that slice or change the array cannot alter the
				// frame's own bytes.
				return this.data.clone();
			}
		}
	}
	
}
