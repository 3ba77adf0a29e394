package com.ralvivan;

import java.util.Map;

/**
 * Each constant carries the MAC's numeric error code. The high byte groups the codes: 0x00 for
 * CSM, 0x01 for HIF, 0x02 for PROT, 0x03 for RFTC, 0x04 for I/O, 0x06 for TILDENIF and 0x07 for
 * BIST. Codes must stay unique. With a duplicate, fromCode would return the first declared
 * constant and lookupByCode the last, so the two lookups would disagree.
 */
public enum MacError {
	/**
	 * Zero is an ordinary constant, so fromCode(0) and lookupByCode(0) return MACERR_SUCCESS
	 * rather than throwing.
	 */
	MACERR_SUCCESS							( 0x0000 ), // No error condition

	/* Top-level MAC errors */
	CSM_ERR_UNKNOWNCMD 						( 0x0001 ), // Illegal CSM command can originate from Host or MAC awareness of Gen2 Tag
	CSM_ERR_PREEXECPROC 					( 0x0002 ),	// Failure occurred during pre-command execution procedure
	CSM_ERR_POSTEXECPROC 					( 0x0003 ),	// Failure occurred during post-command execution procedure
	CSM_ERR_BADENGTESTSUBCMD				( 0x0004 ),	// Unknown Engineering Test command.
	CSM_ERR_MBPRDADDR						( 0x0005 ),	// Host attempted to read DMS registers but provided invalid address

	/****************************************************************************/
	CSM_ERR_MBPWRADDR						( 0x0006 ),	// Host attempted to write DMS registers but provided invalid address
	CSM_ERR_SUBSYSINIT_CPU					( 0x0007 ),	// CSM initialization of processor module failed at start of POST
	CSM_ERR_SUBSYSINIT_DBG					( 0x0008 ),	// CSM initialization of debug module failed at start of POST
	CSM_ERR_SUBSYSINIT_CSM					( 0x0009 ),	// CSM initialization of internal CSM state at start of POST
	CSM_ERR_SUBSYSINIT_OEMCFG				( 0x000A ),	// OEM configuration initialization failed at start of POST
	CSM_ERR_SUBSYSINIT_HOSTIF				( 0x000B ),	// CSM initialization of host interface hardware failed at start of POST
	CSM_ERR_SUBSYSINIT_TILIF				( 0x000C ),	// CSM initialization of TIL interface hardware failed at start of POST
	CSM_ERR_SUBSYSINIT_BIST					( 0x000D ),	// CSM initialization of Built-In Self Test initialization failed at start of POST
	/**
	 * The code jumps from 0x000D to 0x000F, so looking up 0x000E throws IllegalArgumentException.
	 */
	CSM_ERR_SUBSYSINIT_GPIO					( 0x000F ),	// Modules were found to be configured with too many GPIO
	/****************************************************************************/
	CSM_ERR_SUBSYSINIT_RFTC					( 0x0010 ),	// CSM MAC has detected an unsuccessful RFTC initialization during POST
	CSM_ERR_SUBSYSINIT_PROT					( 0x0011 ),	// CSM could not initialize protocol modules
	CSM_ERR_PROTSCHED_UNKST					( 0x0012 ),	// CSM protocol scheduler has entered an unknown state
	CSM_ERR_PROTSCHED_AMBANT				( 0x0013 ),	// CSM protocol scheduler detected an error in AI processing
	CSM_ERR_PROTSCHED_NODESC				( 0x0014 ),	// CSM protocol scheduler has a null protocol descriptor
	CSM_ERR_PROTSCHED_PORTDEF				( 0x0015 ),	// CSM protocol scheduler has a protocol descriptor with undefined port implementation
	CSM_ERR_PROTSCHED_NOFRQCH				( 0x0016 ),	// CSM protocol scheduler has invalid frequency planning descriptor
	CSM_ERR_PROTSCHED_BADREGION				( 0x0017 ),	// CSM protocol scheduler has noted an unknown region of operation
	CSM_ERR_PROTSCHED_BADFTIME				( 0x0018 ),	// CSM PROT scheduler calculated invalid frequency hop residency timer value
	CSM_ERR_PROTSCHED_FTUNETO				( 0x0019 ),	// CSM PROT scheduler detected unacceptable filter tuner timeout error.

