/*
 * Gives exclusive use of the far-infrared serial port through one shared instance. The calling
 * order is init, then open, then the streams, then close and uninit. init claims the port from
 * DeviceHub's port manager. open opens the port's device path and wraps the descriptor in an input
 * and an output stream. The init flag and the open descriptor together gate every step, and the
 * stream getters throw until both are set. All instance methods are synchronized, so these state
 * changes never interleave.
 */
package com.ralvivan.function.openapi.unstable;

import com.ralvivan.DeviceHub;
import com.ralvivan.support.util.SerialPort;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FarIR1 {
  private static final FarIR1 singlton = new FarIR1();

  public static final FarIR1 getInstance() {
    return singlton;
  }

  private FarIR1() {}

  FileDescriptor  mFileDescriptor;
  private boolean isInited = false;
  InputStream     mInputStream;
  OutputStream    mOutputStream;

  public final synchronized boolean init() {
    if (this.isInited)
      throw new IllegalStateException("inited already");
    // If the port already has any occupant, init returns false instead of throwing and leaves the
    // flag unset, so the call can be repeated later.
    if (DeviceHub.getInstance().getPortManager().getFarIrPort().getOccupants().size() != 0)
      return false;
    DeviceHub.getInstance().getPortManager().getFarIrPort().acquire();
    this.isInited = true;
    return true;
  }

  public final synchronized void uninit() {
    if (!this.isInited)
      return;

    // If the port is no longer acquired, nothing happens and the flag stays true, so a later init
    // still throws.
    if (DeviceHub.getInstance().getPortManager().getFarIrPort().isAcquired()) {
      DeviceHub.getInstance().getPortManager().getFarIrPort().stop();
      DeviceHub.getInstance().getPortManager().getFarIrPort().release();
      close();
      this.isInited = false;
    }
  }

  public final synchronized boolean open() throws IOException {
    if (!this.isInited)
      throw new IllegalStateException("has not been inited");
    if (this.mFileDescriptor != null)
      throw new IllegalStateException("had been opened already");
    this.mFileDescriptor = SerialPort.open(DeviceHub.getInstance().getPortManager().getFarIrPort().getDevicePath());
    // Both streams are built on the same descriptor, and close later hands that descriptor to
    // SerialPort.close.
    this.mInputStream = new FileInputStream(this.mFileDescriptor);
    this.mOutputStream = new FileOutputStream(this.mFileDescriptor);
    return true;
  }

  public synchronized final InputStream getInputStream() {
    if (!this.isInited)
      throw new IllegalStateException("has not been inited");
    if (this.mFileDescriptor == null || this.mInputStream == null)
      throw new IllegalStateException("please open it first");
    return mInputStream;
  }

  public synchronized final OutputStream getOutputStream() {
    if (!this.isInited)
      throw new IllegalStateException("has not been inited");
    if (this.mFileDescriptor == null || this.mOutputStream == null)
      throw new IllegalStateException("please open it first");
    return mOutputStream;
  }

  public final synchronized void close() {
    // Without an open descriptor close does nothing, so uninit can call it even when open never
    // ran. Errors from closing the streams are printed, not thrown.
    if (this.mFileDescriptor != null) {
      SerialPort.close(this.mFileDescriptor);
      this.mFileDescriptor = null;

      try {
        if (this.mInputStream != null) {
          this.mInputStream.close();
          this.mInputStream = null;
        }
      } catch (final IOException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        if (this.mOutputStream != null) {
          this.mOutputStream.close();
          this.mOutputStream = null;
        }
      } catch (final IOException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

}
