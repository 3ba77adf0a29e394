package uk.co.soldaria.scan.uhf;

public class UHFDataTransfer {

    /**
     * Formats bytes as lowercase hex pairs, each followed by a space.
     *
     * @param buffer
     * bytes to format
     * @return hex string, or "null" if buffer is null
     */
    public static String xGetString(byte[] buffer) {
        if (null != buffer) {
            StringBuilder stringBuilder = new StringBuilder();

            for (byte b : buffer) {
                // %02x on a byte gives two digits even when negative: {0x0A, (byte) 0xFF} yields
                // "0a ff ", trailing space included.
                stringBuilder.append(String.format("%02x ", b));
            }

            return stringBuilder.toString();
        } else {
            return "null";
        }
    }

    /**
     * Parses a hex string, ignoring spaces.
     *
     * @param stringBuilder
     * hex string to parse
     * @return byte array, or null if the digit count is odd
     */
    public static byte[] getBytesByHexString(String stringBuilder) {
        // Only spaces are stripped, so xGetString output parses back; any non-hex character throws
        // NumberFormatException.
        String str = stringBuilder.replaceAll(" ", "");
        int l = str.length();

        if (l % 2 == 1) {
            return null;
        }

        int b = l / 2;
        byte[] data = new byte[b];

        for (int i = 0; i < b; i++) {
            data[i] = (byte) (Integer.valueOf(str.substring(i * 2, i * 2 + 2), 16).intValue() & 0xFF);
        }

        return data;
    }

}
