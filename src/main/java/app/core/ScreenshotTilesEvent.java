/*
 * A "screenshot" event reporting one capture's width, height, a column count fixed at 4, and its
 * ordered tile keys. writeJson writes these as fields of an enclosing object that it neither opens
 * nor closes.
 */
package app.core;

import java.io.IOException;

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
        // Numbers are written as the raw text of the widened long after beginValue and
        // writeSeparator; for example, a width of 1080 is written as 1080.
        writer.name("width");
        long widthValue = (long) this.width;
        writer.beginValue();
        writer.writeSeparator();
        writer.out.write(Long.toString(widthValue));
        writer.name("height");
        long heightValue = (long) this.height;
        writer.beginValue();
        writer.writeSeparator();
        writer.out.write(Long.toString(heightValue));
        writer.name("cols");
        long colsValue = (long) this.cols;
        writer.beginValue();
        writer.writeSeparator();
        writer.out.write(Long.toString(colsValue));
        writer.name("tiles");
        writer.beginValue();
        writer.writeSeparator();
        writer.open(1);
        writer.out.write(91);
        int i = 0;
        while (i < this.tiles.length) {
            String tile = this.tiles[i];
            // Null tiles become JSON null, so array positions match the tile array.
            if (tile == null) {
                writer.writeNull();
            } else {
                writer.beginValue();
                writer.writeSeparator();
                writer.writeString(tile);
            }
            i++;
        }
        // Only the tiles array is closed here.
        writer.close(1, 2, ']');
    }
}
