// Stand-in for Minecraft's RegistryByteBuf (class_9129), in stubs/: a packet buffer over a Netty ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public class class_9129 {
    private final ByteBuf buf;

    public class_9129(ByteBuf buf) {
        this.buf = buf;
    }

    public ByteBuf unwrap() {
        return buf;
    }

    public class_9129 method_52964(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    public class_9129 method_52940(double value) {
        buf.writeDouble(value);
        return this;
    }

    public double readDouble() {
        return buf.readDouble();
    }

    public class_9129 method_52997(int value) {
        buf.writeByte(value);
        return this;
    }

    public byte readByte() {
        return buf.readByte();
    }

    /** VarInt: seven bits a byte, lowest first, the high bit set while more bytes follow. */
    public class_9129 method_10804(int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) {
            buf.writeByte(value & 0x7F | 0x80);
        }
        buf.writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /** An identifier as its "namespace:path" text: VarInt byte length, then UTF-8. */
    public class_9129 method_10812(class_2960 id) {
        byte[] bytes = id.toString().getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    public class_2960 method_10810() {
        byte[] bytes = new byte[method_10816()];
        buf.readBytes(bytes);
        return class_2960.parse(new String(bytes, StandardCharsets.UTF_8));
    }
}