	/****************************************************************************/
	CSM_ERR_SUBSYSINIT_OEMHWOPTS			( 0x001a ),	// CSM initialization of OEM hardware options failed at start of POST
	CSM_ERR_SUBSYSINIT_NVMEMUPD				( 0x001b ),	// CSM initialization of non-volatile memory updates failed at start of POST
	CSM_ERR_BAD_RESET_KEY					( 0x001c ),	// HIF detected an illegal key value in Primary Reset command frame (security concern)
	CSM_ERR_DEV_RESET_FAILED				( 0x001d ), // HIF detected an illegal reset condition
	CSM_ERR_NVMEMUPD_ABORT_MACERRNO			( 0x001e ), // CSM NVM Manager detected an unrecoverable error restoring NVM during start of POST
	CSM_ERR_NVMEMUPD_INT_MEMBNDS			( 0x001f ),	// CSM NVM Manager detected an internal memory access error during NVM copy
	/****************************************************************************/
	CSM_ERR_NVMEMUPD_ENTRYKEY				( 0x0020 ),	// CSM NVM Manager detected an attempt to enter non-volatile update mode with an invalid key
	CSM_ERR_NVMEMUPD_NVFLUSH				( 0x0021 ),	// CSM NVM Manager detected an error when flushing a sector of NVM
	CSM_ERR_NVMEMUPD_WRVERFAIL				( 0x0022 ),	// CSM NVM Manager detected a a NVM update write verification error
	CSM_ERR_INVAL_START_CHAN				( 0x0023 ),	// CSM HIF detected an invalid set frequency channel host command
	CSM_ERR_PROTSCHED_UNK_ALGO				( 0x0024 ), // CSM protocol scheduler has detected a request to use an unsupporting hopping algorithm
	CSM_ERR_INVAL_PWRMODE					( 0x0025 ), // CSM HIF detected an unknown power mode in the Set Power Mode command frame
	CSM_ERR_PWRMODE_CORRUPT					( 0x0026 ), // Problem driver detected error during power mode entry
	CSM_ERR_NVMEMUPD_TXFAIL					( 0x0027 ), // NV Manager TXRX detected unrecoverable fault during write of block to memory.
	CSM_ERR_NVMEMUPD_UPD_BOUNDS				( 0x0028 ), // NV Manager detected an invalid range of addresses for an NVM edit operation.
	CSM_ERR_NVMEMUPD_UNKNOWN				( 0x0029 ), // NV Manager detected an unknown error within NVM update operation
	CSM_ERR_NVMEMUPD_RXTO					( 0x002a ), // NV Manager TXRX detected transmit timeout
	CSM_ERR_GPIO_NOTAVAIL					( 0x002b ), // Host attempted to configure/use a restricted GPIO.
	CSM_ERR_ANT_NOTAVAIL					( 0x002c ),	// Host attempted to write/read Antenna port a not Enabled

