/*
 * Starts a UHF reader process with a list of tags and an optional error byte, points
 * devicehub.port.uhf at it, and reads through StUhf and UHFHelper. Model D2's real-time inventory
 * reports each tag with its RSSI and then a summary, or only an error. Model E's continuous
 * inventory runs until stopped, and its single-tag inventory returns false once the line has hung
 * up. Callbacks run on the SDK's threads, so the tests collect into synchronized lists and wait on
 * latches.
 */
package com.ralvivan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvivan.support.openapi.StUhf;
import com.ralvivan.support.openapi.StUhf.InterrogatorModelDs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import uhfreader.UhfReader;
import uk.co.soldaria.scan.uhf.UHFHelper;

/**
 * Reads tags as UHFFragment does, through StUhf and UHFHelper, from the stand-in reader on the
 * other end of the UHF port that the setting devicehub.port.uhf names.
 */
@RunWith(RobolectricTestRunner.class)
public class UhfInventoryTest {
    /**
     * Each EPC is 24 hex digits, which makes 96 bits.
     */
    private static final String EPC1 = "E2801160600002054C0B1234";
    private static final String EPC2 = "300833B2DDD9014000000001";

    private UhfReader reader;
    private UhfInterrogatorBase interrogator;

    /**
     * A null error means the reader answers normally. A byte makes it reply with that error code.
     */
    private void startReader(List<UhfReader.Tag> tags, Byte error) throws Exception {
        reader = UhfReader.start(tags, error);
        System.setProperty("devicehub.port.uhf", reader.getDevicePath());
    }

    @After
    public void tearDown() throws Exception {
        // Uninitializes the interrogator before closing the reader, while the port's peer is still
        // present.
        if (interrogator != null) interrogator.uninit();
        if (reader != null) reader.close();
        System.clearProperty("devicehub.port.uhf");
    }

    /** A tag's UII: the PC word for a 96-bit EPC, then the EPC. */
    private static byte[] uii(String epc) {
        // Two PC bytes followed by twelve EPC bytes.
        byte[] uii = new byte[14];
        // PC word 0x3000 marks an EPC of six 16-bit words, which is 96 bits. The second byte stays
        // 0.
        uii[0] = 0x30;
        // Each pair of hex digits becomes one byte, so "E2" becomes 0xE2.
        for (int i = 0; i < 12; i++) uii[2 + i] = (byte) Integer.parseInt(epc.substring(2 * i, 2 * i + 2), 16);
        return uii;
    }

    @Test
    public void modelD2RealTimeInventoryReadsEachTagWithItsRssi() throws Exception {
        startReader(Arrays.asList(new UhfReader.Tag(EPC1, -61), new UhfReader.Tag(EPC2, -70)), null);
        StUhf uhf = StUhf.getUhfInstance(StUhf.InterrogatorModel.InterrogatorModelD2);
        interrogator = UhfInterrogatorD2.getInstance();
        assertTrue(uhf.init());

        final List<byte[]> uiis = Collections.synchronizedList(new ArrayList<byte[]>());
        final List<InterrogatorModelDs.UmdRssi> rssis = Collections.synchronizedList(new ArrayList<InterrogatorModelDs.UmdRssi>());
        // Array slots let the callback, which runs on another thread, hand back the three counts.
        final int[] summary = new int[3];
        final CountDownLatch finished = new CountDownLatch(1);
        UHFHelper.uhfInterfaceAsModelD2().iso18k6cRealTimeInventory(1, new InterrogatorModelDs.UmdOnIso18k6cRealTimeInventory() {
            @Override
            public void onFinishedSuccessfully(Integer numOfAntennas, int numOfTagsAdded, int numOfTags) {
                summary[0] = numOfAntennas;
                summary[1] = numOfTagsAdded;
                summary[2] = numOfTags;
                finished.countDown();
            }

            @Override
            public void onFinishedWithError(InterrogatorModelDs.UmdErrorCode errorCode) {
            }

            @Override
            public void onTagInventory(StUhf.UII uii, InterrogatorModelDs.UmdFrequencyPoint frequencyPoint, Integer antennaId, InterrogatorModelDs.UmdRssi rssi) {
                uiis.add(uii.getBytes());
                rssis.add(rssi);
            }
        });

        assertTrue("the reader's summary came", finished.await(10, TimeUnit.SECONDS));
        assertEquals(2, uiis.size());
        // Tags arrive in the same order that the reader's list gives them.
        assertArrayEquals(uii(EPC1), uiis.get(0));
        assertArrayEquals(uii(EPC2), uiis.get(1));
        // the stand-in reports RSSI ids as -dBm
        assertEquals(Arrays.asList(StUhf.StUhfHeritages.InterrogatorModelDsHeritage._UmdRssi_.ValueOfId((byte) 61),
                StUhf.StUhfHeritages.InterrogatorModelDsHeritage._UmdRssi_.ValueOfId((byte) 70)), rssis);
        // By parameter name the summary is numOfAntennas 0, numOfTagsAdded 2 and numOfTags 2.
        assertArrayEquals(new int[]{0, 2, 2}, summary);
    }

