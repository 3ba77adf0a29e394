/*
 * Opens a request/response session with the hub's meter module and exchanges framed commands over
 * the module's port. open powers the module on and builds a CommonCommander, which registers one
 * CollectingCommand per FunctionCode on a ByteUtil channel and installs a FrameParser for incoming
 * bytes. For each request, RequestBuilder encodes the address, control byte and payload into a
 * checksummed frame. CollectingCommand then gathers the Response objects that FrameParser cuts
 * from the byte stream, until a completed reply or an empty receive. The request methods need open
 * to have run first, and close ends the session so that open may run again.
 */
package com.ralvivan;

import com.ralvivan.support.util.ByteUtil;
import com.ralvivan.support.util.Channel;
import com.ralvivan.support.util.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MeterSession {
	/**
	 * Set by open whether or not the port connected, and cleared only by close; open refuses to
	 * run while it is set, and the request methods use it without a check, so they work only
	 * between open and close.
	 */
	CommonCommander commander;
	/**
	 * Checks run in order: the model must be ST907, the meter module must have no occupants (false
	 * is returned and nothing changes), and no commander may exist yet. The module is powered on
	 * before the commander is built, and the constructor takes its port from that module; on a
	 * false result the commander stays set, so close must still be called.
	 */
	public boolean open() {
		if (!(DeviceHub.getInstance().getDeviceModel()==DeviceHub.DeviceModel.ST907))
			throw new IllegalStateException();
		if (DeviceHub.getInstance().getModules().getMeterModule().getOccupants().size() != 0) {
			return false;
		}
		
		if (commander != null)
			throw new IllegalStateException();
		
		DeviceHub.getInstance().getModules().getMeterModule().powerOn();
		commander = new CommonCommander();
		return commander.connect();
	}

	/**
	 * Does nothing without a commander. Power-off and release run only while the module reports
	 * power on, then the port is disconnected and the commander cleared so open can run again.
	 */
	public void close() {
		if (commander != null) {
			if (DeviceHub.getInstance().getModules().getMeterModule().isPoweredOn()){
				DeviceHub.getInstance().getModules().getMeterModule().powerOff();
				DeviceHub.getInstance().getModules().getMeterModule().release();
			}
			commander.disconnect();
			commander = null;
		}
	}

	/**
	 * Sends V1997XXXXX with no payload to the address whose bytes are all 0x99, and drops whatever
	 * responses come back.
	 */
	public void sendBroadcast() {
		commander.request(CommonCommander.FunctionCode.V1997XXXXX, new CommonCommander.CollectingCommand.RequestParams(
				CommonCommander.FrameCodec.MeterAddress.broadcastAddress(), null));
	}
	public void clearEvents() {
		CommonCommander.Response[] responses = commander.request(CommonCommander.FunctionCode.V2007事件清零, new CommonCommander.CollectingCommand.RequestParams(
				CommonCommander.FrameCodec.MeterAddress.fromBytes(new byte[6]), null));
		// request gives null on an I/O error and otherwise an array of at least one element whose
		// first entry is null when nothing arrived, hence both checks.
		if (responses != null && responses[0] != null)
			responses[0].getData();
	}

	public void readData() {
		// The four payload bytes go out exactly as given, since RequestBuilder adds no 0x33
		// offset; the responses are not kept.
		commander.request(CommonCommander.FunctionCode.V2007读数据, new CommonCommander.CollectingCommand.RequestParams(
				CommonCommander.FrameCodec.MeterAddress.fromBytes(new byte[6]), new byte[] { 0x33, 0x33, 0x34, 0x33 }));
	}

	public void noop1() {}

	public void noop2() {}

	public void noop3() {}

	public void noop4() {}

	public void noop5() {}

	public void noop6() {}

	public void noop7() {}

	public void noop8() {}

	public void noop9() {}

	public void noop10() {}

	/**
	 * connect, disconnect and request are synchronized on the instance, so one request's
	 * send-and-collect finishes before another starts or the port closes.
	 */
	static protected final class CommonCommander {
		private final ByteUtil<FunctionCode, FunctionCode, Response> commandSource;

		public CommonCommander() {
			this.commandSource = ByteUtil.create(DeviceHub.getInstance().getModules().getMeterModule().getPort());
			// Registering a CollectingCommand under every FunctionCode is what lets request cast
			// getCommand's result for any code; the parser is set before connect opens the
			// channel.
			for (FunctionCode fc : FunctionCode.values())
				this.commandSource.register(fc, new CollectingCommand(fc));
			commandSource.setFrameParser(new FrameParser());
		}
		public synchronized boolean connect(){
			try{
				// A failure to open is printed and reported as false rather than thrown.
				commandSource.open();
				return true;
			}catch (IOException e){
				e.printStackTrace();
				return false;
			}
		}
		public synchronized void disconnect() {
			commandSource.close();
		}

		/**
		 * @return 通信出错时返回null
		 */
		public synchronized Response[] request(FunctionCode functionCode, CollectingCommand.RequestParams params) {
			CollectingCommand command = (CollectingCommand) commandSource.getCommand(functionCode);
			try {
				// An IOException from the send or receive is printed and becomes the null result;
				// runtime exceptions pass through.
				return command.execute(params);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Frame layout shared by RequestBuilder, FrameParser and Response: 0x68, six address
		 * bytes, 0x68, control byte, one length byte L, L data bytes, checksum, 0x16, so a frame
		 * is 12 + L bytes.
		 */
		static protected abstract class FrameCodec {
			public static final byte FRAME_START = 0x68;
			public static final byte SECOND_START = 0x68;
			public static final byte FRAME_END = 0x16;

			private static final byte subtractDataOffset(byte data) {
				// Removes the 0x33 offset with wrap-around: 0x34 gives 0x01, and 0x12 gives 0xDF
				// because 0x12 - 0x33 = -0x21 truncates to that byte.
				return (byte) (((short) (data & 0xff)) - 0x33);
			}

			/**
			 * Adds 0x33 to each byte modulo 256 into a new array, leaving the input unchanged;
			 * 0x01 becomes 0x34 and 0xF0 becomes 0x23.
			 */
			private static final byte[] addDataOffset(byte[] data) {
				byte[] target = new byte[data.length];
				for (int i = 0; i < data.length; i++) {
					short u = (short) (data[i] & 0xff);
					target[i] = (byte) (u + 0x33);
				}
				return target;
			}

			/**
			 * Sums bytes from formIndex up to but not including endIndex - 2 and keeps the low
			 * eight bits, so with endIndex set to a frame's length it covers everything before the
			 * checksum and end bytes. For a 16-byte frame that is indices 0 to 13, and the result
			 * belongs at index 14.
			 */
			private static final byte checksum(byte[] data, int formIndex, int endIndex) {
				long checksum = 0;
				for (int i = formIndex, iEnd = endIndex - 1 - 1; i < iEnd; i++) {
					checksum += data[i];
				}
				return (byte) checksum;
			}

			/**
			 * Same sum over a List, so FrameParser can check a frame while it is still in its
			 * buffer.
			 */
			private static final byte checksum(List<Byte> data, int formIndex, int endIndex) {
				long checksum = 0;
				for (int i = formIndex, iEnd = endIndex - 1 - 1; i < iEnd; i++) {
					checksum += data.get(i);
				}
				return (byte) checksum;
			}

			/**
			 * Always holds exactly six bytes, copied in and out so callers cannot change it; each
			 * byte carries two decimal digits, low nibble first, least significant byte first.
			 */
			public static final class MeterAddress {
				private byte[] bytes;

				public MeterAddress(byte[] bytes) {
					if (bytes == null || bytes.length != 6)
						throw new IllegalArgumentException();
					this.bytes = bytes.clone();
				}

				public byte[] getBytes() {
					return this.bytes.clone();
				}

				public long toLong() {
					// Reads the twelve nibbles as decimal digits, digit i weighing 10^i, and
					// throws IllegalStateException if any nibble is 10 or more. Bytes 21 43 00 00
					// 00 00 give digits 1, 2, 3, 4, 0... and the result 4321; the broadcast
					// address gives 999999999999.
					int[] pieces = new int[12];
					for (int i = 0; i < bytes.length; i++) {
						pieces[i * 2] = bytes[i] & 0x0f;
						pieces[i * 2 + 1] = (bytes[i] & 0xf0) >> 4;
					}
					for (int i = 0; i < pieces.length; i++)
						if (!(pieces[i] < 10))
							throw new IllegalStateException();
					long address = 0;
					for (int i = 0; i < pieces.length; i++)
						address += pieces[i] * pow(10, i);
					return address;
				}

				public final static MeterAddress broadcastAddress() {
					return new MeterAddress(new byte[] { (byte) 0x99, (byte) 0x99, (byte) 0x99, (byte) 0x99,
							(byte) 0x99, (byte) 0x99 });
				}

				public final static MeterAddress fromBytes(byte... bytes) {
					byte[] addr = new byte[] { (byte) 0xaa, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa,
							(byte) 0xaa };
					// Copies exactly the first six bytes of the argument, so fewer than six throws
					// IndexOutOfBoundsException and any extra bytes are ignored.
					System.arraycopy(bytes, 0, addr, 0, 6);
					return new MeterAddress(addr);
				}

				public final static MeterAddress fromLong(long addr) {
					// Inverse of toLong: takes the lowest twelve decimal digits of addr and packs
					// digit pairs into nibbles, so 4321 yields 21 43 00 00 00 00 and higher digits
					// are dropped.
					int[] pieces = new int[12];
					for (int i = 0; i < pieces.length; i++)
						pieces[i] = (int) (((addr / pow(10, i)) % 10));

					byte[] addrBytes = new byte[6];
					for (int i = 0; i < addrBytes.length; i++) {
						addrBytes[i] = (byte) (pieces[i * 2] | (pieces[i * 2 + 1] << 4));
					}
					return new MeterAddress(addrBytes);
				}

				/**
				 * Repeated multiplication; the largest power used is 10^11, well inside long
				 * range.
				 */
				private static final long pow(int n, int e) {
					long y = 1;
					for (int i = 0; i < e; i++) {
						y *= n;
					}
					return y;
				}
			}
			/**
			 * Packs four fields into one byte: bit 7 direction, bit 6 result status, bit 5 frame
			 * sequence, bits 4 to 0 the function code.
			 */
			public static final class ControlCode {

				private final Direction address;
				private final ResultStatus status;
				private final FrameSequence sequence;
				private final FunctionCode function;

				public ControlCode(Direction address, ResultStatus status, FrameSequence sequence,
						FunctionCode function) {
					this.address = address;
					this.status = status;
					this.sequence = sequence;
					this.function = function;
				}

				/**
				 * Decodes a received control byte; 0x91 gives S2M, Normal, Completed and code
				 * 0x11, which is V2007读数据. function is null when the low five bits match no
				 * FunctionCode.
				 */
				public ControlCode(byte control) {
					this.address = Direction.fromInt((control & 0x80) >> 7);
					this.status = ResultStatus.fromInt((control & 0x40) >> 6);
					this.sequence = FrameSequence.fromInt((control & 0x20) >> 5);
					this.function = FunctionCode.fromCode((control & 0x1f) >> 0);
				}

				public Direction getAddress() {
					return address;
				}

				public ResultStatus getStatus() {
					return status;
				}

				public FrameSequence getSequence() {
					return sequence;
				}

				public FunctionCode getFunction() {
					return function;
				}

				/**
				 * ORs the three flag bits with the raw function code; M2S, Normal and Completed
				 * with V2007读数据 give 0x11, the control byte RequestBuilder sends for that code.
				 */
				public byte toByte() {
					return (byte) (this.address.toByte() | this.status.toByte() | this.sequence.toByte() | this.function
							.getCode());
				}

				/**
				 * The constructor and fromInt accept only 0 or 1; toByte places a set flag at bit
				 * 7.
				 */
				public static enum Direction {
					/** 主 从 */
					M2S(0),
					/** 从 主 */
					S2M(1),;
					private final byte bit;

					private Direction(int bit) {
						if ((!(bit == 0)) && (!(bit == 1)))
							throw new IllegalArgumentException();
						this.bit = (byte) bit;
					}

					public byte toByte() {
						return (byte) (bit == 0 ? 0 : 1 << 7);
					}

					public static Direction fromInt(int bit) {
						if ((!(bit == 0)) && (!(bit == 1)))
							throw new IllegalArgumentException();
						for (Direction v : Direction.values()) {
							if (v.bit == bit)
								return v;
						}
						throw new IllegalArgumentException();
					}
				}

				/**
				 * Same pattern as Direction, with the flag at bit 6.
				 */
				public static enum ResultStatus {
					/** 正常 */
					Normal(0),
					/** 异常 */
					Abnormal(1),;
					private final int bit;

					private ResultStatus(int bit) {
						if ((!(bit == 0)) && (!(bit == 1)))
							throw new IllegalArgumentException();
						this.bit = bit;
					}

					public byte toByte() {
						return (byte) (this.bit == 0 ? 0 : 1 << 6);
					}

					public static ResultStatus fromInt(int bit) {
						if ((!(bit == 0)) && (!(bit == 1)))
							throw new IllegalArgumentException();
						for (ResultStatus v : ResultStatus.values()) {
							if (v.bit == bit)
								return v;
						}
						throw new IllegalArgumentException();
					}
				}

				/**
				 * Same pattern as Direction, with the flag at bit 5.
				 */
				public static enum FrameSequence {
					/** 完成帧 */
					Completed(0),
					/** 未完成帧 */
					Continuous(1),;
					private final int bit;

					private FrameSequence(int bit) {
						if ((!(bit == 0)) && (!(bit == 1)))
							throw new IllegalArgumentException();
						this.bit = bit;
					}

					public byte toByte() {
						return (byte) (this.bit == 0 ? 0 : 1 << 5);
					}

					public static FrameSequence fromInt(int bit) {
						if ((!(bit == 0)) && (!(bit == 1)))
							throw new IllegalArgumentException();
						for (FrameSequence v : FrameSequence.values()) {
							if (v.bit == bit)
								return v;
						}
						throw new IllegalArgumentException();
					}
				}
			}
		}

		/**
		 * fromCode compares these codes with the five low bits of a control byte and returns null
		 * for any value not listed.
		 */
		static private enum FunctionCode {
			保留((byte) 0x00), V1997读数据((byte) 0x01), V1997读后续数据((byte) 0x02), V1997重读数据((byte) 0x03), V1997写数据(
					(byte) 0x04), V1997XXXXX((byte) 0x6), V1997广播校时((byte) 0x08), V1997写设备地址((byte) 0x0A), V1997更改通信速率(
					(byte) 0x0C), V1997修改密码((byte) 0x0F), V1997最大需量清零((byte) 0x10), V2007广播校时(
					(byte) 0x80), V2007读数据((byte) 0x11), V2007读后续数据((byte) 0x12), V2007读通信地址((byte) 0x13), V2007写数据(
					(byte) 0x14), V2007写通信地址((byte) 0x15), V2007冻结命令((byte) 0x16), V2007更改通信速率(
					(byte) 0x17), V2007修改密码((byte) 0x18), V2007最大需量清零((byte) 0x19), V2007电表清零(
					(byte) 0x1A), V2007事件清零((byte) 0x1B),;

			private final byte code;

			private FunctionCode(int code) {
				this.code = (byte) code;
			}

			public byte getCode() {
				return code;
			}

			public final static FunctionCode fromCode(int code) {
				for (int i = 0, iEnd = values().length; i < iEnd; i++) {
					if (values()[i].getCode() == code)
						return values()[i];
				}
				return null;
			}
			
		}

		/**
		 * One instance per FunctionCode, each with its own RequestBuilder whose control byte is
		 * fixed to that code.
		 */
		protected final static class CollectingCommand extends
				Channel.CommandBase<FunctionCode, Response, CollectingCommand.RequestParams, Response[]> {
			private final RequestBuilder builder;

			public CollectingCommand(FunctionCode functionCode) {
				super(Channel.ChannelOptions.AbortMode.Unabort, Channel.ChannelOptions.Abortability.Unabortable,
						new FunctionCode[] { functionCode });
				this.builder = new RequestBuilder(functionCode);
			}

			public final static class RequestParams {
				private final FrameCodec.MeterAddress address;
				private final byte[] payload;

				/**
				 * A null payload becomes an empty array and the payload is copied here and again
				 * by getPayload; the address is stored as given, and a null one is rejected only
				 * when the frame is built.
				 */
				public RequestParams(FrameCodec.MeterAddress address, byte[] payload) {
					this.address = address;
					this.payload = (payload == null ? new byte[0] : payload).clone();
				}

				public FrameCodec.MeterAddress getAddress() {
					return address;
				}

				public byte[] getPayload() {
					return payload.clone();
				}
			}

			@Override
			public Response[] execute(RequestParams arg) throws IOException {
				// prepare runs before every exchange; doExecute then sends and collects.
				prepare();
				return doExecute(arg);
			}

			@Override
			protected Response[] doExecute(RequestParams arg) throws IOException {
				// Sends one frame, then collects replies with receive(600) until it yields null or
				// an S2M reply marked Completed arrives; M2S replies are skipped and S2M replies
				// marked Continuous are kept while waiting. Ending on null appends a null entry,
				// so the array always has at least one element and ends in null unless a completed
				// reply came; a silent meter gives one null.
				send(builder.setRequest(arg.address, arg.payload).buildFrame());
				List<Response> result = new ArrayList<Response>();
				Response r = null;
				while ((r = receive(600)) != null) {
					if (r.getControl().getAddress() == FrameCodec.ControlCode.Direction.S2M) {
						result.add(r);
						if (r.getControl().sequence == FrameCodec.ControlCode.FrameSequence.Completed) {
							if (DebugLog.isEnabled())
								DebugLog.info("", "received a response is not s2m");
							break;
						}
					} else {
						if (DebugLog.isEnabled())
							DebugLog.debug("", "received a response is not s2m");
					}
				}
				if (r == null) {
					if (DebugLog.isEnabled())
						DebugLog.debug("", "received a response as null");
					result.add(r);
				}
				return result.toArray(new Response[0]);
			}

		}

		/**
		 * Reused for every request of its command; setRequest replaces address and payload before
		 * each buildFrame, while the control byte never changes.
		 */
		private final static class RequestBuilder extends ByteUtil.RequestFrameBase {
			private final FrameCodec.ControlCode control;
			private FrameCodec.MeterAddress address;
			private byte[] payload = new byte[0];

			public RequestBuilder(FunctionCode function) {
				this.control = new FrameCodec.ControlCode(FrameCodec.ControlCode.Direction.M2S,
						FrameCodec.ControlCode.ResultStatus.Normal, FrameCodec.ControlCode.FrameSequence.Completed,
						function);
			}

			public RequestBuilder setRequest(FrameCodec.MeterAddress address, byte[] payload) {
				if (address == null)
					throw new IllegalArgumentException();
				this.address = address;
				if (payload != null) {
					this.payload = payload.clone();
				} else {
					this.payload = new byte[0];
				}
				return this;
			}

			@Override
			public byte[] buildFrame() {
				// Needs setRequest to have set an address. Writes the frame with a zero
				// placeholder for the checksum, fills that slot from the bytes before it, then
				// prepends two 0xfe bytes; a four-byte payload gives a 16-byte frame, checksum at
				// index 14, and 18 bytes sent.
				byte[] completePacket = ByteUtil.ByteUtils.builder().append(FrameCodec.FRAME_START)
						.append(address.getBytes()).append(FrameCodec.FRAME_START).append(control.toByte())
						.append(ByteUtil.ByteUtils.intToBytes(payload.length, 1)).append(payload)
						.append(new byte[1]).append(FrameCodec.FRAME_END).build();
				completePacket[completePacket.length - 2] = FrameCodec.checksum(completePacket, 0,
						completePacket.length);
				return ByteUtil.ByteUtils.builder().append((byte) 0xfe, (byte) 0xfe).append(completePacket).build();
			}
		}

		/**
		 * cachedBuffer keeps unconsumed bytes between calls, so a frame split across several reads
		 * is assembled once the rest arrives.
		 */
		private final static class FrameParser extends com.ralvivan.support.util.ByteUtil.FrameParser<Response> {
			private final static String TAG = "UhfModelD0Abstract.CommonCommander.ResponsePicker";
			private final ArrayList<Byte> cachedBuffer = new ArrayList<Byte>();

			@Override
			public void parse(List<Byte> receivedBuffer, List<Response> sharedParsedResult) {
				ByteUtil.DebugTrace.LogSink.debug(TAG, "接收到字节：", receivedBuffer);
				cachedBuffer.addAll(receivedBuffer);
				receivedBuffer.clear();
				ByteUtil.DebugTrace.LogSink.debug(TAG, "当前缓冲区字节：", cachedBuffer);
				int frameStartIndex = 0;
				while (true) {
					// 寻找帧头
					while (cachedBuffer.size() > 0 && cachedBuffer.get(0) != FrameCodec.FRAME_START) {
						ByteUtil.DebugTrace.LogSink.debug(TAG, "舍弃一个不成帧的字节：", new byte[] { cachedBuffer.get(0) });
						cachedBuffer.remove(0);
					}
					// 帧的最小体积为12
					if (cachedBuffer.size() < 12)
						break;

					// 核定帧头部标志
					if (cachedBuffer.get(7) != FrameCodec.FRAME_START) {
						// Byte 7 must be the second 0x68; otherwise this start byte does not open
						// a frame.
						cachedBuffer.remove(0);
						continue;
					}

					// 核定帧长度标志
					int frameLength = 0;
					int dataLengthIndex = 9;
					int frameEndIndex;
					{
						// The length byte at index 9 is read unsigned: 0x04 gives frameLength 16,
						// checksum at 14 and end byte at 15. An incomplete frame leaves the cache
						// untouched for the next call, and since frameStartIndex stays 0 the end
						// index is frameLength - 1.
						frameLength = 12 + ByteUtil.ByteUtils.toUnsigned(cachedBuffer.get(dataLengthIndex));
						if (cachedBuffer.size() < frameLength)
							break;
						frameEndIndex = frameStartIndex + frameLength - 1;
					}

					// 核定帧尾标志
					if (cachedBuffer.get(frameEndIndex) != FrameCodec.FRAME_END) {
						cachedBuffer.remove(0);
						continue;
					}

					// 核定校验和
					byte validChecksum = FrameCodec.checksum(cachedBuffer, 0, frameLength);
					if (cachedBuffer.get(frameEndIndex - 1) != validChecksum) {
						cachedBuffer.remove(0);
						continue;
					}

					// 准备截取第一个完整帧
					final byte[] completeFrame = ByteUtil.ByteUtils.listToBytes(cachedBuffer, 0, frameLength);

					// 移除第一个完整帧
					cachedBuffer.subList(0, frameLength).clear();

					// 向返回值填充结果
					try {
						// The frame is already out of the cache, so one that Response rejects with
						// a runtime exception is logged and dropped rather than reparsed.
						sharedParsedResult.add(new Response(completeFrame));
						ByteUtil.DebugTrace.LogSink.debug(TAG, "成帧：", completeFrame);
					} catch (RuntimeException e) {
						e.printStackTrace();
						ByteUtil.DebugTrace.LogSink.debug(TAG, "舍弃一个异常的帧：", completeFrame);
					}
				}
			}
		}

		/**
		 * Decoded reply frame; data holds the L payload bytes as received, with no 0x33 offset
		 * removed.
		 */
		protected final static class Response extends com.ralvivan.support.util.ByteUtil.Packet {

			private FrameCodec.MeterAddress address;
			private final FrameCodec.ControlCode control;
			private byte[] data;

			@Override
			public Object getKey() {
				// Keys the packet by the function code decoded from the control byte, which may be
				// null.
				return this.getFunction();
			}

			/**
			 * Expects a frame already checked by FrameParser: address at indices 1 to 6, second
			 * start byte at 7 skipped, control at 8, length at 9, data from 10.
			 */
			public Response(byte[] completeFrame) {
				// getClass throws NullPointerException for a null frame before any parsing.
				completeFrame.getClass();
				int os = 1;
				this.address = new FrameCodec.MeterAddress(ByteUtil.ByteUtils.subArray(completeFrame, os, os + 6));
				os += 6;
				os += 1;// 第二个帧起始符
				this.control = new FrameCodec.ControlCode(completeFrame[os]);
				os += 1;
				final int dataLength = ByteUtil.ByteUtils.toUnsigned(completeFrame[os]);
				os += 1;
				this.data = ByteUtil.ByteUtils.subArray(completeFrame, os, os + dataLength);
			}

			public FunctionCode getFunction() {
				return control.getFunction();
			}

			public FrameCodec.MeterAddress getAddress() {
				return address;
			}

			public byte[] getData() {
				return this.data.clone();
			}

			public FrameCodec.ControlCode getControl() {
				return control;
			}
		}

	}
	static abstract class Sendable {
		public abstract byte[] toBytes();

		static final class EmptyPacket {
		}
	}
}
