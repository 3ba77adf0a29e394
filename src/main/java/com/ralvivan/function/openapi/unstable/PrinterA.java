/*
 * Exposes a printer through one shared instance that validates arguments and forwards each call to
 * the PrinterAImpl singleton. Only init, uninit and isInitialized consult the initialized flag;
 * printing and formatting calls are forwarded whether or not init has succeeded. Range checks go
 * through Preconditions2.checkArgument before forwarding. Every instance method is synchronized,
 * so commands from different threads reach the implementation one at a time.
 */
package com.ralvivan.function.openapi.unstable;

import android.graphics.Bitmap;

import com.ralvivan.Preconditions2;
import com.ralvivan.PrinterAImpl;

import java.io.IOException;

public final class PrinterA {
  private static final PrinterA         singlton      = new PrinterA();
  private final PrinterAImpl _receiverBusiness = PrinterAImpl.getInstance();
  private boolean                       isInitialized = false;

  public static final PrinterA getInstance() {
    return singlton;
  }

  private PrinterA() {
  }

  public synchronized Boolean init() {
    // A second init without uninit throws IllegalStateException instead of reinitializing.
    if (this.isInitialized)
      throw new IllegalStateException();
    // The flag takes init's result, so a failed init leaves it false and init can be tried again.
    this.isInitialized = this._receiverBusiness.init();
    return this.isInitialized;
  }

  public synchronized Boolean isInitialized() {
    return this.isInitialized;
  }

  public synchronized void uninit() {
    // Calling uninit before a successful init throws. After release the flag is cleared, so init
    // can be called again.
    if (!this.isInitialized)
      throw new IllegalStateException();
    this._receiverBusiness.release();
    this.isInitialized = false;

  }

  public synchronized void feedPape(int length) {
    // The feed length must be 1 to 255, so zero is rejected, unlike the spacing setters below,
    // which accept 0.
    Preconditions2.checkArgument(1 <= length && length <= 255);
    this._receiverBusiness.feedDots(length);
  }

  public synchronized void setLineSpacing(int length) {
    Preconditions2.checkArgument(length >= 0 && length <= 255);
    this._receiverBusiness.setLineSpacing(length);
  }

  public synchronized void setRightSideSpacingOfCharacter(int length) {
    Preconditions2.checkArgument(length >= 0 && length <= 255);
    this._receiverBusiness.kickCashDrawer(length);
  }

  public synchronized void setRightMargin(int length) {
    // Only a lower bound of 0 is checked; there is no upper limit at this layer.
    Preconditions2.checkArgument(length >= 0);
    this._receiverBusiness.setCharSpacing(length);
  }

  public synchronized void setLeftMargin(int length) {
    Preconditions2.checkArgument(length >= 0);
    this._receiverBusiness.setLeftMargin(length);
  }

  public synchronized void setCharactorWidthScale(int times) {
    // The width scale is limited to 1..4, while the height setter below allows 1..8.
    Preconditions2.checkArgument(1 <= times && times <= 4);
    _receiverBusiness.setUnidirectional(times);
  }

  public synchronized void setCharactorHeightScale(int times) {
    Preconditions2.checkArgument(1 <= times && times <= 8);
    _receiverBusiness.setCharWidth(times);
  }

  public synchronized void setCharactorWidthAndHeightScale(int times) {
    Preconditions2.checkArgument(1 <= times && times <= 4);
    _receiverBusiness.setPrintAreaWidth(times);
  }

  public synchronized void turnUnderlineModeOnOrOff(boolean onOrOff) {
    _receiverBusiness.setInverse(onOrOff);
  }

  public synchronized void turnOverlineModeOnOrOff(boolean onOrOff) {
    _receiverBusiness.setBold(onOrOff);
  }

  public synchronized void turnReverseModeOnOrOff(boolean onOrOff) {
    _receiverBusiness.setUnderline(onOrOff);
  }

  public synchronized String getVersion() {
    byte[] b = this._receiverBusiness.getFirmwareVersion();
    // A null byte array gives null; otherwise the bytes are decoded with the platform default
    // charset.
    return b == null ? null : new String(b);
  }

  public synchronized Boolean isPaperReady() {
    return this._receiverBusiness.isReady();
  }

  public synchronized void printAndLineFeed() {
    this._receiverBusiness.flush();
  }

  public synchronized void setBarcodeTitlePosition(BarcodeTitlePosition position) {
    // Null is rejected; one of the enum values must be passed.
    Preconditions2.checkArgument(position != null);
    this._receiverBusiness.setBarcodeTitlePosition(position);
  }

  public synchronized void setBarcodeHeight(int height) {
    // The height here, and the barcode text below, are passed on without any check at this layer.
    this._receiverBusiness.setBarcodeHeight(height);
  }

  public synchronized void printBarcode(String barCodeText) {
    this._receiverBusiness.printBarcode(barCodeText);
  }

  public synchronized void printBitImage(BitImagePrintMode mode) {
    // Always passes 0 as the first argument, together with the chosen mode.
    this._receiverBusiness.printNvBitmap(0, mode);
  }

  public synchronized void printCharacters(String ascii) {
    this._receiverBusiness.printText(ascii);
  }

  public synchronized void setBitImage(BitImage bitImage) throws IOException {
    // Wraps the single image in a one-element array; an IOException from the implementation
    // propagates.
    this._receiverBusiness.printBitImages(new BitImage[]{bitImage});
  }

  public enum BitImagePrintMode {
    Normal, DoubleWidth, DoubleHeight, DoubleWidthAndHeight
  }

  public enum BarcodeTitlePosition {
    AboveTheBarcode, UnderTheBarcode, Non
  }

  public abstract static class BitImage {
    public static BitImage newInstanceOf(Bitmap bm) {
      // Produces PrinterAImpl's raster subclass, so callers never name that type directly.
      return PrinterAImpl.RasterBitImage.fromBitmap(bm);
    }

  }

}
