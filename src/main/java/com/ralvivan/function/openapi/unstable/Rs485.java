/*
 * Manages one RS-485 port at a time. getNewInstance builds the port with the given line settings
 * and records the instance in a static slot. init opens the port, read and write pass data
 * through, and uninit closes it and frees the slot. Each instance can be initialized only once;
 * after uninit a new one must be requested.
 */
package com.ralvivan.function.openapi.unstable;

import com.ralvivan.Rs485Port;

import java.io.IOException;

public class Rs485 {
  private static Rs485 instance;
  private Rs485Port    rs485Impl;

  public enum Rs485StopBits {
    StopBits1, StopBits2
  }

  public enum Rs485Parity {
    Non, Odd, Event, Mark, Space
  }

  public enum Rs485CharSize {
    CSize5, CSize6, CSize7, CSize8
  }

  public enum Rs485BitRate {
    B0, B50, B75, B110, B134, B150, B200, B300, B600, B1200, B1800, B2400, B4800, B9600, B19200, B38400, B57600, B115200, B230400, B460800,
    B500000, B576000, B921600, B1000000, B1152000, B1500000, B2000000, B2500000, B3000000, B3500000, B4000000
  }

  private Rs485(Rs485Port rs485Port) {
    this.rs485Impl = rs485Port;
  }

  /** 若有未恢复的上一实例则抛出异常 */
  public final static synchronized Rs485 getNewInstance(Rs485BitRate bitRate, Rs485CharSize charSize, Rs485Parity parity,
                                                        Rs485StopBits stopBits) {
    // Only uninit frees the slot, so a second request before that throws.
    if (instance != null)
      throw new IllegalStateException("Prior instance has not been uninitialized,see Rs485.uninit()");
    instance = new Rs485(Rs485Port.create(bitRate, charSize, parity, stopBits));
    return instance;
  }

  private boolean hadBeenInited = false;

  public synchronized Boolean init() {
    if (this.hadBeenInited)
      throw new IllegalStateException(
          "This class instance can only be initialized once,get a new one by Rs485.getNewInstance(...) if nessesary");

    Boolean opened = this.rs485Impl.open();
    // Only a non-null true counts as success. False or null is returned unchanged and leaves both
    // flags unset, so init may be retried on this instance.
    if (opened != null && opened) {
      this.hadBeenInited = true;
      this.isInitialized = true;
    }
    return opened;
  }

  private boolean isInitialized = false;

  public synchronized Boolean isInitialized() {
    return this.isInitialized;
  }

  public synchronized void uninit() {
    // Even on this failing path, the method frees the static slot, blocks any later init on this
    // instance and closes the port before throwing.
    if (!this.isInitialized) {
      synchronized (Rs485.class) {
        if (instance == this)
          instance = null;
      }
      this.hadBeenInited = true;
      if (this.rs485Impl != null) {
        Rs485Port port = this.rs485Impl;
        this.rs485Impl = null;
        port.close();
      }
      throw new IllegalStateException("not initialized or had been uninitialized");
    }
    this.rs485Impl.close();
    this.rs485Impl = null;
    instance = null;
    this.isInitialized = false;
  }

  public synchronized byte[] read() throws IOException {
    // Unlike write, reading before init or after uninit returns null instead of throwing.
    if (!this.isInitialized)
      return null;
    return this.rs485Impl.readAvailable();
  }

  public synchronized void write(byte[] buffer) throws IOException {
    if (!this.isInitialized)
      throw new IllegalStateException("not initialized or had been uninitialized");
    this.rs485Impl.write(buffer);
  }

}
