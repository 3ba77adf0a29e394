/*
 * Wraps a native fingerprint module library, loaded when the class initializes, behind Java
 * methods that return FingerprintB and FingerprintModelBImpl result types. Each wrapper prepares
 * the buffers or char arrays its native call needs and calls one ZAZ function. It then turns the
 * integer status into an ErrorCode, a result object, or null. Where this code branches on the
 * status, 0 is treated as success, except in openDevice, which inverts its status. Images,
 * templates and note pages are copied out of fixed-size buffers sized in these methods.
 */
package com.za;

import static com.ralvivan.FingerprintModelBImpl.CommonErrorCode.fromNumber;

import com.ralvivan.FingerprintModelBImpl;
import com.ralvivan.function.openapi.unstable.FingerprintB;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1Api2;
import com.ralvivan.function.openapi.unstable.FingerprintB.ModuleMode1Api2.ErrorCode;
import com.ralvivan.support.util.DebugLog;

import java.io.File;

public class android060 {
	static {
		// If loading fails, a new UnsatisfiedLinkError is thrown that carries a setup hint and the
		// original stack trace, so class initialization fails and every later use of the class
		// fails too.
		try {
			System.loadLibrary("FingerprintB");
		} catch (UnsatisfiedLinkError e) {
			UnsatisfiedLinkError error = new UnsatisfiedLinkError(
					"Please use FingerprintB.ModuleMode1Api2 instead of FingerprintB.ModuleMode1,or put libFingerprintB.so into your {project path}/libs/armeabi/");
			error.setStackTrace(e.getStackTrace());
			throw error;
		}
	}

	private static final int NO_BUFFER = 0xFFFFFFFF;

	private final int slot0 = 0;

	private final int slot1 = 1;

	private final int slot2 = 2;

	private final int slot3 = 3;

	private final int slot4 = 4;

	private final int slot5 = 5;

	private final int slot6 = 6;

	private final int slot7 = 7;

	private final int slot8 = 8;

	private final int slot9 = 9;

	private final int slot10 = 10;

	private final int slot11 = 11;

	private final int slot12 = 12;

	private final int slot13 = 13;

	private final int slot14 = 14;

	private final int slot15 = 15;

	private final int slot16 = 16;

	private final int slot17 = 17;

	private final int slot18 = 18;

	private final int slot19 = 19;

	private final int slot20 = 20;

	private final int slot21 = 21;

	private final int slot23 = 23;

	private final int altSlot1 = 1;
	private final int altSlot2 = 2;
	private final int altSlot3 = 3;

	@Deprecated
	private int mode = 1;

	public FingerprintB.ModuleMode1Api2.ErrorCode openDevice() {
		// The GPIO, bus and data-bit arguments are fixed here, and both trailing baud arguments
		// are passed as 0.
		int gpioStart = 0;
		int gpioEnd = 1;
		int busId = 21;
		int dataBit = 12;
		// The status is inverted: a native 1 maps to ErrorCode 0, and any other value, such as 0
		// or -1, maps to ErrorCode 1.
		return ErrorCode.ValueOf(ZAZOpenDeviceEx(gpioStart, gpioEnd, busId,
				dataBit, 0, 0) == 1 ? 0 : 1);
	}

	public FingerprintB.ModuleMode1Api2.ErrorCode getImage() {
		// -1 goes to the native as its first argument, as in the other module calls below.
		final int timeout = -1;
		return ErrorCode.ValueOf(ZAZGetImage(timeout));
	}

	public FingerprintB.ModuleMode1Api2.ErrorCode genChar(
			int charBufferIndexInModule) {
		final int timeout = -1;
		// Unlike getImage, the status passes through CommonErrorCode.fromNumber before becoming an
		// ErrorCode, as in deleteChar and empty.
		return (fromNumber(ZAZGenChar(timeout, charBufferIndexInModule)))
				.getErrorCode();
	}

	public FingerprintModelBImpl.MatchResult match() {
		// The native fills score; only score[0] goes into the result, while score[1] is only
		// logged.
		int[] score = new int[2];

		int res = ZAZMatch(-1, score);

		if (DebugLog.isEnabled()) {
			DebugLog.print("060", "match:" + score[0] + " : " + score[1]);
		}

		return new FingerprintModelBImpl.MatchResult(
				FingerprintModelBImpl.MatchCharacterError
						.fromCommonError(fromNumber(res)), score[0]);

	}