    @Test
    public void modelD2ErrorReplyEndsInOnFinishedWithError() throws Exception {
        // The reader replies with command_fail instead of the tags.
        byte fail = InterrogatorModelDs.UmdErrorCode.command_fail.getErrorCodeAsByte();
        startReader(Arrays.asList(new UhfReader.Tag(EPC1, -61)), fail);
        StUhf uhf = StUhf.getUhfInstance(StUhf.InterrogatorModel.InterrogatorModelD2);
        interrogator = UhfInterrogatorD2.getInstance();
        assertTrue(uhf.init());

        final List<Object> events = Collections.synchronizedList(new ArrayList<Object>());
        final CountDownLatch finished = new CountDownLatch(1);
        UHFHelper.uhfInterfaceAsModelD2().iso18k6cRealTimeInventory(1, new InterrogatorModelDs.UmdOnIso18k6cRealTimeInventory() {
            @Override
            public void onFinishedSuccessfully(Integer numOfAntennas, int numOfTagsAdded, int numOfTags) {
                events.add("finished");
                finished.countDown();
            }

            @Override
            public void onFinishedWithError(InterrogatorModelDs.UmdErrorCode errorCode) {
                events.add(errorCode);
                finished.countDown();
            }

            @Override
            public void onTagInventory(StUhf.UII uii, InterrogatorModelDs.UmdFrequencyPoint frequencyPoint, Integer antennaId, InterrogatorModelDs.UmdRssi rssi) {
                events.add(uii);
            }
        });

        assertTrue("the reader answered", finished.await(10, TimeUnit.SECONDS));
        // The tag that the reader holds never reaches onTagInventory, and only the error is
        // reported.
        assertEquals(Arrays.<Object>asList(InterrogatorModelDs.UmdErrorCode.command_fail), events);
    }

    @Test
    public void modelEContinuousInventoryReadsEachTagUntilStopped() throws Exception {
        startReader(Arrays.asList(new UhfReader.Tag(EPC1, -61), new UhfReader.Tag(EPC2, -70)), null);
        StUhf uhf = StUhf.getUhfInstance(StUhf.InterrogatorModel.InterrogatorModelE);
        interrogator = UhfInterrogator2.getInstance();
        assertTrue(uhf.init());

        // byte[] compares by identity, so its Arrays.toString text serves as the key. Repeated
        // reads of a tag do not add new entries, and the map keeps the tags in first-seen order.
        final Map<String, byte[]> uiis = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
        // Counts down once for each new tag, so the wait ends when both tags have been seen.
        final CountDownLatch bothRead = new CountDownLatch(2);
        StUhf.InterrogatorModelE modelE = uhf.getUhfInterfaceAs(StUhf.InterrogatorModelE.class);
        // Long.MAX_VALUE keeps the inventory running until stopContinuousInventory is called.
        modelE.inventoryContinously(Long.MAX_VALUE, new StUhf.InterrogatorModelE.UmeOnContinousInventory() {
            @Override
            public void onNewUiiReceived(StUhf.InterrogatorModelE.UmeInventoryTagInfo tagInfo) {
                byte[] uii = tagInfo.getUii().getBytes();
                if (uiis.put(Arrays.toString(uii), uii) == null) bothRead.countDown();
            }
        });

        assertTrue("both tags came", bothRead.await(10, TimeUnit.SECONDS));
        // Stopping returns TRUE, as a Boolean, once the reader has stopped.
        assertEquals(Boolean.TRUE, modelE.stopContinuousInventory());
        List<byte[]> read = new ArrayList<>(uiis.values());
        assertEquals(2, read.size());
        assertArrayEquals(uii(EPC1), read.get(0));
        assertArrayEquals(uii(EPC2), read.get(1));
    }

    @Test
    public void modelEInventoryOnAPortThatHasFailedIsNotReportedAsStarted() throws Exception {
        startReader(Arrays.asList(new UhfReader.Tag(EPC1, -61)), null);
        StUhf uhf = StUhf.getUhfInstance(StUhf.InterrogatorModel.InterrogatorModelE);
        interrogator = UhfInterrogator2.getInstance();
        assertTrue(uhf.init());
        // the line hangs up, so the request can't be written
        reader.close();
        // Set to null so that tearDown does not close the reader a second time.
        reader = null;

        // With no peer the request cannot be written, so the inventory must report false instead
        // of started.
        assertFalse(interrogator.startInventorySingleTag(new StUhf.OnNewUiiInventoried() {
            @Override
            public void onNewUiiReceived(StUhf.UII uii) {
            }
        }));
    }
}
