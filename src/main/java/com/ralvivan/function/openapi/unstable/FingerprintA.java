/*
 * Wraps the fingerprint module in a facade and defines the value types its calls exchange. Every
 * facade operation is a synchronized one-line call on the FingerprintModule singleton. Because
 * each method locks this one instance, two callers using the facade never run module commands at
 * the same time. The nested types fix the sizes the module works with: 256-byte templates, 152 by
 * 200 grey images, 64-byte user data and 32-byte records. Two further types pair user data with a
 * template or with a template id. The template, image, user-data and record types copy their bytes
 * when built and when read.
 */
package com.ralvivan.function.openapi.unstable;

import android.graphics.Color;

import com.ralvivan.FingerprintModule;
import com.ralvivan.support.util.ByteUtil;

public class FingerprintA {
  /**
   * Created eagerly at class load, so getInstance always returns the same object, and its lock is
   * the one all facade methods share.
   */
  private static FingerprintA singltonFp = new FingerprintA();

  public static FingerprintA getInstance() {
    return singltonFp;
  }

  public synchronized Boolean init() {
    // Returns whatever the module's init reports. Nothing in this class records whether init has
    // run, so the other calls depend on the module's own state.
    return FingerprintModule.getInstance().init();
  }

  public synchronized void uninit() {
    // Delegates to the module's release; no state in this class changes.
    FingerprintModule.getInstance().release();
  }

  /** 采集临时指纹模板 */
  public synchronized FingerprintTemplate collectTemporaryFingerprintTemplate() {
    return FingerprintModule.getInstance().captureTemplate();
  }

  /** 采集临时指纹模板安全模式 */
  public synchronized FingerprintTemplate collectTemporaryFingerprintTemplateBySafeMode() {
    return FingerprintModule.getInstance().getTemplateData();
  }

  /** 采集临时指纹图 */
  public synchronized Boolean collectTemporaryFingerprintGraph() {
    return FingerprintModule.getInstance().captureImageToChip();
  }

  /** 获取指纹图(大图) */
  public synchronized FingerprintGraph getTemporaryFingerprintGraph() {
    return FingerprintModule.getInstance().uploadLargeImage();
  }

  /** 获取临时指纹模板 */
  public synchronized FingerprintTemplate getTemporaryFingerprintTemplate() {
    return FingerprintModule.getInstance().uploadTemplate();
  }

  /** 将临时指纹图转换为临时指纹模板 */
  public synchronized Boolean convertTemporaryFingerprintGraphToTemporaryTemplate() {
    return FingerprintModule.getInstance().convertImageInChip1();
  }

  /** 将新临时指纹图生成的临时指纹特征更新至临时指纹模板 */
  public synchronized Boolean tryUpdateTemporaryFingerprintTemplateByNewTemporaryFingerprintGraph() {
    return FingerprintModule.getInstance().convertImageInChip2();
  }

  /** 获取传感器相关参数 */
  @Deprecated
  public synchronized ModuleInfo getModuleInfo() {
    return FingerprintModule.getInstance().getDeviceInfo();
  }

  /** 产生一个随机数. */
  public synchronized Integer generatesARandomNumber() {
    return FingerprintModule.getInstance().getRandom();
  }

  /** 采集临时指纹模板安全模式并将其加入模板库 */
  public synchronized Integer collectTemporaryFingerprintTemplateBySafeModeAndAddItIntoTemplateLibrary(UserInfo userInfo) {
    return FingerprintModule.getInstance().registerFingerprint(userInfo);
  }

  /** 指纹在线比对对模板库进行校验 */
  public synchronized UserInfoAndFingerprintTemplateId verifyFingerOnSensorWithTemplatesInLibrary() {
    return FingerprintModule.getInstance().matchFingerprint();
  }

  /** 将指纹模板保存到模板库指定位置 */
  public synchronized Boolean enrollFingerprintTemplateIntoTemplateLibrary(FingerprintTemplateAndUserInfo fingerprintTemplateAndUserInfo, int tid) {
    // Neither this method nor the other tid-taking methods check tid here; the value goes straight
    // to the module.
    return FingerprintModule.getInstance().storeTemplate(fingerprintTemplateAndUserInfo, tid);
  }

  /** 1:1比对,传感器采集的指纹和传入的模板做比对. */
  public synchronized Integer matchFingerOnSensorWithTheSpecifiedFingerprintTemplate(FingerprintTemplate template) {
    return FingerprintModule.getInstance().matchTemplate(template);
  }

  /** 下载指定id的模板 */
  public synchronized FingerprintTemplateAndUserInfo getFingerprintTemplateFromTemplateLibrary(int tid) {
    return FingerprintModule.getInstance().downloadTemplate(tid);
  }