	/****************************************************************************/
	CSM_ERR_CMDNOTAVAILABLE					( 0x002d ), // Host attempted to use a command that is not enabled
	CSM_ERR_NOCORDICDEF						( 0x002e ), // No CORDIC src defined
	CSM_ERR_SUBSYSINIT_DEBUG				( 0x002f ), // Failure to configure Debug subsystem, invalid mode set
	CSM_ERR_SUBSYSINIT_TRACE				( 0x0030 ), // Failure to configure trace subsystem
	CSM_ERR_BUILD_TARGET_DEVICE_MISMATCH	( 0x0031 ), // Unified Firmware build target device does not match detected device type.
	CSM_ERR_DIAGNOSTICS						( 0x0032 ), // Power On Self Test or RUNALL diagnostics detected an error
	CSM_ERR_SUBSYSINIT_HOSTIFREGS_INIT		( 0x0033 ), // HostIf Registries Init Error
	CSM_ERR_SUBSYSINIT_HANDSHAKE			( 0x0034 ), // WMAC Handshake State Machine was not IDLE
	CSM_ERR_NVMEMUPD_INVALID_MODE			( 0x0035 ), // The CSM does not allow updating memory regions of mode M700 .
	CSM_ERR_INVALID_CMD_WHILE_IN_CRIT_ERROR ( 0x0036 ), // Invalid cmd len/cmd id while in csm critical error
	CSM_ERR_CRITICAL_ERROR_UNKNOWN			( 0x0037 ), // Attempt to enter critical error state with unknown error ID

	/****************************************************************************/
	/* HIF */
	/****************************************************************************/
	RESERVED_0x0101							( 0x0101 ),

	/**
	 * The HIF group starts here, with codes in the 0x01xx range.
	 */
	HOSTIF_ERR_USBDESC						( 0x0102 ), // Unable to successfully load USB descriptors
	HOSTIF_ERR_USBDESCIDX					( 0x0103 ), // USB standard device requested an unknown descriptor
	HOSTIF_ERR_USBTXEP0						( 0x0104 ), // USB driver failed to transmit data
	/**
	 * Reserved constants still hold their codes, so looking up a reserved value returns that
	 * constant instead of throwing.
	 */
	RESERVED_0x0105							( 0x0105 ),

	HOSTIF_ERR_USBRXBUFFSZ					( 0x0106 ), // USB interrupt level RX data too large for available buffers
	HOSTIF_ERR_RXUNKNOWN					( 0x0107 ), // USB driver detected an unknown receive event condition
	HOSTIF_ERR_TXUNKNOWN					( 0x0108 ), // USB driver detected an unknown transmit event condition
	HOSTIF_ERR_BADIFSTATE					( 0x0109 ), // HIF was found to be in undefined state (likely memory corruption)
	RESERVED_0x010A							( 0x010A ),

	/****************************************************************************/
	HOSTIF_ERR_REGADDR						( 0x010B ), // HIF detected an illegal Direct Controlled Memory Mapped Register R/W request
	RESERVED_0x010C							( 0x010C ),

	HOSTIF_ERR_USBDESCINIT					( 0x010D ), // USB driver failure to initialized USB descriptors during POST
	HOSTIF_ERR_SELECTORBNDS					( 0x010E ), // Invalid Endpoint number passed in USB Feature (?) Request
	RESERVED_0x010F							( 0x010F ),

	HOSTIF_ERR_PKTALIGN						( 0x0110 ), // HIF Rx buffer was not of size CSMET_CRC16_SIZE
	HOSTIF_ERR_BADRAWMODE					( 0x0111 ), // HIF detected usage of an unknown communication mode
	HOSTIF_ERR_UNKLNKSTATE					( 0x0112 ), // USB Driver encountered an unknown link state
	HOSTIF_ERR_UNKUSBSETUP					( 0x0113 ), // USB Driver encountered an unknown Setup Data packet condition
	HOSTIF_ERR_UARTRXBUFFSZ					( 0x0114 ), // UART Rx buffer overflowed

	HOSTIF_ERR_RAWMODECTL					( 0x0115 ), // HIF detected an illegal attempt to modify communication mode parameters
	HOSTIF_ERR_UNKHOSTIF					( 0x0116 ), // HIF detected an unknown communication interface selection
	HOSTIF_ERR_UNKREGSTD					( 0x0117 ), // HIF detected an unknown communication register set
	HOSTIF_ERR_DEBUGID						( 0x0118 ), // HIF detected an illegal Debug Interface Log ID assignment
	HOSTIF_ERR_DEBUGOVERFLOW				( 0x0119 ), // HIF detected a debug print buffer overflow