	public FingerprintModelBImpl.SearchResult search(int sourceCharactorIndex,
			int startIndex, int pageNum) {

		// The native search fills position, and both entries go into the SearchResult even when
		// res reports an error, in which case any entry the native did not write stays 0.
		int[] position = new int[2];

		int res = ZAZSearch(-1, sourceCharactorIndex, startIndex, pageNum,
				position);

		return new FingerprintModelBImpl.SearchResult(
				FingerprintModelBImpl.SearchError
						.fromCommonError(fromNumber(res)), position[0],
				position[1]);

	}

	public FingerprintB.ModuleMode1Api2.ErrorCode regModule() {
		int timeout = -1;
		return ErrorCode.ValueOf(ZAZRegModule(timeout));
	}

	public FingerprintB.ModuleMode1Api2.ErrorCode storeChar(
			int charApi2BufferIndexInModule, int targetPageIndex) {
		final int timeout = -1;
		return ErrorCode.ValueOf(ZAZStoreChar(timeout,
				charApi2BufferIndexInModule, targetPageIndex));
	}

	public FingerprintB.ModuleMode1Api2.ErrorCode loadChar(
			int charApi2BufferIndexInModule, int sourcePageIndex) {
		final int timeout = -1;
		return ErrorCode.ValueOf(ZAZLoadChar(timeout,
				charApi2BufferIndexInModule, sourcePageIndex));
	}

	public FingerprintModelBImpl.GetCharacterResult upChar(
			int charApi2BufferIndexInModule) {

		int[] res = new int[2];
		// 512 bytes are reserved for one template, and the length written into res is not read, so
		// on success the whole buffer is wrapped.
		byte[] retChar = new byte[512];

		int errCode = ZAZUpChar(-1, charApi2BufferIndexInModule, retChar, res);

		if (errCode == 0) {
			return new FingerprintModelBImpl.GetCharacterResult(
					ModuleMode1Api2.FingerprintCharacter.newIntance(retChar));
		}else {
			return new FingerprintModelBImpl.GetCharacterResult(
					FingerprintModelBImpl.GetCharacterError
							.fromCommonError(fromNumber(errCode)));
		}
	}

	public FingerprintB.ModuleMode1Api2.ErrorCode downChar(
			int charApi2BufferIndexInModule,
			FingerprintB.ModuleMode1Api2.FingerprintCharacter character) {
		return ErrorCode.ValueOf(ZAZDownChar(-1,
				charApi2BufferIndexInModule, character.toByteArray(),
				character.toByteArray().length));
	}

	public FingerprintB.ModuleMode1Api2.FingerprintImage upImage() {

		int[] size = new int[2];
		// Holds one 256 x 360 image, 92160 chars. The size the native writes is ignored, and any
		// nonzero status returns null.
		char[] rawImage = new char[256 * 360];
		if (ZAZUpImage(-1, rawImage, size) == 0) {
			return FingerprintB.ModuleMode1Api2.FingerprintImage
					.newIntance(FingerprintModelBImpl.FingerprintTypes
							.toBytes(rawImage));
		} else {
			return null;
		}

	}

	public FingerprintB.ModuleMode1Api2.ErrorCode downImage(
			FingerprintB.ModuleMode1Api2.FingerprintImage image) {
		char[] rawImg = FingerprintModelBImpl.FingerprintTypes.toChars(image
				.toByteArray());
		// The native length is in bytes, two per char, so 92160 chars give 184320.
		return ErrorCode.ValueOf(ZAZDownImage(-1, rawImg,
				rawImg.length * 2));
	}

	public FingerprintB.ModuleMode1Api2.ErrorCode imageToBmp(
			FingerprintB.ModuleMode1Api2.FingerprintImage image,
			File targetFile) {
		// The image is converted to chars, and the path is passed as a Java String, unlike
		// upCharToFile and downCharFromFile, which send a terminated char array.
		return ErrorCode.ValueOf(ZAZImgData2BMP(
						FingerprintModelBImpl.FingerprintTypes.toChars(image.toByteArray()), 
						targetFile.getAbsolutePath()));
	}

	public FingerprintB.ModuleMode1Api2.FingerprintImage bmpToImage(File bmpFile) {
		int[] size = new int[2];
		// Uses the same 256 x 360 buffer as upImage; any nonzero status gives null rather than an
		// error code.
		char[] rawImage = new char[256 * 360];
		int result = ZAZGetImgDataFromBMP(bmpFile.getAbsolutePath(), rawImage, size);
		if (result == 0) {
			return FingerprintB.ModuleMode1Api2.FingerprintImage
					.newIntance(FingerprintModelBImpl.FingerprintTypes
							.toBytes(rawImage));
		} else {
			return null;
		}
	}