  /** 临时指纹模板加入模板库 */
  public synchronized Integer enrollTemporaryFingerprintTemplateIntoTemplateLibrary(UserInfo userInfo) {
    return FingerprintModule.getInstance().registerTemplate(userInfo);
  }

  /** 删除模板 */
  public synchronized Boolean deleteFingerprintTemplateFromTemplateLibrary(int tid) {
    return FingerprintModule.getInstance().deleteTemplate(tid);
  }

  /** 获取模板总数 */
  public synchronized Integer getTotalNumberOfFingerprintTemplatesInTemplateLibrary() {
    return FingerprintModule.getInstance().getTemplateCount();
  }

  /** 清空模板库 */
  public synchronized Boolean clearFingerprintTemplateLibrary() {
    return FingerprintModule.getInstance().clearLibrary();
  }

  /** 向指定id写入32字节的信息 */
  public synchronized Boolean writeRecordIntoTheSpecifiedId(Record record, int tid) {
    return FingerprintModule.getInstance().writeRecord(record, tid);
  }

  /** 读取指定id的32字节信息 */
  public synchronized Record readRecordFromTheSpecifiedId(int tid) {
    return FingerprintModule.getInstance().readRecord(tid);
  }

  /** 指纹模板 长度256字节 */
  public final static class FingerprintTemplate {
    private final byte[] templateBytes;

    public static final FingerprintTemplate newInstanceOf(byte[] bytes) {
      // Only exactly 256 bytes are accepted. Null or any other length, including an empty array,
      // throws IllegalArgumentException.
      if ((bytes == null) || (bytes.length != 256))
        throw new IllegalArgumentException();
      return new FingerprintTemplate(bytes);
    }

    private FingerprintTemplate(byte[] bytes) {
      // Copying here and again in getAsBytes means later edits to the caller's array, or to a
      // returned one, never reach the stored template.
      this.templateBytes = bytes.clone();
    }

    public final byte[] getAsBytes() {
      return this.templateBytes.clone();
    }

    public String toString() {
      String lengthString = "length:" + templateBytes.length;
      String bytesString = "templateBytes:" + ByteUtil.Bytes.bytesToString(this.templateBytes);
      return "{Template:{" + lengthString + "," + bytesString + "}" + "}";
    }
  }

  /** 指纹图 尺寸：152*200 */
  public final static class FingerprintGraph {
    /**
     * Raw grey bytes, one per pixel, always 152 by 200 = 30400 entries. The int array below holds
     * the same pixels as packed colours, built once in the constructor.
     */
    private final byte[] fingerprintGraphByBytes;
    private final int[] fingerprintGraphByInts;

    public final int getWidth() {
      // The size is fixed however many bytes were passed in; width times height gives the 30400
      // the constructor normalizes to.
      return 152;
    }

    public final int getHeight() {
      return 200;
    }

    public static final FingerprintGraph newInstanceOf(byte[] bytes) {
      // Unlike the other types, any non-empty length is accepted here; the constructor then pads
      // or cuts it to 30400.
      if ((bytes == null) || (bytes.length <= 0))
        throw new IllegalArgumentException();
      return new FingerprintGraph(bytes);
    }

    private FingerprintGraph(byte[] bytes) {
      if ((bytes == null) || (bytes.length <= 0))
        throw new IllegalArgumentException();

      // The input is copied once here, so the branches below work on a private array.
      bytes = bytes.clone();

      if (bytes.length > 30400) {
        // Longer input keeps only its first 30400 bytes, so 30500 bytes lose the last 100.
        this.fingerprintGraphByBytes = ByteUtil.Bytes.subBytes(bytes, 0, 30400);
      } else if (bytes.length == 30400) {
        this.fingerprintGraphByBytes = bytes.clone();
      } else {
        // Shorter input is zero-padded at the end. For example, 100 bytes fill indices 0 to 99 and
        // leave 100 to 30399 at 0, which become black pixels.
        this.fingerprintGraphByBytes = new byte[30400];
        System.arraycopy(bytes, 0, this.fingerprintGraphByBytes, 0, bytes.length);
      }

      // The colour array is sized from the normalized bytes, so getAsColorsByInts() always has
      // 30400 entries.
      this.fingerprintGraphByInts = new int[this.fingerprintGraphByBytes.length];

      /**
       * 每个字节转为灰度颜色
       */
      for (int i = 0, m = this.fingerprintGraphByBytes.length; i < m; i++) {
        // Masking with 0xff reads the signed byte as 0 to 255, so byte 0xC8 becomes 200 instead of
        // -56.
        int gray = this.fingerprintGraphByBytes[i] & 0xff;
        // Color.rgb yields an opaque ARGB int with equal red, green and blue, so a gray of 200
        // gives 0xFFC8C8C8.
        this.fingerprintGraphByInts[i] = Color.rgb(gray, gray, gray);
      }
    }

