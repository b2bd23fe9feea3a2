// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Reads and writes the binary NBT format, with a named root compound inside a GZIP stream. */
public class NbtIo {
    private NbtIo() {
    }

    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        return readCompressed(Files.newInputStream(file), accounter);
    }

    public static CompoundTag readCompressed(InputStream stream, NbtAccounter accounter) throws IOException {
        try (InputStream in = new BufferedInputStream(stream);
             DataInputStream data = new DataInputStream(new GZIPInputStream(in))) {
            return readRoot(data, accounter);
        }
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (OutputStream out = new BufferedOutputStream(Files.newOutputStream(file));
             DataOutputStream data = new DataOutputStream(new GZIPOutputStream(out))) {
            data.writeByte(Tag.TAG_COMPOUND);
            data.writeUTF("");
            tag.write(data);
        }
    }

    private static CompoundTag readRoot(DataInput input, NbtAccounter accounter) throws IOException {
        byte type = input.readByte();
        if (type != Tag.TAG_COMPOUND) {
            throw new IOException("Root tag must be a named compound tag");
        }
        input.readUTF();
        return (CompoundTag) readPayload(input, type, accounter);
    }

    private static Tag readPayload(DataInput input, byte type, NbtAccounter accounter) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE -> {
                accounter.accountBytes(9);
                return ByteTag.valueOf(input.readByte());
            }
            case Tag.TAG_SHORT -> {
                accounter.accountBytes(10);
                return ShortTag.valueOf(input.readShort());
            }
            case Tag.TAG_INT -> {
                accounter.accountBytes(12);
                return IntTag.valueOf(input.readInt());
            }
            case Tag.TAG_LONG -> {
                accounter.accountBytes(16);
                return LongTag.valueOf(input.readLong());
            }
            case Tag.TAG_FLOAT -> {
                accounter.accountBytes(12);
                return FloatTag.valueOf(input.readFloat());
            }
            case Tag.TAG_DOUBLE -> {
                accounter.accountBytes(16);
                return DoubleTag.valueOf(input.readDouble());
            }
            case Tag.TAG_BYTE_ARRAY -> {
                int length = input.readInt();
                accounter.accountBytes(24L + length);
                byte[] bytes = new byte[length];
                input.readFully(bytes);
                return new ByteArrayTag(bytes);
            }
            case Tag.TAG_STRING -> {
                accounter.accountBytes(36);
                String text = input.readUTF();
                accounter.accountBytes(2L * text.length());
                return StringTag.valueOf(text);
            }
            case Tag.TAG_LIST -> {
                accounter.pushDepth();
                try {
                    accounter.accountBytes(37);
                    byte elementType = input.readByte();
                    int size = input.readInt();
                    if (elementType == Tag.TAG_END && size > 0) {
                        throw new IOException("Missing type on ListTag");
                    }
                    accounter.accountBytes(4L * size);
                    List<Tag> list = new ArrayList<>(Math.min(size, 4096));
                    for (int i = 0; i < size; i++) {
                        list.add(readPayload(input, elementType, accounter));
                    }
                    return new ListTag(list, elementType);
                } finally {
                    accounter.popDepth();
                }
            }
            case Tag.TAG_COMPOUND -> {
                accounter.pushDepth();
                try {
                    accounter.accountBytes(48);
                    Map<String, Tag> tags = new HashMap<>();
                    byte entryType;
                    while ((entryType = input.readByte()) != Tag.TAG_END) {
                        String key = input.readUTF();
                        accounter.accountBytes(28L + 2L * key.length());
                        Tag value = readPayload(input, entryType, accounter);
                        if (tags.put(key, value) == null) {
                            accounter.accountBytes(36);
                        }
                    }
                    return new CompoundTag(tags);
                } finally {
                    accounter.popDepth();
                }
            }
            case Tag.TAG_INT_ARRAY -> {
                int length = input.readInt();
                accounter.accountBytes(24L + 4L * length);
                int[] ints = new int[length];
                for (int i = 0; i < length; i++) {
                    ints[i] = input.readInt();
                }
                return new IntArrayTag(ints);
            }
            // Any other id, including TAG_LONG_ARRAY (12), ends here with an IOException in this
            // stub, whereas Minecraft reads long-array tags.
            default -> throw new IOException("Invalid tag id: " + type);
        }
    }
}