	/****************************************************************************/
	HOSTIF_ERR_REGREADONLY					( 0x011A ), // Host attempted to write to a register that is read-only
	HOSTIF_ERR_REGWRITEONLY					( 0x011B ), // Host attempted to read from a register that is write-only
	HOSTIF_ERR_BADREGIONINITVALUES			( 0x011C ), // HIF detected illegal initial value(s) for AI register(s) at OEM Product ID data region when attempting to configure region
	HOSTIF_ERR_INVALIDENGTESTARG			( 0x011D ), // HIF detected illegal Engineering Test argument value
	HOSTIF_ERR_INVALIDSETFREQARG			( 0x011E ),	// HIF detected illegal Set Frequency argument value
	HOSTIF_ERR_INVALID_RSSI_FILTERING		( 0x011F ),	// HIF detected illegal RSSI filtering msg flag
	/****************************************************************************/
	HOSTIF_ERR_INVALID_TAGACC_CNT			( 0x0120 ),
	HOSTIF_ERR_INVALID_BW_MODE				( 0x0121 ),
	HOSTIF_ERR_OEM_MAC_REG_INIT_CTRL_ERROR	( 0x0122 ), // backup ctrl block got out of sync.
	HOSTIF_ERR_OEM_MAC_REG_INIT_WRITE_ERROR	( 0x0123 ), // Attempt to write to a read only register is attempted.

	/****************************************************************************/
	/* PROT Top-level errors */
	/****************************************************************************/
	PROTOCOL_ERR_TRUNCATION_UNSUPPORTED		( 0x0200 ), // Protocol does not support use of truncation

	/****************************************************************************/
	/* RFTC errors */
	/****************************************************************************/
	RFTC_ERR_BADFRQCHAN						( 0x0300 ), // Invalid frequency channel selection
	/**
	 * The RFTC group uses codes in the 0x03xx range. For example, fromCode(0x0302) returns
	 * RFTC_ERR_PLLFAILEDTOLOCK.
	 */
	RFTC_ERR_BADHOPMODE						( 0x0301 ), // RFTC frequency hopping mode flag is not defined
	RFTC_ERR_PLLFAILEDTOLOCK				( 0x0302 ), // RFTC frequency hopping PLL failed to lock
	RFTC_ERR_XCVRADC_TIMEDOUT				( 0x0303 ), // Timeout-Transceiver ADC autoclock
	RFTC_ERR_FILTTUNE_TIMEOUT				( 0x0304 ), // RFTC filter tuner timeout error
	RFTC_ERR_AMBIENTTEMPTOOHOT				( 0x0305 ), // Ambient air temperature is beyond bounds of acceptable operation
	RFTC_ERR_XCVRTEMPTOOHOT					( 0x0306 ), // Transceiver IC internal temperature is beyond bounds of acceptable operation
	RFTC_ERR_PATEMPTOOHOT					( 0x0307 ), // Power Amplifier (PA) temperature exceeds thermal operating margin
	RFTC_ERR_PADELTATEMPTOOBIG				( 0x0308 ), // Power Amplifier (PA) change in temperature exceeds operating margin during transmissions
	RFTC_ERR_REVPWRLEVTOOHIGH				( 0x0309 ), // RF reverse power level exceeded safe value
	RFTC_ERR_BADIFLNAGAIN					( 0x030A ), // RFTC setting of Transceiver IF LNA gain failed
	RFTC_ERR_TXRF_BIT_FAILED				( 0x030B ), // TIL does not acknowledge bit completion flag
	RFTC_ERR_TXRF_BYTE_FAILED				( 0x030C ), // TIL does not acknowledge byte completion flag
	RFTC_ERR_TXRF_EOT_FAILED				( 0x030D ), // TIL did not respond to end of transmission
	RFTC_ERR_TXRF_PREAM_FAILED				( 0x030E ), // TIL did not respond during preambling stage of transmission
	RFTC_ERR_TXRF_FSYNC_FAILED				( 0x030F ), // TIL did not respond to FSYNC transmission setup