    public final byte[] getBytes() {
      return this.fingerprintGraphByBytes.clone();
    }

    public final int[] getAsColorsByInts() {
      // Returns a copy, so callers may modify it freely.
      return this.fingerprintGraphByInts.clone();
    }

    public String toString() {
      String lengthString = "length:" + fingerprintGraphByBytes.length;
      String bytesString = "fingerprintGraphByBytes:" + ByteUtil.Bytes.bytesToString(this.fingerprintGraphByBytes);
      return "{FpGraph:{" + lengthString + "," + bytesString + "}" + "}";
    }
  }

  @Deprecated
  public final static class ModuleInfo {
    private final short CFG_PORT;
    private final short CFG_Sensor;
    private final short CFG_BaudRate;
    private final short CFG_Match;
    private final byte[] ProductSN;
    private final byte[] SWVersion;
    private final byte[] ManuFacture;
    private final short  ParaBcc;

    public static final ModuleInfo getInstanceOf(short CFG_PORT, short CFG_Sensor, short CFG_BaudRate, short CFG_Match, byte[] ProductSN, byte[] SWVersion, byte[] ManuFacture, short ParaBcc) {
      // Lengths are fixed at 16 for the serial number, 16 for the software version and 32 for the
      // manufacturer. Null or any other length throws.
      if ((ProductSN == null) || (ProductSN.length != 16))
        throw new IllegalArgumentException();
      if ((SWVersion == null) || (SWVersion.length != 16))
        throw new IllegalArgumentException();
      if ((ManuFacture == null) || (ManuFacture.length != 32)) {
        throw new IllegalArgumentException();
      }
      return new ModuleInfo(CFG_PORT, CFG_Sensor, CFG_BaudRate, CFG_Match, ProductSN, SWVersion, ManuFacture, ParaBcc);
    }

    private ModuleInfo(short CFG_PORT, short CFG_Sensor, short CFG_BaudRate, short CFG_Match, byte[] ProductSN, byte[] SWVersion, byte[] ManuFacture, short ParaBcc) {
      if ((ProductSN == null) || (ProductSN.length != 16))
        throw new IllegalArgumentException();
      if ((SWVersion == null) || (SWVersion.length != 16))
        throw new IllegalArgumentException();
      if ((ManuFacture == null) || (ManuFacture.length != 32)) {
        throw new IllegalArgumentException();
      }
      this.CFG_PORT = CFG_PORT;
      this.CFG_Sensor = CFG_Sensor;
      this.CFG_BaudRate = CFG_BaudRate;
      this.CFG_Match = CFG_Match;
      this.ProductSN = ProductSN;
      this.SWVersion = SWVersion;
      this.ManuFacture = ManuFacture;
      this.ParaBcc = ParaBcc;
    }

    public final short port() {
      return this.CFG_PORT;
    }

    public final short sensor() {
      return this.CFG_Sensor;
    }

    public final short baudRate() {
      return this.CFG_BaudRate;
    }

    public final short match() {
      return this.CFG_Match;
    }

    public final byte[] productSN() {
      // The array accessors return copies; the short fields are returned as stored.
      return this.ProductSN.clone();
    }

    public final byte[] swVersion() {
      return this.SWVersion.clone();
    }

    public final byte[] manufacture() {
      return this.ManuFacture.clone();
    }

    public final short ParaBcc() {
      return this.ParaBcc;
    }

    public String toString() {
      // The byte fields are decoded with new String, which uses the platform default charset;
      // ParaBcc is left out of the text.
      return "{" + " 启用端口: " + this.CFG_PORT + ",传感器参数: " + this.CFG_Sensor + ",串口速率: " + this.CFG_BaudRate + ",比对级别: "
             + this.CFG_Match + ",ProductSN: " + new String(this.ProductSN) + ",SWVersion: " + new String(this.SWVersion)
             + ",ManuFacture: " + new String(this.ManuFacture) + "}";
    }
  }

  /** 指纹模板和额外数据 :指纹模板 长度256字节 :额外信息 64字节 */
  public final static class FingerprintTemplateAndUserInfo {
    private final UserInfo            userInfo;
    private final FingerprintTemplate template;

    public static final FingerprintTemplateAndUserInfo newInstanceOf(UserInfo userInfo, FingerprintTemplate template) {
      // Both parts are required; if either is null, IllegalArgumentException is thrown.
      if (userInfo == null)
        throw new IllegalArgumentException();
      if (template == null)
        throw new IllegalArgumentException();
      return new FingerprintTemplateAndUserInfo(userInfo, template);
    }

