package app.core;

import java.io.IOException;

/**
 * Sent as a "screenshot" event carrying width, height, a fixed column count of 4 and the tile keys
 * in order.
 */
public class ScreenshotTilesEvent extends AgentEvent {
    private String[] tiles;
    private int width;
    private int height;
    private int cols;

    public ScreenshotTilesEvent(String id, EventAttributes timestamp, int width, int height, String[] tiles) {
        super("screenshot", timestamp, null, id);
        this.width = width;
        this.height = height;
        this.tiles = tiles;
        this.cols = 4;
    }

    @Override
    public final void writeJson(JsonStreamWriter writer) throws IOException {
        // Each number is written by hand: beginValue and a separator, then the raw digits. Field
        // order is fixed.
        JsonStreamWriter writer2 = writer.name("width");
        long value = (long) this.width;
        writer2.beginValue();
        writer2.writeSeparator();
        writer2.out.write(Long.toString(value));
        JsonStreamWriter writer3 = writer.name("height");
        long value2 = (long) this.height;
        writer3.beginValue();
        writer3.writeSeparator();
        writer3.out.write(Long.toString(value2));
        JsonStreamWriter writer4 = writer.name("cols");
        long value3 = (long) this.cols;
        writer4.beginValue();
        writer4.writeSeparator();
        writer4.out.write(Long.toString(value3));
        JsonStreamWriter writer5 = writer.name("tiles");
        writer5.beginValue();
        writer5.writeSeparator();
        // Writes '[' and then the elements through the outer writer, with null keys as JSON null.
        // The array is closed with ']'.
        writer5.open(1);
        writer5.out.write(91);
        int i = 0;
        while (i < this.tiles.length) {
            String l = this.tiles[i];
            if (l == null) {
                writer.writeNull();
            } else {
                writer.beginValue();
                writer.writeSeparator();
                writer.writeString(l);
            }
            i++;
        }
        writer.close(1, 2, ']');
    }
}