	/****************************************************************************/
	RFTC_ERR_RXRF_ISR_TIMEOUT				( 0x0310 ),	// Rx radio state machine ISR deffering failed too many times.
	RFTC_ERR_INVALIDLINKPARMS				( 0x0311 ), // RFTC received invalid forward link modulation parameters.
	RFTC_ERR_RXRF_INTERPKTTIMEOUT 			( 0x0312 ),	// Rx radio encountered longer than expected Inter packet arrival time, triggered watchdog fexpired
	RFTC_ERR_NO_LINKPROFHDR 				( 0x0313 ),	// No link profile header found.
	RFTC_ERR_PROFILE_INVALID 				( 0x0314 ),	// Link profile found to be invalid.
	RFTC_ERR_DBMVALOUTOFRANGE 				( 0x0315 ), // Requested dBm value is out-of-range.
	RFTC_ERR_FWDPWRLEVTOOHIGH  				( 0x0316 ), // RF forward power level exceeded safe value
	RFTC_ERR_NO_GROSSPWRENTRY  				( 0x0317 ), // The gross power level entry did not exist
	RFTC_ERR_TARGETPWRTOOHIGH  				( 0x0318 ), // The AI TX Target Power was set too high by host

	/****************************************************************************/
	RESERVED_0x0318							( 0x0319 ),

	/**
	 * Lookups match only the numeric code. The constant just above this one answers to 0x0319
	 * whatever its name says.
	 */
	RFTC_ERR_ANTENNADISCONNECTED			( 0x031A ),	// Antenna is disconnected
	RFTC_ERR_UNREC_HWOPTFORMAT				( 0x031B ), // RFTC found OEM HW Options block is in unrecognized format
	RFTC_ERR_HWOPT_BADFWDPWROPT				( 0x031C ), // Forward power level requires selection of OEM HW Option
	RFTC_ERR_HWOPT_BADREVPWROPT				( 0x031D ), // Reverse power level detection requires selection of OEM HW Option
	RFTC_ERR_HWOPT_BADDRMFILTOPT			( 0x031E ), // DRM filter requires selection of OEM HW Option
	RFTC_ERR_HWOPT_BADAMBTEMPOPT			( 0x031F ), // Ambient temperature measurement requires selection of OEM HW Option

	/****************************************************************************/
	RFTC_ERR_HWOPT_BADPATEMPOPT				( 0x0320 ), // Power amp temperature measurement requires selection of OEM HW Option
	RFTC_ERR_HWOPT_BADXCVRTEMPOPT			( 0x0321 ), // Transceiver temperature measurement requires selection of OEM HW Option
	RFTC_ERR_HWOPT_BADANTSENSOPT			( 0x0322 ), // Antenna sense measurement requires selection of OEM HW Option
	RFTC_ERR_BADIFLNAAGCRANGE				( 0x0323 ), // RFTC requested IF LNA gain setting is outside of supported range
	RFTC_ERR_LPROFBADSELECTOR				( 0x0324 ), // Link Profile selector value argument is invalid
	RFTC_ERR_BADXCVRADDR					( 0x0325 ), // Invalid target transceiver address
	RFTC_ERR_XCVRADDRNOTINLIST				( 0x0326 ), // Specified transceiver not part of supported transceiver set
	RFTC_ERR_BAD_RFLNA_GAIN_REQ				( 0x0327 ), // AGC improperly requested for disallowed RFLNA gain
	RFTC_ERR_BAD_IFLNA_GAIN_REQ				( 0x0328 ),	// maxIFLNA below minIFLNA for gross gain requirement
	RFTC_ERR_BAD_AGCMIX_GAIN_REQ			( 0x0329 ), // maxGV and/or minGV set outside of RFLNA gain constraints for frequency