    private FingerprintTemplateAndUserInfo(UserInfo userInfo, FingerprintTemplate template) {
      // References are kept without copying. Both parts copy their bytes themselves, so the pair
      // cannot be altered afterwards.
      this.userInfo = userInfo;
      this.template = template;
    }

    public UserInfo userInfo() {
      return this.userInfo;
    }

    public FingerprintTemplate template() {
      return this.template;
    }

    public String toString() {
      String userInfoString = "userInfo:" + userInfo;
      String templateString = "template:" + template;
      return "{TemplateAndAdditionalInfo:{" + userInfoString + "," + templateString + "}" + "}";
    }
  }

  /** 额外信息 64字节 */
  public final static class UserInfo {
    private final byte[] userInfoBytes;

    public static final UserInfo newInstanceOf(byte[] bytes) {
      // Strict form: only exactly 64 bytes pass.
      if ((bytes == null) || (bytes.length != 64))
        throw new IllegalArgumentException();
      return new UserInfo(bytes);
    }

    public static final UserInfo newInstanceWith(byte[] bytes) {
      // Lenient form: up to 64 bytes, zero-padded at the end. Ten bytes fill indices 0 to 9 and
      // leave 10 to 63 at 0; an empty array gives 64 zeros; 65 bytes throw.
      if ((bytes == null) || (bytes.length > 64))
        throw new IllegalArgumentException();
      byte[] tmp = new byte[64];
      System.arraycopy(bytes, 0, tmp, 0, Math.min(bytes.length, tmp.length));
      // The constructor copies the padded array once more, so tmp is never shared.
      return new UserInfo(tmp);
    }

    private UserInfo(byte[] bytes) {
      this.userInfoBytes = bytes.clone();
    }

    public final byte[] getBytes() {
      return this.userInfoBytes.clone();
    }

    public String toString() {
      String lengthString = "length:" + userInfoBytes.length;
      String bytesString = "userInfoBytes:" + ByteUtil.Bytes.bytesToString(this.userInfoBytes);
      return "{TemplateAdditionalInfo:{" + lengthString + "," + bytesString + "}" + "}";
    }
  }

  /** 指纹模板和额外数据 :id */
  public final static class UserInfoAndFingerprintTemplateId {
    private final UserInfo userInfo;
    private final int      templateId;

    public static final UserInfoAndFingerprintTemplateId newInstanceOf(UserInfo userInfo, int templateId) {
      // Only userInfo is checked; templateId is stored as given, including zero or negative
      // values.
      if (userInfo == null)
        throw new IllegalArgumentException();
      return new UserInfoAndFingerprintTemplateId(userInfo, templateId);
    }

    private UserInfoAndFingerprintTemplateId(UserInfo userInfo, int templateId) {
      this.userInfo = userInfo;
      this.templateId = templateId;
    }

    public UserInfo userInfo() {
      return this.userInfo;
    }

    public int templateId() {
      return this.templateId;
    }

    public String toString() {
      String userInfoString = "userInfo:" + userInfo;
      String templateIdString = "templateId:" + templateId;
      return "{TemplateAndAdditionalInfo:{" + userInfoString + "," + templateIdString + "}" + "}";
    }
  }

  public final static class Record {
    /**
     * Always 32 bytes; the constructors copy into this array rather than keeping the caller's.
     */
    private final byte[] recordBytes = new byte[32];

    private Record(byte[] bytes) {
      // Accepts up to 32 bytes and leaves the unfilled tail at zero, so both factories end with a
      // full 32-byte record.
      if ((bytes == null) || (bytes.length > 32))
        throw new IllegalArgumentException();
      System.arraycopy(bytes, 0, this.recordBytes, 0, Math.min(bytes.length, this.recordBytes.length));
    }

    public static final Record newInstanceOf(byte[] bytes) {
      // Strict factory: only exactly 32 bytes are accepted.
      if ((bytes == null) || (bytes.length != 32))
        throw new IllegalArgumentException();
      return new Record(bytes);
    }

    public static final Record newInstanceWith(byte[] bytes) {
      if ((bytes == null) || (bytes.length > 32))
        throw new IllegalArgumentException();
      // Builds a padded copy first: 5 bytes give indices 0 to 4 plus 27 zeros, and the constructor
      // then copies that into recordBytes.
      byte[] tmp = new byte[32];
      System.arraycopy(bytes, 0, tmp, 0, Math.min(bytes.length, tmp.length));
      return new Record(tmp);
    }

    public final byte[] getAsBytes() {
      return this.recordBytes.clone();
    }

    public String toString() {
      String lengthString = "length:" + recordBytes.length;
      String bytesString = "recordBytes:" + ByteUtil.Bytes.bytesToString(this.recordBytes);
      return "{Record:{" + lengthString + "," + bytesString + "}" + "}";
    }
  }
}
