/*
 * Most tests start an LfReader of one model, point devicehub.port.lf at its device path, open the
 * matching reader, set a listener and present cards, some of them damaged. They expect exactly the
 * good card to be reported. Listener calls go into a synchronized list and release a one-count
 * latch that theOneTag waits on. Other tests check the battery output pin of one handheld model,
 * the check byte of model B and B2 frames, and how the LF readers and PrinterA share a port. The
 * readers and the printer are singletons, so tearDown stops or closes each of them and clears
 * every setting that any test sets.
 */
package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralvivan.function.openapi.unstable.PrinterA;
import com.ralvivan.function.openapi.unstable.StLf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import serialpeers.LfReader;
import serialpeers.LfReader.Card;
import serialpeers.LfReader.Damage;

/**
 * Reads LF cards on models A, B, C and D from the stand-in reader at the other end of the LF port
 * (devicehub.port.lf, model Unknown): the card's id comes back, a damaged read is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class LfReaderTest {
    /**
     * Fits in the 38 serial bits of model D's layout, since 2^38 is 274877906944.
     */
    private static final long UID = 250000012345L;

    private LfReader reader;
    private final List<Object> tags = Collections.synchronizedList(new ArrayList<>());
    /**
     * Has one count and is released by the first tag, so theOneTag returns as soon as any card is
     * reported.
     */
    private final CountDownLatch read = new CountDownLatch(1);

    private void startReader(LfReader.Model model) throws Exception {
        reader = LfReader.start(model);
        System.setProperty("devicehub.port.lf", reader.getDevicePath());
    }

    private void onTag(Object tag) {
        tags.add(tag);
        read.countDown();
    }

    private Object theOneTag() throws InterruptedException {
        assertTrue("a card came", read.await(5, TimeUnit.SECONDS));
        // Only tags reported by the time the latch is released are counted; a damaged frame
        // reported before the good one would be the tag seen here and would fail the field checks.
        assertEquals(1, tags.size());
        return tags.get(0);
    }

    @After
    public void tearDown() throws Exception {
        // Each reader and the printer are singletons kept between tests, so all of them are
        // stopped or closed here, whichever one the test used.
        TransceiverReader.getInstance().stop();
        LfModelBReader.getInstance(StLf.TransceiverModel.TransceiverModelB).close();
        LfModelCReader.getInstance().close();
        LfModelDReader.getInstance().close();
        if (PrinterA.getInstance().isInitialized()) PrinterA.getInstance().uninit();
        if (reader != null) reader.close();
        for (String setting : new String[]{"devicehub.port.lf", "devicehub.model", "devicehub.config.lf",
                "devicehub.port.ttysWK2", "devicehub.pin.XT_VBAT_OUT_EN"})
            System.clearProperty(setting);
    }

    @Test
    public void modelAReportsTheCardsAfterTheFirstFrameAndDropsADamagedOne() throws Exception {
        startReader(LfReader.Model.A);
        TransceiverReader lf = TransceiverReader.getInstance();
        lf.setTagInfoListener(this::onTag);
        assertTrue(lf.start());

        // the first frame after start is dropped
        reader.present(new Card(900, UID).type('1'));
        // The first frame is dropped and this one is damaged and dropped, so only the third card,
        // country 528, reaches the listener.
        reader.present(new Card(900, UID).type('1'), Damage.ChangedByte);
        reader.present(new Card(528, 1002003004L).type('1'));

        StLf.TransceiverModelA.TagInfo tag = (StLf.TransceiverModelA.TagInfo) theOneTag();
        assertEquals(528, tag.countryCode());
        assertEquals(1002003004L, tag.uid());
        // the type codes are absent from the code: no type is ever recognised
        assertNull(tag.type());
        // so are the bytes of ping and reset: they send nothing
        lf.ping();
        // heard returns the bytes the reader received; after ping and reset it is empty.
        lf.reset();
        assertEquals(0, reader.heard().length);
    }

    @Test
    public void onTheSt917sJacketTheReaderHasTheBatteryOutputOnlyWhileItRuns() throws Exception {
        reader = LfReader.start(LfReader.Model.A);
        File batteryOut = File.createTempFile("xt_vbat_out_en", "");
        System.setProperty("devicehub.model", "ST917");
        System.setProperty("devicehub.config.lf", "BuildOut");
        // With that model and the BuildOut config, the reader takes the ttysWK2 port, and the
        // battery output pin is a temp file whose text shows the pin's state.
        System.setProperty("devicehub.port.ttysWK2", reader.getDevicePath());
        System.setProperty("devicehub.pin.XT_VBAT_OUT_EN", batteryOut.getPath());
        TransceiverReader lf = TransceiverReader.getInstance();
        assertTrue(lf.start());
        assertEquals("1", new String(Files.readAllBytes(batteryOut.toPath())).trim());
        lf.stop();
        // start wrote 1 to the pin, and stop writes 0.
        assertEquals("0", new String(Files.readAllBytes(batteryOut.toPath())).trim());
        Files.delete(batteryOut.toPath());
    }

    @Test
    public void modelBReportsTheCardOnTransmitAndDropsADamagedOne() throws Exception {
        startReader(LfReader.Model.B);
        LfModelBReader lf = LfModelBReader.getInstance(StLf.TransceiverModel.TransceiverModelB);
        lf.setListener((StLf.TransceiverModelB.TagInfoListener) this::onTag);
        assertTrue(lf.open());

        reader.present(new Card(900, 0x123456789AL), Damage.ChangedByte);
        // Model B reports only on transmit; the damaged frame from the first transmit is dropped,
        // and requestAck still returns TRUE after it.
        lf.transmit();
        assertEquals(Boolean.TRUE, lf.requestAck());
        reader.present(new Card(900, 0x123456789AL));
        lf.transmit();

        StLf.TransceiverModelB.TagInfo tag = (StLf.TransceiverModelB.TagInfo) theOneTag();
        assertEquals(900, tag.countryCode());
        assertEquals(0x123456789AL, tag.uid());
    }

    @Test
    public void modelCReportsTheCardOnTransmitAndDropsAShortFrame() throws Exception {
        startReader(LfReader.Model.C);
        LfModelCReader lf = LfModelCReader.getInstance();
        lf.setListener(this::onTag);
        assertTrue(lf.open());

        // LostByte makes the frame short, and model C drops it just as model B drops a damaged
        // frame.
        reader.present(new Card(0, 0x123456789AL), Damage.LostByte);
        lf.transmit();
        assertEquals(Boolean.TRUE, lf.requestAck());
        reader.present(new Card(0, 0x123456789AL));
        lf.transmit();

        assertEquals(0x123456789AL, ((StLf.TransceiverModelC.TagInfo) theOneTag()).uid());
    }

    @Test
    public void modelDReportsAnAnimalTagAndDropsADamagedOne() throws Exception {
        startReader(LfReader.Model.D);
        LfModelDReader lf = LfModelDReader.getInstance();
        lf.setListener(this::onTag);
        assertTrue(lf.open());

        // Model D needs no transmit: its frames are reported as they arrive, and the damaged first
        // frame is dropped.
        reader.present(new Card(900, UID).animal(true), Damage.ChangedByte);
        reader.present(new Card(900, UID).animal(true));

        StLf.TransceiverModelD.TagInfo tag = (StLf.TransceiverModelD.TagInfo) theOneTag();
        assertEquals(900, tag.countryCode());
        assertEquals(UID, tag.uid());
        assertTrue(tag.animalFlag());
        // Traced below: 1L << 63 sets the animal flag, 900L << 38 puts the country above the 38
        // serial bits, and UID fits below them, so OR-ing the three gives the first 64 bits.
        assertFalse(tag.dataBlockFlag());
        // animal flag in bit 63, country in bits 38 to 47, serial in bits 0 to 37
        assertEquals(1L << 63 | 900L << 38 | UID, tag.getFirst64BitsAsLong());
    }

    @Test
    public void modelBFramesCheckToZeroAndModelB2FramesTo3BAndTheFirstModelStays() {
        // country 0x0384, uid 0x123456789A, lowest bytes first, then the check byte
        byte[] modelB = {(byte) 0x84, 0x03, (byte) 0x9A, 0x78, 0x56, 0x34, 0x12, 0x15};
        // For model B, the XOR of all eight bytes is 0: 0x84, 0x03, 0x9A, 0x78, 0x56, 0x34 and
        // 0x12 XOR to 0x15, the check byte. Flipping that byte by 0x3B makes all eight bytes XOR
        // to 0x3B, the model B2 rule, so each frame parses only under its own model.
        byte[] modelB2 = modelB.clone();
        modelB2[7] ^= 0x3B;
        assertEquals(0x123456789AL, LfModelBReader.TagData.parse(StLf.TransceiverModel.TransceiverModelB, modelB).getUid());
        assertEquals(900, LfModelBReader.TagData.parse(StLf.TransceiverModel.TransceiverModelB2, modelB2).getCountryCode());
        assertThrows(IllegalArgumentException.class, () -> LfModelBReader.TagData.parse(StLf.TransceiverModel.TransceiverModelB, modelB2));
        assertThrows(IllegalArgumentException.class, () -> LfModelBReader.TagData.parse(StLf.TransceiverModel.TransceiverModelB2, modelB));

        LfModelBReader.getInstance(StLf.TransceiverModel.TransceiverModelB);
        // The first getInstance fixes model B for the reader, so asking for B2 afterwards throws.
        assertThrows(IllegalArgumentException.class, () -> LfModelBReader.getInstance(StLf.TransceiverModel.TransceiverModelB2));
    }

    @Test
    public void theLfReadersAndThePrinterTakeTheirSharedPortInTurn() throws Exception {
        startReader(LfReader.Model.C);
        LfModelCReader lf = LfModelCReader.getInstance();
        PrinterA printer = PrinterA.getInstance();

        assertTrue(lf.open());
        // While model C holds the shared port, neither the printer nor model D can open it.
        assertFalse(printer.init());
        assertFalse(LfModelDReader.getInstance().open());
        lf.close();
        assertTrue(printer.init());
        // After close the printer takes the port, and C can open again only after the printer's
        // uninit.
        assertFalse(lf.open());
        printer.uninit();
        assertTrue(lf.open());
    }
}
