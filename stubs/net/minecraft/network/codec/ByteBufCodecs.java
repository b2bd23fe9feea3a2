// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public interface ByteBufCodecs {
    int MAX_VAR_INT_BYTES = 5;

    StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override
        public Boolean decode(ByteBuf buffer) {
            return buffer.readBoolean();
        }

        @Override
        public void encode(ByteBuf buffer, Boolean value) {
            buffer.writeBoolean(value);
        }
    };

    StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buffer) {
            int value = 0;
            for (int i = 0; ; i++) {
                if (i >= MAX_VAR_INT_BYTES) {
                    throw new IllegalStateException("VarInt too big");
                }
                byte b = buffer.readByte();
                value |= (b & 0x7F) << (i * 7);
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
        }

        @Override
        public void encode(ByteBuf buffer, Integer value) {
            int v = value;
            while ((v & ~0x7F) != 0) {
                buffer.writeByte((v & 0x7F) | 0x80);
                v >>>= 7;
            }
            buffer.writeByte(v);
        }
    };

    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return new StreamCodec<>() {
            @Override
            public String decode(ByteBuf buffer) {
                int maxBytes = maxLength * 3;
                int length = VAR_INT.decode(buffer);
                // Every size check in this stub throws IllegalStateException; Minecraft's own
                // string, byte-array and list codecs throw Netty's DecoderException when reading
                // and EncoderException when writing.
                if (length > maxBytes) {
                    throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed ("
                            + length + " > " + maxBytes + ")");
                }
                if (length < 0) {
                    throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
                }
                if (length > buffer.readableBytes()) {
                    throw new IllegalStateException("Not enough bytes in buffer, expected " + length + ", but got "
                            + buffer.readableBytes());
                }
                String text = buffer.toString(buffer.readerIndex(), length, StandardCharsets.UTF_8);
                buffer.readerIndex(buffer.readerIndex() + length);
                if (text.length() > maxLength) {
                    throw new IllegalStateException("The received string length is longer than maximum allowed ("
                            + text.length() + " > " + maxLength + ")");
                }
                return text;
            }

            @Override
            public void encode(ByteBuf buffer, String value) {
                if (value.length() > maxLength) {
                    throw new IllegalStateException("String too big (was " + value.length()
                            + " characters, max " + maxLength + ")");
                }
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                int maxBytes = maxLength * 3;
                if (bytes.length > maxBytes) {
                    throw new IllegalStateException("String too big (was " + bytes.length + " bytes encoded, max "
                            + maxBytes + ")");
                }
                VAR_INT.encode(buffer, bytes.length);
                buffer.writeBytes(bytes);
            }
        };
    }

    static StreamCodec<ByteBuf, byte[]> byteArray(int maxSize) {
        return new StreamCodec<>() {
            @Override
            public byte[] decode(ByteBuf buffer) {
                int size = VAR_INT.decode(buffer);
                if (size < 0 || size > maxSize) {
                    throw new IllegalStateException("ByteArray with size " + size + " is bigger than allowed " + maxSize);
                }
                if (size > buffer.readableBytes()) {
                    throw new IllegalStateException("Not enough bytes in buffer, expected " + size + ", but got "
                            + buffer.readableBytes());
                }
                byte[] bytes = new byte[size];
                buffer.readBytes(bytes);
                return bytes;
            }

            @Override
            public void encode(ByteBuf buffer, byte[] value) {
                if (value.length > maxSize) {
                    throw new IllegalStateException("ByteArray with size " + value.length + " is bigger than allowed "
                            + maxSize);
                }
                VAR_INT.encode(buffer, value.length);
                buffer.writeBytes(value);
            }
        };
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return element -> new StreamCodec<>() {
            @Override
            public List<V> decode(B buffer) {
                int size = VAR_INT.decode(buffer);
                if (size < 0 || size > maxSize) {
                    throw new IllegalStateException(size + " elements exceeded max size of: " + maxSize);
                }
                List<V> list = new ArrayList<>(Math.min(size, 65536));
                for (int i = 0; i < size; i++) {
                    list.add(element.decode(buffer));
                }
                return list;
            }

            @Override
            public void encode(B buffer, List<V> value) {
                if (value.size() > maxSize) {
                    throw new IllegalStateException(value.size() + " elements exceeded max size of: " + maxSize);
                }
                VAR_INT.encode(buffer, value.size());
                for (V v : value) {
                    element.encode(buffer, v);
                }
            }
        };
    }
}