	/****************************************************************************/
	RFTC_ERR_HWOPT_BADFWDPWRCOMPOPT			( 0x032A ), // Forward power level compensation requires selection of OEM HW Option
	RFTC_ERR_INVALID_PLL_DIVIDER_VALUE		( 0x032B ), // Invalid PLL divider value used for hop calculations
	RFTC_ERR_SJC_EXTERNALLOTOOLOW			( 0x032C ), // SJC attempted to start with externalLO disabled but with external LO Actual frequency too low
	RFTC_ERR_SJC_EXTERNALLONOTSELECTED		( 0x032D ), // SJC attempted to start without externalLO enabled 
	RFTC_ERR_BADLOSOURCE					( 0x032E ), // Unsupporting LO source
	RFTC_ERR_GENERALRANDOMDATA				( 0x032F ), // SJC attempted to use random data to calculate target transmit power

	RFTC_ERR_XVCR_HEALTH_CHECK_FAIL			( 0x0330 ), // RFC detected a health check fail during RF Mode SJC
	RFTC_ERR_INVALID_OEM_PROFILE_HEADER		( 0x0331 ), // Invalid OEM Profile Header
	RFTC_ERR_AUTO_READ_RX_FIFO				( 0x0332 ), // Timeout in Auto Read RX FIFO
	RFTC_ERR_DC_OFFSET_CALIBRATION			( 0x0333 ), // Failed to Calibrate DC Offset
	RFTC_ERR_LBT_RSSI_CALIBRATION			( 0x0334 ), // Failed to Calibrate LBT RSSI
	RFTC_ERR_PA_BIAS_CAL_CONFIG				( 0x0335 ), // PA Bias Calibration Configuration is bad
	RFTC_ERR_FWDPWRLEVERROR					( 0x0336 ),
	RFTC_ERR_HWOPT_BADPABIASDACCTL			( 0x0337 ), // PA Bias DAC control data missing from OEM config
	RFTC_ERR_PA_BIAS_CAL_MEASUREMENT		( 0x0338 ), // PA Bias Calibration Measurement is bad
	RFTC_ERR_PA_BIAS_CAL_NOT_FOUND			( 0x0339 ),	// PA Bias Calibration data not found

	RFTC_ERR_GROSSGAIN_CONFIG_INVALID		( 0x033A ), // Gross gain range calibration configuration is bad
	RFTC_ERR_SJC_NOT_AVAILABLE_R500			( 0x033B ),
	RFTC_ERR_GROSSGAIN_CALIBRATION			( 0x033C ), // Exception detected in Calibrating Gross Gain range


	/****************************************************************************/
	/* I/O errors */
	/****************************************************************************/
	IO_INVAL_RDMASK							( 0x0401 ),	// data registry read mask return value of zero, mask invalid
	/**
	 * The I/O group uses the 0x04xx range. No constant uses a 0x05xx code, so any such code throws
	 * on lookup.
	 */
	IO_INVAL_WRMASK							( 0x0402 ),	// data registry write mask return value of zero, mask invalid
	IO_INVAL_PTR_RAM						( 0x0403 ),	// IO RAM pointer out of allowed range
	IO_INVAL_PTR_NV							( 0x0404 ),	// IO NV pointer out of allowed range
	IO_INVAL_PTR_NV_ALIGN					( 0x0405 ),	// IO NV pointer of unaligned value
	IO_NV_LOCK_ERR							( 0x0406 ),	// IO NV unable to unlock
	IO_NV_PROG_ERR							( 0x0407 ),	// IO NV programming internal timer expired.
	IO_OEMCFG_ADDR_BOUNDS					( 0x0408 ),	// Attempt to read outside of defined OEM CFG region
	IO_OEMCFG_NV_BOUNDS						( 0x0409 ),	// Attempt to read outside of NV OEM CFG region
	IO_OEMCFG_FMT_KEY						( 0x040A ),	// Invalid OEM configuration area format key
	IO_OEMCFG_FLUSH							( 0x040B ),	// OEMCFG handler flush operation failure
	IO_OEMCFG_FORMAT						( 0x040C ),	// OEMCFG handler reformat failure
	IO_INVAL_IORSVD							( 0x040D ),	// IO Reserved write value not retrieved on a read
	IO_OEMCFG_STRING_TYPE					( 0x040E ),	// Invalid attempt to access an OEM CFG string value as a non string value
	IO_OEMCFG_STRING_LENGTH					( 0x040F ),

