/*
 * Opens, reads, writes and closes an RS-485 serial channel obtained from DeviceHub, using line
 * settings fixed when the port is created. create checks the device configuration and builds the
 * port. When open runs, the private to* switches turn the stored settings into SerialPort
 * arguments. open proceeds only while the channel has no occupants, then wraps one file descriptor
 * in an input and an output stream and marks the channel opened. readAvailable and write use those
 * streams, so they need a successful open first, and close gives back the streams, the descriptor
 * and the channel.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.function.openapi.unstable.Rs485;
import com.ralvivan.support.util.ByteUtil;
import com.ralvivan.support.util.SerialPort;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Rs485Port {
	/**
	 * The constructor is private, so this is the only way to build a port; it throws
	 * IllegalStateException unless the RS-485 config is JacketAsFarIrWithRs485, and being static
	 * synchronized, concurrent calls serialize on the class.
	 */
	public static final synchronized Rs485Port create(Rs485.Rs485BitRate bitRate, Rs485.Rs485CharSize charSize, Rs485.Rs485Parity parity, Rs485.Rs485StopBits stopBits) {
		if (DeviceConfig.getInstance().getRs485Config() != DeviceConfig.Rs485Config.JacketAsFarIrWithRs485) {
			throw new IllegalStateException();
		}
		return new Rs485Port(bitRate, charSize, parity, stopBits);
	}

	public Boolean open() {
		// Only an empty occupant list lets the port open; otherwise false is returned without
		// touching the device.
		if (DeviceHub.getInstance().peripherals().getRs485Channel().getOccupants().size() == 0) {
			try {
				// An unmapped char size, parity or stop-bit value throws IllegalArgumentException
				// from the mappers, which is not caught here and leaves open.
				this.fileDescriptor = SerialPort.open(DeviceHub.getInstance().peripherals().getRs485Channel().getDevicePath(), toBaudRate(bitRate), 386, toDataBits(charSize), toParity(parity), toStopBits(stopBits));
				// Both streams wrap the same descriptor, which close passes to SerialPort.close
				// after closing them.
				this.inputStream = new FileInputStream(this.fileDescriptor);
				this.outputStream = new FileOutputStream(this.fileDescriptor);
				// 等待串口就绪
				SystemClock.sleep(20);
				DeviceHub.getInstance().peripherals().getRs485Channel().markOpened();
				int available;
				// A single read of up to available+10 bytes discards whatever is buffered now;
				// bytes arriving later are kept.
				if ((available = this.inputStream.available()) > 0) {
					// 清掉串口中残留的数据
					this.inputStream.read(new byte[available + 10]);
				}
				return true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// close only acts if the channel is already marked opened, so it undoes failures
				// raised after markOpened, such as from available or read.
				close();
			}
		}
		return false;

	}

	public void close() {
		// A second close does nothing because fileDescriptor is set to null below.
		if (this.fileDescriptor != null && DeviceHub.getInstance().peripherals().getRs485Channel().isOpened()) {
			try {
				// Each stream closes in its own try, so a failure on one still lets the other
				// stream and the descriptor close.
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			SerialPort.close(this.fileDescriptor);
			this.fileDescriptor = null;
			// The pause before markClosed and release matches the settle delay in open before the
			// channel becomes free for other users.
			SystemClock.sleep(20);
			DeviceHub.getInstance().peripherals().getRs485Channel().markClosed();
			DeviceHub.getInstance().peripherals().getRs485Channel().release();
		}
	}

	/**
	 * @return null 说明出错了；长度为0说明当前无串口收到
	 * @throws IOException
	 */
	public byte[] readAvailable() throws IOException {
		int available;

		if ((available = this.inputStream.available()) < 0) {
			return null;
		} else if (available == 0) {
			return new byte[0];
		} else {
			byte[] buffer = new byte[available];
			int realRcvLenth;
			// read may return fewer bytes than available reported; e.g. available 12 but 8 read
			// yields an 8-byte copy from subArray.
			if ((realRcvLenth = this.inputStream.read(buffer)) == available) {
				return buffer;
			} else {
				return ByteUtil.Bytes.subArray(buffer, 0, realRcvLenth);
			}
		}
	}

	public void write(byte[] buffer) throws IOException {
		// Null or empty buffers are rejected before writing; flush pushes the bytes out at once.
		Preconditions2.checkArgument(buffer != null);
		Preconditions2.checkArgument(buffer.length > 0);
		this.outputStream.write(buffer);
		this.outputStream.flush();
	}

	/**
	 * Non-null only between a successful open and close; close treats it as its opened marker.
	 */
	private FileDescriptor fileDescriptor;
	private InputStream inputStream;
	private OutputStream outputStream;
	/**
	 * Line settings fixed at creation and converted again on each open.
	 */
	private final Rs485.Rs485BitRate bitRate;
	private final Rs485.Rs485CharSize charSize;
	private final Rs485.Rs485Parity parity;
	private final Rs485.Rs485StopBits stopBits;

	private Rs485Port(Rs485.Rs485BitRate bitRate, Rs485.Rs485CharSize charSize, Rs485.Rs485Parity parity, Rs485.Rs485StopBits stopBits) {
		this.bitRate = bitRate;
		this.charSize = charSize;
		this.parity = parity;
		this.stopBits = stopBits;
	}

	/**
	 * Maps each rate constant to its numeric baud, e.g. B9600 gives 9600; any constant not listed
	 * yields -1.
	 */
	private int toBaudRate(Rs485.Rs485BitRate rate) {
		switch (rate) {
		case B0:
			return 0;
		case B50:
			return 50;
		case B75:
			return 75;
		case B110:
			return 110;
		case B134:
			return 134;
		case B150:
			return 150;
		case B200:
			return 200;
		case B300:
			return 300;
		case B600:
			return 600;
		case B1200:
			return 1200;
		case B1800:
			return 1800;
		case B2400:
			return 2400;
		case B4800:
			return 4800;
		case B9600:
			return 9600;
		case B19200:
			return 19200;
		case B38400:
			return 38400;
		case B57600:
			return 57600;
		case B115200:
			return 115200;
		case B230400:
			return 230400;
		case B460800:
			return 460800;
		case B500000:
			return 500000;
		case B576000:
			return 576000;
		case B921600:
			return 921600;
		case B1000000:
			return 1000000;
		case B1152000:
			return 1152000;
		case B1500000:
			return 1500000;
		case B2000000:
			return 2000000;
		case B2500000:
			return 2500000;
		case B3000000:
			return 3000000;
		case B3500000:
			return 3500000;
		case B4000000:
			return 4000000;
		default:
			return -1;
		}
	}

	/**
	 * Unlike toBaudRate, this and the following mappers throw IllegalArgumentException on an
	 * unlisted constant instead of returning a sentinel.
	 */
	private com.ralvivan.support.util.SerialParams.Config.CharSize toDataBits(Rs485.Rs485CharSize size) {
		switch (size) {
		case CSize5:
			return com.ralvivan.support.util.SerialParams.Config.CharSize.CSize5;
		case CSize6:
			return com.ralvivan.support.util.SerialParams.Config.CharSize.CSize6;
		case CSize7:
			return com.ralvivan.support.util.SerialParams.Config.CharSize.CSize7;
		case CSize8:
			return com.ralvivan.support.util.SerialParams.Config.CharSize.CSize8;
		default:
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Each parity constant maps to the SerialParams constant of the same name.
	 */
	private com.ralvivan.support.util.SerialParams.Config.Parity toParity(Rs485.Rs485Parity parity) {
		switch (parity) {
		case Non:
			return com.ralvivan.support.util.SerialParams.Config.Parity.Non;
		case Odd:
			return com.ralvivan.support.util.SerialParams.Config.Parity.Odd;
		case Event:
			return com.ralvivan.support.util.SerialParams.Config.Parity.Event;
		case Mark:
			return com.ralvivan.support.util.SerialParams.Config.Parity.Mark;
		case Space:
			return com.ralvivan.support.util.SerialParams.Config.Parity.Space;
		default:
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Only one and two stop bits are mapped.
	 */
	private com.ralvivan.support.util.SerialParams.Config.StopBits toStopBits(Rs485.Rs485StopBits bits) {
		switch (bits) {
		case StopBits1:
			return com.ralvivan.support.util.SerialParams.Config.StopBits.StopBits1;
		case StopBits2:
			return com.ralvivan.support.util.SerialParams.Config.StopBits.StopBits2;
		default:
			throw new IllegalArgumentException();
		}
	}
}