	public FingerprintB.ModuleMode1Api2.ErrorCode deleteChar(int slotIndex,
			int startIndex) {
		return fromNumber(ZAZDelChar(-1, slotIndex, startIndex))
				.getErrorCode();
	}

	public FingerprintB.ModuleMode1Api2.ErrorCode empty() {
		return fromNumber(ZAZEmpty(-1)).getErrorCode();
	}

	public FingerprintModelBImpl.SearchResult highSpeedSearch(
			int sourceCharactorIndex, int startIndex, int pageNum) {

		int[] position = new int[2];

		// Result handling matches search; only the native function called differs.
		int res = ZAZHighSpeedSearch(-1, sourceCharactorIndex,
				startIndex, pageNum, position);

		return new FingerprintModelBImpl.SearchResult(
				FingerprintModelBImpl.SearchError
						.fromCommonError(fromNumber(res)), position[0],
				position[1]);
	}

	public Integer templateNum() {
		// Only num[0] is returned; null means the native status was nonzero.
		int[] num = new int[4];
		int result = ZAZTemplateNum(-1, num);

		if (result == 0) {
			return num[0];
		} else {
			return null;
		}
	}

	public FingerprintB.ModuleMode1Api2.ErrorCode setPassword(FingerprintB.ModuleMode1Api2.Password password) {
		// The cast throws ClassCastException for any Password that is not a
		// FingerprintTypes.PasswordImpl; the password's data is converted to chars before the
		// call.
		return ErrorCode
						.ValueOf(ZAZSetPwd(
										-1,
										FingerprintModelBImpl.FingerprintTypes
												.toChars(FingerprintModelBImpl.FingerprintTypes.PasswordImpl.class
														.cast(password)
														.getData())));
	}

	public FingerprintB.ModuleMode1Api2.ErrorCode verifyPassword(FingerprintB.ModuleMode1Api2.Password password) {
		// Uses the same cast and char conversion as setPassword.
		return ErrorCode
				.ValueOf(ZAZVfyPwd(
						-1,
						FingerprintModelBImpl.FingerprintTypes
								.toChars(FingerprintModelBImpl.FingerprintTypes.PasswordImpl.class
										.cast(password).getData())));
	}

	public FingerprintModelBImpl.ReadNotePageResult readInfo(int pageIndex) {
		// One note page is read into a 16-char buffer, converted to bytes and wrapped in a
		// NotePageImpl; a nonzero status gives an error result instead.
		char[] pageData = new char[16];
		int result = ZAZReadInfo(-1, pageIndex, pageData);

		if (result == 0) {
			return new FingerprintModelBImpl.ReadNotePageResult(
					FingerprintModelBImpl.FingerprintTypes.NotePageImpl
							.create(FingerprintModelBImpl.FingerprintTypes
									.toBytes(pageData)));
		} else {
			return new FingerprintModelBImpl.ReadNotePageResult(
					FingerprintModelBImpl.ReadNotePageError
							.fromCommonError(fromNumber(result)));
		}
	}

	public FingerprintB.ModuleMode1Api2.ErrorCode writeInfo(int pageNum,
			FingerprintB.ModuleMode1Api2.NotePage page_content) {
		return ErrorCode
				.ValueOf(ZAZWriteInfo(
						-1,
						pageNum,
						FingerprintModelBImpl.FingerprintTypes
								.toChars(page_content.toByteArray())));
	}

	/**
	 * @param securityLevel 安全等级
	 */
	public FingerprintB.ModuleMode1Api2.ErrorCode setSecurityLevel(
			int securityLevel) {
		return ErrorCode.ValueOf(ZAZSetSecurLevel(-1,
				securityLevel));
	}

	public FingerprintB.ModuleMode1Api2.ErrorCode upCharToFile(
			int charBufferIndexInModule, File targetFile) {

		// The path reaches the native as a char array ending in '\0', built by toCharArray.
		return ErrorCode.ValueOf(ZAZUpChar2File(
				-1,
				charBufferIndexInModule,
				toCharArray(targetFile.getAbsolutePath())));
	}

	public FingerprintB.ModuleMode1Api2.ErrorCode downCharFromFile(
			int charBufferIndexInModule, File src) {

		return ErrorCode.ValueOf(ZAZDownCharFromFile(
				-1,
				charBufferIndexInModule,
				toCharArray(src.getAbsolutePath())));
	}

