package fr.zalvetec.computingages.content.punchcard;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Punch-card content, stored as a data component on the item. 12 rows of 16 holes, one bit per hole:
 * a set bit is a punched hole, a clear bit is blank.
 */
public record PunchCardData(int[] rows) {
    public static final int ROWS = 12;
    public static final int COLUMNS = 16;

    public static final PunchCardData EMPTY = new PunchCardData(new int[ROWS]);

    /**
     * Saved form is a plain int list. Decoding runs normalize, so a list of any length, or with
     * bits above the 16th, always loads as a 12-row card.
     */
    public static final Codec<PunchCardData> CODEC = Codec.INT_STREAM
            .xmap(s -> new PunchCardData(normalize(s.toArray())), d -> java.util.Arrays.stream(d.rows));
    /**
     * Network form is a list of at most ROWS var-ints. It is normalized again on receipt, so a
     * short list still yields 12 rows.
     */
    public static final StreamCodec<ByteBuf, PunchCardData> STREAM_CODEC = ByteBufCodecs.VAR_INT
            .apply(ByteBufCodecs.list(ROWS)).map(l -> new PunchCardData(normalize(l.stream().mapToInt(Integer::intValue).toArray())), d -> java.util.Arrays.stream(d.rows).boxed().toList());

    /** Pads/truncates to the fixed card dimensions, clamping each row to the 16 available holes and
     *  treating missing rows as blank. */
    private static int[] normalize(int[] raw) {
        int[] rows = new int[ROWS];
        for (int i = 0; i < Math.min(ROWS, raw.length); i++) {
            // Keeps only the low 16 bits. For example, raw 0x10003 becomes 0x0003, which is holes
            // 0 and 1 punched.
            rows[i] = raw[i] & 0xFFFF;
        }
        return rows;
    }

    public boolean hole(int row, int column) {
        return (rows[row] >> column & 1) != 0;
    }

    public PunchCardData withHole(int row, int column, boolean punched) {
        // Works on a clone so this instance's array is never changed.
        int[] copy = rows.clone();
        copy[row] = punched ? copy[row] | (1 << column) : copy[row] & ~(1 << column);
        return new PunchCardData(copy);
    }

    /** The 4-bit value (0..15) of a row's group of four holes at index {@code side}. */
    public int strength(int row, int side) {
        // For example, with row 0x0A30 and side 1, (0x0A30 >> 4) & 0xF gives 3.
        return rows[row] >> (side * 4) & 0xF;
    }

    public boolean isBlank() {
        for (int row : rows) {
            if (row != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // The record's default equals would compare array identity; this compares the hole bits
        // instead.
        return o instanceof PunchCardData other && java.util.Arrays.equals(rows, other.rows);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(rows);
    }
}
