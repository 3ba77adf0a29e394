/*
 * Stand-in for the handheld's barcode engine, the device at the far end of its barcode serial port
 * (com.ralvivan's BarcodeModel), of either kind that the SDK drives there. It is not the device: socat
 * links two ptys (serialpeers.PtyPair), the SDK opens one as its barcode port (setting
 * devicehub.port.barcode) and this class answers on the other, with the barcode that a run puts in
 * view; it is powered through the pin file that the setting devicehub.pin.barcode_power names, and
 * answers nothing while off.
 *   UART engine (BarcodeModuleAbstract): each time its trigger pin file (devicehub.pin.barcode_trigger)
 *      goes to 1 it reads the barcode in view and sends it, ended by CR LF; nothing in view, nothing sent.
 *   Zebra SE4710 decoder (ZebraScanner, model K), in text lines: "START mode" decodes the barcode in
 *      view: it writes its picture (a JPEG of the barcode's bits as bars) to the decoder's image file
 *      /data/xt_img.jpg, then sends "680 barcode"; "SETPARAM item value" answers "670 SETPARAM SUCCESS" (FAILED
 *      unless both are numbers); "STOP" ends the scan.
 *
 * Run (needs socat), after mvn -q test-compile:
 *   java -cp target/test-classes barcodeengine.BarcodeEngine [--zebra] [--port PATH] BARCODE
 * It prints the settings to hand the SDK (-Ddevicehub.port.barcode=... and the two pins) and serves
 * until killed.
 */
package barcodeengine;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import serialpeers.PtyPair;

public final class BarcodeEngine implements Closeable {
    /** Where the Zebra decoder leaves the picture of what it decoded (BarcodeModel reads it there). */
    public static final Path IMAGE = Path.of("/data/xt_img.jpg");

    private final boolean zebra;
    private final Path port;
    private final Path dir;
    private final PtyPair line;
    private final OutputStream out;
    private final Thread server;
    private volatile boolean running = true;
    private volatile String inView;
    private Path madeImageDir;

    private BarcodeEngine(Path port, boolean zebra) throws IOException {
        this.port = port;
        this.zebra = zebra;
        dir = Files.createTempDirectory("barcodeengine");
        Files.writeString(dir.resolve("barcode_power"), "0\n");
        Files.writeString(dir.resolve("barcode_trigger"), "0\n");
        Files.deleteIfExists(port);
        line = new PtyPair(port, dir.resolve("engine"));
        out = line.out();
        server = new Thread(zebra ? () -> decode(line.in()) : this::watchTrigger, "BarcodeEngine");
        server.setDaemon(true);
        server.start();
    }

    /** A UART engine whose pty the SDK opens at port (a link that this makes there). */
    public static BarcodeEngine startUart(Path port) throws IOException {
        return new BarcodeEngine(port, false);
    }

    /** A Zebra SE4710 decoder whose pty the SDK opens at port (a link that this makes there). */
    public static BarcodeEngine startZebra(Path port) throws IOException {
        return new BarcodeEngine(port, true);
    }

    /** Puts a barcode in the engine's view; null takes it away. */
    public void present(String barcode) {
        inView = barcode;
    }

    /** The settings that point the SDK at this engine: its port and its two pins. */
    public Map<String, String> settings() {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("devicehub.port.barcode", port.toString());
        settings.put("devicehub.pin.barcode_power", dir.resolve("barcode_power").toString());
        settings.put("devicehub.pin.barcode_trigger", dir.resolve("barcode_trigger").toString());
        return settings;
    }

    /**
     * The Zebra decoder's picture of a barcode: each bit of its bytes a bar, 2 pixels wide, black for 1.
     */
    public static byte[] picture(String barcode) throws IOException {
        byte[] bytes = barcode.getBytes(StandardCharsets.US_ASCII);
        BufferedImage image = new BufferedImage(bytes.length * 16 + 20, 40, BufferedImage.TYPE_BYTE_GRAY);
        WritableRaster raster = image.getRaster();
        for (int x = 0; x < image.getWidth(); x++) {
            int bit = (x - 10) / 2;
            boolean black = x >= 10 && bit < bytes.length * 8 && (bytes[bit / 8] >> (7 - bit % 8) & 1) == 1;
            for (int y = 0; y < image.getHeight(); y++) raster.setSample(x, y, 0, black ? 0 : 255);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    @Override
    public void close() throws IOException {
        running = false;
        line.close(server);
        for (String file : new String[]{"barcode_power", "barcode_trigger"}) Files.deleteIfExists(dir.resolve(file));
        Files.deleteIfExists(dir);
        if (zebra) {
            Files.deleteIfExists(IMAGE);
            if (madeImageDir != null) Files.deleteIfExists(madeImageDir);
        }
    }

    /** A pin's level: 1 or 0 as last written, or last when it is being written. */
    private boolean pin(String pin, boolean last) throws IOException {
        String level = Files.readString(dir.resolve(pin)).trim();
        return level.isEmpty() ? last : level.equals("1");
    }

    private void send(String answer) throws IOException {
        out.write(answer.getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    /** The UART engine: a read on each pull of the trigger. */
    private void watchTrigger() {
        boolean triggered = false;
        try {
            while (running) {
                boolean pulled = pin("barcode_trigger", triggered);
                String barcode = inView;
                if (pulled && !triggered && pin("barcode_power", false) && barcode != null) send(barcode + "\r\n");
                triggered = pulled;
                Thread.sleep(5);
            }
        } catch (IOException | InterruptedException e) {
            // socat ended: the engine is switched off
        }
    }

    /** The Zebra decoder: a command a line. */
    private void decode(InputStream in) {
        try {
            BufferedReader commands = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII));
            for (String line; (line = commands.readLine()) != null; ) {
                if (!pin("barcode_power", false)) continue;
                String[] command = line.trim().split(" ");
                String barcode = inView;
                if (command[0].equals("START") && barcode != null) {
                    if (!Files.isDirectory(IMAGE.getParent())) madeImageDir = Files.createDirectories(IMAGE.getParent());
                    Files.write(IMAGE, picture(barcode));
                    send("680 " + barcode + "\n");
                } else if (command[0].equals("SETPARAM")) {
                    send(command.length == 3 && command[1].matches("\\d+") && command[2].matches("\\d+")
                            ? "670 SETPARAM SUCCESS\n" : "670 SETPARAM FAILED\n");
                }
            }
        } catch (IOException e) {
            // socat ended: the decoder is switched off
        }
    }

    public static void main(String[] args) throws Exception {
        boolean zebra = false;
        Path port = null;
        String barcode = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--zebra")) zebra = true;
            else if (args[i].equals("--port")) port = Path.of(args[++i]);
            else barcode = args[i];
        }
        Path madePortDir = port == null ? Files.createTempDirectory("barcodeport") : null;
        if (port == null) port = madePortDir.resolve("port");
        BarcodeEngine engine = new BarcodeEngine(port, zebra);
        engine.present(barcode);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                engine.close();
                if (madePortDir != null) Files.deleteIfExists(madePortDir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }));
        StringBuilder settings = new StringBuilder();
        engine.settings().forEach((key, value) -> settings.append(settings.length() == 0 ? "" : " ").append("-D").append(key).append('=').append(value));
        System.out.println(settings);
        engine.server.join();
    }
}