	/* 以'\0'结尾的字符数组 */
	private char[] toCharArray(String str) {
		// One extra slot is left at the end, and Java's zero-fill makes it the terminator, so "/a"
		// becomes {'/', 'a', '\0'}.
		char[] chars = new char[str.length() + 1];
		for (int i = 0; i < str.length(); i++) {
			chars[i] = str.charAt(i);
		}

		return chars;
	}

	public Integer getRandomData() {
		int timeout = -1;
		char[] data = new char[4];
		if (ZAZGetRandomData(timeout, data) == 0) {
			// The first two chars are joined high then low, so 0x1234 and 0xABCD give 0x1234ABCD;
			// a first char of 0x8000 or more gives a negative Integer, and data[2] and data[3] are
			// not read.
			return ((data[0] & 0xFFFF) << 16) | (data[1] & 0xFFFF);
		} else {
			return null;
		}
	}

	/**
	 * Each native is bound by name to the library loaded in the static block; if its symbol is
	 * missing, the first call throws UnsatisfiedLinkError.
	 */
	@Deprecated
	public native int ZAZOpenDeviceEx(int wGPIO_Power, int wGPIO_CS, int busType,
			int BPS, int baud, int baud1);
	
	public native int ZAZCloseDeviceEx();

	@Deprecated
	public native int ZAZEmpty(int obj);

	@Deprecated
	public native int ZAZGetImage(int obj);

	@Deprecated
	public native int ZAZGenChar(int obj, int wbufferID);

	@Deprecated
	public native int ZAZRegModule(int obj);

	@Deprecated
	public native int ZAZMatch(int obj, int[] nScore);

	@Deprecated
	public native int ZAZSearch(int obj, int wbufferID,
			int wstartPos, int wsearchNum, int[] nMbAddr);

	@Deprecated
	public native int ZAZHighSpeedSearch(int obj, int wbufferID,
			int wstartPos, int wsearchNum, int[] nMbAddr);

	@Deprecated
	public native int ZAZStoreChar(int obj, int wbufferID,
			int wPageID);

	@Deprecated
	public native int ZAZLoadChar(int obj, int wbufferID,
			int wPageID);

	@Deprecated
	public native int ZAZUpChar(int obj, int wbufferID, byte[] outChar,
			int[] outCharLen);

	@Deprecated
	public native int ZAZDownChar(int obj, int wbufferID, byte[] inChar,
			int inCharLen);

	@Deprecated
	public native int ZAZUpImage(int obj, char[] imgArray, int[] length);

	@Deprecated
	public native int ZAZDownImage(int obj, char[] imageArray,
			int length);

	@Deprecated
	public native int ZAZImgData2BMP(char[] Imgarray, String filepath);

	@Deprecated
	public native int ZAZGetImgDataFromBMP(String filepath, char[] imgarray,
			int[] length);

	@Deprecated
	public native int ZAZUpChar2File(int obj, int wbufferID,
			char[] filepath);

	@Deprecated
	public native int ZAZDownCharFromFile(int obj, int wbufferID,
			char[] filepath);

	@Deprecated
	public native int ZAZReadInfo(int obj, int PageID, char[] pageContent);

	@Deprecated
	public native int ZAZWriteInfo(int obj, int pageID,
			char[] page_content);

	@Deprecated
	public native int ZAZTemplateNum(int obj, int[] outTemplateNum);

	@Deprecated
	public native int ZAZSetSecurLevel(int obj, int wSafetyLevel);

	@Deprecated
	public native int ZAZSetPwd(int obj, char[] pPwdData);

	@Deprecated
	public native int ZAZVfyPwd(int obj, char[] pPwdData);

	public native int ZAZSetBaud(int obj, int baud);

	@Deprecated
	public native int ZAZDelChar(int obj, int wStartPageID,
			int wNum);

	public native int ZAZReadParTable(int obj, char[] parameterTable);

	public native int ZAZSetChipAddr(int i, char[] rev);

	public native int ZAZSetImageSize(int type);

	public native int ZAZBT_rev(byte[] rev, int param);

	public native int ZAZSetPacketSize(int max_size, int index);

	@Deprecated
	public native int ZAZGetRandomData(int i, char[] rev);

	@Deprecated
	private native int card_power_on();

	@Deprecated
	private native int card_power_off(int idx, int fpoff);

	@Deprecated
	private native int finger_power_on();

	@Deprecated
	private native int finger_power_off();

	public native String init();

}