	IO_OEMCFG_STRING_CHARACTER				( 0x0410 ),
	IO_OEMCFG_STRING_CURRENT_INVALID		( 0x0411 ),
	IO_OEMCFG_FORMAT_KEY_INVALID			( 0x0412 ),
	IO_OEMCFG_FORMAT_CONFIGURATION_INVALID	( 0x0413 ), // Invalid OEM config detected

	IO_INVAL_NV_SECTOR						( 0x0414 ), // Attempt to write to guard sector

	/****************************************************************************/
	/* TILDENIF errors (Transceiver Register Interface) */
	/****************************************************************************/
	TILDENIF_ERR_ADDRMISMAT					( 0x0601 ),	// Register interface detected faulted address value provided by transceiver
	/**
	 * The TILDENIF group uses the 0x06xx range.
	 */
	TILDENIF_ERR_RDFAILSAFE					( 0x0602 ),	// Register timer exped while reading transceiver register
	TILDENIF_ERR_INVALPWRST					( 0x0603 ),	// Invalid power state
	TILDENIF_ERR_INVALID_SETTING_R500		( 0x0604 ),

	/****************************************************************************/
	/* BIST errors */
	/****************************************************************************/
	BIST_ERR_RF_IO_REG_CHK					( 0x0701 ),	// Run-All IO register checks failed error condition
	/**
	 * The semicolon ends the constant list. New constants must go before it, and each needs a code
	 * not already used.
	 */
	BIST_ERR_RF_REG_BITS					( 0x0702 );	// Run-All transceiver register bit tests failed error condition

	/**
	 * This is the value exchanged with the MAC. The largest code declared here is 0x0702, so it
	 * fits in 16 bits.
	 */
	private final int code;

	private MacError(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * This does a linear scan in declaration order, and values() copies the constant array on
	 * every call. An unknown code throws IllegalArgumentException with no message. That covers
	 * gaps such as 0x000E and anything above 0x0702.
	 */
	public static final MacError fromCode(int code) {
		for (MacError e : MacError.values()) {
			if (e.getCode() == code) {
				return e;
			}
		}
		throw new IllegalArgumentException();
	}

	/**
	 * This is a hash lookup that gives the same answer as fromCode while codes are unique. It
	 * unboxes nothing: a missing key yields null, and that null is turned into
	 * IllegalArgumentException.
	 */
	public static final MacError lookupByCode(int code) {
		MacError macError = BY_CODE.get(code);
		if (macError != null) {
			return macError;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * The map is filled once during class initialization and never changes afterwards.
	 */
	private static final Map<Integer, MacError> BY_CODE;

	static {
		// The enum constants are created before this static block runs, so values() already holds
		// every constant here. buildByCodeMap is called directly rather than through call(). That
		// way no checked Exception has to be handled inside the initializer.
		BY_CODE = new java.util.concurrent.Callable<Map<Integer, MacError>>() {
			@Override
			public Map<Integer, MacError> call() throws Exception {
				return buildByCodeMap();
			}

			public Map<Integer, MacError> buildByCodeMap() {
				java.util.Map<Integer, MacError> map = new java.util.HashMap<Integer, MacError>();
				for (MacError macError : MacError.values()) {
					// If two constants share a code, put keeps the one declared later.
					map.put(macError.getCode(), macError);
				}
				// The map is wrapped read-only, so nothing can alter the lookups after
				// initialization.
				return java.util.Collections.unmodifiableMap(map);
			}
		}.buildByCodeMap();
	}
}
